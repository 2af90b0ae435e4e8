/*
 * Copies SyncActivity's three injected dependencies into its fields. `injectMembers` takes one
 * value from each provider and hands it to the matching static helper. Each helper is a plain
 * field assignment, so the target fields must be reachable from this package.
 */
package com.dradaren.pro.glassyzone.sync;

import android.content.SharedPreferences;

import com.dradaren.pro.clean.GlassyZoneRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Each provider is fixed at construction. Whether `get()` returns a shared or a fresh object
 * depends on how that type is bound, not on this class.
 */
public final class SyncActivity_MembersInjector implements MembersInjector<SyncActivity> {
  private final Provider<GlassyZoneRepository> glassyZoneRepositoryProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public SyncActivity_MembersInjector(Provider<GlassyZoneRepository> glassyZoneRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.glassyZoneRepositoryProvider = glassyZoneRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /**
   * Static factory with the same arguments as the constructor, returning the instance typed as the
   * `MembersInjector` interface.
   */
  public static MembersInjector<SyncActivity> create(
      Provider<GlassyZoneRepository> glassyZoneRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new SyncActivity_MembersInjector(
        glassyZoneRepositoryProvider, sharedPreferencesProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(SyncActivity instance) {
    // Assignment order is repository, preferences, user repository. Each `get()` runs once per
    // `injectMembers` call, so injecting two activities asks each provider twice.
    injectGlassyZoneRepository(instance, glassyZoneRepositoryProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  /**
   * Static so a caller that already holds a `GlassyZoneRepository` can set the field without going
   * through a provider.
   */
  public static void injectGlassyZoneRepository(SyncActivity instance,
      GlassyZoneRepository glassyZoneRepository) {
    instance.glassyZoneRepository = glassyZoneRepository;
  }

  public static void injectSharedPreferences(SyncActivity instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectUserRepository(SyncActivity instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
