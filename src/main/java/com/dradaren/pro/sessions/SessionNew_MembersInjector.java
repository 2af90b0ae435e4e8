/*
 * Sets SessionNew's injected SessionRepository field, either from the stored provider through
 * injectMembers or directly from a given value through injectSessionRepository.
 */
package com.dradaren.pro.sessions;

import com.dradaren.pro.clean.SessionRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SessionNew_MembersInjector implements MembersInjector<SessionNew> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public SessionNew_MembersInjector(Provider<SessionRepository> sessionRepositoryProvider) {  
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  public static MembersInjector<SessionNew> create(Provider<SessionRepository> sessionRepositoryProvider) {  
    return new SessionNew_MembersInjector(sessionRepositoryProvider);
  }

  @Override
  public void injectMembers(SessionNew instance) {  
    // The provider is asked on each injection, so whether activities share a repository depends on
    // the provider's scope.
    instance.sessionRepository = sessionRepositoryProvider.get();
  }

  public static void injectSessionRepository(SessionNew instance, SessionRepository sessionRepository) {  
    instance.sessionRepository = sessionRepository;
  }
}
