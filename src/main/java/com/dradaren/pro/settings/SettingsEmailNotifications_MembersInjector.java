/*
 * Dagger members injector for SettingsEmailNotifications. It holds a Provider of UserRepository,
 * and injectMembers takes one value from it and assigns it to the activity's package-visible
 * userRepository field. The static create and injectUserRepository methods offer the same through
 * a factory or a direct assignment.
 */
package com.dradaren.pro.settings;

import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsEmailNotifications_MembersInjector implements MembersInjector<SettingsEmailNotifications> {
  private final Provider<UserRepository> userRepositoryProvider;

  public SettingsEmailNotifications_MembersInjector(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<SettingsEmailNotifications> create(Provider<UserRepository> userRepositoryProvider) {
    return new SettingsEmailNotifications_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(SettingsEmailNotifications instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectUserRepository(SettingsEmailNotifications instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
