/*
 * Sets the spotRepository field of an existing GlassyZoneRepository. injectMembers pulls a value
 * from the provider on each call. The static injectSpotRepository takes a ready value and is the
 * path GlassyZoneRepository_Factory uses after construction.
 */
package com.dradaren.pro.clean;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GlassyZoneRepository_MembersInjector implements MembersInjector<GlassyZoneRepository> {
  private final Provider<SpotRepository> spotRepositoryProvider;

  public GlassyZoneRepository_MembersInjector(Provider<SpotRepository> spotRepositoryProvider) {
    this.spotRepositoryProvider = spotRepositoryProvider;
  }

  public static MembersInjector<GlassyZoneRepository> create(
      Provider<SpotRepository> spotRepositoryProvider) {
    return new GlassyZoneRepository_MembersInjector(spotRepositoryProvider);
  }

  @Override
  public void injectMembers(GlassyZoneRepository instance) {
    injectSpotRepository(instance, spotRepositoryProvider.get());
  }

  public static void injectSpotRepository(GlassyZoneRepository instance,
      SpotRepository spotRepository) {
    // A direct field write, so spotRepository must be visible from this package and not private.
    instance.spotRepository = spotRepository;
  }
}
