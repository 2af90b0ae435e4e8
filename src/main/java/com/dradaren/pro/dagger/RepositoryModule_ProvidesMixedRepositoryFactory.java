/*
 * Supplies a MixedRepository by passing a GlassyDatabase from an injected provider to
 * RepositoryModule.providesMixedRepository. The get method resolves the database on each call and
 * forwards to the static helper, which calls the module and throws a NullPointerException if it
 * returns null.
 */
package com.dradaren.pro.dagger;

import com.dradaren.pro.clean.MixedRepository;
import com.dradaren.pro.database.GlassyDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesMixedRepositoryFactory implements Factory<MixedRepository> {
  private final RepositoryModule module;
  private final Provider<GlassyDatabase> glassyDatabaseProvider;

  public RepositoryModule_ProvidesMixedRepositoryFactory(RepositoryModule module, Provider<GlassyDatabase> glassyDatabaseProvider) {
    this.module = module;
    this.glassyDatabaseProvider = glassyDatabaseProvider;
  }

  @Override
  public MixedRepository get() {
    // Only the database is needed here, so this factory, unlike its siblings, holds one dependency
    // provider besides the module.
    return providesMixedRepository(module, glassyDatabaseProvider.get());
  }

  public static RepositoryModule_ProvidesMixedRepositoryFactory create(RepositoryModule module, Provider<GlassyDatabase> glassyDatabaseProvider) {
    return new RepositoryModule_ProvidesMixedRepositoryFactory(module, glassyDatabaseProvider);
  }

  public static MixedRepository providesMixedRepository(RepositoryModule instance, GlassyDatabase database) {
    return Preconditions.checkNotNull(instance.providesMixedRepository(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
