/*
 * Sets the two injected repository fields of a GLTwitterLogin. create wraps the two providers
 * once. Each injectMembers call then takes a value from each provider and passes it to the static
 * setters, which write the package-visible fields directly. GLTwitterLogin uses userRepository in
 * onCreate, so injection has to happen before that.
 */
package com.dradaren.pro.util.twitter;

import com.dradaren.pro.clean.FriendsRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GLTwitterLogin_MembersInjector implements
    MembersInjector<GLTwitterLogin> {
  private final Provider<FriendsRepository> friendsRepositoryProvider;
  private final Provider<UserRepository> userRepositoryProvider;

  public GLTwitterLogin_MembersInjector(
      Provider<FriendsRepository> friendsRepositoryProvider, 
      Provider<UserRepository> userRepositoryProvider) {
    this.friendsRepositoryProvider = friendsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<GLTwitterLogin> create(
      Provider<FriendsRepository> friendsRepositoryProvider, 
      Provider<UserRepository> userRepositoryProvider) {
    return new GLTwitterLogin_MembersInjector(
        friendsRepositoryProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(GLTwitterLogin instance) {
    injectFriendsRepository(instance, friendsRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  /**
   * Static setters take a value already in hand, so they can be called without building this
   * injector.
   */
  public static void injectFriendsRepository(
      GLTwitterLogin instance, FriendsRepository friendsRepository) {
    instance.friendsRepository = friendsRepository;
  }

  public static void injectUserRepository(
      GLTwitterLogin instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
