/*
 * Injects a Dashboard by writing six dependencies straight into its fields: user, spot, glassy
 * zone, notification and mixed repositories, plus SharedPreferences. The constructor and create
 * only store the six providers. injectMembers resolves each provider once per call and assigns the
 * result through a matching static method, which can also be called alone to set just that one
 * field.
 */
package com.dradaren.pro.dashboard;

import android.content.SharedPreferences;

import com.dradaren.pro.clean.GlassyZoneRepository;
import com.dradaren.pro.clean.MixedRepository;
import com.dradaren.pro.clean.NotificationRepository;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Dashboard_MembersInjector implements MembersInjector<Dashboard> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SpotRepository> spotRepositoryProvider;

  private final Provider<GlassyZoneRepository> glassyZoneRepositoryProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<MixedRepository> mixedRepositoryProvider;

  /**
   * Parameter order must match the order the component passes the providers in; swapping two
   * providers of the same type would not be caught by the compiler.
   */
  public Dashboard_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<SpotRepository> spotRepositoryProvider,
      Provider<GlassyZoneRepository> glassyZoneRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<MixedRepository> mixedRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.spotRepositoryProvider = spotRepositoryProvider;
    this.glassyZoneRepositoryProvider = glassyZoneRepositoryProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.mixedRepositoryProvider = mixedRepositoryProvider;
  }

  public static MembersInjector<Dashboard> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SpotRepository> spotRepositoryProvider,
      Provider<GlassyZoneRepository> glassyZoneRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<MixedRepository> mixedRepositoryProvider) {
    return new Dashboard_MembersInjector(userRepositoryProvider, spotRepositoryProvider, glassyZoneRepositoryProvider, notificationRepositoryProvider, sharedPreferencesProvider, mixedRepositoryProvider);
  }

  @Override
  public void injectMembers(Dashboard instance) {
    // Fields are filled one at a time in this order, so an exception from a provider leaves the
    // fields after it unset.
    injectUserRepository(instance, userRepositoryProvider.get());
    injectSpotRepository(instance, spotRepositoryProvider.get());
    injectGlassyZoneRepository(instance, glassyZoneRepositoryProvider.get());
    injectNotificationRepository(instance, notificationRepositoryProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectMixedRepository(instance, mixedRepositoryProvider.get());
  }

  /**
   * Each static setter assigns a package-visible field on Dashboard; making that field private or
   * moving the class would break these assignments.
   */
  public static void injectUserRepository(Dashboard instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectSpotRepository(Dashboard instance, SpotRepository spotRepository) {
    instance.spotRepository = spotRepository;
  }

  public static void injectGlassyZoneRepository(Dashboard instance,
      GlassyZoneRepository glassyZoneRepository) {
    instance.glassyZoneRepository = glassyZoneRepository;
  }

  public static void injectNotificationRepository(Dashboard instance,
      NotificationRepository notificationRepository) {
    instance.notificationRepository = notificationRepository;
  }

  public static void injectSharedPreferences(Dashboard instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  /**
   * Last of the six setters.
   */
  public static void injectMixedRepository(Dashboard instance, MixedRepository mixedRepository) {
    instance.mixedRepository = mixedRepository;
  }
}
