/*
 * A Dagger members injector for RemoveSessionWorker that assigns its sessionRepository field. The
 * worker's constructor goes through the net component, which is how this field gets its value
 * before doWork runs.
 */
package com.dradaren.pro.jobs;

import com.dradaren.pro.clean.SessionRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RemoveSessionWorker_MembersInjector implements MembersInjector<RemoveSessionWorker> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public RemoveSessionWorker_MembersInjector(
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  public static MembersInjector<RemoveSessionWorker> create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new RemoveSessionWorker_MembersInjector(sessionRepositoryProvider);
  }

  @Override
  public void injectMembers(RemoveSessionWorker instance) {
    // A new value is taken from the provider for each worker instance injected.
    injectSessionRepository(instance, sessionRepositoryProvider.get());
  }

  /**
   * The field must stay non-private and visible in this package for this direct assignment to
   * compile.
   */
  public static void injectSessionRepository(RemoveSessionWorker instance,
      SessionRepository sessionRepository) {
    instance.sessionRepository = sessionRepository;
  }
}
