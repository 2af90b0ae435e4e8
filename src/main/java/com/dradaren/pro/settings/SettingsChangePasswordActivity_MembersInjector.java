/*
 * Dagger members injector for SettingsChangePasswordActivity. It holds a Provider of
 * UserRepository, and injectMembers takes one value from it and writes it straight into the
 * activity's package-visible userRepository field.
 */
package com.dradaren.pro.settings;

import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsChangePasswordActivity_MembersInjector implements MembersInjector<SettingsChangePasswordActivity> {
  private final Provider<UserRepository> userRepositoryProvider;

  public SettingsChangePasswordActivity_MembersInjector(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<SettingsChangePasswordActivity> create(Provider<UserRepository> userRepositoryProvider) {
    return new SettingsChangePasswordActivity_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(SettingsChangePasswordActivity instance) {
    // get() is called on each injection, so whether instances are shared depends on how the
    // provider is bound.
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectUserRepository(SettingsChangePasswordActivity instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
