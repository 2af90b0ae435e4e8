/*
 * Dagger members injector that fills the two @Inject repository fields of TimelineCommentsFragment
 * from their providers. Each injectMembers call asks each provider once, the spot repository first
 * and then the timeline repository; whether fragments share instances depends on each provider's
 * scope. The static helpers write the fields directly, which works only because those fields are
 * package-private in this same package.
 */
package com.dradaren.pro.social.timeline;

import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.TimelineRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimelineCommentsFragment_MembersInjector implements MembersInjector<TimelineCommentsFragment> {
  private final Provider<SpotRepository> spotRepositoryProvider;

  private final Provider<TimelineRepository> timelineRepositoryProvider;

  public TimelineCommentsFragment_MembersInjector(
      Provider<SpotRepository> spotRepositoryProvider,
      Provider<TimelineRepository> timelineRepositoryProvider) {
    this.spotRepositoryProvider = spotRepositoryProvider;
    this.timelineRepositoryProvider = timelineRepositoryProvider;
  }

  /**
   * Builds the injector the same way as the constructor, with the providers in spot, then timeline
   * order.
   */
  public static MembersInjector<TimelineCommentsFragment> create(
      Provider<SpotRepository> spotRepositoryProvider,
      Provider<TimelineRepository> timelineRepositoryProvider) {
    return new TimelineCommentsFragment_MembersInjector(
        spotRepositoryProvider, timelineRepositoryProvider);
  }

  @Override
  public void injectMembers(TimelineCommentsFragment instance) {
    injectSpotRepository(instance, spotRepositoryProvider.get());
    injectTimelineRepository(instance, timelineRepositoryProvider.get());
  }

  public static void injectSpotRepository(
      TimelineCommentsFragment instance, SpotRepository spotRepository) {
    instance.spotRepository = spotRepository;
  }

  public static void injectTimelineRepository(
      TimelineCommentsFragment instance, TimelineRepository timelineRepository) {
    instance.timelineRepository = timelineRepository;
  }
}
