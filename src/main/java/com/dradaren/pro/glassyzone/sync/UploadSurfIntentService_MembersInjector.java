/*
 * Copies UploadSurfIntentService's two injected dependencies into its fields. `injectMembers`
 * takes one value from each provider and passes it to a static helper that assigns the field. The
 * helpers can also be called directly with ready-made values.
 */
package com.dradaren.pro.glassyzone.sync;

import com.dradaren.pro.clean.GlassyZoneRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadSurfIntentService_MembersInjector implements MembersInjector<UploadSurfIntentService> {
  private final Provider<GlassyZoneRepository> glassyZoneRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public UploadSurfIntentService_MembersInjector(
      Provider<GlassyZoneRepository> glassyZoneRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.glassyZoneRepositoryProvider = glassyZoneRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<UploadSurfIntentService> create(
      Provider<GlassyZoneRepository> glassyZoneRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    // Static factory returning the instance as the `MembersInjector` interface.
    return new UploadSurfIntentService_MembersInjector(glassyZoneRepositoryProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(UploadSurfIntentService instance) {
    // The repository is assigned before the user repository. Each provider is asked once per call.
    injectGlassyZoneRepository(instance, glassyZoneRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectGlassyZoneRepository(UploadSurfIntentService instance,
      GlassyZoneRepository glassyZoneRepository) {
    instance.glassyZoneRepository = glassyZoneRepository;
  }

  /**
   * Plain field assignment, so the service's `userRepository` field must stay non-private.
   */
  public static void injectUserRepository(UploadSurfIntentService instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
