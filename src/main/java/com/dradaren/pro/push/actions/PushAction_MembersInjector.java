/*
 * Dagger members injector for PushAction: it holds one provider per injected field. On
 * injectMembers it pulls a value from each provider and writes it straight into the
 * package-visible fields userRepository and friendsRepository. The static inject methods do the
 * same assignment with values already in hand.
 */
package com.dradaren.pro.push.actions;

import com.dradaren.pro.clean.FriendsRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushAction_MembersInjector implements MembersInjector<PushAction> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<FriendsRepository> friendsRepositoryProvider;

  public PushAction_MembersInjector(
      Provider<UserRepository> userRepositoryProvider,
      Provider<FriendsRepository> friendsRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.friendsRepositoryProvider = friendsRepositoryProvider;
  }

  public static MembersInjector<PushAction> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<FriendsRepository> friendsRepositoryProvider) {
    return new PushAction_MembersInjector(userRepositoryProvider, friendsRepositoryProvider);
  }

  @Override
  public void injectMembers(PushAction instance) {
    // A fresh get() is made on each call, so whether two actions share a repository depends on the
    // provider's scope.
    injectUserRepository(instance, userRepositoryProvider.get());
    injectFriendsRepository(instance, friendsRepositoryProvider.get());
  }

  public static void injectUserRepository(
      PushAction instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectFriendsRepository(
      PushAction instance, FriendsRepository friendsRepository) {
    instance.friendsRepository = friendsRepository;
  }
}
