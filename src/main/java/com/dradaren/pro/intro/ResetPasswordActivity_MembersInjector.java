/*
 * Dagger MembersInjector for ResetPasswordActivity. It sets the activity's package-private
 * userRepository field, using the instance returned by the provider's get() on each injectMembers
 * call. The static injectUserRepository lets callers assign the field directly with an instance
 * they already hold.
 */
package com.dradaren.pro.intro;

import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResetPasswordActivity_MembersInjector
    implements MembersInjector<ResetPasswordActivity> {
  private final Provider<UserRepository> userRepositoryProvider;

  public ResetPasswordActivity_MembersInjector(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<ResetPasswordActivity> create(
      Provider<UserRepository> userRepositoryProvider) {
    return new ResetPasswordActivity_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(ResetPasswordActivity instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectUserRepository(
      ResetPasswordActivity instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
