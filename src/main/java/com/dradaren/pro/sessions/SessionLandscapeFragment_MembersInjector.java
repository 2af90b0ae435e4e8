/*
 * Fills a SessionLandscapeFragment's session repository, SharedPreferences and user repository
 * from Dagger providers. The constructor, or create, stores the three providers. injectMembers
 * asks each provider for a value and assigns it to the matching field. Each static inject method
 * sets one field directly from a value it is given. The fields must be reachable from this package
 * for these assignments to compile.
 */
package com.dradaren.pro.sessions;

import android.content.SharedPreferences;

import com.dradaren.pro.clean.SessionRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SessionLandscapeFragment_MembersInjector implements MembersInjector<SessionLandscapeFragment> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public SessionLandscapeFragment_MembersInjector(Provider<SessionRepository> sessionRepositoryProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<UserRepository> userRepositoryProvider) {  
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<SessionLandscapeFragment> create(Provider<SessionRepository> sessionRepositoryProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<UserRepository> userRepositoryProvider) {  
    return new SessionLandscapeFragment_MembersInjector(sessionRepositoryProvider, sharedPreferencesProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(SessionLandscapeFragment instance) {  
    // Each injection asks every provider again, so whether fragments share one instance depends on
    // how each provider is scoped.
    instance.sessionRepository = sessionRepositoryProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.userRepository = userRepositoryProvider.get();
  }

  public static void injectSessionRepository(SessionLandscapeFragment instance, SessionRepository sessionRepository) {  
    instance.sessionRepository = sessionRepository;
  }

  public static void injectSharedPreferences(SessionLandscapeFragment instance, SharedPreferences sharedPreferences) {  
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectUserRepository(SessionLandscapeFragment instance, UserRepository userRepository) {  
    instance.userRepository = userRepository;
  }
}
