/*
 * Fills the two injected repository fields of a ForecastWidgetConfigurationActivity from Dagger
 * providers. The activity triggers this through the net component in onCreate, before it asks
 * userRepository for the profile.
 */
package com.dradaren.pro.widget;

import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForecastWidgetConfigurationActivity_MembersInjector implements MembersInjector<ForecastWidgetConfigurationActivity> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SpotRepository> spotRepositoryProvider;

  public ForecastWidgetConfigurationActivity_MembersInjector(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SpotRepository> spotRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.spotRepositoryProvider = spotRepositoryProvider;
  }

  public static MembersInjector<ForecastWidgetConfigurationActivity> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SpotRepository> spotRepositoryProvider) {
    return new ForecastWidgetConfigurationActivity_MembersInjector(userRepositoryProvider, spotRepositoryProvider);
  }

  /**
   * Takes a value from each provider on every injection, the user repository first and then the
   * spot repository.
   */
  @Override
  public void injectMembers(ForecastWidgetConfigurationActivity instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
    injectSpotRepository(instance, spotRepositoryProvider.get());
  }

  /**
   * Sets the field on the given instance directly. The fields are package-private, so this class
   * has to stay in the activity's package.
   */
  public static void injectUserRepository(ForecastWidgetConfigurationActivity instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectSpotRepository(ForecastWidgetConfigurationActivity instance,
      SpotRepository spotRepository) {
    instance.spotRepository = spotRepository;
  }
}
