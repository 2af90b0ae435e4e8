/*
 * Fills the two repository fields of a CompleteInfo instance from Dagger providers. The providers
 * are kept from construction. Each injectMembers call takes one value from each provider, user
 * repository first and then spot repository, and passes it to a static setter. The setters assign
 * the package-visible fields directly, so they can also be called on their own with values already
 * in hand.
 */
package com.dradaren.pro.intro;

import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CompleteInfo_MembersInjector implements MembersInjector<CompleteInfo> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SpotRepository> spotRepositoryProvider;

  public CompleteInfo_MembersInjector(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SpotRepository> spotRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.spotRepositoryProvider = spotRepositoryProvider;
  }

  public static MembersInjector<CompleteInfo> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SpotRepository> spotRepositoryProvider) {
    return new CompleteInfo_MembersInjector(userRepositoryProvider, spotRepositoryProvider);
  }

  @Override
  public void injectMembers(CompleteInfo instance) {
    // A provider is asked again on every injectMembers call, so whether two injected instances
    // share one repository depends on how the provider was bound.
    injectUserRepository(instance, userRepositoryProvider.get());
    injectSpotRepository(instance, spotRepositoryProvider.get());
  }

  public static void injectUserRepository(
      CompleteInfo instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectSpotRepository(
      CompleteInfo instance, SpotRepository spotRepository) {
    instance.spotRepository = spotRepository;
  }
}
