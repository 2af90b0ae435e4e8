/*
 * Supplies a SpotService by handing Retrofit from an injected provider to
 * NetModule.provideSpotService. The get method resolves Retrofit per call and delegates to the
 * static provideSpotService, which calls the module and rejects a null return with a
 * NullPointerException.
 */
package com.dradaren.pro.dagger;

import com.dradaren.pro.net.SpotService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetModule_ProvideSpotServiceFactory implements Factory<SpotService> {
  private final NetModule module;
  private final Provider<Retrofit> retrofitProvider;

  public NetModule_ProvideSpotServiceFactory(NetModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SpotService get() {
    return provideSpotService(module, retrofitProvider.get());
  }

  public static NetModule_ProvideSpotServiceFactory create(NetModule module, Provider<Retrofit> retrofitProvider) {
    return new NetModule_ProvideSpotServiceFactory(module, retrofitProvider);
  }

  /**
   * Usable without a factory instance; the caller must supply a non-null module, since the method
   * is called on it directly.
   */
  public static SpotService provideSpotService(NetModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideSpotService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
