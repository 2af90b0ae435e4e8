/*
 * Supplies CheckinRepository instances by pulling an Application, a Retrofit, SharedPreferences
 * and a GlassyDatabase from injected providers and handing them to
 * RepositoryModule.providesCheckinRepository. The get method resolves all four on each call before
 * delegating to the static providesCheckinRepository, which calls the module and raises a
 * NullPointerException with a fixed message when the module returns null. No repository is stored
 * here, so repeated get calls reach the module each time.
 */
package com.dradaren.pro.dagger;

import android.app.Application;
import android.content.SharedPreferences;

import com.dradaren.pro.clean.CheckinRepository;
import com.dradaren.pro.database.GlassyDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RepositoryModule_ProvidesCheckinRepositoryFactory implements Factory<CheckinRepository> {
  private final RepositoryModule module;
  private final Provider<Application> applicationProvider;
  private final Provider<Retrofit> retrofitProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<GlassyDatabase> glassyDatabaseProvider;

  /**
   * The constructor only keeps references; providers are not called until get.
   */
  public RepositoryModule_ProvidesCheckinRepositoryFactory(RepositoryModule module, Provider<Application> applicationProvider, Provider<Retrofit> retrofitProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<GlassyDatabase> glassyDatabaseProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.retrofitProvider = retrofitProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.glassyDatabaseProvider = glassyDatabaseProvider;
  }

  @Override
  public CheckinRepository get() {
    // Each get resolves all four dependencies from their providers and then calls the module, so a
    // failure in any provider aborts the whole call.
    return providesCheckinRepository(module, applicationProvider.get(), retrofitProvider.get(), sharedPreferencesProvider.get(), glassyDatabaseProvider.get());
  }

  public static RepositoryModule_ProvidesCheckinRepositoryFactory create(RepositoryModule module, Provider<Application> applicationProvider, Provider<Retrofit> retrofitProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<GlassyDatabase> glassyDatabaseProvider) {
    return new RepositoryModule_ProvidesCheckinRepositoryFactory(module, applicationProvider, retrofitProvider, sharedPreferencesProvider, glassyDatabaseProvider);
  }

  /**
   * Static, so the null check can be applied without a factory; the caller must pass a non-null
   * module instance, since the method is called on it.
   */
  public static CheckinRepository providesCheckinRepository(RepositoryModule instance, Application application, Retrofit retrofit, SharedPreferences sharedPreferences, GlassyDatabase database) {
    return Preconditions.checkNotNull(instance.providesCheckinRepository(application, retrofit, sharedPreferences, database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
