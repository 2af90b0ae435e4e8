/*
 * Supplies AlertsRepository instances by resolving four dependencies from injected providers and
 * passing them to RepositoryModule.providesAlertsRepository. The get method reads the Application,
 * Retrofit, SharedPreferences and GlassyDatabase providers on each call, then the static helper
 * calls the module and throws a NullPointerException if it returns null. This class keeps no
 * result, so every get call reaches the module again; the static create is a plain shortcut for
 * the constructor.
 */
package com.dradaren.pro.dagger;

import android.app.Application;
import android.content.SharedPreferences;

import com.dradaren.pro.clean.AlertsRepository;
import com.dradaren.pro.database.GlassyDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RepositoryModule_ProvidesAlertsRepositoryFactory implements Factory<AlertsRepository> {
  private final RepositoryModule module;
  private final Provider<Application> applicationProvider;
  private final Provider<Retrofit> retrofitProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<GlassyDatabase> glassyDatabaseProvider;

  /**
   * Only stores the module and providers; nothing is resolved until get runs.
   */
  public RepositoryModule_ProvidesAlertsRepositoryFactory(RepositoryModule module, Provider<Application> applicationProvider, Provider<Retrofit> retrofitProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<GlassyDatabase> glassyDatabaseProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.retrofitProvider = retrofitProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.glassyDatabaseProvider = glassyDatabaseProvider;
  }

  @Override
  public AlertsRepository get() {
    // Java evaluates these arguments left to right, so the Application provider is queried first
    // and the database last; an exception from one skips the later ones and the module call.
    return providesAlertsRepository(module, applicationProvider.get(), retrofitProvider.get(), sharedPreferencesProvider.get(), glassyDatabaseProvider.get());
  }

  public static RepositoryModule_ProvidesAlertsRepositoryFactory create(RepositoryModule module, Provider<Application> applicationProvider, Provider<Retrofit> retrofitProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<GlassyDatabase> glassyDatabaseProvider) {
    return new RepositoryModule_ProvidesAlertsRepositoryFactory(module, applicationProvider, retrofitProvider, sharedPreferencesProvider, glassyDatabaseProvider);
  }

  public static AlertsRepository providesAlertsRepository(RepositoryModule instance, Application application, Retrofit retrofit, SharedPreferences sharedPreferences, GlassyDatabase database) {
    return Preconditions.checkNotNull(instance.providesAlertsRepository(application, retrofit, sharedPreferences, database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
