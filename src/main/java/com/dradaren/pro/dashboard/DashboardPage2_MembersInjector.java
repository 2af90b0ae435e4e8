/*
 * Injects a DashboardPage2 by writing a GlassyZoneRepository and SharedPreferences from two
 * providers straight into its fields. injectMembers resolves both providers each time it is
 * called, repository first, then preferences. The static inject methods set one field each and can
 * be used on their own.
 */
package com.dradaren.pro.dashboard;

import android.content.SharedPreferences;

import com.dradaren.pro.clean.GlassyZoneRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DashboardPage2_MembersInjector implements MembersInjector<DashboardPage2> {
  private final Provider<GlassyZoneRepository> glassyZoneRepositoryProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public DashboardPage2_MembersInjector(
      Provider<GlassyZoneRepository> glassyZoneRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.glassyZoneRepositoryProvider = glassyZoneRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<DashboardPage2> create(
      Provider<GlassyZoneRepository> glassyZoneRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new DashboardPage2_MembersInjector(glassyZoneRepositoryProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(DashboardPage2 instance) {
    injectGlassyZoneRepository(instance, glassyZoneRepositoryProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectGlassyZoneRepository(DashboardPage2 instance,
      GlassyZoneRepository glassyZoneRepository) {
    // Assigned directly, so the field must stay non-private and in this package.
    instance.glassyZoneRepository = glassyZoneRepository;
  }

  public static void injectSharedPreferences(DashboardPage2 instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
