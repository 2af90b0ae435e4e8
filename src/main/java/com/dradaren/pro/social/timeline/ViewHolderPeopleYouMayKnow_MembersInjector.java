/*
 * Sets the friendsRepository field of a ViewHolderPeopleYouMayKnow from a Provider. injectMembers
 * asks the provider for an instance on every call and hands it to the static
 * injectFriendsRepository, while create only wraps the constructor.
 */
package com.dradaren.pro.social.timeline;

import com.dradaren.pro.clean.FriendsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ViewHolderPeopleYouMayKnow_MembersInjector implements MembersInjector<ViewHolderPeopleYouMayKnow> {
  private final Provider<FriendsRepository> friendsRepositoryProvider;

  public ViewHolderPeopleYouMayKnow_MembersInjector(
      Provider<FriendsRepository> friendsRepositoryProvider) {
    this.friendsRepositoryProvider = friendsRepositoryProvider;
  }

  public static MembersInjector<ViewHolderPeopleYouMayKnow> create(
      Provider<FriendsRepository> friendsRepositoryProvider) {
    return new ViewHolderPeopleYouMayKnow_MembersInjector(friendsRepositoryProvider);
  }

  @Override
  public void injectMembers(ViewHolderPeopleYouMayKnow instance) {
    injectFriendsRepository(instance, friendsRepositoryProvider.get());
  }

  public static void injectFriendsRepository(ViewHolderPeopleYouMayKnow instance,
      FriendsRepository friendsRepository) {
    // The field is written directly, which works because it is package-visible and both classes
    // share a package.
    instance.friendsRepository = friendsRepository;
  }
}
