/*
 * Dagger members injector for Notifications: each injectMembers call takes one AlertsRepository
 * from its provider and writes it into the activity's package-visible field, which must happen
 * before the activity first uses the repository.
 */
package com.dradaren.pro.alerts;

import com.dradaren.pro.clean.AlertsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Notifications_MembersInjector implements MembersInjector<Notifications> {
  private final Provider<AlertsRepository> alertsRepositoryProvider;

  public Notifications_MembersInjector(Provider<AlertsRepository> alertsRepositoryProvider) {
    this.alertsRepositoryProvider = alertsRepositoryProvider;
  }

  public static MembersInjector<Notifications> create(
      Provider<AlertsRepository> alertsRepositoryProvider) {
    return new Notifications_MembersInjector(alertsRepositoryProvider);
  }

  @Override
  public void injectMembers(Notifications instance) {
    injectAlertsRepository(instance, alertsRepositoryProvider.get());
  }

  public static void injectAlertsRepository(Notifications instance,
      AlertsRepository alertsRepository) {
    // The value is stored exactly as given, with no check on it.
    instance.alertsRepository = alertsRepository;
  }
}
