/*
 * Fills six fields on SessionNewFragment: the session, user, spot, equipment and glassy-zone
 * repositories plus SharedPreferences. The providers are stored once, through the constructor or
 * create, and injectMembers takes one value from each in the order the fields are declared and
 * assigns it. Each static inject method sets a single field from a value it is given. The fields
 * must be reachable from this package for these assignments to compile.
 */
package com.dradaren.pro.sessions;

import android.content.SharedPreferences;

import com.dradaren.pro.clean.EquipmentRepository;
import com.dradaren.pro.clean.GlassyZoneRepository;
import com.dradaren.pro.clean.SessionRepository;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SessionNewFragment_MembersInjector implements MembersInjector<SessionNewFragment> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SpotRepository> spotRepositoryProvider;

  private final Provider<EquipmentRepository> equipmentRepositoryProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<GlassyZoneRepository> glassyZoneRepositoryProvider;

  /**
   * Each parameter has a distinct Provider type, so passing them in the wrong order fails at
   * compile time instead of wiring the wrong dependency.
   */
  public SessionNewFragment_MembersInjector(Provider<SessionRepository> sessionRepositoryProvider, Provider<UserRepository> userRepositoryProvider, Provider<SpotRepository> spotRepositoryProvider, Provider<EquipmentRepository> equipmentRepositoryProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<GlassyZoneRepository> glassyZoneRepositoryProvider) {  
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.spotRepositoryProvider = spotRepositoryProvider;
    this.equipmentRepositoryProvider = equipmentRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.glassyZoneRepositoryProvider = glassyZoneRepositoryProvider;
  }

  public static MembersInjector<SessionNewFragment> create(Provider<SessionRepository> sessionRepositoryProvider, Provider<UserRepository> userRepositoryProvider, Provider<SpotRepository> spotRepositoryProvider, Provider<EquipmentRepository> equipmentRepositoryProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<GlassyZoneRepository> glassyZoneRepositoryProvider) {  
    return new SessionNewFragment_MembersInjector(sessionRepositoryProvider, userRepositoryProvider, spotRepositoryProvider, equipmentRepositoryProvider, sharedPreferencesProvider, glassyZoneRepositoryProvider);
  }

  @Override
  public void injectMembers(SessionNewFragment instance) {  
    // Every injection calls get on each provider anew, so whether fragments share a repository
    // depends on how each provider is scoped.
    instance.sessionRepository = sessionRepositoryProvider.get();
    instance.userRepository = userRepositoryProvider.get();
    instance.spotRepository = spotRepositoryProvider.get();
    instance.equipmentRepository = equipmentRepositoryProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.glassyZoneRepository = glassyZoneRepositoryProvider.get();
  }

  /**
   * Each static setter assigns one dependency without any provider, leaving the other five fields
   * untouched.
   */
  public static void injectSessionRepository(SessionNewFragment instance, SessionRepository sessionRepository) {  
    instance.sessionRepository = sessionRepository;
  }

  public static void injectUserRepository(SessionNewFragment instance, UserRepository userRepository) {  
    instance.userRepository = userRepository;
  }

  public static void injectSpotRepository(SessionNewFragment instance, SpotRepository spotRepository) {  
    instance.spotRepository = spotRepository;
  }

  public static void injectEquipmentRepository(SessionNewFragment instance, EquipmentRepository equipmentRepository) {  
    instance.equipmentRepository = equipmentRepository;
  }

  public static void injectSharedPreferences(SessionNewFragment instance, SharedPreferences sharedPreferences) {  
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectGlassyZoneRepository(SessionNewFragment instance, GlassyZoneRepository glassyZoneRepository) {  
    instance.glassyZoneRepository = glassyZoneRepository;
  }
}
