/*
 * Dagger MembersInjector for AddFavoriteWorker. injectMembers takes a SpotRepository from the
 * provider and assigns it to the worker's package-private spotRepository field. The static
 * injectSpotRepository does the same assignment with an instance the caller already holds, without
 * going through a provider.
 */
package com.dradaren.pro.jobs;

import com.dradaren.pro.clean.SpotRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddFavoriteWorker_MembersInjector
    implements MembersInjector<AddFavoriteWorker> {
  private final Provider<SpotRepository> spotRepositoryProvider;

  public AddFavoriteWorker_MembersInjector(Provider<SpotRepository> spotRepositoryProvider) {
    this.spotRepositoryProvider = spotRepositoryProvider;
  }

  public static MembersInjector<AddFavoriteWorker> create(
      Provider<SpotRepository> spotRepositoryProvider) {
    return new AddFavoriteWorker_MembersInjector(spotRepositoryProvider);
  }

  @Override
  public void injectMembers(AddFavoriteWorker instance) {
    injectSpotRepository(instance, spotRepositoryProvider.get());
  }

  public static void injectSpotRepository(
      AddFavoriteWorker instance, SpotRepository spotRepository) {
    instance.spotRepository = spotRepository;
  }
}
