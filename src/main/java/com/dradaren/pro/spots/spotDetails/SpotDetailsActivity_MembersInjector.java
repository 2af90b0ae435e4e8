/*
 * Fills the three @Inject repository fields of SpotDetailsActivity from Dagger providers. create
 * builds the injector from one provider per field, and injectMembers asks each provider for a
 * value and writes it into the activity through the static setters.
 */
package com.dradaren.pro.spots.spotDetails;

import com.dradaren.pro.clean.AlertsRepository;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SpotDetailsActivity_MembersInjector implements MembersInjector<SpotDetailsActivity> {
  private final Provider<SpotRepository> spotRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<AlertsRepository> alertsRepositoryProvider;

  public SpotDetailsActivity_MembersInjector(Provider<SpotRepository> spotRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<AlertsRepository> alertsRepositoryProvider) {
    this.spotRepositoryProvider = spotRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.alertsRepositoryProvider = alertsRepositoryProvider;
  }

  public static MembersInjector<SpotDetailsActivity> create(
      Provider<SpotRepository> spotRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<AlertsRepository> alertsRepositoryProvider) {
    return new SpotDetailsActivity_MembersInjector(
        spotRepositoryProvider, userRepositoryProvider, alertsRepositoryProvider);
  }

  @Override
  public void injectMembers(SpotDetailsActivity instance) {
    // Calls get() on each provider every time, so whether instances are shared depends on how the
    // providers are scoped.
    injectSpotRepository(instance, spotRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectAlertsRepository(instance, alertsRepositoryProvider.get());
  }

  public static void injectSpotRepository(SpotDetailsActivity instance,
      SpotRepository spotRepository) {
    // Writes the package-private field directly, which works only because this class sits in the
    // activity's package and the fields are not private.
    instance.spotRepository = spotRepository;
  }

  public static void injectUserRepository(SpotDetailsActivity instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectAlertsRepository(SpotDetailsActivity instance,
      AlertsRepository alertsRepository) {
    instance.alertsRepository = alertsRepository;
  }
}
