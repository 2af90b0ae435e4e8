/*
 * Sets the spotRepository and userRepository fields of a CheckinNearSpotsActivity from two
 * providers held since construction. injectMembers takes one value from each provider per call,
 * spot repository first, and assigns it through the static inject methods, which write the
 * package-visible fields directly and can also be used alone. create only wraps the constructor.
 */
package com.dradaren.pro.checkins;

import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckinNearSpotsActivity_MembersInjector implements MembersInjector<CheckinNearSpotsActivity> {
  private final Provider<SpotRepository> spotRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public CheckinNearSpotsActivity_MembersInjector(
      Provider<SpotRepository> spotRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.spotRepositoryProvider = spotRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<CheckinNearSpotsActivity> create(
      Provider<SpotRepository> spotRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new CheckinNearSpotsActivity_MembersInjector(spotRepositoryProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(CheckinNearSpotsActivity instance) {
    // Each call asks the providers again, so injecting the same activity twice replaces both
    // fields.
    injectSpotRepository(instance, spotRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectSpotRepository(CheckinNearSpotsActivity instance,
      SpotRepository spotRepository) {
    instance.spotRepository = spotRepository;
  }

  public static void injectUserRepository(CheckinNearSpotsActivity instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
