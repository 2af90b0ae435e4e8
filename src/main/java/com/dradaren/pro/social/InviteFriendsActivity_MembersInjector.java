/*
 * Sets the friendsRepository and userRepository fields of an InviteFriendsActivity from two
 * Providers. create wraps both providers into an injector. injectMembers fetches one instance from
 * each provider per call, assigning the friends repository first and then the user repository. The
 * static inject methods can also be called on their own with ready instances, and they need both
 * fields to be visible in this package.
 */
package com.dradaren.pro.social;

import com.dradaren.pro.clean.FriendsRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InviteFriendsActivity_MembersInjector
implements MembersInjector<InviteFriendsActivity> {

  private final Provider<FriendsRepository> friendsRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public InviteFriendsActivity_MembersInjector(
      Provider<FriendsRepository> friendsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.friendsRepositoryProvider = friendsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<InviteFriendsActivity> create(
      Provider<FriendsRepository> friendsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new InviteFriendsActivity_MembersInjector(
        friendsRepositoryProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(InviteFriendsActivity instance) {
    injectFriendsRepository(instance, friendsRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectFriendsRepository(
      InviteFriendsActivity instance, FriendsRepository friendsRepository) {
    instance.friendsRepository = friendsRepository;
  }

  public static void injectUserRepository(
      InviteFriendsActivity instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
