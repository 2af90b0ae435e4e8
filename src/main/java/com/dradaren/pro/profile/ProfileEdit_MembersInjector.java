/*
 * Gives a ProfileEdit its UserRepository. The stored Provider is asked for an instance on each
 * injectMembers call, and the result is written directly into the package-visible userRepository
 * field.
 */
package com.dradaren.pro.profile;

import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileEdit_MembersInjector implements MembersInjector<ProfileEdit> {
  private final Provider<UserRepository> userRepositoryProvider;

  public ProfileEdit_MembersInjector(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<ProfileEdit> create(
      Provider<UserRepository> userRepositoryProvider) {
    return new ProfileEdit_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(ProfileEdit instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  /**
   * Can be called alone to set the field; no null check is made.
   */
  public static void injectUserRepository(ProfileEdit instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
