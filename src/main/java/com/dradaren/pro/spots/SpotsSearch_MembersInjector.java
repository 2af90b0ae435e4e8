/*
 * Fills the two injected fields of SpotsSearch from Dagger providers. injectMembers asks each
 * provider for a value when it is called, and the static inject methods write the package-private
 * fields directly.
 */
package com.dradaren.pro.spots;

import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * SpotsSearch's onCreate reaches this through the component's inject call, before super.onCreate.
 */
public final class SpotsSearch_MembersInjector implements MembersInjector<SpotsSearch> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SpotRepository> spotRepositoryProvider;

  public SpotsSearch_MembersInjector(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SpotRepository> spotRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.spotRepositoryProvider = spotRepositoryProvider;
  }

  public static MembersInjector<SpotsSearch> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SpotRepository> spotRepositoryProvider) {
    return new SpotsSearch_MembersInjector(userRepositoryProvider, spotRepositoryProvider);
  }

  /**
   * Asks the providers again on every call, so whether instances are shared depends on the
   * provider's scope.
   */
  @Override
  public void injectMembers(SpotsSearch instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
    injectSpotRepository(instance, spotRepositoryProvider.get());
  }

  public static void injectUserRepository(SpotsSearch instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectSpotRepository(SpotsSearch instance, SpotRepository spotRepository) {
    instance.spotRepository = spotRepository;
  }
}
