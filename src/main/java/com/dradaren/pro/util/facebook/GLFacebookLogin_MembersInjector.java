/*
 * Sets GLFacebookLogin's friendsRepository field from a Provider. create wraps the provider, and
 * injectMembers fetches a FriendsRepository on each call and passes it to the static
 * injectFriendsRepository. That method assigns the field directly, which works only because the
 * field is package-visible and this class sits in the same package.
 */
package com.dradaren.pro.util.facebook;

import com.dradaren.pro.clean.FriendsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GLFacebookLogin_MembersInjector implements MembersInjector<GLFacebookLogin> {
  private final Provider<FriendsRepository> friendsRepositoryProvider;

  public GLFacebookLogin_MembersInjector(Provider<FriendsRepository> friendsRepositoryProvider) {
    this.friendsRepositoryProvider = friendsRepositoryProvider;
  }

  public static MembersInjector<GLFacebookLogin> create(
      Provider<FriendsRepository> friendsRepositoryProvider) {
    return new GLFacebookLogin_MembersInjector(friendsRepositoryProvider);
  }

  @Override
  public void injectMembers(GLFacebookLogin instance) {
    injectFriendsRepository(instance, friendsRepositoryProvider.get());
  }

  public static void injectFriendsRepository(GLFacebookLogin instance,
      FriendsRepository friendsRepository) {
    instance.friendsRepository = friendsRepository;
  }
}
