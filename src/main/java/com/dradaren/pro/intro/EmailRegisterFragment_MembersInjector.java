/*
 * Fills the two repository fields of an EmailRegisterFragment from Dagger providers. The providers
 * are stored at construction. Each injectMembers call takes one value from each provider, user
 * repository first and then spot repository, and passes it to a static setter. The setters assign
 * the package-visible fields directly and can also be called alone. The fragment calls this
 * injection in onCreateView, so the fields are null until then.
 */
package com.dradaren.pro.intro;

import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmailRegisterFragment_MembersInjector implements MembersInjector<EmailRegisterFragment> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SpotRepository> spotRepositoryProvider;

  public EmailRegisterFragment_MembersInjector(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SpotRepository> spotRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.spotRepositoryProvider = spotRepositoryProvider;
  }

  public static MembersInjector<EmailRegisterFragment> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SpotRepository> spotRepositoryProvider) {
    return new EmailRegisterFragment_MembersInjector(userRepositoryProvider, spotRepositoryProvider);
  }

  @Override
  public void injectMembers(EmailRegisterFragment instance) {
    // Each call asks the providers again, so whether fragments share a repository depends on how
    // the binding is scoped.
    injectUserRepository(instance, userRepositoryProvider.get());
    injectSpotRepository(instance, spotRepositoryProvider.get());
  }

  public static void injectUserRepository(
      EmailRegisterFragment instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectSpotRepository(
      EmailRegisterFragment instance, SpotRepository spotRepository) {
    instance.spotRepository = spotRepository;
  }
}
