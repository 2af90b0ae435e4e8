/*
 * Dagger members injector that sets the package-private spotRepository field of
 * GenerateFullSpotsDatabase from a Provider. injectMembers asks the provider for an instance on
 * each call, and the static injectSpotRepository assigns a repository that was already obtained.
 */
package com.dradaren.pro.clean.util;

import com.dradaren.pro.clean.SpotRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GenerateFullSpotsDatabase_MembersInjector implements MembersInjector<GenerateFullSpotsDatabase> {
  private final Provider<SpotRepository> spotRepositoryProvider;

  public GenerateFullSpotsDatabase_MembersInjector(Provider<SpotRepository> spotRepositoryProvider) {
    this.spotRepositoryProvider = spotRepositoryProvider;
  }

  /**
   * Static factory equivalent to calling the constructor.
   */
  public static MembersInjector<GenerateFullSpotsDatabase> create(Provider<SpotRepository> spotRepositoryProvider) {  return new GenerateFullSpotsDatabase_MembersInjector(spotRepositoryProvider);}

  @Override
  public void injectMembers(GenerateFullSpotsDatabase instance) {
    injectSpotRepository(instance, spotRepositoryProvider.get());
  }

  public static void injectSpotRepository(GenerateFullSpotsDatabase instance, SpotRepository spotRepository) {
    instance.spotRepository = spotRepository;
  }
}
