/*
 * Dagger members injector for FavoritesFragment. It keeps one provider per injected field, and on
 * injectMembers it takes a value from each provider and assigns it to the fragment's
 * package-visible userRepository and spotRepository fields. The static inject methods do the same
 * assignment with values the caller already holds.
 */
package com.dradaren.pro.spots;

import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavoritesFragment_MembersInjector
    implements MembersInjector<FavoritesFragment> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SpotRepository> spotRepositoryProvider;

  public FavoritesFragment_MembersInjector(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SpotRepository> spotRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.spotRepositoryProvider = spotRepositoryProvider;
  }

  public static MembersInjector<FavoritesFragment> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SpotRepository> spotRepositoryProvider) {
    return new FavoritesFragment_MembersInjector(
        userRepositoryProvider, spotRepositoryProvider);
  }

  @Override
  public void injectMembers(FavoritesFragment instance) {
    // get is called on each provider for every injection, so whether fragments share a repository
    // instance depends on how the provider is scoped.
    injectUserRepository(instance, userRepositoryProvider.get());
    injectSpotRepository(instance, spotRepositoryProvider.get());
  }

  public static void injectUserRepository(
      FavoritesFragment instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectSpotRepository(
      FavoritesFragment instance, SpotRepository spotRepository) {
    instance.spotRepository = spotRepository;
  }
}
