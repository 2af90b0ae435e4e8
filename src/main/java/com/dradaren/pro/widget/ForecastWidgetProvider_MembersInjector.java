/*
 * Sets ForecastWidgetProvider's two injected repository fields from Dagger providers.
 * injectMembers pulls a value from each provider on every call, so whether the same repository
 * comes back each time depends on how the providers are scoped. The static inject methods assign a
 * single field directly. Because the fields are written from outside, they must stay non-private
 * and in the same package.
 */
package com.dradaren.pro.widget;

import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForecastWidgetProvider_MembersInjector
    implements MembersInjector<ForecastWidgetProvider> {
  private final Provider<SpotRepository> spotRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public ForecastWidgetProvider_MembersInjector(
      Provider<SpotRepository> spotRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.spotRepositoryProvider = spotRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<ForecastWidgetProvider> create(
      Provider<SpotRepository> spotRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new ForecastWidgetProvider_MembersInjector(
        spotRepositoryProvider, userRepositoryProvider);
  }

  /**
   * The spot repository is set before the user repository, and each get() runs at injection time,
   * not when this injector is constructed.
   */
  @Override
  public void injectMembers(ForecastWidgetProvider instance) {
    injectSpotRepository(instance, spotRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectSpotRepository(
      ForecastWidgetProvider instance, SpotRepository spotRepository) {
    instance.spotRepository = spotRepository;
  }

  public static void injectUserRepository(
      ForecastWidgetProvider instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
