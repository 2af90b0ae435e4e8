/*
 * Supplies a SessionRepository to the dependency graph by passing the RepositoryModule and four
 * resolved dependencies (Application, Retrofit, SharedPreferences, GlassyDatabase) to the module's
 * providesSessionRepository method. The constructor and create only store the module and
 * providers, so nothing is resolved until get is called. Each get call asks every provider again
 * and routes the results through the static helper, which turns a null result from the module into
 * a NullPointerException with the message shown.
 */
package com.dradaren.pro.dagger;

import android.app.Application;
import android.content.SharedPreferences;

import com.dradaren.pro.clean.SessionRepository;
import com.dradaren.pro.database.GlassyDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RepositoryModule_ProvidesSessionRepositoryFactory implements Factory<SessionRepository> {
  private final RepositoryModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<GlassyDatabase> glassyDatabaseProvider;

  public RepositoryModule_ProvidesSessionRepositoryFactory(
      RepositoryModule module,
      Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<GlassyDatabase> glassyDatabaseProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.retrofitProvider = retrofitProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.glassyDatabaseProvider = glassyDatabaseProvider;
  }

  @Override
  public SessionRepository get() {
    // Providers are resolved left to right: application, retrofit, preferences, then database.
    // Whether each call yields a fresh or a shared object depends on how that provider was bound,
    // not on this class.
    return providesSessionRepository(
        module, applicationProvider.get(), retrofitProvider.get(), sharedPreferencesProvider.get(), glassyDatabaseProvider.get());
  }

  public static RepositoryModule_ProvidesSessionRepositoryFactory create(
      RepositoryModule module,
      Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<GlassyDatabase> glassyDatabaseProvider) {
    return new RepositoryModule_ProvidesSessionRepositoryFactory(module, applicationProvider, retrofitProvider, sharedPreferencesProvider, glassyDatabaseProvider);
  }

  /**
   * Static so generated components can call the module directly without building a factory; it
   * applies the same null check as get.
   */
  public static SessionRepository providesSessionRepository(
      RepositoryModule instance, Application application, Retrofit retrofit, SharedPreferences sharedPreferences, GlassyDatabase glassyDatabase) {
    // The module method is treated as non-null: a null return fails here instead of reaching the
    // class being injected.
    return Preconditions.checkNotNull(instance.providesSessionRepository(application, retrofit, sharedPreferences, glassyDatabase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
