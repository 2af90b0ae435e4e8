/*
 * Fills MyApplication's four @Inject fields. injectMembers takes one value from each provider, in
 * the order user repository, glassy zone repository, activity injector and preferences, and
 * assigns it. The static inject methods write a single field each by direct assignment, so those
 * fields must stay non-private and in this package.
 */
package com.dradaren.pro;

import android.app.Activity;
import android.content.SharedPreferences;

import com.dradaren.pro.clean.GlassyZoneRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MyApplication_MembersInjector implements MembersInjector<MyApplication> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<GlassyZoneRepository> glassyZoneRepositoryProvider;

  private final Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public MyApplication_MembersInjector(
      Provider<UserRepository> userRepositoryProvider,
      Provider<GlassyZoneRepository> glassyZoneRepositoryProvider,
      Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.glassyZoneRepositoryProvider = glassyZoneRepositoryProvider;
    this.dispatchingActivityInjectorProvider = dispatchingActivityInjectorProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * A plain factory: it neither calls any provider nor checks its arguments for null.
   */
  public static MembersInjector<MyApplication> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<GlassyZoneRepository> glassyZoneRepositoryProvider,
      Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new MyApplication_MembersInjector(userRepositoryProvider, glassyZoneRepositoryProvider, dispatchingActivityInjectorProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(MyApplication instance) {
    // Each injection calls get() on every provider, so whether the same instance comes back
    // depends on how the modules scope it.
    injectUserRepository(instance, userRepositoryProvider.get());
    injectGlassyZoneRepository(instance, glassyZoneRepositoryProvider.get());
    injectDispatchingActivityInjector(instance, dispatchingActivityInjectorProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectUserRepository(MyApplication instance,
      UserRepository userRepository) {
    // Writes the field directly with no null check, so a null from the provider is stored as is.
    instance.userRepository = userRepository;
  }

  public static void injectGlassyZoneRepository(MyApplication instance,
      GlassyZoneRepository glassyZoneRepository) {
    instance.glassyZoneRepository = glassyZoneRepository;
  }

  public static void injectDispatchingActivityInjector(MyApplication instance,
      DispatchingAndroidInjector<Activity> dispatchingActivityInjector) {
    instance.dispatchingActivityInjector = dispatchingActivityInjector;
  }

  public static void injectSharedPreferences(MyApplication instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
