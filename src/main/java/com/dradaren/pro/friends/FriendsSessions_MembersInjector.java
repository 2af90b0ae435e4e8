/*
 * Fills the two repository fields of FriendsSessions from Providers, following Dagger's
 * MembersInjector contract. On every call, injectMembers asks each provider for an instance, the
 * user repository first and then the friends repository, and assigns them through the static
 * helpers. The helpers write the fields directly, so those fields must stay non-private and
 * visible in this package. create is a static factory that does the same as the constructor.
 */
package com.dradaren.pro.friends;

import com.dradaren.pro.clean.FriendsRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FriendsSessions_MembersInjector implements MembersInjector<FriendsSessions> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<FriendsRepository> friendsRepositoryProvider;

  public FriendsSessions_MembersInjector(
      Provider<UserRepository> userRepositoryProvider,
      Provider<FriendsRepository> friendsRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.friendsRepositoryProvider = friendsRepositoryProvider;
  }

  public static MembersInjector<FriendsSessions> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<FriendsRepository> friendsRepositoryProvider) {
    return new FriendsSessions_MembersInjector(userRepositoryProvider, friendsRepositoryProvider);
  }

  @Override
  public void injectMembers(FriendsSessions instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
    injectFriendsRepository(instance, friendsRepositoryProvider.get());
  }

  public static void injectUserRepository(
      FriendsSessions instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectFriendsRepository(
      FriendsSessions instance, FriendsRepository friendsRepository) {
    instance.friendsRepository = friendsRepository;
  }
}
