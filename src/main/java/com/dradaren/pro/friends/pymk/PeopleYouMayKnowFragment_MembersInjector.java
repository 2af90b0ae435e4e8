/*
 * Fills both injected fields of PeopleYouMayKnowFragment, userRepository and friendsRepository,
 * from their Providers. injectMembers draws one instance from each provider per call and hands
 * them to the static inject methods, which assign the package-private fields directly. The static
 * methods can also be called on their own to set a single field.
 */
package com.dradaren.pro.friends.pymk;

import com.dradaren.pro.clean.FriendsRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PeopleYouMayKnowFragment_MembersInjector implements MembersInjector<PeopleYouMayKnowFragment> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<FriendsRepository> friendsRepositoryProvider;

  public PeopleYouMayKnowFragment_MembersInjector(
      Provider<UserRepository> userRepositoryProvider,
      Provider<FriendsRepository> friendsRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.friendsRepositoryProvider = friendsRepositoryProvider;
  }

  public static MembersInjector<PeopleYouMayKnowFragment> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<FriendsRepository> friendsRepositoryProvider) {
    return new PeopleYouMayKnowFragment_MembersInjector(userRepositoryProvider, friendsRepositoryProvider);
  }

  @Override
  public void injectMembers(PeopleYouMayKnowFragment instance) {
    // userRepository is set before friendsRepository, and each provider's get() is called once per
    // injection.
    injectUserRepository(instance, userRepositoryProvider.get());
    injectFriendsRepository(instance, friendsRepositoryProvider.get());
  }

  public static void injectUserRepository(
      PeopleYouMayKnowFragment instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectFriendsRepository(
      PeopleYouMayKnowFragment instance, FriendsRepository friendsRepository) {
    instance.friendsRepository = friendsRepository;
  }
}
