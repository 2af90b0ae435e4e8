/*
 * Dagger field injector for `ForecastDashboardFragment`. Each `injectMembers` call takes a
 * `SpotRepository` from the provider and assigns it straight to the fragment's package-visible
 * field, which is why that field cannot be private.
 */
package com.dradaren.pro.dashboard;

import com.dradaren.pro.clean.SpotRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForecastDashboardFragment_MembersInjector
    implements MembersInjector<ForecastDashboardFragment> {
  private final Provider<SpotRepository> spotRepositoryProvider;

  public ForecastDashboardFragment_MembersInjector(
      Provider<SpotRepository> spotRepositoryProvider) {
    this.spotRepositoryProvider = spotRepositoryProvider;
  }

  public static MembersInjector<ForecastDashboardFragment> create(
      Provider<SpotRepository> spotRepositoryProvider) {
    return new ForecastDashboardFragment_MembersInjector(spotRepositoryProvider);
  }

  @Override
  public void injectMembers(ForecastDashboardFragment instance) {
    // `get()` is called on every injection; whether it returns a shared instance depends on the
    // binding's scope.
    injectSpotRepository(instance, spotRepositoryProvider.get());
  }

  public static void injectSpotRepository(
      ForecastDashboardFragment instance, SpotRepository spotRepository) {
    instance.spotRepository = spotRepository;
  }
}
