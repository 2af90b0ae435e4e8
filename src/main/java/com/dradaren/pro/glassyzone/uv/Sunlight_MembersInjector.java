/*
 * Implements Dagger's MembersInjector for Sunlight, filling its glassyZoneRepository and
 * userRepository fields. The constructor keeps one provider for each field. injectMembers takes a
 * fresh value from each provider and passes it to a static helper that assigns that field. The
 * helpers can also be called on their own with values already at hand.
 */
package com.dradaren.pro.glassyzone.uv;

import com.dradaren.pro.clean.GlassyZoneRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Sunlight_MembersInjector implements MembersInjector<Sunlight> {
  private final Provider<GlassyZoneRepository> glassyZoneRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public Sunlight_MembersInjector(Provider<GlassyZoneRepository> glassyZoneRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.glassyZoneRepositoryProvider = glassyZoneRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<Sunlight> create(
      Provider<GlassyZoneRepository> glassyZoneRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new Sunlight_MembersInjector(glassyZoneRepositoryProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(Sunlight instance) {
    // The two assignments are independent of each other, so their order does not matter.
    injectGlassyZoneRepository(instance, glassyZoneRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectGlassyZoneRepository(Sunlight instance,
      GlassyZoneRepository glassyZoneRepository) {
    instance.glassyZoneRepository = glassyZoneRepository;
  }

  public static void injectUserRepository(Sunlight instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
