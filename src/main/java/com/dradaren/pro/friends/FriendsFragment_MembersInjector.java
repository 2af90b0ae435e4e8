/*
 * Fills the fragment's friendsRepository field from a Provider, following Dagger's MembersInjector
 * contract. injectMembers asks the provider for an instance on each call, and the static
 * injectFriendsRepository assigns it directly. Because of that direct assignment, the field must
 * stay non-private and visible from this package.
 */
package com.dradaren.pro.friends;

import com.dradaren.pro.clean.FriendsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FriendsFragment_MembersInjector implements MembersInjector<FriendsFragment> {
  private final Provider<FriendsRepository> friendsRepositoryProvider;

  public FriendsFragment_MembersInjector(Provider<FriendsRepository> friendsRepositoryProvider) {
    this.friendsRepositoryProvider = friendsRepositoryProvider;
  }

  public static MembersInjector<FriendsFragment> create(
      Provider<FriendsRepository> friendsRepositoryProvider) {
    return new FriendsFragment_MembersInjector(friendsRepositoryProvider);
  }

  @Override
  public void injectMembers(FriendsFragment instance) {
    injectFriendsRepository(instance, friendsRepositoryProvider.get());
  }

  public static void injectFriendsRepository(
      FriendsFragment instance, FriendsRepository friendsRepository) {
    instance.friendsRepository = friendsRepository;
  }
}
