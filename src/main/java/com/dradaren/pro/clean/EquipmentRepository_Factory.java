/*
 * Supplies EquipmentRepository instances to Dagger. It keeps one Provider for each of the four
 * constructor arguments and resolves them all every time get() is called.
 */
package com.dradaren.pro.clean;

import android.app.Application;
import android.content.SharedPreferences;

import com.dradaren.pro.database.GlassyDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class EquipmentRepository_Factory implements Factory<EquipmentRepository> {
  private final Provider<Application> applicationProvider;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<GlassyDatabase> glassyDatabaseProvider;

  /**
   * Stores the providers without calling them, so no dependency is created while the factory is
   * being built.
   */
  public EquipmentRepository_Factory(
      Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<GlassyDatabase> glassyDatabaseProvider) {
    this.applicationProvider = applicationProvider;
    this.retrofitProvider = retrofitProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.glassyDatabaseProvider = glassyDatabaseProvider;
  }

  /**
   * Each call creates a separate EquipmentRepository. Arguments are passed in the order
   * application, Retrofit, preferences, database, matching the constructor called here.
   */
  @Override
  public EquipmentRepository get() {
    return new EquipmentRepository(
        applicationProvider.get(),
        retrofitProvider.get(),
        sharedPreferencesProvider.get(),
        glassyDatabaseProvider.get());
  }

  /**
   * Static entry point that only wraps the providers; nothing is resolved until get() is called.
   */
  public static EquipmentRepository_Factory create(
      Provider<Application> applicationProvider,
      Provider<Retrofit> retrofitProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<GlassyDatabase> glassyDatabaseProvider) {
    return new EquipmentRepository_Factory(
        applicationProvider,
        retrofitProvider,
        sharedPreferencesProvider,
        glassyDatabaseProvider);
  }

  /** Proxies construction of type {@link EquipmentRepository}. */
  public static EquipmentRepository newInstance(
      Application application,
      Retrofit retrofit,
      SharedPreferences sharedPreferences,
      GlassyDatabase glassyDatabase) {
    // Constructs the repository from values that are already resolved, with no providers involved.
    return new EquipmentRepository(application, retrofit, sharedPreferences, glassyDatabase);
  }
}
