/*
 * Dagger members injector for QuiverFieldSearchFragment: injectMembers takes a repository from the
 * provider and writes it into the fragment's package-private equipmentRepository field. A field
 * with no modifier is reachable from here because this class sits in the same package.
 */
package com.dradaren.pro.quiver;

import com.dradaren.pro.clean.EquipmentRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuiverFieldSearchFragment_MembersInjector implements MembersInjector<QuiverFieldSearchFragment> {
  private final Provider<EquipmentRepository> equipmentRepositoryProvider;

  public QuiverFieldSearchFragment_MembersInjector(
      Provider<EquipmentRepository> equipmentRepositoryProvider) {
    this.equipmentRepositoryProvider = equipmentRepositoryProvider;
  }

  public static MembersInjector<QuiverFieldSearchFragment> create(
      Provider<EquipmentRepository> equipmentRepositoryProvider) {
    return new QuiverFieldSearchFragment_MembersInjector(equipmentRepositoryProvider);
  }

  @Override
  public void injectMembers(QuiverFieldSearchFragment instance) {
    // Provider.get runs on every injection, so each fragment instance gets whatever the provider
    // supplies at that moment.
    injectEquipmentRepository(instance, equipmentRepositoryProvider.get());
  }

  public static void injectEquipmentRepository(QuiverFieldSearchFragment instance,
      EquipmentRepository equipmentRepository) {
    instance.equipmentRepository = equipmentRepository;
  }
}
