/*
 * Gives a BandSettings activity its user repository and shared preferences through Dagger's
 * MembersInjector contract. The two Providers passed to the constructor or create are queried on
 * each injectMembers call, user repository first. The results go to static setters that assign the
 * activity's package-visible fields.
 */
package com.dradaren.pro.glassyzone.sync;

import android.content.SharedPreferences;

import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BandSettings_MembersInjector implements MembersInjector<BandSettings> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public BandSettings_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<BandSettings> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new BandSettings_MembersInjector(userRepositoryProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(BandSettings instance) {
    // BandSettings reads both fields only after the component's inject(this) in onCreate, so they
    // must be assigned by that call.
    injectUserRepository(instance, userRepositoryProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectUserRepository(BandSettings instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectSharedPreferences(BandSettings instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
