/*
 * Supplies an OkHttpClient from NetModule.provideOkHttpLogsEnabled, which takes no arguments, so
 * this factory holds only the module. Both get and the static helper route to that one module
 * call, and a null return raises a NullPointerException instead of reaching the caller.
 */
package com.dradaren.pro.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class NetModule_ProvideOkHttpLogsEnabledFactory implements Factory<OkHttpClient> {
  private final NetModule module;

  public NetModule_ProvideOkHttpLogsEnabledFactory(NetModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpLogsEnabled(module);
  }

  public static NetModule_ProvideOkHttpLogsEnabledFactory create(NetModule module) {
    return new NetModule_ProvideOkHttpLogsEnabledFactory(module);
  }

  public static OkHttpClient provideOkHttpLogsEnabled(NetModule instance) {
    return Preconditions.checkNotNull(instance.provideOkHttpLogsEnabled(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
