/*
 * Supplies a ProfileService by passing a Retrofit instance from an injected provider to
 * NetModule.provideProfileService. The get method pulls Retrofit afresh on each call, then the
 * static provideProfileService invokes the module and turns a null result into a
 * NullPointerException.
 */
package com.dradaren.pro.dagger;

import com.dradaren.pro.net.ProfileService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetModule_ProvideProfileServiceFactory implements Factory<ProfileService> {
  private final NetModule module;
  private final Provider<Retrofit> retrofitProvider;

  public NetModule_ProvideProfileServiceFactory(NetModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ProfileService get() {
    // The Retrofit provider is read before the module method runs, so a failure while building
    // Retrofit stops the call before the module is touched.
    return provideProfileService(module, retrofitProvider.get());
  }

  public static NetModule_ProvideProfileServiceFactory create(NetModule module, Provider<Retrofit> retrofitProvider) {
    return new NetModule_ProvideProfileServiceFactory(module, retrofitProvider);
  }

  public static ProfileService provideProfileService(NetModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideProfileService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
