/*
 * Dagger members injector for ProfilePhotosFull: injectMembers takes a UserRepository from the
 * provider and stores it in the activity's userRepository field, which has package access so that
 * this class can set it. The static injectUserRepository makes the same assignment when given an
 * explicit repository instance.
 */
package com.dradaren.pro.profile;

import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProfilePhotosFull_MembersInjector implements MembersInjector<ProfilePhotosFull> {
  private final Provider<UserRepository> userRepositoryProvider;

  public ProfilePhotosFull_MembersInjector(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<ProfilePhotosFull> create(
      Provider<UserRepository> userRepositoryProvider) {
    return new ProfilePhotosFull_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(ProfilePhotosFull instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectUserRepository(ProfilePhotosFull instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
