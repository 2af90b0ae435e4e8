/*
 * Dagger members injector that fills QuiverFragment's two @Inject fields. injectMembers takes one
 * value from each provider and assigns it to the fragment's package-visible fields. The static
 * inject methods set one field each, so a field can also be set alone.
 */
package com.dradaren.pro.quiver;

import com.dradaren.pro.clean.EquipmentRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuiverFragment_MembersInjector implements MembersInjector<QuiverFragment> {
  private final Provider<EquipmentRepository> equipmentRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public QuiverFragment_MembersInjector(
      Provider<EquipmentRepository> equipmentRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.equipmentRepositoryProvider = equipmentRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<QuiverFragment> create(
      Provider<EquipmentRepository> equipmentRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new QuiverFragment_MembersInjector(equipmentRepositoryProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(QuiverFragment instance) {
    // Each call asks the providers again; whether that yields a new instance depends on how each
    // binding is scoped.
    injectEquipmentRepository(instance, equipmentRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectEquipmentRepository(QuiverFragment instance,
      EquipmentRepository equipmentRepository) {
    instance.equipmentRepository = equipmentRepository;
  }

  public static void injectUserRepository(QuiverFragment instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
