/*
 * Sets the spotRepository field of a LeaderboardSettings from a Provider. injectMembers asks the
 * provider for an instance on each call and writes it through injectSpotRepository. That method
 * assigns the field directly, which works because the field is package-visible and both classes
 * share a package.
 */
package com.dradaren.pro.leaderboards;

import com.dradaren.pro.clean.SpotRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LeaderboardSettings_MembersInjector implements MembersInjector<LeaderboardSettings> {
  private final Provider<SpotRepository> spotRepositoryProvider;

  public LeaderboardSettings_MembersInjector(Provider<SpotRepository> spotRepositoryProvider) {
    this.spotRepositoryProvider = spotRepositoryProvider;
  }

  public static MembersInjector<LeaderboardSettings> create(
      Provider<SpotRepository> spotRepositoryProvider) {
    return new LeaderboardSettings_MembersInjector(spotRepositoryProvider);
  }

  @Override
  public void injectMembers(LeaderboardSettings instance) {
    // provider.get() is called on each injection; whether it returns a shared instance depends on
    // how the provider is scoped.
    injectSpotRepository(instance, spotRepositoryProvider.get());
  }

  public static void injectSpotRepository(
      LeaderboardSettings instance, SpotRepository spotRepository) {
    instance.spotRepository = spotRepository;
  }
}
