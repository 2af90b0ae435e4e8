/*
 * Sets the userRepository field of SettingsChangeEmailActivity from a Provider. injectMembers asks
 * the provider for an instance on each call and passes it to the static injectUserRepository,
 * which assigns the field directly. That direct write is why the field must stay non-private and
 * in this package.
 */
package com.dradaren.pro.settings;

import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsChangeEmailActivity_MembersInjector implements MembersInjector<SettingsChangeEmailActivity> {
  private final Provider<UserRepository> userRepositoryProvider;

  public SettingsChangeEmailActivity_MembersInjector(Provider<UserRepository> userRepositoryProvider) {  
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<SettingsChangeEmailActivity> create(
      Provider<UserRepository> userRepositoryProvider) {  
    return new SettingsChangeEmailActivity_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(SettingsChangeEmailActivity instance) {  
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectUserRepository(
      SettingsChangeEmailActivity instance, UserRepository userRepository) {  
    instance.userRepository = userRepository;
  }
}
