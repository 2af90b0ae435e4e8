/*
 * A Dagger members injector for UpdateSessionWorker that sets its sessionRepository field. Each
 * injectMembers call draws one value from the provider.
 */
package com.dradaren.pro.jobs;

import com.dradaren.pro.clean.SessionRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpdateSessionWorker_MembersInjector implements MembersInjector<UpdateSessionWorker> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public UpdateSessionWorker_MembersInjector(
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  public static MembersInjector<UpdateSessionWorker> create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new UpdateSessionWorker_MembersInjector(sessionRepositoryProvider);
  }

  @Override
  public void injectMembers(UpdateSessionWorker instance) {
    injectSessionRepository(instance, sessionRepositoryProvider.get());
  }

  /**
   * The assignment works only while sessionRepository is non-private and visible in this package.
   */
  public static void injectSessionRepository(UpdateSessionWorker instance,
      SessionRepository sessionRepository) {
    instance.sessionRepository = sessionRepository;
  }
}
