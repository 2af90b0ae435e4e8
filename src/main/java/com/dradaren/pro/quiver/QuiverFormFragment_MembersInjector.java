/*
 * Dagger members injector for QuiverFormFragment that fills two package-private fields,
 * equipmentRepository and userRepository, from their providers. injectMembers sets the equipment
 * repository first and then the user repository. The static inject methods let each field be set
 * on its own.
 */
package com.dradaren.pro.quiver;

import com.dradaren.pro.clean.EquipmentRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuiverFormFragment_MembersInjector implements MembersInjector<QuiverFormFragment> {
  private final Provider<EquipmentRepository> equipmentRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public QuiverFormFragment_MembersInjector(Provider<EquipmentRepository> equipmentRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.equipmentRepositoryProvider = equipmentRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<QuiverFormFragment> create(
      Provider<EquipmentRepository> equipmentRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new QuiverFormFragment_MembersInjector(equipmentRepositoryProvider, userRepositoryProvider);
  }

  /**
   * Each call asks both providers again, and the fields are written in a fixed order, equipment
   * before user.
   */
  @Override
  public void injectMembers(QuiverFormFragment instance) {
    injectEquipmentRepository(instance, equipmentRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectEquipmentRepository(QuiverFormFragment instance,
      EquipmentRepository equipmentRepository) {
    instance.equipmentRepository = equipmentRepository;
  }

  public static void injectUserRepository(QuiverFormFragment instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
