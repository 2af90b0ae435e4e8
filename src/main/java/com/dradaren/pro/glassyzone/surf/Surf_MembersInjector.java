/*
 * Supplies a Surf with its glassy zone, session and user repositories under Dagger's
 * MembersInjector contract. Three Providers arrive through the constructor or the create factory
 * and are kept for the injector's life. Each injectMembers call pulls one instance from each
 * provider, in that order, and passes it to a static setter that assigns the matching
 * package-visible field. The setters can also be used alone to replace one dependency.
 */
package com.dradaren.pro.glassyzone.surf;

import com.dradaren.pro.clean.GlassyZoneRepository;
import com.dradaren.pro.clean.SessionRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Surf_MembersInjector implements MembersInjector<Surf> {
  private final Provider<GlassyZoneRepository> glassyZoneRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public Surf_MembersInjector(
      Provider<GlassyZoneRepository> glassyZoneRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.glassyZoneRepositoryProvider = glassyZoneRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<Surf> create(
      Provider<GlassyZoneRepository> glassyZoneRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new Surf_MembersInjector(glassyZoneRepositoryProvider, sessionRepositoryProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(Surf instance) {
    // Each get() runs on every injection, so the instance a Surf receives is whatever the
    // provider's scope returns, possibly a new one per call.
    injectGlassyZoneRepository(instance, glassyZoneRepositoryProvider.get());
    injectSessionRepository(instance, sessionRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectGlassyZoneRepository(Surf instance,
      GlassyZoneRepository glassyZoneRepository) {
    instance.glassyZoneRepository = glassyZoneRepository;
  }

  public static void injectSessionRepository(Surf instance,
      SessionRepository sessionRepository) {
    instance.sessionRepository = sessionRepository;
  }

  public static void injectUserRepository(Surf instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
