/*
 * Builds GlassyZoneRepository for Dagger in two steps. get() first calls the four-argument
 * constructor with values from its providers, then sets spotRepository through
 * GlassyZoneRepository_MembersInjector, making a new instance on each call. newInstance performs
 * only the constructor step, so a repository built that way has no spotRepository until a caller
 * injects one.
 */
package com.dradaren.pro.clean;

import android.app.Application;
import android.content.SharedPreferences;

import com.dradaren.pro.database.GlassyDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class GlassyZoneRepository_Factory implements Factory<GlassyZoneRepository> {
  private final Provider<Application> applicationProvider;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<GlassyDatabase> glassyDatabaseProvider;

  private final Provider<SpotRepository> spotRepositoryProvider;

  public GlassyZoneRepository_Factory(
      Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<GlassyDatabase> glassyDatabaseProvider,
      Provider<SpotRepository> spotRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.retrofitProvider = retrofitProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.glassyDatabaseProvider = glassyDatabaseProvider;
    this.spotRepositoryProvider = spotRepositoryProvider;
  }

  @Override
  public GlassyZoneRepository get() {
    GlassyZoneRepository instance = new GlassyZoneRepository(applicationProvider.get(), retrofitProvider.get(), sharedPreferencesProvider.get(), glassyDatabaseProvider.get());
    // Must come after construction, since the field is set on the finished instance; get() is the
    // only path in this class that does both steps.
    GlassyZoneRepository_MembersInjector.injectSpotRepository(instance, spotRepositoryProvider.get());
    return instance;
  }

  public static GlassyZoneRepository_Factory create(
      Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<GlassyDatabase> glassyDatabaseProvider,
      Provider<SpotRepository> spotRepositoryProvider) {
    return new GlassyZoneRepository_Factory(applicationProvider, retrofitProvider, sharedPreferencesProvider, glassyDatabaseProvider, spotRepositoryProvider);
  }

  public static GlassyZoneRepository newInstance(Application app, Retrofit retrofit,
      SharedPreferences sharedPreferences, GlassyDatabase glassyDatabase) {
    return new GlassyZoneRepository(app, retrofit, sharedPreferences, glassyDatabase);
  }
}
