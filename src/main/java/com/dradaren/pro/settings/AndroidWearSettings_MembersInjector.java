/*
 * Writes a Retrofit instance from its provider into AndroidWearSettings.retrofit. injectMembers
 * calls the provider once per injection, and injectRetrofit lets a caller set the field directly.
 */
package com.dradaren.pro.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AndroidWearSettings_MembersInjector implements MembersInjector<AndroidWearSettings> {
  private final Provider<Retrofit> retrofitProvider;

  public AndroidWearSettings_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<AndroidWearSettings> create(Provider<Retrofit> retrofitProvider) {
    return new AndroidWearSettings_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(AndroidWearSettings instance) {
    injectRetrofit(instance, retrofitProvider.get());
  }

  /**
   * No null check: the passed value simply replaces the field.
   */
  public static void injectRetrofit(AndroidWearSettings instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}
