/*
 * Supplies FriendsRepository instances by gathering an Application, a Retrofit, SharedPreferences
 * and a GlassyDatabase from injected providers and passing them to
 * RepositoryModule.providesFriendsRepository. The get method resolves these on each call, then the
 * static providesFriendsRepository calls the module and throws a NullPointerException carrying a
 * fixed message if the module returns null. Nothing is cached in this class, so every get call
 * reaches the providers and the module again.
 */
package com.dradaren.pro.dagger;

import android.app.Application;
import android.content.SharedPreferences;

import com.dradaren.pro.clean.FriendsRepository;
import com.dradaren.pro.database.GlassyDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RepositoryModule_ProvidesFriendsRepositoryFactory implements Factory<FriendsRepository> {
  private final RepositoryModule module;
  private final Provider<Application> applicationProvider;
  private final Provider<Retrofit> retrofitProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<GlassyDatabase> glassyDatabaseProvider;

  /**
   * Stores references only; the dependencies stay unresolved until get runs.
   */
  public RepositoryModule_ProvidesFriendsRepositoryFactory(RepositoryModule module, Provider<Application> applicationProvider, Provider<Retrofit> retrofitProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<GlassyDatabase> glassyDatabaseProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.retrofitProvider = retrofitProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.glassyDatabaseProvider = glassyDatabaseProvider;
  }

  @Override
  public FriendsRepository get() {
    // All four providers are queried before the module is called, in the order they appear here.
    return providesFriendsRepository(module, applicationProvider.get(), retrofitProvider.get(), sharedPreferencesProvider.get(), glassyDatabaseProvider.get());
  }

  public static RepositoryModule_ProvidesFriendsRepositoryFactory create(RepositoryModule module, Provider<Application> applicationProvider, Provider<Retrofit> retrofitProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<GlassyDatabase> glassyDatabaseProvider) {
    return new RepositoryModule_ProvidesFriendsRepositoryFactory(module, applicationProvider, retrofitProvider, sharedPreferencesProvider, glassyDatabaseProvider);
  }

  public static FriendsRepository providesFriendsRepository(RepositoryModule instance, Application application, Retrofit retrofit, SharedPreferences sharedPreferences, GlassyDatabase database) {
    return Preconditions.checkNotNull(instance.providesFriendsRepository(application, retrofit, sharedPreferences, database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
