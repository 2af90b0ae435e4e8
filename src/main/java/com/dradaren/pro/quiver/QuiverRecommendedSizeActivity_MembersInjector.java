/*
 * Supplies the activity's userRepository field from a Provider: the constructor or create keeps
 * the provider, and each injectMembers call takes one repository from it and assigns it through
 * injectUserRepository.
 */
package com.dradaren.pro.quiver;

import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuiverRecommendedSizeActivity_MembersInjector implements MembersInjector<QuiverRecommendedSizeActivity> {
  private final Provider<UserRepository> userRepositoryProvider;

  public QuiverRecommendedSizeActivity_MembersInjector(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<QuiverRecommendedSizeActivity> create(Provider<UserRepository> userRepositoryProvider) {
    return new QuiverRecommendedSizeActivity_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(QuiverRecommendedSizeActivity instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  /**
   * Writes the field directly, so the activity's field must stay non-private and in this package.
   */
  public static void injectUserRepository(QuiverRecommendedSizeActivity instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
