/*
 * Sets the activity's three repository fields from providers. injectMembers asks each provider for
 * a value once per call, in alerts, spot, user order. It assigns each value through the static
 * inject methods, which write the fields directly from this class; that requires those fields in
 * the activity to be non-private.
 */
package com.dradaren.pro.alerts.calendar;

import com.dradaren.pro.clean.AlertsRepository;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationsCalendarActivity_MembersInjector
    implements MembersInjector<NotificationsCalendarActivity> {
  private final Provider<AlertsRepository> alertsRepositoryProvider;

  private final Provider<SpotRepository> spotRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public NotificationsCalendarActivity_MembersInjector(
      Provider<AlertsRepository> alertsRepositoryProvider,
      Provider<SpotRepository> spotRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.alertsRepositoryProvider = alertsRepositoryProvider;
    this.spotRepositoryProvider = spotRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /**
   * Static factory equivalent to the constructor, returning the instance typed as the
   * MembersInjector interface.
   */
  public static MembersInjector<NotificationsCalendarActivity> create(
      Provider<AlertsRepository> alertsRepositoryProvider,
      Provider<SpotRepository> spotRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new NotificationsCalendarActivity_MembersInjector(
        alertsRepositoryProvider, spotRepositoryProvider, userRepositoryProvider);
  }

  /**
   * Every call takes fresh values from the providers; whether they are new instances depends on
   * how each provider is bound.
   */
  @Override
  public void injectMembers(NotificationsCalendarActivity instance) {
    injectAlertsRepository(instance, alertsRepositoryProvider.get());
    injectSpotRepository(instance, spotRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  /**
   * Assigns one field without a provider, so it can be used alone when only that repository needs
   * setting.
   */
  public static void injectAlertsRepository(
      NotificationsCalendarActivity instance, AlertsRepository alertsRepository) {
    instance.alertsRepository = alertsRepository;
  }

  public static void injectSpotRepository(
      NotificationsCalendarActivity instance, SpotRepository spotRepository) {
    instance.spotRepository = spotRepository;
  }

  public static void injectUserRepository(
      NotificationsCalendarActivity instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
