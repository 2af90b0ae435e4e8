/*
 * Dagger factory for TimelineRepository: it keeps a provider for each of the four constructor
 * arguments and, on every get(), builds a new repository from their current values.
 */
package com.dradaren.pro.clean;

import android.app.Application;
import android.content.SharedPreferences;

import com.dradaren.pro.database.GlassyDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class TimelineRepository_Factory implements Factory<TimelineRepository> {
  private final Provider<Application> applicationProvider;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<GlassyDatabase> glassyDatabaseProvider;

  public TimelineRepository_Factory(Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider, Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<GlassyDatabase> glassyDatabaseProvider) {
    this.applicationProvider = applicationProvider;
    this.retrofitProvider = retrofitProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.glassyDatabaseProvider = glassyDatabaseProvider;
  }

  @Override
  public TimelineRepository get() {
    // Each new repository also calls TimelineServiceCache.getInstance() itself, so the cache is
    // never supplied through these providers.
    return new TimelineRepository(applicationProvider.get(), retrofitProvider.get(), sharedPreferencesProvider.get(), glassyDatabaseProvider.get());
  }

  public static TimelineRepository_Factory create(Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider, Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<GlassyDatabase> glassyDatabaseProvider) {
    // create only stores the providers; nothing is built until get() runs.
    return new TimelineRepository_Factory(applicationProvider, retrofitProvider, sharedPreferencesProvider, glassyDatabaseProvider);
  }

  public static TimelineRepository newInstance(Application application, Retrofit retrofit,
      SharedPreferences sharedPreferences, GlassyDatabase glassyDatabase) {
    // newInstance skips the providers for callers that already hold ready values.
    return new TimelineRepository(application, retrofit, sharedPreferences, glassyDatabase);
  }
}
