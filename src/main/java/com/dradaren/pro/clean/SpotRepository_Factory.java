/*
 * Dagger factory for SpotRepository: it stores one provider per constructor argument and builds a
 * fresh repository from their current values on every get(), holding no instance of its own.
 */
package com.dradaren.pro.clean;

import android.app.Application;
import android.content.SharedPreferences;

import com.dradaren.pro.database.GlassyDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SpotRepository_Factory implements Factory<SpotRepository> {
  private final Provider<Application> applicationProvider;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<GlassyDatabase> glassyDatabaseProvider;

  public SpotRepository_Factory(Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider, Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<GlassyDatabase> glassyDatabaseProvider) {
    this.applicationProvider = applicationProvider;
    this.retrofitProvider = retrofitProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.glassyDatabaseProvider = glassyDatabaseProvider;
  }

  @Override
  public SpotRepository get() {
    // Provider values are read each time get() runs, in the order application, Retrofit,
    // preferences, database, matching the constructor's parameters.
    return new SpotRepository(applicationProvider.get(), retrofitProvider.get(), sharedPreferencesProvider.get(), glassyDatabaseProvider.get());
  }

  public static SpotRepository_Factory create(Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider, Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<GlassyDatabase> glassyDatabaseProvider) {
    // create only wraps the providers; nothing is built until get() is called.
    return new SpotRepository_Factory(applicationProvider, retrofitProvider, sharedPreferencesProvider, glassyDatabaseProvider);
  }

  public static SpotRepository newInstance(Application application, Retrofit retrofit,
      SharedPreferences sharedPreferences, GlassyDatabase glassyDatabase) {
    // newInstance is for callers that already hold the values and want no provider lookup.
    return new SpotRepository(application, retrofit, sharedPreferences, glassyDatabase);
  }
}
