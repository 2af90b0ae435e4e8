/*
 * Implements Dagger's MembersInjector for SunlightDetailPageFragment. injectMembers takes a
 * repository from the stored provider on each call and hands it to the static helper, which writes
 * the fragment's package-private field. The static helper can also be called directly with a
 * repository already at hand.
 */
package com.dradaren.pro.glassyzone.uv;

import com.dradaren.pro.clean.GlassyZoneRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SunlightDetailPageFragment_MembersInjector implements MembersInjector<SunlightDetailPageFragment> {
  private final Provider<GlassyZoneRepository> glassyZoneRepositoryProvider;

  public SunlightDetailPageFragment_MembersInjector(
      Provider<GlassyZoneRepository> glassyZoneRepositoryProvider) {
    this.glassyZoneRepositoryProvider = glassyZoneRepositoryProvider;
  }

  public static MembersInjector<SunlightDetailPageFragment> create(
      Provider<GlassyZoneRepository> glassyZoneRepositoryProvider) {
    return new SunlightDetailPageFragment_MembersInjector(glassyZoneRepositoryProvider);
  }

  @Override
  public void injectMembers(SunlightDetailPageFragment instance) {
    injectGlassyZoneRepository(instance, glassyZoneRepositoryProvider.get());
  }

  public static void injectGlassyZoneRepository(SunlightDetailPageFragment instance,
      GlassyZoneRepository glassyZoneRepository) {
    instance.glassyZoneRepository = glassyZoneRepository;
  }
}
