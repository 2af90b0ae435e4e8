/*
 * Dagger members injector for PairBand. It holds one provider per injected field, and
 * injectMembers asks each provider for a value and writes it into the matching package-private
 * field through a static setter. The three setters are independent, so the activity can also be
 * filled one field at a time. PairBand requests injection in onCreate, before any of these fields
 * are read.
 */
package com.dradaren.pro.glassyzone.sync;

import android.content.SharedPreferences;

import com.dradaren.pro.clean.GlassyZoneRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PairBand_MembersInjector implements MembersInjector<PairBand> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<GlassyZoneRepository> glassyZoneRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * Providers are stored, not resolved, so no dependency is created until injectMembers runs.
   */
  public PairBand_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<GlassyZoneRepository> glassyZoneRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.glassyZoneRepositoryProvider = glassyZoneRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<PairBand> create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<GlassyZoneRepository> glassyZoneRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new PairBand_MembersInjector(
        sharedPreferencesProvider, glassyZoneRepositoryProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(PairBand instance) {
    // Each get() is called once per injectMembers call, so whether the activity shares instances
    // with other classes depends on each provider's scoping.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectGlassyZoneRepository(instance, glassyZoneRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  /**
   * Static, so a single field can be set or replaced without an injector instance; each setter
   * overwrites whatever the field held.
   */
  public static void injectSharedPreferences(
      PairBand instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectGlassyZoneRepository(
      PairBand instance, GlassyZoneRepository glassyZoneRepository) {
    instance.glassyZoneRepository = glassyZoneRepository;
  }

  public static void injectUserRepository(PairBand instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
