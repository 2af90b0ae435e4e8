/*
 * Fills the four repository and preference fields of a CheckinDetailsActivity from Provider
 * objects held since construction. The static create factory only wraps the constructor.
 * injectMembers asks each provider for one value per call and hands it to the matching static
 * inject method, which assigns the activity field directly, so those fields must be reachable from
 * this package. The static inject methods can also be called on their own to set a single field,
 * for example with a test double.
 */
package com.dradaren.pro.checkins;

import android.content.SharedPreferences;

import com.dradaren.pro.clean.CheckinRepository;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckinDetailsActivity_MembersInjector implements MembersInjector<CheckinDetailsActivity> {
  /**
   * One provider per injected field. Values are obtained only when injectMembers runs, and whether
   * a provider returns a new or a shared instance is up to the provider.
   */
  private final Provider<CheckinRepository> checkinRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SpotRepository> spotRepositoryProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public CheckinDetailsActivity_MembersInjector(
      Provider<CheckinRepository> checkinRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SpotRepository> spotRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.checkinRepositoryProvider = checkinRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.spotRepositoryProvider = spotRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<CheckinDetailsActivity> create(
      Provider<CheckinRepository> checkinRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<SpotRepository> spotRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new CheckinDetailsActivity_MembersInjector(checkinRepositoryProvider, userRepositoryProvider, spotRepositoryProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(CheckinDetailsActivity instance) {
    // Fields are set in this fixed order, so a provider that throws leaves the fields after it
    // unset.
    injectCheckinRepository(instance, checkinRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectSpotRepository(instance, spotRepositoryProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectCheckinRepository(CheckinDetailsActivity instance,
      CheckinRepository checkinRepository) {
    instance.checkinRepository = checkinRepository;
  }

  public static void injectUserRepository(CheckinDetailsActivity instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectSpotRepository(CheckinDetailsActivity instance,
      SpotRepository spotRepository) {
    instance.spotRepository = spotRepository;
  }

  public static void injectSharedPreferences(CheckinDetailsActivity instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
