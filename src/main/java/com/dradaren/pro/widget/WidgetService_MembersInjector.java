/*
 * Sets WidgetService's two injected repository fields from Dagger providers. injectMembers assigns
 * the spot repository and then the user repository, taking a fresh get() from each provider per
 * call, while the static methods assign one field directly.
 */
package com.dradaren.pro.widget;

import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WidgetService_MembersInjector implements MembersInjector<WidgetService> {
  private final Provider<SpotRepository> spotRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public WidgetService_MembersInjector(
      Provider<SpotRepository> spotRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.spotRepositoryProvider = spotRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<WidgetService> create(
      Provider<SpotRepository> spotRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new WidgetService_MembersInjector(
        spotRepositoryProvider, userRepositoryProvider);
  }

  /**
   * The fields are package-private in WidgetService, so this class in the same package assigns
   * them directly; making them private would break it.
   */
  @Override
  public void injectMembers(WidgetService instance) {
    injectSpotRepository(instance, spotRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectSpotRepository(
      WidgetService instance, SpotRepository spotRepository) {
    instance.spotRepository = spotRepository;
  }

  public static void injectUserRepository(
      WidgetService instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
