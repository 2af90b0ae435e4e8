/*
 * Dagger members injector that fills the repository field of DownloadSurfIntentService. On each
 * call, injectMembers takes an instance from the provider and hands it to the static setter, which
 * writes the package-private field directly.
 */
package com.dradaren.pro.glassyzone.sync;

import com.dradaren.pro.clean.GlassyZoneRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadSurfIntentService_MembersInjector 
    implements MembersInjector<DownloadSurfIntentService> {
  private final Provider<GlassyZoneRepository> glassyZoneRepositoryProvider;

  public DownloadSurfIntentService_MembersInjector(
      Provider<GlassyZoneRepository> glassyZoneRepositoryProvider) {
    this.glassyZoneRepositoryProvider = glassyZoneRepositoryProvider;
  }

  public static MembersInjector<DownloadSurfIntentService> create(
      Provider<GlassyZoneRepository> glassyZoneRepositoryProvider) {
    return new DownloadSurfIntentService_MembersInjector(glassyZoneRepositoryProvider);
  }

  @Override
  public void injectMembers(DownloadSurfIntentService instance) {
    injectGlassyZoneRepository(instance, glassyZoneRepositoryProvider.get());
  }

  /**
   * Static, so the field can be set without building an injector; it overwrites any value already
   * present.
   */
  public static void injectGlassyZoneRepository(
      DownloadSurfIntentService instance, GlassyZoneRepository glassyZoneRepository) {
    instance.glassyZoneRepository = glassyZoneRepository;
  }
}
