/*
 * Sets the shared preferences and user repository fields of a ReloginActivity, taking one value
 * from each stored provider on every injectMembers call. Preferences are written before the
 * repository, and the activity reads preferences right after injection when its intent has no
 * extras. The static setters assign the fields directly and can be used without a provider.
 */
package com.dradaren.pro.intro;

import android.content.SharedPreferences;

import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReloginActivity_MembersInjector implements MembersInjector<ReloginActivity> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public ReloginActivity_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /**
   * Builds the same injector as the constructor, exposed through the MembersInjector interface.
   */
  public static MembersInjector<ReloginActivity> create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new ReloginActivity_MembersInjector(sharedPreferencesProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(ReloginActivity instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectSharedPreferences(
      ReloginActivity instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectUserRepository(
      ReloginActivity instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
