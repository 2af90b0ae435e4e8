/*
 * Dagger members injector that fills CountrySelector's spotRepository field. injectMembers takes a
 * value from the Provider on each call and passes it to the static setter, which assigns the
 * package-private field directly.
 */
package com.dradaren.pro.profile;

import com.dradaren.pro.clean.SpotRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CountrySelector_MembersInjector implements MembersInjector<CountrySelector> {
  private final Provider<SpotRepository> spotRepositoryProvider;

  public CountrySelector_MembersInjector(Provider<SpotRepository> spotRepositoryProvider) {
    this.spotRepositoryProvider = spotRepositoryProvider;
  }

  public static MembersInjector<CountrySelector> create(
      Provider<SpotRepository> spotRepositoryProvider) {
    return new CountrySelector_MembersInjector(spotRepositoryProvider);
  }

  @Override
  public void injectMembers(CountrySelector instance) {
    injectSpotRepository(instance, spotRepositoryProvider.get());
  }

  /**
   * Direct field assignment; it relies on CountrySelector.spotRepository being visible within this
   * package.
   */
  public static void injectSpotRepository(CountrySelector instance,
      SpotRepository spotRepository) {
    instance.spotRepository = spotRepository;
  }
}
