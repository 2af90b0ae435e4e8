/*
 * Fills the two injected repository fields of a ForecastJobIntentService from Dagger providers;
 * the service triggers this through the net component in its onCreate.
 */
package com.dradaren.pro.widget;

import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForecastJobIntentService_MembersInjector implements MembersInjector<ForecastJobIntentService> {
  private final Provider<SpotRepository> spotRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public ForecastJobIntentService_MembersInjector(Provider<SpotRepository> spotRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.spotRepositoryProvider = spotRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<ForecastJobIntentService> create(
      Provider<SpotRepository> spotRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new ForecastJobIntentService_MembersInjector(spotRepositoryProvider, userRepositoryProvider);
  }

  /**
   * Takes a value from each provider on every call, the spot repository first and then the user
   * repository. Whether these are shared instances depends on the providers' scopes.
   */
  @Override
  public void injectMembers(ForecastJobIntentService instance) {
    injectSpotRepository(instance, spotRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  /**
   * Writes the package-private field directly, so this class has to stay in the service's package.
   */
  public static void injectSpotRepository(ForecastJobIntentService instance,
      SpotRepository spotRepository) {
    instance.spotRepository = spotRepository;
  }

  public static void injectUserRepository(ForecastJobIntentService instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
