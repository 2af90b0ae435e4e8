/*
 * Fills the four repository fields of a SurfDetailPageFragment through Dagger's MembersInjector
 * contract. The injector keeps one Provider per field, passed to the constructor or to the
 * equivalent static create factory. Each injectMembers call asks every provider for an instance
 * and hands it to the matching static inject method, which only assigns the field. Those static
 * setters can also be called on their own to set a single field, for example when wiring a
 * fragment by hand.
 */
package com.dradaren.pro.glassyzone.surf;

import com.dradaren.pro.clean.GlassyZoneRepository;
import com.dradaren.pro.clean.SessionRepository;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SurfDetailPageFragment_MembersInjector implements MembersInjector<SurfDetailPageFragment> {
  private final Provider<SpotRepository> spotRepositoryProvider;

  private final Provider<GlassyZoneRepository> glassyZoneRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public SurfDetailPageFragment_MembersInjector(
      Provider<SpotRepository> spotRepositoryProvider,
      Provider<GlassyZoneRepository> glassyZoneRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.spotRepositoryProvider = spotRepositoryProvider;
    this.glassyZoneRepositoryProvider = glassyZoneRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<SurfDetailPageFragment> create(
      Provider<SpotRepository> spotRepositoryProvider,
      Provider<GlassyZoneRepository> glassyZoneRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new SurfDetailPageFragment_MembersInjector(spotRepositoryProvider, glassyZoneRepositoryProvider, sessionRepositoryProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(SurfDetailPageFragment instance) {
    // Providers are read in field order: spot, glassy zone, session, then user. get() is called
    // again on every injection, so whether two fragments share a repository depends on how each
    // provider is scoped, not on this class.
    injectSpotRepository(instance, spotRepositoryProvider.get());
    injectGlassyZoneRepository(instance, glassyZoneRepositoryProvider.get());
    injectSessionRepository(instance, sessionRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  /**
   * The field is assigned directly, so the fragment's field must stay non-private and visible
   * within this package.
   */
  public static void injectSpotRepository(SurfDetailPageFragment instance,
      SpotRepository spotRepository) {
    instance.spotRepository = spotRepository;
  }

  public static void injectGlassyZoneRepository(SurfDetailPageFragment instance,
      GlassyZoneRepository glassyZoneRepository) {
    instance.glassyZoneRepository = glassyZoneRepository;
  }

  public static void injectSessionRepository(SurfDetailPageFragment instance,
      SessionRepository sessionRepository) {
    instance.sessionRepository = sessionRepository;
  }

  public static void injectUserRepository(SurfDetailPageFragment instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
