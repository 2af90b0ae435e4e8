/*
 * Dagger members injector for Steps that fills its two @Inject fields from Providers. create and
 * the constructor only store the providers, and nothing is fetched until injectMembers runs. Steps
 * reaches this through the component's inject call in onCreate, before setContentView and before
 * loadData uses the repository.
 */
package com.dradaren.pro.glassyzone.steps;

import com.dradaren.pro.clean.GlassyZoneRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Steps_MembersInjector implements MembersInjector<Steps> {
  private final Provider<GlassyZoneRepository> glassyZoneRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public Steps_MembersInjector(
      Provider<GlassyZoneRepository> glassyZoneRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.glassyZoneRepositoryProvider = glassyZoneRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<Steps> create(
      Provider<GlassyZoneRepository> glassyZoneRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new Steps_MembersInjector(glassyZoneRepositoryProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(Steps instance) {
    // Calls get() on each provider in turn and assigns through the static helpers, first the zone
    // repository and then the user repository; the helpers can also be called directly with
    // ready-made instances.
    injectGlassyZoneRepository(instance, glassyZoneRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectGlassyZoneRepository(
      Steps instance, GlassyZoneRepository glassyZoneRepository) {
    instance.glassyZoneRepository = glassyZoneRepository;
  }

  public static void injectUserRepository(
      Steps instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
