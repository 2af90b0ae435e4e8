/*
 * Sets ForecastWidgetSettings' injected SharedPreferences field from a Dagger provider.
 * injectMembers takes a value from the provider on each call, and the static
 * injectSharedPreferences assigns a given instance directly.
 */
package com.dradaren.pro.widget;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForecastWidgetSettings_MembersInjector
    implements MembersInjector<ForecastWidgetSettings> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ForecastWidgetSettings_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ForecastWidgetSettings> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ForecastWidgetSettings_MembersInjector(sharedPreferencesProvider);
  }

  /**
   * The target field is package-private, so this class can write it without reflection.
   */
  @Override
  public void injectMembers(ForecastWidgetSettings instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(
      ForecastWidgetSettings instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
