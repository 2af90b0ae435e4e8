/*
 * Fills the injected userRepository field of ImportFriendsFragment from a Provider. injectMembers
 * asks the provider for one instance per call and passes it to injectUserRepository, which assigns
 * the package-private field directly.
 */
package com.dradaren.pro.friends;

import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImportFriendsFragment_MembersInjector implements MembersInjector<ImportFriendsFragment> {
  private final Provider<UserRepository> userRepositoryProvider;

  public ImportFriendsFragment_MembersInjector(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<ImportFriendsFragment> create(
      Provider<UserRepository> userRepositoryProvider) {
    return new ImportFriendsFragment_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(ImportFriendsFragment instance) {
    // Calls get() afresh on each injection; whether that returns the same instance each time
    // depends on the provider's binding.
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectUserRepository(
      ImportFriendsFragment instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
