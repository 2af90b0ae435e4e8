/*
 * Fills the two repository fields of an EmailLoginFragment from Dagger providers. The providers
 * are kept from construction. Each injectMembers call takes one value from each provider, user
 * repository first and then spot repository, and passes it to a static setter. The setters write
 * the package-visible fields directly and can also be called alone. The fragment invokes this
 * injection in onAttach, through the application's net component.
 */
package com.dradaren.pro.intro;

import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmailLoginFragment_MembersInjector implements MembersInjector<EmailLoginFragment> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SpotRepository> spotRepositoryProvider;

  public EmailLoginFragment_MembersInjector(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SpotRepository> spotRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.spotRepositoryProvider = spotRepositoryProvider;
  }

  public static MembersInjector<EmailLoginFragment> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SpotRepository> spotRepositoryProvider) {
    return new EmailLoginFragment_MembersInjector(userRepositoryProvider, spotRepositoryProvider);
  }

  @Override
  public void injectMembers(EmailLoginFragment instance) {
    // Each call asks the providers again, so scoping of the binding decides whether fragments
    // share a repository instance.
    injectUserRepository(instance, userRepositoryProvider.get());
    injectSpotRepository(instance, spotRepositoryProvider.get());
  }

  public static void injectUserRepository(
      EmailLoginFragment instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectSpotRepository(
      EmailLoginFragment instance, SpotRepository spotRepository) {
    instance.spotRepository = spotRepository;
  }
}
