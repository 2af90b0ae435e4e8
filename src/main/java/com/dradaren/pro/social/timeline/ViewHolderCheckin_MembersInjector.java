/*
 * Injects the SpotRepository field of a ViewHolderCheckin with Dagger, asking the stored Provider
 * once for each injectMembers call.
 */
package com.dradaren.pro.social.timeline;

import com.dradaren.pro.clean.SpotRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ViewHolderCheckin_MembersInjector implements MembersInjector<ViewHolderCheckin> {
  private final Provider<SpotRepository> spotRepositoryProvider;

  public ViewHolderCheckin_MembersInjector(Provider<SpotRepository> spotRepositoryProvider) {
    this.spotRepositoryProvider = spotRepositoryProvider;
  }

  public static MembersInjector<ViewHolderCheckin> create(
      Provider<SpotRepository> spotRepositoryProvider) {
    return new ViewHolderCheckin_MembersInjector(spotRepositoryProvider);
  }

  @Override
  public void injectMembers(ViewHolderCheckin instance) {
    injectSpotRepository(instance, spotRepositoryProvider.get());
  }

  public static void injectSpotRepository(ViewHolderCheckin instance,
      SpotRepository spotRepository) {
    // Writes the package-visible field directly. This field is separate from the repository passed
    // to fillData.
    instance.spotRepository = spotRepository;
  }
}
