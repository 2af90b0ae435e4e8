/*
 * Fills SpotDetailsPhotos' spotRepository field from a Provider. Each injectMembers call takes one
 * instance from the provider and hands it to injectSpotRepository.
 */
package com.dradaren.pro.spots.spotDetails;

import com.dradaren.pro.clean.SpotRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SpotDetailsPhotos_MembersInjector implements MembersInjector<SpotDetailsPhotos> {
  private final Provider<SpotRepository> spotRepositoryProvider;

  public SpotDetailsPhotos_MembersInjector(Provider<SpotRepository> spotRepositoryProvider) {
    this.spotRepositoryProvider = spotRepositoryProvider;
  }

  public static MembersInjector<SpotDetailsPhotos> create(
      Provider<SpotRepository> spotRepositoryProvider) {
    return new SpotDetailsPhotos_MembersInjector(spotRepositoryProvider);
  }

  @Override
  public void injectMembers(SpotDetailsPhotos instance) {
    injectSpotRepository(instance, spotRepositoryProvider.get());
  }

  public static void injectSpotRepository(SpotDetailsPhotos instance,
      SpotRepository spotRepository) {
    // A direct field write, which works only because spotRepository has package access and both
    // classes share this package.
    instance.spotRepository = spotRepository;
  }
}
