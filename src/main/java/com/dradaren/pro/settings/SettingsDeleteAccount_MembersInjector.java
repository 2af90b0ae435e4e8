/*
 * Dagger members injector for SettingsDeleteAccount. It keeps one Provider each for
 * UserRepository, SharedPreferences and TimelineRepository, and injectMembers takes a value from
 * each and assigns it to the activity's matching package-visible field.
 */
package com.dradaren.pro.settings;

import android.content.SharedPreferences;

import com.dradaren.pro.clean.TimelineRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsDeleteAccount_MembersInjector implements MembersInjector<SettingsDeleteAccount> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<TimelineRepository> timelineRepositoryProvider;

  /**
   * The constructor argument order is user repository, shared preferences, then timeline
   * repository; create takes the same order.
   */
  public SettingsDeleteAccount_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<TimelineRepository> timelineRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.timelineRepositoryProvider = timelineRepositoryProvider;
  }

  /**
   * create is a static factory that does nothing beyond calling the constructor with the same
   * three providers.
   */
  public static MembersInjector<SettingsDeleteAccount> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<TimelineRepository> timelineRepositoryProvider) {
    return new SettingsDeleteAccount_MembersInjector(
        userRepositoryProvider, sharedPreferencesProvider, timelineRepositoryProvider);
  }

  @Override
  public void injectMembers(SettingsDeleteAccount instance) {
    // The fields are set in a fixed order, and each provider's get() is called once per injection.
    injectUserRepository(instance, userRepositoryProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectTimelineRepository(instance, timelineRepositoryProvider.get());
  }

  /**
   * The static inject methods let a caller assign a single field directly, without going through a
   * provider.
   */
  public static void injectUserRepository(
      SettingsDeleteAccount instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectSharedPreferences(
      SettingsDeleteAccount instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectTimelineRepository(
      SettingsDeleteAccount instance, TimelineRepository timelineRepository) {
    instance.timelineRepository = timelineRepository;
  }
}
