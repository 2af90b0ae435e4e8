/*
 * Sets the userRepository field of an AddressBookFriendsFetcher from a Provider. create wraps the
 * provider, and each injectMembers call asks it for one instance and assigns it through the static
 * injectUserRepository. That static method can also be called directly with a ready repository,
 * and it needs the field to be visible in this package.
 */
package com.dradaren.pro.social;

import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddressBookFriendsFetcher_MembersInjector
implements MembersInjector<AddressBookFriendsFetcher> {

  private final Provider<UserRepository> userRepositoryProvider;

  public AddressBookFriendsFetcher_MembersInjector(
      Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<AddressBookFriendsFetcher> create(
      Provider<UserRepository> userRepositoryProvider) {
    return new AddressBookFriendsFetcher_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(AddressBookFriendsFetcher instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectUserRepository(
      AddressBookFriendsFetcher instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
