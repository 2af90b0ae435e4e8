/*
 * Injects the glassy zone repository into a SurfDetail. The single Provider given to the
 * constructor or to create is asked for an instance on each injectMembers call, and the static
 * injectGlassyZoneRepository writes that instance straight into the package-visible field.
 */
package com.dradaren.pro.glassyzone.surf;

import com.dradaren.pro.clean.GlassyZoneRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SurfDetail_MembersInjector implements MembersInjector<SurfDetail> {
  private final Provider<GlassyZoneRepository> glassyZoneRepositoryProvider;

  public SurfDetail_MembersInjector(
      Provider<GlassyZoneRepository> glassyZoneRepositoryProvider) {
    this.glassyZoneRepositoryProvider = glassyZoneRepositoryProvider;
  }

  public static MembersInjector<SurfDetail> create(
      Provider<GlassyZoneRepository> glassyZoneRepositoryProvider) {
    return new SurfDetail_MembersInjector(glassyZoneRepositoryProvider);
  }

  @Override
  public void injectMembers(SurfDetail instance) {
    // get() runs on every call, so whether instances are shared depends on the provider's scope.
    injectGlassyZoneRepository(instance, glassyZoneRepositoryProvider.get());
  }

  public static void injectGlassyZoneRepository(SurfDetail instance,
      GlassyZoneRepository glassyZoneRepository) {
    instance.glassyZoneRepository = glassyZoneRepository;
  }
}
