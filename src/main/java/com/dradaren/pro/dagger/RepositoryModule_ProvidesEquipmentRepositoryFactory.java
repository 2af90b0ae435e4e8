/*
 * Supplies EquipmentRepository instances by resolving an Application, a Retrofit,
 * SharedPreferences and a GlassyDatabase from injected providers and passing them to
 * RepositoryModule.providesEquipmentRepository. Each get call reads the four providers in order
 * and then forwards to the static providesEquipmentRepository, which invokes the module and turns
 * a null return into a NullPointerException. The factory holds the module and providers only, and
 * caches nothing between calls.
 */
package com.dradaren.pro.dagger;

import android.app.Application;
import android.content.SharedPreferences;

import com.dradaren.pro.clean.EquipmentRepository;
import com.dradaren.pro.database.GlassyDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RepositoryModule_ProvidesEquipmentRepositoryFactory implements Factory<EquipmentRepository> {
  private final RepositoryModule module;
  private final Provider<Application> applicationProvider;
  private final Provider<Retrofit> retrofitProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<GlassyDatabase> glassyDatabaseProvider;

  public RepositoryModule_ProvidesEquipmentRepositoryFactory(RepositoryModule module, Provider<Application> applicationProvider, Provider<Retrofit> retrofitProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<GlassyDatabase> glassyDatabaseProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.retrofitProvider = retrofitProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.glassyDatabaseProvider = glassyDatabaseProvider;
  }

  @Override
  public EquipmentRepository get() {
    // The providers are read left to right, so Application is resolved first and the database
    // last; if one throws, the later providers and the module are never reached.
    return providesEquipmentRepository(module, applicationProvider.get(), retrofitProvider.get(), sharedPreferencesProvider.get(), glassyDatabaseProvider.get());
  }

  public static RepositoryModule_ProvidesEquipmentRepositoryFactory create(RepositoryModule module, Provider<Application> applicationProvider, Provider<Retrofit> retrofitProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<GlassyDatabase> glassyDatabaseProvider) {
    return new RepositoryModule_ProvidesEquipmentRepositoryFactory(module, applicationProvider, retrofitProvider, sharedPreferencesProvider, glassyDatabaseProvider);
  }

  /**
   * Kept static so the module call plus null check can be used directly with already resolved
   * arguments.
   */
  public static EquipmentRepository providesEquipmentRepository(RepositoryModule instance, Application application, Retrofit retrofit, SharedPreferences sharedPreferences, GlassyDatabase database) {
    return Preconditions.checkNotNull(instance.providesEquipmentRepository(application, retrofit, sharedPreferences, database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
