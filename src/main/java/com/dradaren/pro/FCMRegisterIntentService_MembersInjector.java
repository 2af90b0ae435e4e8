/*
 * Sets the userRepository field of FCMRegisterIntentService from a Provider, since the
 * IntentService is built through its no-argument constructor and gets its repository only after
 * construction.
 */
package com.dradaren.pro;

import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FCMRegisterIntentService_MembersInjector
    implements MembersInjector<FCMRegisterIntentService> {
  private final Provider<UserRepository> userRepositoryProvider;

  public FCMRegisterIntentService_MembersInjector(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<FCMRegisterIntentService> create(
      Provider<UserRepository> userRepositoryProvider) {
    return new FCMRegisterIntentService_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(FCMRegisterIntentService instance) {
    // get() is called once per injection, so each service instance receives whatever the provider
    // hands out at that moment.
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectUserRepository(FCMRegisterIntentService instance,
      UserRepository userRepository) {
    // Assigns the package-private field directly, which needs this class in the service's package.
    instance.userRepository = userRepository;
  }
}
