/*
 * Injects a Timeline's two repository fields with Dagger, one value from each Provider. The
 * constructor stores the providers. injectMembers asks each provider once per call and hands the
 * results to the static setters.
 */
package com.dradaren.pro.social.timeline;

import com.dradaren.pro.clean.NotificationRepository;
import com.dradaren.pro.clean.SpotRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds one Provider per dependency, so every injectMembers call asks each provider again for a
 * value.
 */
public final class Timeline_MembersInjector implements MembersInjector<Timeline> {
  private final Provider<SpotRepository> spotRepositoryProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public Timeline_MembersInjector(Provider<SpotRepository> spotRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    this.spotRepositoryProvider = spotRepositoryProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  public static MembersInjector<Timeline> create(
      Provider<SpotRepository> spotRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new Timeline_MembersInjector(spotRepositoryProvider, notificationRepositoryProvider);
  }

  @Override
  public void injectMembers(Timeline instance) {
    // The spot repository is set before the notification repository. Each get() call happens at
    // injection time, not when the injector is built.
    injectSpotRepository(instance, spotRepositoryProvider.get());
    injectNotificationRepository(instance, notificationRepositoryProvider.get());
  }

  /**
   * Writes the field directly, so Timeline must keep spotRepository and notificationRepository
   * visible within this package.
   */
  public static void injectSpotRepository(Timeline instance, SpotRepository spotRepository) {
    instance.spotRepository = spotRepository;
  }

  public static void injectNotificationRepository(Timeline instance,
      NotificationRepository notificationRepository) {
    instance.notificationRepository = notificationRepository;
  }
}
