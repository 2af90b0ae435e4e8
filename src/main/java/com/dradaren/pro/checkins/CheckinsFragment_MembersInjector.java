/*
 * Fills the two repository fields of a CheckinsFragment from Dagger providers. injectMembers asks
 * each provider for a value, the checkin repository first and then the spot repository, and writes
 * it straight into the fragment. The static inject methods do the same assignment with a value
 * already in hand, without going through a provider.
 */
package com.dradaren.pro.checkins;

import com.dradaren.pro.clean.CheckinRepository;
import com.dradaren.pro.clean.SpotRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckinsFragment_MembersInjector implements MembersInjector<CheckinsFragment> {
  private final Provider<CheckinRepository> checkinRepositoryProvider;

  private final Provider<SpotRepository> spotRepositoryProvider;

  /**
   * Only stores the providers and does not call them yet. Nothing is fetched until injectMembers
   * runs, so each injection gets whatever its provider returns at that moment.
   */
  public CheckinsFragment_MembersInjector(Provider<CheckinRepository> checkinRepositoryProvider,
      Provider<SpotRepository> spotRepositoryProvider) {
    this.checkinRepositoryProvider = checkinRepositoryProvider;
    this.spotRepositoryProvider = spotRepositoryProvider;
  }

  public static MembersInjector<CheckinsFragment> create(
      Provider<CheckinRepository> checkinRepositoryProvider,
      Provider<SpotRepository> spotRepositoryProvider) {
    return new CheckinsFragment_MembersInjector(checkinRepositoryProvider, spotRepositoryProvider);
  }

  @Override
  public void injectMembers(CheckinsFragment instance) {
    injectCheckinRepository(instance, checkinRepositoryProvider.get());
    injectSpotRepository(instance, spotRepositoryProvider.get());
  }

  public static void injectCheckinRepository(CheckinsFragment instance,
      CheckinRepository checkinRepository) {
    // Assigns the field directly, so CheckinsFragment must keep these fields reachable from this
    // package instead of making them private.
    instance.checkinRepository = checkinRepository;
  }

  public static void injectSpotRepository(CheckinsFragment instance,
      SpotRepository spotRepository) {
    instance.spotRepository = spotRepository;
  }
}
