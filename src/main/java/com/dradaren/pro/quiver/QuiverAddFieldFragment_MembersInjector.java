/*
 * Dagger members injector for QuiverAddFieldFragment: injectMembers takes one EquipmentRepository
 * from its provider and assigns it to the fragment's package-visible field, which is why that
 * field cannot be private. The static injectEquipmentRepository does the same assignment with a
 * value already at hand.
 */
package com.dradaren.pro.quiver;

import com.dradaren.pro.clean.EquipmentRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuiverAddFieldFragment_MembersInjector
    implements MembersInjector<QuiverAddFieldFragment> {
  private final Provider<EquipmentRepository> equipmentRepositoryProvider;

  public QuiverAddFieldFragment_MembersInjector(
      Provider<EquipmentRepository> equipmentRepositoryProvider) {
    this.equipmentRepositoryProvider = equipmentRepositoryProvider;
  }

  public static MembersInjector<QuiverAddFieldFragment> create(
      Provider<EquipmentRepository> equipmentRepositoryProvider) {
    return new QuiverAddFieldFragment_MembersInjector(equipmentRepositoryProvider);
  }

  @Override
  public void injectMembers(QuiverAddFieldFragment instance) {
    injectEquipmentRepository(instance, equipmentRepositoryProvider.get());
  }

  public static void injectEquipmentRepository(
      QuiverAddFieldFragment instance, EquipmentRepository equipmentRepository) {
    instance.equipmentRepository = equipmentRepository;
  }
}
