/*
 * Supplies CheckinRepository instances to Dagger. It holds one Provider per constructor argument
 * and resolves all four each time get() is called.
 */
package com.dradaren.pro.clean;

import android.app.Application;
import android.content.SharedPreferences;

import com.dradaren.pro.database.GlassyDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CheckinRepository_Factory implements Factory<CheckinRepository> {
  private final Provider<Application> applicationProvider;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<GlassyDatabase> glassyDatabaseProvider;

  /**
   * The providers are stored as given and are not called here, so no dependency is created when
   * the factory itself is built.
   */
  public CheckinRepository_Factory(
      Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<GlassyDatabase> glassyDatabaseProvider) {
    this.applicationProvider = applicationProvider;
    this.retrofitProvider = retrofitProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.glassyDatabaseProvider = glassyDatabaseProvider;
  }

  /**
   * Each call creates a new CheckinRepository, passing arguments in the constructor's order:
   * application, Retrofit, preferences, database.
   */
  @Override
  public CheckinRepository get() {
    return new CheckinRepository(
        applicationProvider.get(),
        retrofitProvider.get(),
        sharedPreferencesProvider.get(),
        glassyDatabaseProvider.get());
  }

  /**
   * Static entry point that only wraps the providers; nothing is resolved until get() is called.
   */
  public static CheckinRepository_Factory create(
      Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<GlassyDatabase> glassyDatabaseProvider) {
    return new CheckinRepository_Factory(
        applicationProvider,
        retrofitProvider,
        sharedPreferencesProvider,
        glassyDatabaseProvider);
  }

  /** Proxies construction of type {@link CheckinRepository}. */
  public static CheckinRepository newInstance(
      Application application,
      Retrofit retrofit,
      SharedPreferences sharedPreferences,
      GlassyDatabase glassyDatabase) {
    // Constructs the repository from values that are already resolved, with no providers involved.
    return new CheckinRepository(application, retrofit, sharedPreferences, glassyDatabase);
  }
}
