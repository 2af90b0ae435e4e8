/*
 * A Dagger members injector for JobIntentService that assigns its glassyDatabase field.
 * injectMembers asks the Provider for a value on every call, so how many database instances exist
 * depends on the provider's scope.
 */
package com.dradaren.pro.jobs;

import com.dradaren.pro.database.GlassyDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JobIntentService_MembersInjector implements MembersInjector<JobIntentService> {
  private final Provider<GlassyDatabase> glassyDatabaseProvider;

  public JobIntentService_MembersInjector(Provider<GlassyDatabase> glassyDatabaseProvider) {
    this.glassyDatabaseProvider = glassyDatabaseProvider;
  }

  public static MembersInjector<JobIntentService> create(
      Provider<GlassyDatabase> glassyDatabaseProvider) {
    return new JobIntentService_MembersInjector(glassyDatabaseProvider);
  }

  @Override
  public void injectMembers(JobIntentService instance) {
    injectGlassyDatabase(instance, glassyDatabaseProvider.get());
  }

  /**
   * This static entry point writes the field directly. That only compiles while glassyDatabase is
   * not private and is visible from this package.
   */
  public static void injectGlassyDatabase(JobIntentService instance,
      GlassyDatabase glassyDatabase) {
    instance.glassyDatabase = glassyDatabase;
  }
}
