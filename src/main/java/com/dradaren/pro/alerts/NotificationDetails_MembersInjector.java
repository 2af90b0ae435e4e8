/*
 * Dagger members injector that fills the user and alerts repository fields of an existing
 * NotificationDetails. injectMembers takes one instance from each provider per call and passes it
 * to the matching static setter, which assigns the field directly, so those fields must be visible
 * within this package.
 */
package com.dradaren.pro.alerts;

import com.dradaren.pro.clean.AlertsRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationDetails_MembersInjector implements MembersInjector<NotificationDetails> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<AlertsRepository> alertsRepositoryProvider;

  public NotificationDetails_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<AlertsRepository> alertsRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.alertsRepositoryProvider = alertsRepositoryProvider;
  }

  public static MembersInjector<NotificationDetails> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<AlertsRepository> alertsRepositoryProvider) {
    return new NotificationDetails_MembersInjector(userRepositoryProvider, alertsRepositoryProvider);
  }

  @Override
  public void injectMembers(NotificationDetails instance) {
    // Each get may return a shared or a fresh object depending on how the binding is scoped; the
    // user repository is assigned before the alerts repository.
    injectUserRepository(instance, userRepositoryProvider.get());
    injectAlertsRepository(instance, alertsRepositoryProvider.get());
  }

  public static void injectUserRepository(NotificationDetails instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectAlertsRepository(NotificationDetails instance,
      AlertsRepository alertsRepository) {
    instance.alertsRepository = alertsRepository;
  }
}
