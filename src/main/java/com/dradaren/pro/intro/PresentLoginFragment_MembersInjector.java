/*
 * Fills the three injected fields of a PresentLoginFragment from providers held since
 * construction. injectMembers takes one value from each provider in a fixed order: user
 * repository, then spot repository, then shared preferences. It hands each value to a static
 * setter that writes the fragment's field directly, and those setters can also be called on their
 * own with a value already in hand. The fields are assigned directly, so they must stay visible to
 * this package.
 */
package com.dradaren.pro.intro;

import android.content.SharedPreferences;

import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PresentLoginFragment_MembersInjector implements MembersInjector<PresentLoginFragment> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SpotRepository> spotRepositoryProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public PresentLoginFragment_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<SpotRepository> spotRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.spotRepositoryProvider = spotRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Static factory that builds the same injector as the constructor and returns it as the
   * MembersInjector interface.
   */
  public static MembersInjector<PresentLoginFragment> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SpotRepository> spotRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new PresentLoginFragment_MembersInjector(
        userRepositoryProvider, spotRepositoryProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(PresentLoginFragment instance) {
    // Each provider is asked for a value on every call, so injecting two fragments makes two
    // separate get calls per provider.
    injectUserRepository(instance, userRepositoryProvider.get());
    injectSpotRepository(instance, spotRepositoryProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectUserRepository(
      PresentLoginFragment instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectSpotRepository(
      PresentLoginFragment instance, SpotRepository spotRepository) {
    instance.spotRepository = spotRepository;
  }

  public static void injectSharedPreferences(
      PresentLoginFragment instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
