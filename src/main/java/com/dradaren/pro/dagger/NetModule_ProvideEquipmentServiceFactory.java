/*
 * Dagger factory that builds the Equipments service on every get() by taking the Retrofit instance
 * from its provider and passing it to NetModule.provideEquipmentService.
 */
package com.dradaren.pro.dagger;

import com.dradaren.pro.net.Equipments;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetModule_ProvideEquipmentServiceFactory implements Factory<Equipments> {
  private final NetModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetModule_ProvideEquipmentServiceFactory(NetModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Equipments get() {
    return provideEquipmentService(module, retrofitProvider.get());
  }

  /**
   * Static entry point that only stores the module and the provider, so no Retrofit instance is
   * requested until get() runs.
   */
  public static NetModule_ProvideEquipmentServiceFactory create(NetModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetModule_ProvideEquipmentServiceFactory(module, retrofitProvider);
  }

  public static Equipments provideEquipmentService(NetModule instance, Retrofit retrofit) {
    // A null service from the module throws a NullPointerException with this message instead of
    // being returned.
    return Preconditions.checkNotNull(instance.provideEquipmentService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
