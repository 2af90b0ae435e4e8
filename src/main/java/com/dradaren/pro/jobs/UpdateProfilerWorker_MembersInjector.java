/*
 * A Dagger members injector for UpdateProfilerWorker that assigns its userRepository field from a
 * Provider, drawing a value once per injectMembers call.
 */
package com.dradaren.pro.jobs;

import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpdateProfilerWorker_MembersInjector implements MembersInjector<UpdateProfilerWorker> {
  private final Provider<UserRepository> userRepositoryProvider;

  public UpdateProfilerWorker_MembersInjector(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<UpdateProfilerWorker> create(
      Provider<UserRepository> userRepositoryProvider) {
    return new UpdateProfilerWorker_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(UpdateProfilerWorker instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  /**
   * This direct field write requires userRepository to be non-private and visible in this package.
   */
  public static void injectUserRepository(UpdateProfilerWorker instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
