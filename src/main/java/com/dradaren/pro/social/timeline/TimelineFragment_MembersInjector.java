/*
 * Dagger members injector for TimelineFragment. Each injectMembers call takes one value from each
 * of four providers and stores it into the fragment's timeline, user, spot and notification
 * repository fields, in that order. The static inject methods assign each field directly, so those
 * fields must stay non-private and in this package, and renaming one breaks this class. Whether
 * repeated injections share an instance depends on how each provider is scoped.
 */
package com.dradaren.pro.social.timeline;

import com.dradaren.pro.clean.NotificationRepository;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.TimelineRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimelineFragment_MembersInjector implements MembersInjector<TimelineFragment> {
  private final Provider<TimelineRepository> timelineRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SpotRepository> spotRepositoryProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public TimelineFragment_MembersInjector(
      Provider<TimelineRepository> timelineRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SpotRepository> spotRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    this.timelineRepositoryProvider = timelineRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.spotRepositoryProvider = spotRepositoryProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  /**
   * Argument order here and in the constructor is timeline, user, spot, notification; because the
   * provider types differ, swapping two of them fails to compile.
   */
  public static MembersInjector<TimelineFragment> create(
      Provider<TimelineRepository> timelineRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SpotRepository> spotRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new TimelineFragment_MembersInjector(
        timelineRepositoryProvider,
        userRepositoryProvider,
        spotRepositoryProvider,
        notificationRepositoryProvider);
  }

  @Override
  public void injectMembers(TimelineFragment instance) {
    // Each get() runs at injection time, so any failure while building a repository surfaces here,
    // before the fragment's own code uses it.
    injectTimelineRepository(instance, timelineRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectSpotRepository(instance, spotRepositoryProvider.get());
    injectNotificationRepository(instance, notificationRepositoryProvider.get());
  }

  public static void injectTimelineRepository(
      TimelineFragment instance, TimelineRepository timelineRepository) {
    instance.timelineRepository = timelineRepository;
  }

  public static void injectUserRepository(
      TimelineFragment instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectSpotRepository(
      TimelineFragment instance, SpotRepository spotRepository) {
    instance.spotRepository = spotRepository;
  }

  public static void injectNotificationRepository(
      TimelineFragment instance, NotificationRepository notificationRepository) {
    instance.notificationRepository = notificationRepository;
  }
}
