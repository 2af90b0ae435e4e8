/*
 * Dagger factory for SessionRepository with the same shape as the other repository factories: four
 * providers are kept, and each get() reads a value from each and passes them to the constructor,
 * returning a new repository every time.
 */
package com.dradaren.pro.clean;

import android.app.Application;
import android.content.SharedPreferences;

import com.dradaren.pro.database.GlassyDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SessionRepository_Factory implements Factory<SessionRepository> {
  private final Provider<Application> applicationProvider;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<GlassyDatabase> glassyDatabaseProvider;

  public SessionRepository_Factory(Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider, Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<GlassyDatabase> glassyDatabaseProvider) {
    this.applicationProvider = applicationProvider;
    this.retrofitProvider = retrofitProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.glassyDatabaseProvider = glassyDatabaseProvider;
  }

  @Override
  public SessionRepository get() {
    // Arguments go in constructor order: application, Retrofit, preferences, database; whatever
    // each provider returns on this call is what the new repository receives.
    return new SessionRepository(applicationProvider.get(), retrofitProvider.get(), sharedPreferencesProvider.get(), glassyDatabaseProvider.get());
  }

  public static SessionRepository_Factory create(Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider, Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<GlassyDatabase> glassyDatabaseProvider) {
    return new SessionRepository_Factory(applicationProvider, retrofitProvider, sharedPreferencesProvider, glassyDatabaseProvider);
  }

  /**
   * newInstance bypasses the providers for callers that already hold the four values.
   */
  public static SessionRepository newInstance(Application application, Retrofit retrofit,
      SharedPreferences sharedPreferences, GlassyDatabase glassyDatabase) {
    return new SessionRepository(application, retrofit, sharedPreferences, glassyDatabase);
  }
}
