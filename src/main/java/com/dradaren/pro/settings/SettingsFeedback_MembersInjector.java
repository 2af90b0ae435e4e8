/*
 * Sets the injected UserRepository field of a SettingsFeedback from a provider, calling get once
 * each time injectMembers runs. create builds the same injector as the constructor.
 * injectUserRepository can also be called directly with a ready repository, and it writes the
 * package-visible field.
 */
package com.dradaren.pro.settings;

import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFeedback_MembersInjector implements MembersInjector<SettingsFeedback> {
  private final Provider<UserRepository> userRepositoryProvider;

  public SettingsFeedback_MembersInjector(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<SettingsFeedback> create(
      Provider<UserRepository> userRepositoryProvider) {
    return new SettingsFeedback_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(SettingsFeedback instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectUserRepository(
      SettingsFeedback instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
