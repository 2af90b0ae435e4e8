/*
 * Fills InboxFragment's two package-private repository fields from providers, as a Dagger
 * MembersInjector. injectMembers asks each provider for one value per call, the notification
 * repository before the spot repository, and writes them through the static setters, which can
 * also be called on their own. create is a plain factory for the constructor.
 */
package com.dradaren.pro.inbox;

import com.dradaren.pro.clean.NotificationRepository;
import com.dradaren.pro.clean.SpotRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InboxFragment_MembersInjector
    implements MembersInjector<InboxFragment> {
  private final Provider<NotificationRepository> notificationRepositoryProvider;

  private final Provider<SpotRepository> spotRepositoryProvider;

  public InboxFragment_MembersInjector(
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<SpotRepository> spotRepositoryProvider) {
    this.notificationRepositoryProvider = notificationRepositoryProvider;
    this.spotRepositoryProvider = spotRepositoryProvider;
  }

  public static MembersInjector<InboxFragment> create(
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<SpotRepository> spotRepositoryProvider) {
    return new InboxFragment_MembersInjector(
        notificationRepositoryProvider, spotRepositoryProvider);
  }

  /**
   * Each call fetches values from the providers again; whether they are new instances depends on
   * the providers' scope.
   */
  @Override
  public void injectMembers(InboxFragment instance) {
    injectNotificationRepository(instance, notificationRepositoryProvider.get());
    injectSpotRepository(instance, spotRepositoryProvider.get());
  }

  public static void injectNotificationRepository(
      InboxFragment instance, NotificationRepository notificationRepository) {
    instance.notificationRepository = notificationRepository;
  }

  public static void injectSpotRepository(InboxFragment instance, SpotRepository spotRepository) {
    instance.spotRepository = spotRepository;
  }
}
