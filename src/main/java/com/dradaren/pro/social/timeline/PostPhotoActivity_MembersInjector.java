/*
 * Injects a UserRepository and a SpotRepository into a PostPhotoActivity by writing its fields
 * directly. Each call to injectMembers asks both providers for an instance, so the activity gets
 * whatever scope those providers give.
 */
package com.dradaren.pro.social.timeline;

import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PostPhotoActivity_MembersInjector implements MembersInjector<PostPhotoActivity> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SpotRepository> spotRepositoryProvider;

  public PostPhotoActivity_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<SpotRepository> spotRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.spotRepositoryProvider = spotRepositoryProvider;
  }

  public static MembersInjector<PostPhotoActivity> create(Provider<UserRepository> userRepositoryProvider, Provider<SpotRepository> spotRepositoryProvider) {
    return new PostPhotoActivity_MembersInjector(userRepositoryProvider, spotRepositoryProvider);
  }

  @Override
  public void injectMembers(PostPhotoActivity instance) {
    // The user repository is set before the spot repository, and the activity reads neither field
    // until it has been injected.
    injectUserRepository(instance, userRepositoryProvider.get());
    injectSpotRepository(instance, spotRepositoryProvider.get());
  }

  /**
   * The static setters let a caller inject one field from a ready instance without going through a
   * Provider.
   */
  public static void injectUserRepository(PostPhotoActivity instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectSpotRepository(PostPhotoActivity instance, SpotRepository spotRepository) {
    instance.spotRepository = spotRepository;
  }
}
