/*
 * Builds UserRepository objects from four providers: the application, Retrofit, shared preferences
 * and the database. The constructor stores the providers. Each get call then takes one value from
 * each provider and passes them to the UserRepository constructor in that fixed order. The create
 * and newInstance shortcuts do the same two steps without a factory instance already in hand.
 */
package com.dradaren.pro.clean;

import android.app.Application;
import android.content.SharedPreferences;

import com.dradaren.pro.database.GlassyDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class UserRepository_Factory implements Factory<UserRepository> {
  private final Provider<Application> applicationProvider;
  private final Provider<Retrofit> retrofitProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<GlassyDatabase> glassyDatabaseProvider;

  public UserRepository_Factory(Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<GlassyDatabase> glassyDatabaseProvider) {
    this.applicationProvider = applicationProvider;
    this.retrofitProvider = retrofitProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.glassyDatabaseProvider = glassyDatabaseProvider;
  }

  @Override
  public UserRepository get() {
    // A new repository is built on every call, and each provider is asked again each time, so
    // whether the parts are shared depends on how each provider was bound.
    return new UserRepository(
        applicationProvider.get(),
        retrofitProvider.get(),
        sharedPreferencesProvider.get(),
        glassyDatabaseProvider.get());
  }

  /**
   * Only wraps the constructor, so a caller can get a factory without using new directly.
   */
  public static UserRepository_Factory create(Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<GlassyDatabase> glassyDatabaseProvider) {
    return new UserRepository_Factory(
        applicationProvider, retrofitProvider, sharedPreferencesProvider, glassyDatabaseProvider);
  }

  /**
   * Proxies {@link UserRepository#UserRepository(Application, Retrofit, SharedPreferences,
   * GlassyDatabase)}.
   */
  public static UserRepository newInstance(
      Application application,
      Retrofit retrofit,
      SharedPreferences sharedPreferences,
      GlassyDatabase glassyDatabase) {
    // Takes ready values instead of providers and builds the repository straight from them.
    return new UserRepository(application, retrofit, sharedPreferences, glassyDatabase);
  }
}
