/*
 * Fills the four injected fields of Map from Dagger providers. injectMembers asks each provider
 * for a value at call time and hands it to a static inject method, which writes the matching
 * package-private field directly.
 */
package com.dradaren.pro.spots;

import android.content.SharedPreferences;

import com.dradaren.pro.clean.NotificationRepository;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Map's onCreate reaches this through the component's inject call before super.onCreate.
 */
public final class Map_MembersInjector implements MembersInjector<Map> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SpotRepository> spotRepositoryProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public Map_MembersInjector(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SpotRepository> spotRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.spotRepositoryProvider = spotRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  /**
   * Does the same as the constructor; it exists so the component can build the injector through a
   * static factory.
   */
  public static MembersInjector<Map> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SpotRepository> spotRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new Map_MembersInjector(
        userRepositoryProvider, spotRepositoryProvider, sharedPreferencesProvider, notificationRepositoryProvider);
  }

  /**
   * Each call asks the providers again. Whether two Map instances share a repository therefore
   * depends on the scope of the provider.
   */
  @Override
  public void injectMembers(Map instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
    injectSpotRepository(instance, spotRepositoryProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectNotificationRepository(instance, notificationRepositoryProvider.get());
  }

  /**
   * These are static so a single field can be set on its own. They only work from this package,
   * because the fields in Map are package-private.
   */
  public static void injectUserRepository(Map instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectSpotRepository(Map instance, SpotRepository spotRepository) {
    instance.spotRepository = spotRepository;
  }

  public static void injectSharedPreferences(Map instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectNotificationRepository(
      Map instance, NotificationRepository notificationRepository) {
    instance.notificationRepository = notificationRepository;
  }
}
