/*
 * Injects a TimelineRepository and a UserRepository into a TimelineActivityActivity. It does this
 * by assigning its package-visible fields. injectMembers takes one instance from each provider per
 * call, timeline repository first. The static setters let a caller set a single field from an
 * existing instance. The activity calls getProfile and reads both fields only after injection, so
 * injection must finish before onResume.
 */
package com.dradaren.pro.social.timeline;

import com.dradaren.pro.clean.TimelineRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimelineActivityActivity_MembersInjector implements MembersInjector<TimelineActivityActivity> {
  private final Provider<TimelineRepository> timelineRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public TimelineActivityActivity_MembersInjector(
      Provider<TimelineRepository> timelineRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.timelineRepositoryProvider = timelineRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<TimelineActivityActivity> create(
      Provider<TimelineRepository> timelineRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new TimelineActivityActivity_MembersInjector(
        timelineRepositoryProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(TimelineActivityActivity instance) {
    injectTimelineRepository(instance, timelineRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectTimelineRepository(
      TimelineActivityActivity instance, TimelineRepository timelineRepository) {
    instance.timelineRepository = timelineRepository;
  }

  public static void injectUserRepository(
      TimelineActivityActivity instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
