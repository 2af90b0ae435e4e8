/*
 * Dagger factory that turns DatabaseModule.provideDatabase into a Provider<GlassyDatabase>. Each
 * get() pulls the Application and SharedPreferences values from their providers and calls the
 * module again. The class keeps no built database of its own, so each get() call on this object
 * builds a new database.
 */
package com.dradaren.pro.dagger;

import android.app.Application;
import android.content.SharedPreferences;

import com.dradaren.pro.database.GlassyDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideDatabaseFactory implements Factory<GlassyDatabase> {
  private final DatabaseModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public DatabaseModule_ProvideDatabaseFactory(
      DatabaseModule module,
      Provider<Application> applicationProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public GlassyDatabase get() {
    return provideDatabase(module, applicationProvider.get(), sharedPreferencesProvider.get());
  }

  public static DatabaseModule_ProvideDatabaseFactory create(DatabaseModule module,
      Provider<Application> applicationProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new DatabaseModule_ProvideDatabaseFactory(module, applicationProvider, sharedPreferencesProvider);
  }

  public static GlassyDatabase provideDatabase(DatabaseModule instance, Application application,
      SharedPreferences sharedPredProvider) {
    // Preconditions.checkNotNull throws a NullPointerException carrying this message when the
    // module returns null, because the binding is not @Nullable.
    return Preconditions.checkNotNull(instance.provideDatabase(application, sharedPredProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
