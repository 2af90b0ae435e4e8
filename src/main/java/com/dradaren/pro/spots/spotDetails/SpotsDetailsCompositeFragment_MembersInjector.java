/*
 * Assigns a SpotsDetailsCompositeFragment's package-private repository fields from two providers.
 * create wraps the providers. injectMembers asks each provider for a value on every call, the spot
 * repository first and then the user repository. The static inject methods each set one field and
 * can also be called on their own.
 */
package com.dradaren.pro.spots.spotDetails;

import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SpotsDetailsCompositeFragment_MembersInjector implements MembersInjector<SpotsDetailsCompositeFragment> {
  private final Provider<SpotRepository> spotRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public SpotsDetailsCompositeFragment_MembersInjector(
      Provider<SpotRepository> spotRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.spotRepositoryProvider = spotRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<SpotsDetailsCompositeFragment> create(
      Provider<SpotRepository> spotRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new SpotsDetailsCompositeFragment_MembersInjector(spotRepositoryProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(SpotsDetailsCompositeFragment instance) {
    // Whether get returns a new or a shared instance depends on how the provider is scoped.
    injectSpotRepository(instance, spotRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectSpotRepository(SpotsDetailsCompositeFragment instance,
      SpotRepository spotRepository) {
    instance.spotRepository = spotRepository;
  }

  public static void injectUserRepository(SpotsDetailsCompositeFragment instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
