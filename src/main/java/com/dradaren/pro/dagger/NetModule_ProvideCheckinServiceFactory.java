/*
 * Dagger factory that builds CheckinService on every get() by taking the Retrofit instance from
 * its provider and passing it to NetModule.provideCheckinService.
 */
package com.dradaren.pro.dagger;

import com.dradaren.pro.net.CheckinService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetModule_ProvideCheckinServiceFactory implements Factory<CheckinService> {
  private final NetModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetModule_ProvideCheckinServiceFactory(NetModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CheckinService get() {
    return provideCheckinService(module, retrofitProvider.get());
  }

  /**
   * Static entry point that only stores the module and the provider, so no Retrofit instance is
   * requested until get() runs.
   */
  public static NetModule_ProvideCheckinServiceFactory create(NetModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetModule_ProvideCheckinServiceFactory(module, retrofitProvider);
  }

  public static CheckinService provideCheckinService(NetModule instance, Retrofit retrofit) {
    // A null service from the module throws a NullPointerException with this message instead of
    // being returned.
    return Preconditions.checkNotNull(instance.provideCheckinService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
