/*
 * Supplies an OkHttpClient by handing a Cache from an injected provider to
 * NetModule.provideOkHttpClientWithCache. The get method fetches the cache on each call and
 * forwards to the static provideOkHttpClientWithCache, which calls the module and throws a
 * NullPointerException with a fixed message if the module returns null.
 */
package com.dradaren.pro.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class NetModule_ProvideOkHttpClientWithCacheFactory implements Factory<OkHttpClient> {
  private final NetModule module;
  private final Provider<Cache> cacheProvider;

  public NetModule_ProvideOkHttpClientWithCacheFactory(NetModule module, Provider<Cache> cacheProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    // Nothing is kept between calls: each get asks cacheProvider again and calls the module again,
    // so any reuse depends on those two.
    return provideOkHttpClientWithCache(module, cacheProvider.get());
  }

  public static NetModule_ProvideOkHttpClientWithCacheFactory create(NetModule module, Provider<Cache> cacheProvider) {
    return new NetModule_ProvideOkHttpClientWithCacheFactory(module, cacheProvider);
  }

  public static OkHttpClient provideOkHttpClientWithCache(NetModule instance, Cache cache) {
    return Preconditions.checkNotNull(instance.provideOkHttpClientWithCache(cache), "Cannot return null from a non-@Nullable @Provides method");
  }
}
