/*
 * Dagger members injector for AddSpotNearSpotsFragment. On each call, injectMembers asks the held
 * Provider for a SpotRepository and passes it to the static injectSpotRepository, which writes it
 * into the fragment's field.
 */
package com.dradaren.pro.spots.addSpot;

import com.dradaren.pro.clean.SpotRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddSpotNearSpotsFragment_MembersInjector implements MembersInjector<AddSpotNearSpotsFragment> {
  private final Provider<SpotRepository> spotRepositoryProvider;

  public AddSpotNearSpotsFragment_MembersInjector(
      Provider<SpotRepository> spotRepositoryProvider) {
    this.spotRepositoryProvider = spotRepositoryProvider;
  }

  public static MembersInjector<AddSpotNearSpotsFragment> create(
      Provider<SpotRepository> spotRepositoryProvider) {
    return new AddSpotNearSpotsFragment_MembersInjector(spotRepositoryProvider);
  }

  @Override
  public void injectMembers(AddSpotNearSpotsFragment instance) {
    injectSpotRepository(instance, spotRepositoryProvider.get());
  }

  public static void injectSpotRepository(AddSpotNearSpotsFragment instance,
      SpotRepository spotRepository) {
    // This is a plain field write from the same package, so the fragment's spotRepository field
    // must be visible at package level.
    instance.spotRepository = spotRepository;
  }
}
