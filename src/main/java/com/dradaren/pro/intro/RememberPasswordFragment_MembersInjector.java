/*
 * Supplies a RememberPasswordFragment with its user repository. injectMembers asks the stored
 * provider for a value on each call and passes it to the static setter. The setter writes the
 * field directly and can also be called without a provider.
 */
package com.dradaren.pro.intro;

import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RememberPasswordFragment_MembersInjector implements MembersInjector<RememberPasswordFragment> {
  private final Provider<UserRepository> userRepositoryProvider;

  public RememberPasswordFragment_MembersInjector(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<RememberPasswordFragment> create(
      Provider<UserRepository> userRepositoryProvider) {
    return new RememberPasswordFragment_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(RememberPasswordFragment instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectUserRepository(
      RememberPasswordFragment instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
