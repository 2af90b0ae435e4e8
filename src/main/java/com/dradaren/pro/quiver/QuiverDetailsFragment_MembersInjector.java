/*
 * Supplies a QuiverDetailsFragment with its EquipmentRepository. create builds the injector around
 * a provider, and each injectMembers call asks the provider for an instance and stores it in the
 * fragment's package-private field through the static helper. Whether fragments share one instance
 * depends only on the provider.
 */
package com.dradaren.pro.quiver;

import com.dradaren.pro.clean.EquipmentRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuiverDetailsFragment_MembersInjector implements MembersInjector<QuiverDetailsFragment> {
  private final Provider<EquipmentRepository> equipmentRepositoryProvider;

  public QuiverDetailsFragment_MembersInjector(
      Provider<EquipmentRepository> equipmentRepositoryProvider) {
    this.equipmentRepositoryProvider = equipmentRepositoryProvider;
  }

  public static MembersInjector<QuiverDetailsFragment> create(
      Provider<EquipmentRepository> equipmentRepositoryProvider) {
    return new QuiverDetailsFragment_MembersInjector(equipmentRepositoryProvider);
  }

  @Override
  public void injectMembers(QuiverDetailsFragment instance) {
    injectEquipmentRepository(instance, equipmentRepositoryProvider.get());
  }

  public static void injectEquipmentRepository(
      QuiverDetailsFragment instance, EquipmentRepository equipmentRepository) {
    instance.equipmentRepository = equipmentRepository;
  }
}
