/*
 * Hands an activity its UserRepository. Each injectMembers call takes one instance from the
 * provider and writes it to the activity's field through the static helper. This is possible
 * because that field is package-private and both classes share a package.
 */
package com.dradaren.pro.quiver;

import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuiverDetailsActivity_MembersInjector implements MembersInjector<QuiverDetailsActivity> {
  private final Provider<UserRepository> userRepositoryProvider;

  public QuiverDetailsActivity_MembersInjector(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<QuiverDetailsActivity> create(
      Provider<UserRepository> userRepositoryProvider) {
    return new QuiverDetailsActivity_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(QuiverDetailsActivity instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectUserRepository(
      QuiverDetailsActivity instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
