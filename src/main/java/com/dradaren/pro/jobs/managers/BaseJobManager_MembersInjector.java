/*
 * A Dagger members injector for BaseJobManager. It holds five providers: for the database, spot,
 * session, alerts and user repositories. injectMembers takes one value from each provider and
 * writes it into the matching field of the instance. The fields are declared on the abstract base,
 * so this injector can fill them for any subclass instance it is given.
 */
package com.dradaren.pro.jobs.managers;

import com.dradaren.pro.clean.AlertsRepository;
import com.dradaren.pro.clean.SessionRepository;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.database.GlassyDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseJobManager_MembersInjector implements MembersInjector<BaseJobManager> {
  private final Provider<GlassyDatabase> glassyDatabaseProvider;

  private final Provider<SpotRepository> spotRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<AlertsRepository> alertsRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * Each provider is stored as given and is not called until injectMembers runs.
   */
  public BaseJobManager_MembersInjector(Provider<GlassyDatabase> glassyDatabaseProvider,
      Provider<SpotRepository> spotRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<AlertsRepository> alertsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.glassyDatabaseProvider = glassyDatabaseProvider;
    this.spotRepositoryProvider = spotRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.alertsRepositoryProvider = alertsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /**
   * The static factory takes the same five providers in the same order as the constructor.
   */
  public static MembersInjector<BaseJobManager> create(
      Provider<GlassyDatabase> glassyDatabaseProvider,
      Provider<SpotRepository> spotRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<AlertsRepository> alertsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new BaseJobManager_MembersInjector(glassyDatabaseProvider, spotRepositoryProvider, sessionRepositoryProvider, alertsRepositoryProvider, userRepositoryProvider);
  }

  /**
   * Fields are set in declaration order. A provider that throws leaves the earlier fields set and
   * the later ones unset.
   */
  @Override
  public void injectMembers(BaseJobManager instance) {
    injectGlassyDatabase(instance, glassyDatabaseProvider.get());
    injectSpotRepository(instance, spotRepositoryProvider.get());
    injectSessionRepository(instance, sessionRepositoryProvider.get());
    injectAlertsRepository(instance, alertsRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  /**
   * Each static inject method assigns one field directly. This needs the target field to be
   * non-private and visible in this package.
   */
  public static void injectGlassyDatabase(BaseJobManager instance, GlassyDatabase glassyDatabase) {
    instance.glassyDatabase = glassyDatabase;
  }

  public static void injectSpotRepository(BaseJobManager instance,
      SpotRepository spotRepository) {
    instance.spotRepository = spotRepository;
  }

  public static void injectSessionRepository(BaseJobManager instance,
      SessionRepository sessionRepository) {
    instance.sessionRepository = sessionRepository;
  }

  public static void injectAlertsRepository(BaseJobManager instance,
      AlertsRepository alertsRepository) {
    instance.alertsRepository = alertsRepository;
  }

  public static void injectUserRepository(BaseJobManager instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
