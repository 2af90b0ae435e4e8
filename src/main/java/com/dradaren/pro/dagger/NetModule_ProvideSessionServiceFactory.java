/*
 * Supplies a SessionService by passing a Retrofit instance from an injected provider to
 * NetModule.provideSessionService. The get method reads the provider each time it runs, and the
 * static provideSessionService calls the module, throwing a NullPointerException with a fixed
 * message when the module yields null.
 */
package com.dradaren.pro.dagger;

import com.dradaren.pro.net.SessionService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetModule_ProvideSessionServiceFactory implements Factory<SessionService> {
  private final NetModule module;
  private final Provider<Retrofit> retrofitProvider;

  public NetModule_ProvideSessionServiceFactory(NetModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SessionService get() {
    // The module is called again on every get, so this class by itself hands out a new result each
    // time unless the module reuses one.
    return provideSessionService(module, retrofitProvider.get());
  }

  public static NetModule_ProvideSessionServiceFactory create(NetModule module, Provider<Retrofit> retrofitProvider) {
    return new NetModule_ProvideSessionServiceFactory(module, retrofitProvider);
  }

  public static SessionService provideSessionService(NetModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideSessionService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
