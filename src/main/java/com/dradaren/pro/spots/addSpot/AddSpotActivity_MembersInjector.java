package com.dradaren.pro.spots.addSpot;

import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddSpotActivity_MembersInjector implements MembersInjector<AddSpotActivity> {
  private final Provider<SpotRepository> spotRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public AddSpotActivity_MembersInjector(
      Provider<SpotRepository> spotRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.spotRepositoryProvider = spotRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<AddSpotActivity> create(
      Provider<SpotRepository> spotRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new AddSpotActivity_MembersInjector(spotRepositoryProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(AddSpotActivity instance) {
    injectSpotRepository(instance, spotRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectSpotRepository(AddSpotActivity instance, SpotRepository spotRepository) {
    instance.spotRepository = spotRepository;
  }

  public static void injectUserRepository(AddSpotActivity instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
