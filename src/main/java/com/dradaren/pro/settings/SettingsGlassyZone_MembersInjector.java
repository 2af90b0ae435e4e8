/*
 * Fills the three injected fields of a SettingsGlassyZone, which are its SharedPreferences,
 * GlassyZoneRepository and UserRepository, from the providers given at construction. injectMembers
 * takes one value from each provider per call and passes each to a static setter that writes the
 * package-visible field directly. The setters can also be used alone with values already at hand,
 * and create only wraps the constructor.
 */
package com.dradaren.pro.settings;

import android.content.SharedPreferences;

import com.dradaren.pro.clean.GlassyZoneRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsGlassyZone_MembersInjector
    implements MembersInjector<SettingsGlassyZone> {
  /**
   * The injector holds these providers for its whole life and reads them only in injectMembers.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<GlassyZoneRepository> glassyZoneRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public SettingsGlassyZone_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<GlassyZoneRepository> glassyZoneRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.glassyZoneRepositoryProvider = glassyZoneRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<SettingsGlassyZone> create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<GlassyZoneRepository> glassyZoneRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new SettingsGlassyZone_MembersInjector(
        sharedPreferencesProvider, glassyZoneRepositoryProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(SettingsGlassyZone instance) {
    // The fields are written in this fixed order, and each get runs at injection time, so if one
    // provider throws, the fields after it stay unset.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectGlassyZoneRepository(instance, glassyZoneRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectSharedPreferences(
      SettingsGlassyZone instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectGlassyZoneRepository(
      SettingsGlassyZone instance, GlassyZoneRepository glassyZoneRepository) {
    instance.glassyZoneRepository = glassyZoneRepository;
  }

  public static void injectUserRepository(
      SettingsGlassyZone instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
