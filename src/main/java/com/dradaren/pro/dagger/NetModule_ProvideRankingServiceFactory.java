/*
 * Supplies the Rankings service by passing Retrofit from an injected provider to
 * NetModule.provideRankingService. The static create builds the factory, and get fetches Retrofit
 * on each call and forwards to the static provideRankingService, which throws a
 * NullPointerException if the module returns null.
 */
package com.dradaren.pro.dagger;

import com.dradaren.pro.net.Rankings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetModule_ProvideRankingServiceFactory implements Factory<Rankings> {
  private final NetModule module;
  private final Provider<Retrofit> retrofitProvider;

  public NetModule_ProvideRankingServiceFactory(NetModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Rankings get() {
    return provideRankingService(module, retrofitProvider.get());
  }

  public static NetModule_ProvideRankingServiceFactory create(NetModule module, Provider<Retrofit> retrofitProvider) {
    return new NetModule_ProvideRankingServiceFactory(module, retrofitProvider);
  }

  /**
   * Static, so code that already holds a module and a Retrofit can get the null-checked result
   * without making a factory.
   */
  public static Rankings provideRankingService(NetModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideRankingService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
