/*
 * Fills four fields of a Settings activity, shared preferences and the user, timeline and spot
 * repositories, from providers held since construction. injectMembers pulls one value from each
 * provider in a fixed order and hands it to the matching static setter. The setters can also be
 * called directly with ready instances. create is a static shortcut for the constructor, taking
 * the same four providers in the same order.
 */
package com.dradaren.pro.settings;

import android.content.SharedPreferences;

import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.TimelineRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Settings_MembersInjector implements MembersInjector<Settings> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<TimelineRepository> timelineRepositoryProvider;

  private final Provider<SpotRepository> spotRepositoryProvider;

  /**
   * Each parameter has a distinct Provider type, so passing the providers in the wrong order fails
   * to compile instead of swapping fields.
   */
  public Settings_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<TimelineRepository> timelineRepositoryProvider,
      Provider<SpotRepository> spotRepositoryProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.timelineRepositoryProvider = timelineRepositoryProvider;
    this.spotRepositoryProvider = spotRepositoryProvider;
  }

  public static MembersInjector<Settings> create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<TimelineRepository> timelineRepositoryProvider,
      Provider<SpotRepository> spotRepositoryProvider) {
    return new Settings_MembersInjector(
        sharedPreferencesProvider,
        userRepositoryProvider,
        timelineRepositoryProvider,
        spotRepositoryProvider);
  }

  @Override
  public void injectMembers(Settings instance) {
    // Each provider is asked once per injection, so whether instances are shared across activities
    // depends on the providers' scoping.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectTimelineRepository(instance, timelineRepositoryProvider.get());
    injectSpotRepository(instance, spotRepositoryProvider.get());
  }

  public static void injectSharedPreferences(
      Settings instance, SharedPreferences sharedPreferences) {
    // The setters write the fields directly, so those fields must not be private and must be
    // reachable from this package.
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectUserRepository(
      Settings instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectTimelineRepository(
      Settings instance, TimelineRepository timelineRepository) {
    instance.timelineRepository = timelineRepository;
  }

  public static void injectSpotRepository(
      Settings instance, SpotRepository spotRepository) {
    instance.spotRepository = spotRepository;
  }
}
