/*
 * Fills the two repository fields of a Sessions object from Dagger providers. The constructor or
 * create stores the providers. injectMembers then asks each provider for a value at injection time
 * and writes it through the static helpers, the user repository first and then the session
 * repository.
 */
package com.dradaren.pro.sessions;

import com.dradaren.pro.clean.SessionRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Sessions_MembersInjector implements MembersInjector<Sessions> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  public Sessions_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  public static MembersInjector<Sessions> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new Sessions_MembersInjector(userRepositoryProvider, sessionRepositoryProvider);
  }

  @Override
  public void injectMembers(Sessions instance) {
    // Each call to injectMembers calls get on both providers, so whether a repository is fresh or
    // shared depends on how each provider is bound.
    injectUserRepository(instance, userRepositoryProvider.get());
    injectSessionRepository(instance, sessionRepositoryProvider.get());
  }

  /**
   * Static, so a caller can set one field directly without building an injector. The value is
   * written as given, with no null check.
   */
  public static void injectUserRepository(Sessions instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectSessionRepository(Sessions instance,
      SessionRepository sessionRepository) {
    instance.sessionRepository = sessionRepository;
  }
}
