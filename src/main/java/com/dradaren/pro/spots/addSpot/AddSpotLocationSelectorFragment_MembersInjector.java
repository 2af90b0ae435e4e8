package com.dradaren.pro.spots.addSpot;

import com.dradaren.pro.clean.SpotRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddSpotLocationSelectorFragment_MembersInjector implements MembersInjector<AddSpotLocationSelectorFragment> {
  private final Provider<SpotRepository> spotRepositoryProvider;

  public AddSpotLocationSelectorFragment_MembersInjector(
      Provider<SpotRepository> spotRepositoryProvider) {
    this.spotRepositoryProvider = spotRepositoryProvider;
  }

  public static MembersInjector<AddSpotLocationSelectorFragment> create(
      Provider<SpotRepository> spotRepositoryProvider) {
    return new AddSpotLocationSelectorFragment_MembersInjector(spotRepositoryProvider);
  }

  @Override
  public void injectMembers(AddSpotLocationSelectorFragment instance) {
    injectSpotRepository(instance, spotRepositoryProvider.get());
  }

  public static void injectSpotRepository(AddSpotLocationSelectorFragment instance,
      SpotRepository spotRepository) {
    instance.spotRepository = spotRepository;
  }
}
