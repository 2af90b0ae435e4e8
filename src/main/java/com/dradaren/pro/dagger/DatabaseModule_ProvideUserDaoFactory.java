/*
 * Dagger factory that hands out UserDao: on each get() it asks the GlassyDatabase provider for the
 * database and passes it to DatabaseModule.provideUserDao. It stores no result, so every get()
 * call repeats the lookup.
 */
package com.dradaren.pro.dagger;

import com.dradaren.pro.database.GlassyDatabase;
import com.dradaren.pro.database.dao.UserDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideUserDaoFactory implements Factory<UserDao> {
  private final DatabaseModule module;

  private final Provider<GlassyDatabase> glassyDatabaseProvider;

  public DatabaseModule_ProvideUserDaoFactory(DatabaseModule module,
      Provider<GlassyDatabase> glassyDatabaseProvider) {
    this.module = module;
    this.glassyDatabaseProvider = glassyDatabaseProvider;
  }

  @Override
  public UserDao get() {
    return provideUserDao(module, glassyDatabaseProvider.get());
  }

  public static DatabaseModule_ProvideUserDaoFactory create(DatabaseModule module,
      Provider<GlassyDatabase> glassyDatabaseProvider) {
    return new DatabaseModule_ProvideUserDaoFactory(module, glassyDatabaseProvider);
  }

  public static UserDao provideUserDao(DatabaseModule instance, GlassyDatabase glassyDatabase) {
    // A null DAO from the module ends in a NullPointerException with this message instead of being
    // returned.
    return Preconditions.checkNotNull(instance.provideUserDao(glassyDatabase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
