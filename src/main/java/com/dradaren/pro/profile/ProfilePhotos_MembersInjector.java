/*
 * Dagger members injector for ProfilePhotos: each injectMembers call asks the provider for a
 * UserRepository and writes it into the target's userRepository field, which has to stay reachable
 * from this package. create is the factory entry point, and the static injectUserRepository makes
 * the assignment directly.
 */
package com.dradaren.pro.profile;

import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProfilePhotos_MembersInjector implements MembersInjector<ProfilePhotos> {
  private final Provider<UserRepository> userRepositoryProvider;

  public ProfilePhotos_MembersInjector(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<ProfilePhotos> create(
      Provider<UserRepository> userRepositoryProvider) {
    return new ProfilePhotos_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(ProfilePhotos instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectUserRepository(ProfilePhotos instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
