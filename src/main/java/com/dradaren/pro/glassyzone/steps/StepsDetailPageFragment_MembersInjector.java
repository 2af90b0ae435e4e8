/*
 * Dagger members injector that sets StepsDetailPageFragment's package-visible glassyZoneRepository
 * field from a Provider. injectMembers calls get() on the provider each time it runs and passes
 * the result to the static helper, which also lets callers assign a given repository directly. The
 * fragment reaches this through the component's inject call in onCreateView, before recoverSteps
 * uses the repository.
 */
package com.dradaren.pro.glassyzone.steps;

import com.dradaren.pro.clean.GlassyZoneRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StepsDetailPageFragment_MembersInjector implements MembersInjector<StepsDetailPageFragment> {
  private final Provider<GlassyZoneRepository> glassyZoneRepositoryProvider;

  public StepsDetailPageFragment_MembersInjector(
      Provider<GlassyZoneRepository> glassyZoneRepositoryProvider) {
    this.glassyZoneRepositoryProvider = glassyZoneRepositoryProvider;
  }

  public static MembersInjector<StepsDetailPageFragment> create(
      Provider<GlassyZoneRepository> glassyZoneRepositoryProvider) {
    return new StepsDetailPageFragment_MembersInjector(glassyZoneRepositoryProvider);
  }

  @Override
  public void injectMembers(StepsDetailPageFragment instance) {
    injectGlassyZoneRepository(instance, glassyZoneRepositoryProvider.get());
  }

  public static void injectGlassyZoneRepository(
      StepsDetailPageFragment instance, GlassyZoneRepository glassyZoneRepository) {
    instance.glassyZoneRepository = glassyZoneRepository;
  }
}
