/*
 * Dagger MembersInjector for AddSessionWorker. injectMembers gets a SessionRepository from the
 * provider on each call and stores it in the worker's package-private sessionRepository field. The
 * static injectSessionRepository performs the same assignment with an instance the caller supplies
 * directly.
 */
package com.dradaren.pro.jobs;

import com.dradaren.pro.clean.SessionRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddSessionWorker_MembersInjector
    implements MembersInjector<AddSessionWorker> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public AddSessionWorker_MembersInjector(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  public static MembersInjector<AddSessionWorker> create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new AddSessionWorker_MembersInjector(sessionRepositoryProvider);
  }

  @Override
  public void injectMembers(AddSessionWorker instance) {
    injectSessionRepository(instance, sessionRepositoryProvider.get());
  }

  public static void injectSessionRepository(
      AddSessionWorker instance, SessionRepository sessionRepository) {
    instance.sessionRepository = sessionRepository;
  }
}
