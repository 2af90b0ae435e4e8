/*
 * Fills the seven repository fields of a ProfileActivity from Dagger providers. The constructor,
 * or the static create factory that wraps it, stores one Provider per repository type.
 * injectMembers then calls get on each provider in a fixed order and passes each result to the
 * matching static inject method. That method writes the value straight into the activity's field,
 * so those fields must be visible from this package. The static inject methods can also be called
 * on their own to set a single field.
 */
package com.dradaren.pro.profile;

import com.dradaren.pro.clean.CheckinRepository;
import com.dradaren.pro.clean.EquipmentRepository;
import com.dradaren.pro.clean.FriendsRepository;
import com.dradaren.pro.clean.NotificationRepository;
import com.dradaren.pro.clean.SessionRepository;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileActivity_MembersInjector implements MembersInjector<ProfileActivity> {
  /**
   * Each provider is kept rather than its value, so every injectMembers call asks it again;
   * whether the same repository instance comes back depends on how that provider is scoped.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<FriendsRepository> friendsRepositoryProvider;

  private final Provider<SpotRepository> spotRepositoryProvider;

  private final Provider<CheckinRepository> checkinRepositoryProvider;

  private final Provider<EquipmentRepository> equipmentRepositoryProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public ProfileActivity_MembersInjector(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<FriendsRepository> friendsRepositoryProvider,
      Provider<SpotRepository> spotRepositoryProvider,
      Provider<CheckinRepository> checkinRepositoryProvider,
      Provider<EquipmentRepository> equipmentRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.friendsRepositoryProvider = friendsRepositoryProvider;
    this.spotRepositoryProvider = spotRepositoryProvider;
    this.checkinRepositoryProvider = checkinRepositoryProvider;
    this.equipmentRepositoryProvider = equipmentRepositoryProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  /**
   * Only wraps the constructor, returning the MembersInjector interface so callers do not depend
   * on this class.
   */
  public static MembersInjector<ProfileActivity> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<FriendsRepository> friendsRepositoryProvider,
      Provider<SpotRepository> spotRepositoryProvider,
      Provider<CheckinRepository> checkinRepositoryProvider,
      Provider<EquipmentRepository> equipmentRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new ProfileActivity_MembersInjector(
        userRepositoryProvider,
        sessionRepositoryProvider,
        friendsRepositoryProvider,
        spotRepositoryProvider,
        checkinRepositoryProvider,
        equipmentRepositoryProvider,
        notificationRepositoryProvider);
  }

  /**
   * Must run before the activity reads any of these fields, or they are still null. Fields are
   * assigned in declaration order, so if one provider's get throws, the fields after it stay
   * unset.
   */
  @Override
  public void injectMembers(ProfileActivity instance) {
    // Each get happens at injection time, not when this injector was built.
    injectUserRepository(instance, userRepositoryProvider.get());
    injectSessionRepository(instance, sessionRepositoryProvider.get());
    injectFriendsRepository(instance, friendsRepositoryProvider.get());
    injectSpotRepository(instance, spotRepositoryProvider.get());
    injectCheckinRepository(instance, checkinRepositoryProvider.get());
    injectEquipmentRepository(instance, equipmentRepositoryProvider.get());
    injectNotificationRepository(instance, notificationRepositoryProvider.get());
  }

  /**
   * Plain field assignment with no null check; passing null leaves the activity holding a null
   * repository.
   */
  public static void injectUserRepository(ProfileActivity instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectSessionRepository(ProfileActivity instance,
      SessionRepository sessionRepository) {
    instance.sessionRepository = sessionRepository;
  }

  public static void injectFriendsRepository(ProfileActivity instance,
      FriendsRepository friendsRepository) {
    instance.friendsRepository = friendsRepository;
  }

  public static void injectSpotRepository(ProfileActivity instance,
      SpotRepository spotRepository) {
    instance.spotRepository = spotRepository;
  }

  public static void injectCheckinRepository(ProfileActivity instance,
      CheckinRepository checkinRepository) {
    instance.checkinRepository = checkinRepository;
  }

  public static void injectEquipmentRepository(ProfileActivity instance,
      EquipmentRepository equipmentRepository) {
    instance.equipmentRepository = equipmentRepository;
  }

  public static void injectNotificationRepository(ProfileActivity instance,
      NotificationRepository notificationRepository) {
    instance.notificationRepository = notificationRepository;
  }
}
