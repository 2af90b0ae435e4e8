/*
 * Assigns the two repository fields of a LeaderboardsFragment from Dagger providers. injectMembers
 * fetches one value from each provider and writes it directly into the fragment's fields, so those
 * fields must be visible within this package. The static inject methods let each field be set
 * alone.
 */
package com.dradaren.pro.leaderboards;

import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LeaderboardsFragment_MembersInjector implements MembersInjector<LeaderboardsFragment> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SpotRepository> spotRepositoryProvider;

  public LeaderboardsFragment_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<SpotRepository> spotRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.spotRepositoryProvider = spotRepositoryProvider;
  }

  public static MembersInjector<LeaderboardsFragment> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SpotRepository> spotRepositoryProvider) {
    return new LeaderboardsFragment_MembersInjector(userRepositoryProvider, spotRepositoryProvider);
  }

  @Override
  public void injectMembers(LeaderboardsFragment instance) {
    // Calls each provider's get() on every injection, then assigns the user repository before the
    // spot repository.
    injectUserRepository(instance, userRepositoryProvider.get());
    injectSpotRepository(instance, spotRepositoryProvider.get());
  }

  public static void injectUserRepository(LeaderboardsFragment instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectSpotRepository(LeaderboardsFragment instance,
      SpotRepository spotRepository) {
    instance.spotRepository = spotRepository;
  }
}
