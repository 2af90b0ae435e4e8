/*
 * Dagger members injector that fills the two package-private fields of ImportSpotsToDatabase,
 * sharedPreferences and spotRepository, from their providers. injectMembers sets the preferences
 * first and then the repository, asking each provider on every call. The static inject methods
 * assign a single value that was already obtained, and create is a static factory for the same
 * injector.
 */
package com.dradaren.pro.clean.util;

import android.content.SharedPreferences;

import com.dradaren.pro.clean.SpotRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImportSpotsToDatabase_MembersInjector implements MembersInjector<ImportSpotsToDatabase> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<SpotRepository> spotRepositoryProvider;

  public ImportSpotsToDatabase_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SpotRepository> spotRepositoryProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.spotRepositoryProvider = spotRepositoryProvider;
  }

  public static MembersInjector<ImportSpotsToDatabase> create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SpotRepository> spotRepositoryProvider) {
    return new ImportSpotsToDatabase_MembersInjector(
        sharedPreferencesProvider, spotRepositoryProvider);
  }

  @Override
  public void injectMembers(ImportSpotsToDatabase instance) {
    // Whether each get() builds a new object or returns a shared one depends on how the provider
    // is bound.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSpotRepository(instance, spotRepositoryProvider.get());
  }

  public static void injectSharedPreferences(
      ImportSpotsToDatabase instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectSpotRepository(
      ImportSpotsToDatabase instance, SpotRepository spotRepository) {
    instance.spotRepository = spotRepository;
  }
}
