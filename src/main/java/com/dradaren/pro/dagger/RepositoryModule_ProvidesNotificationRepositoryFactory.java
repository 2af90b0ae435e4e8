/*
 * Supplies NotificationRepository instances by resolving an Application, a Retrofit,
 * SharedPreferences and a GlassyDatabase from injected providers and handing them to
 * RepositoryModule.providesNotificationRepository. Each call to get reads the four providers and
 * then delegates to the static providesNotificationRepository, which invokes the module and throws
 * a NullPointerException with a fixed message when the module returns null. The class caches no
 * result, so every get call reaches the module again.
 */
package com.dradaren.pro.dagger;

import android.app.Application;
import android.content.SharedPreferences;

import com.dradaren.pro.clean.NotificationRepository;
import com.dradaren.pro.database.GlassyDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RepositoryModule_ProvidesNotificationRepositoryFactory implements Factory<NotificationRepository> {
  private final RepositoryModule module;
  private final Provider<Application> applicationProvider;
  private final Provider<Retrofit> retrofitProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<GlassyDatabase> glassyDatabaseProvider;

  /**
   * Keeps the module and four providers; none of the providers is called until get.
   */
  public RepositoryModule_ProvidesNotificationRepositoryFactory(RepositoryModule module, Provider<Application> applicationProvider, Provider<Retrofit> retrofitProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<GlassyDatabase> glassyDatabaseProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.retrofitProvider = retrofitProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.glassyDatabaseProvider = glassyDatabaseProvider;
  }

  @Override
  public NotificationRepository get() {
    // Arguments are evaluated left to right, so the Application provider runs first and the
    // database provider last; an exception in one skips the rest and the module call.
    return providesNotificationRepository(module, applicationProvider.get(), retrofitProvider.get(), sharedPreferencesProvider.get(), glassyDatabaseProvider.get());
  }

  public static RepositoryModule_ProvidesNotificationRepositoryFactory create(RepositoryModule module, Provider<Application> applicationProvider, Provider<Retrofit> retrofitProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<GlassyDatabase> glassyDatabaseProvider) {
    return new RepositoryModule_ProvidesNotificationRepositoryFactory(module, applicationProvider, retrofitProvider, sharedPreferencesProvider, glassyDatabaseProvider);
  }

  /**
   * Static so resolved dependencies can be turned into a null-checked repository without a
   * factory; the module instance must not be null.
   */
  public static NotificationRepository providesNotificationRepository(RepositoryModule instance, Application application, Retrofit retrofit, SharedPreferences sharedPreferences, GlassyDatabase database) {
    return Preconditions.checkNotNull(instance.providesNotificationRepository(application, retrofit, sharedPreferences, database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
