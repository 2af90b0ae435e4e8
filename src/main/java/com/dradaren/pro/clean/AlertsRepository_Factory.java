/*
 * Builds AlertsRepository instances for Dagger. Each get call pulls the application, Retrofit,
 * shared preferences and database from their providers, in constructor order, and passes them to a
 * new repository. create wraps a set of providers in a factory, while newInstance builds a
 * repository from values already in hand.
 */
package com.dradaren.pro.clean;

import android.app.Application;
import android.content.SharedPreferences;

import com.dradaren.pro.database.GlassyDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AlertsRepository_Factory implements Factory<AlertsRepository> {
  private final Provider<Application> applicationProvider;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<GlassyDatabase> glassyDatabaseProvider;

  /**
   * Only stores the providers. No dependency is requested until get is called.
   */
  public AlertsRepository_Factory(
      Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<GlassyDatabase> glassyDatabaseProvider) {
    this.applicationProvider = applicationProvider;
    this.retrofitProvider = retrofitProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.glassyDatabaseProvider = glassyDatabaseProvider;
  }

  @Override
  public AlertsRepository get() {
    // Every call creates a new AlertsRepository and asks all four providers again. Each repository
    // therefore builds its own AlertsService from whatever Retrofit the provider returns.
    return new AlertsRepository(
        applicationProvider.get(),
        retrofitProvider.get(),
        sharedPreferencesProvider.get(),
        glassyDatabaseProvider.get());
  }

  public static AlertsRepository_Factory create(
      Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<GlassyDatabase> glassyDatabaseProvider) {
    return new AlertsRepository_Factory(
        applicationProvider, retrofitProvider, sharedPreferencesProvider, glassyDatabaseProvider);
  }

  public static AlertsRepository newInstance(
      Application application,
      Retrofit retrofit,
      SharedPreferences sharedPreferences,
      GlassyDatabase glassyDatabase) {
    return new AlertsRepository(application, retrofit, sharedPreferences, glassyDatabase);
  }
}
