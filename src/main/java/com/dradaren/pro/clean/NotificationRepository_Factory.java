/*
 * Dagger factory for NotificationRepository: the constructor keeps four providers, and each get()
 * asks every provider for a value and builds a new repository, so no instance is held here. create
 * wraps providers in a factory, while newInstance skips providers and calls the constructor with
 * values the caller already has.
 */
package com.dradaren.pro.clean;

import android.app.Application;
import android.content.SharedPreferences;

import com.dradaren.pro.database.GlassyDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NotificationRepository_Factory implements Factory<NotificationRepository> {
  private final Provider<Application> applicationProvider;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<GlassyDatabase> glassyDatabaseProvider;

  public NotificationRepository_Factory(Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider, Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<GlassyDatabase> glassyDatabaseProvider) {
    this.applicationProvider = applicationProvider;
    this.retrofitProvider = retrofitProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.glassyDatabaseProvider = glassyDatabaseProvider;
  }

  @Override
  public NotificationRepository get() {
    // Provider values are read in constructor order (application, Retrofit, preferences,
    // database); each new repository calls retrofit.create in its constructor, so every get() also
    // yields a separate service proxy.
    return new NotificationRepository(applicationProvider.get(), retrofitProvider.get(), sharedPreferencesProvider.get(), glassyDatabaseProvider.get());
  }

  public static NotificationRepository_Factory create(
      Provider<Application> applicationProvider, Provider<Retrofit> retrofitProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<GlassyDatabase> glassyDatabaseProvider) {
    return new NotificationRepository_Factory(applicationProvider, retrofitProvider, sharedPreferencesProvider, glassyDatabaseProvider);
  }

  public static NotificationRepository newInstance(Application application,
      Retrofit retrofit, SharedPreferences sharedPreferences, GlassyDatabase glassyDatabase) {
    return new NotificationRepository(application, retrofit, sharedPreferences, glassyDatabase);
  }
}
