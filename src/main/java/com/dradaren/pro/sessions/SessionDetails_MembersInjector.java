/*
 * Fills five fields of SessionDetails from providers: the session, user, spot and glassy-zone
 * repositories and the shared preferences. injectMembers asks each provider for an instance on
 * every call and assigns them in a fixed order through the static inject methods, which can also
 * be called alone to set a single field. create only forwards to the constructor, and the target
 * fields must be reachable from this package.
 */
package com.dradaren.pro.sessions;

import android.content.SharedPreferences;

import com.dradaren.pro.clean.GlassyZoneRepository;
import com.dradaren.pro.clean.SessionRepository;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SessionDetails_MembersInjector implements MembersInjector<SessionDetails> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<SpotRepository> spotRepositoryProvider;

  private final Provider<GlassyZoneRepository> glassyZoneRepositoryProvider;

  /**
   * Providers are stored as given; no instance is fetched until injectMembers runs.
   */
  public SessionDetails_MembersInjector(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SpotRepository> spotRepositoryProvider,
      Provider<GlassyZoneRepository> glassyZoneRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.spotRepositoryProvider = spotRepositoryProvider;
    this.glassyZoneRepositoryProvider = glassyZoneRepositoryProvider;
  }

  public static MembersInjector<SessionDetails> create(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SpotRepository> spotRepositoryProvider,
      Provider<GlassyZoneRepository> glassyZoneRepositoryProvider) {
    return new SessionDetails_MembersInjector(
        sessionRepositoryProvider,
        userRepositoryProvider,
        sharedPreferencesProvider,
        spotRepositoryProvider,
        glassyZoneRepositoryProvider);
  }

  /**
   * Per the javax.inject Provider contract, get may return a new or a shared instance. Whatever it
   * returns is stored without a null check.
   */
  @Override
  public void injectMembers(SessionDetails instance) {
    injectSessionRepository(instance, sessionRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSpotRepository(instance, spotRepositoryProvider.get());
    injectGlassyZoneRepository(instance, glassyZoneRepositoryProvider.get());
  }

  /**
   * Each of these setters writes one field directly from another class, so the field cannot be
   * private to SessionDetails.
   */
  public static void injectSessionRepository(
      SessionDetails instance, SessionRepository sessionRepository) {
    instance.sessionRepository = sessionRepository;
  }

  public static void injectUserRepository(
      SessionDetails instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectSharedPreferences(
      SessionDetails instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectSpotRepository(
      SessionDetails instance, SpotRepository spotRepository) {
    instance.spotRepository = spotRepository;
  }

  public static void injectGlassyZoneRepository(
      SessionDetails instance, GlassyZoneRepository glassyZoneRepository) {
    instance.glassyZoneRepository = glassyZoneRepository;
  }
}
