/*
 * Supplies ForecastFragmentAll with its SpotRepository. injectMembers takes one instance from the
 * provider on each call and assigns it to the fragment's field, and the fragment triggers this
 * from onCreate.
 */
package com.dradaren.pro.spots;

import com.dradaren.pro.clean.SpotRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForecastFragmentAll_MembersInjector implements MembersInjector<ForecastFragmentAll> {
  private final Provider<SpotRepository> spotRepositoryProvider;

  public ForecastFragmentAll_MembersInjector(Provider<SpotRepository> spotRepositoryProvider) {
    this.spotRepositoryProvider = spotRepositoryProvider;
  }

  public static MembersInjector<ForecastFragmentAll> create(
      Provider<SpotRepository> spotRepositoryProvider) {
    return new ForecastFragmentAll_MembersInjector(spotRepositoryProvider);
  }

  @Override
  public void injectMembers(ForecastFragmentAll instance) {
    injectSpotRepository(instance, spotRepositoryProvider.get());
  }

  /**
   * Writes the field directly, so spotRepository must stay non-private and in this package.
   */
  public static void injectSpotRepository(ForecastFragmentAll instance,
      SpotRepository spotRepository) {
    instance.spotRepository = spotRepository;
  }
}
