/*
 * Fills IntroActivity's three injected fields from Dagger providers. create builds an injector
 * that holds one provider per dependency. injectMembers takes a value from each provider and
 * assigns it through the static helpers, which write the package-visible fields directly, so
 * IntroActivity must stay in this package and keep those fields non-private.
 */
package com.dradaren.pro.intro;

import android.content.SharedPreferences;

import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IntroActivity_MembersInjector implements MembersInjector<IntroActivity> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SpotRepository> spotRepositoryProvider;

  /**
   * Providers are stored as passed; nothing is resolved until injectMembers runs.
   */
  public IntroActivity_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SpotRepository> spotRepositoryProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.spotRepositoryProvider = spotRepositoryProvider;
  }

  public static MembersInjector<IntroActivity> create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SpotRepository> spotRepositoryProvider) {
    return new IntroActivity_MembersInjector(
        sharedPreferencesProvider, userRepositoryProvider, spotRepositoryProvider);
  }

  @Override
  public void injectMembers(IntroActivity instance) {
    // Each get call takes a value from its provider at injection time; whether it is shared or new
    // depends on that provider's binding.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectSpotRepository(instance, spotRepositoryProvider.get());
  }

  public static void injectSharedPreferences(
      IntroActivity instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectUserRepository(
      IntroActivity instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectSpotRepository(
      IntroActivity instance, SpotRepository spotRepository) {
    instance.spotRepository = spotRepository;
  }
}
