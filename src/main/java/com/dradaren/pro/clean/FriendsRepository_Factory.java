/*
 * Builds FriendsRepository for Dagger from four providers. Each get() call reads every provider
 * and constructs a new repository, so any reuse has to come from whatever holds this factory.
 * create wraps the providers into a factory, and newInstance builds a repository directly from
 * ready values.
 */
package com.dradaren.pro.clean;

import android.app.Application;
import android.content.SharedPreferences;

import com.dradaren.pro.database.GlassyDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class FriendsRepository_Factory implements Factory<FriendsRepository> {
  private final Provider<Application> applicationProvider;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<GlassyDatabase> glassyDatabaseProvider;

  public FriendsRepository_Factory(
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
  public FriendsRepository get() {
    // Providers are read in the constructor's parameter order: application, Retrofit,
    // SharedPreferences, then the database.
    return new FriendsRepository(applicationProvider.get(), retrofitProvider.get(), sharedPreferencesProvider.get(), glassyDatabaseProvider.get());
  }

  public static FriendsRepository_Factory create(
      Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<GlassyDatabase> glassyDatabaseProvider) {
    return new FriendsRepository_Factory(applicationProvider, retrofitProvider, sharedPreferencesProvider, glassyDatabaseProvider);
  }

  public static FriendsRepository newInstance(Application app, Retrofit retrofit,
      SharedPreferences sharedPreferences, GlassyDatabase glassyDatabase) {
    return new FriendsRepository(app, retrofit, sharedPreferences, glassyDatabase);
  }
}
