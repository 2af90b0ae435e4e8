/*
 * Sets the activity's user repository field from a provider when injectMembers runs. The static
 * create and injectUserRepository let callers build the injector or set the field with an instance
 * they already hold.
 */
package com.dradaren.pro.settings;

import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsUnits_MembersInjector implements MembersInjector<SettingsUnits> {
  private final Provider<UserRepository> userRepositoryProvider;

  public SettingsUnits_MembersInjector(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<SettingsUnits> create(Provider<UserRepository> userRepositoryProvider) {
    return new SettingsUnits_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(SettingsUnits instance) {
    // Calls get() once per injection, so whether activities share an instance depends on the
    // provider's scoping.
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectUserRepository(
      SettingsUnits instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
