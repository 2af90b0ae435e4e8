/*
 * Dagger members injector that puts a UserRepository into SettingsPrivacyActivity's
 * package-visible userRepository field. create wraps the provider, and injectMembers asks the
 * provider for an instance on every call and assigns it directly to the field.
 */
package com.dradaren.pro.settings;

import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsPrivacyActivity_MembersInjector
    implements MembersInjector<SettingsPrivacyActivity> {
  private final Provider<UserRepository> userRepositoryProvider;

  public SettingsPrivacyActivity_MembersInjector(
      Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<SettingsPrivacyActivity> create(
      Provider<UserRepository> userRepositoryProvider) {
    return new SettingsPrivacyActivity_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(SettingsPrivacyActivity instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectUserRepository(SettingsPrivacyActivity instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
