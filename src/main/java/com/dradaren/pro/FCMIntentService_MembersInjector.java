/*
 * Sets the userRepository field of an FCMIntentService from a Provider, because the platform
 * constructs the service and the field cannot come through a constructor; injectMembers takes a
 * value from the provider on every call and passes it to the static setter.
 */
package com.dradaren.pro;

import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FCMIntentService_MembersInjector implements MembersInjector<FCMIntentService> {
  private final Provider<UserRepository> userRepositoryProvider;

  public FCMIntentService_MembersInjector(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<FCMIntentService> create(
      Provider<UserRepository> userRepositoryProvider) {
    return new FCMIntentService_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(FCMIntentService instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectUserRepository(FCMIntentService instance,
      UserRepository userRepository) {
    // Writes straight to the package-private field, which only works because this class sits in
    // the same package.
    instance.userRepository = userRepository;
  }
}
