/*
 * Defines the SQLite schema behind GlassyDatabase and hands out its DAOs. createOpenHelper wraps a
 * RoomOpenHelper delegate whose callbacks do four jobs: create the 41 tables and the
 * room_master_table hash row on a new file, drop those tables for destructive rebuilds, switch on
 * foreign keys at each open, and after migrations compare every live table with its expected
 * shape. createInvalidationTracker registers the same table names for change notification, and
 * clearAllTables empties them in one transaction. Each DAO getter lazily builds one DAO bound to
 * this database. The CREATE statements, validation blocks, tracker list and delete list must
 * change together.
 */
package com.dradaren.pro.database;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dradaren.pro.database.dao.AlertsDao;
import com.dradaren.pro.database.dao.AlertsDao_Impl;
import com.dradaren.pro.database.dao.CheckinDao;
import com.dradaren.pro.database.dao.CheckinDao_Impl;
import com.dradaren.pro.database.dao.EquipmentDao;
import com.dradaren.pro.database.dao.EquipmentDao_Impl;
import com.dradaren.pro.database.dao.EquipmentModelDao;
import com.dradaren.pro.database.dao.EquipmentModelDao_Impl;
import com.dradaren.pro.database.dao.EquipmentShaperDao;
import com.dradaren.pro.database.dao.EquipmentShaperDao_Impl;
import com.dradaren.pro.database.dao.EquipmentTypeDao;
import com.dradaren.pro.database.dao.EquipmentTypeDao_Impl;
import com.dradaren.pro.database.dao.FriendsDao;
import com.dradaren.pro.database.dao.FriendsDao_Impl;
import com.dradaren.pro.database.dao.JobDao;
import com.dradaren.pro.database.dao.JobDao_Impl;
import com.dradaren.pro.database.dao.NotificationDao;
import com.dradaren.pro.database.dao.NotificationDao_Impl;
import com.dradaren.pro.database.dao.PaddlingDao;
import com.dradaren.pro.database.dao.PaddlingDao_Impl;
import com.dradaren.pro.database.dao.ProfileDao;
import com.dradaren.pro.database.dao.ProfileDao_Impl;
import com.dradaren.pro.database.dao.ProfileSpotDao;
import com.dradaren.pro.database.dao.ProfileSpotDao_Impl;
import com.dradaren.pro.database.dao.RankingDao;
import com.dradaren.pro.database.dao.RankingDao_Impl;
import com.dradaren.pro.database.dao.SessionDao;
import com.dradaren.pro.database.dao.SessionDao_Impl;
import com.dradaren.pro.database.dao.SpotDao;
import com.dradaren.pro.database.dao.SpotDao_Impl;
import com.dradaren.pro.database.dao.StepDao;
import com.dradaren.pro.database.dao.StepDao_Impl;
import com.dradaren.pro.database.dao.UVDao;
import com.dradaren.pro.database.dao.UVDao_Impl;
import com.dradaren.pro.database.dao.UserDao;
import com.dradaren.pro.database.dao.UserDao_Impl;
import com.dradaren.pro.database.dao.WaveDao;
import com.dradaren.pro.database.dao.WaveDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete GlassyDatabase: the delegate callbacks below read and write mDatabase and mCallbacks,
 * which belong to the RoomDatabase base class. The nineteen DAO getters each return one shared
 * instance per database object.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GlassyDatabase_Impl extends GlassyDatabase {
  // Each of the nineteen DAO fields starts null and is assigned once, by its getter, while holding
  // the lock on this database; nothing in this class sets one back to null. Because the field is
  // volatile, the getter's unlocked fast-path read sees a DAO that was fully built by whichever
  // thread created it.
  private volatile UserDao _userDao;

  private volatile ProfileDao _profileDao;

  private volatile SpotDao _spotDao;

  private volatile SessionDao _sessionDao;

  private volatile ProfileSpotDao _profileSpotDao;

  private volatile CheckinDao _checkinDao;

  private volatile RankingDao _rankingDao;

  private volatile NotificationDao _notificationDao;

  private volatile AlertsDao _alertsDao;

  private volatile EquipmentDao _equipmentDao;

  private volatile EquipmentModelDao _equipmentModelDao;

  private volatile EquipmentShaperDao _equipmentShaperDao;

  private volatile EquipmentTypeDao _equipmentTypeDao;

  private volatile StepDao _stepDao;

  private volatile UVDao _uVDao;

  private volatile WaveDao _waveDao;

  private volatile PaddlingDao _paddlingDao;

  private volatile FriendsDao _friendsDao;

  private volatile JobDao _jobDao;

  // Builds the open helper through which every connection to the database file is made. The
  // RoomOpenHelper callback carries the delegate below, which supplies the create, drop, open,
  // pre-migrate and validation steps, along with the identity and legacy hashes. RoomOpenHelper
  // then chooses between creating the file, migrating it or opening it as is, each time the helper
  // opens the database.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 7 given to the delegate is the schema version, which RoomOpenHelper compares with the
    // version stored in the file. A new file gets createAllTables, an older one runs the
    // configured migrations and then validateMigration, and a matching one is simply opened.
    // Raising the number without a migration path makes the open fail or, if destructive fallback
    // was enabled on the builder, run dropAllTables and then createAllTables, losing the stored
    // rows.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      // Runs for a new file and again after dropAllTables during a destructive rebuild. Tables use
      // IF NOT EXISTS, but the CREATE INDEX statements do not, so this expects the file to hold
      // none of these indices yet. That holds after dropAllTables too, because dropping a table
      // also removes its indices. Every statement here has a matching block in validateMigration.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // User rows have a single integer key, id, without AUTOINCREMENT. The flag columns
        // is_active and is_admin and the country id are NOT NULL integers, so a row cannot leave
        // them empty. Every TEXT column, from email and joined through birthday and city, accepts
        // null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`id` INTEGER NOT NULL, `last_login` TEXT, `email` TEXT, `firstname` TEXT, `lastname` TEXT, `joined` TEXT, `is_active` INTEGER NOT NULL, `is_admin` INTEGER NOT NULL, `timezone` TEXT, `country_name` TEXT, `gender` TEXT, `birthday` TEXT, `language` TEXT, `city` TEXT, `country` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The index named user_id covers User.id, and UserFeature.userId points at that key with a
        // cascading foreign key. This index is part of the expected schema, so removing it here
        // without also removing it from the User validation block makes post-migration validation
        // throw.
        _db.execSQL("CREATE  INDEX `user_id` ON `User` (`id`)");
        // Profile mixes required flags (show_profile_view, comment_profileviewers, is_you) with
        // nullable integers (search, enabled, verified, approved, friends_count, views_count,
        // sport), so those values can be absent rather than zero. spot_id must be present while
        // user_id may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Profile` (`id` INTEGER NOT NULL, `user_id` INTEGER, `spot_id` INTEGER NOT NULL, `friendship_status` TEXT, `username` TEXT, `description` TEXT, `status` TEXT, `photo_resource` TEXT, `background_resource` TEXT, `status_date` TEXT, `show_profile_view` INTEGER NOT NULL, `search` INTEGER, `enabled` INTEGER, `verified` INTEGER, `approved` INTEGER, `heading` TEXT, `website` TEXT, `about_me` TEXT, `friends_count` INTEGER, `views_count` INTEGER, `updated_at` TEXT, `comment_profileviewers` INTEGER NOT NULL, `sport` INTEGER, `is_you` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Profile.id is the parent key for ProfileFeature, which cascades on delete, and for
        // profile_spot_join, which does not. Deleting a profile therefore removes its features but
        // is refused while any join row still names it.
        _db.execSQL("CREATE  INDEX `profile_id` ON `Profile` (`id`)");
        // Spot stores rating, latitude and longitude as NOT NULL REAL, and region, subregion,
        // zone, country and sport as NOT NULL integer ids. The readable names country_name,
        // region_name and subregion_name sit beside those ids as nullable text. verified and
        // completed are TEXT here, unlike Profile.verified, which is an INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Spot` (`id` INTEGER NOT NULL, `is_local_spot` INTEGER NOT NULL, `is_owner` INTEGER NOT NULL, `offset` INTEGER NOT NULL, `locked` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `rating` REAL NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `created_at` TEXT, `updated_at` TEXT, `observation` TEXT, `completed` TEXT, `verified` TEXT, `likes_count` INTEGER NOT NULL, `comments_count` INTEGER NOT NULL, `user` INTEGER NOT NULL, `spot_region` INTEGER NOT NULL, `country` INTEGER NOT NULL, `experience` INTEGER NOT NULL, `spot_zone` INTEGER NOT NULL, `spot_subregion` INTEGER NOT NULL, `sport` INTEGER NOT NULL, `is_favorite` INTEGER NOT NULL, `country_name` TEXT, `region_name` TEXT, `subregion_name` TEXT, PRIMARY KEY(`id`))");
        // Spot.id is referenced by SpotFeature and SpotResource with ON DELETE CASCADE, and by
        // Prediction and profile_spot_join with NO ACTION. With foreign keys on, deleting spot 10
        // removes its feature and resource rows in the same statement, but fails while any
        // Prediction row has spot = 10 or any join row has spotId = 10.
        _db.execSQL("CREATE  INDEX `spot_id` ON `Spot` (`id`)");
        // Feature is a free-standing name/value table with no parent key. AUTOINCREMENT makes
        // SQLite record the highest id used in sqlite_sequence, so a newly inserted row always
        // gets a larger id than any earlier one, and ids of deleted rows are not handed out again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Feature` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `feature` TEXT NOT NULL, `value` TEXT)");
        // Resource holds a resource string with its mime_type and two timestamps as text.
        // CheckinResource, SessionResource, SpotResource and EquipmentResource repeat these five
        // columns and add a parent key column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Resource` (`id` INTEGER NOT NULL, `created_at` TEXT, `updated_at` TEXT, `resource` TEXT, `mime_type` TEXT, PRIMARY KEY(`id`))");
        // Session keeps userId, spotId and equipmentId as NOT NULL integers without foreign keys,
        // so SQLite does not check that the named user, spot or equipment item exists locally.
        // total_time, latitude and longitude are required REAL values, and privateSession is a
        // required integer flag.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Session` (`id` INTEGER NOT NULL, `total_time` REAL NOT NULL, `rating` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `created_at` TEXT, `equipmentId` INTEGER NOT NULL, `updated_at` TEXT, `place` TEXT, `longitude` REAL NOT NULL, `spotId` INTEGER NOT NULL, `latitude` REAL NOT NULL, `comment` TEXT, `likes_count` INTEGER NOT NULL, `comment_count` INTEGER NOT NULL, `privateSession` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Session.id is the parent of SessionFeature and SessionResource, both declared ON DELETE
        // CASCADE. Deleting one session therefore also deletes its features and resources in the
        // same statement, as long as foreign keys have been switched on in onOpen.
        _db.execSQL("CREATE  INDEX `session_id` ON `Session` (`id`)");
        // Each SpotFeature row is one feature/value pair belonging to a spot, with feature
        // required and value nullable. ON DELETE CASCADE removes every row with spotId 10 when
        // spot 10 is deleted. ON UPDATE NO ACTION means that changing a Spot.id which still has
        // features is rejected.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SpotFeature` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `feature` TEXT NOT NULL, `value` TEXT, `spotId` INTEGER NOT NULL, FOREIGN KEY(`spotId`) REFERENCES `Spot`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The unique (feature, spotId) index allows one value per feature name per spot. Inserting
        // ('wind', 10) a second time violates the index; a DAO insert using a REPLACE conflict
        // strategy would replace the earlier row instead. ('wind', 11) is a separate, allowed row.
        _db.execSQL("CREATE UNIQUE INDEX `index_SpotFeature_feature_spotId` ON `SpotFeature` (`feature`, `spotId`)");
        // SessionFeature names its parent column session_id, while SpotFeature uses spotId. The
        // expected foreign key and index in validateMigration spell each one exactly as these
        // CREATE statements do, and a spelling change in only one place fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SessionFeature` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `feature` TEXT NOT NULL, `value` TEXT, `session_id` INTEGER NOT NULL, FOREIGN KEY(`session_id`) REFERENCES `Session`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The unique pair (feature, session_id) gives each session at most one row per feature
        // name, so a second value for the same name conflicts rather than adding a row.
        _db.execSQL("CREATE UNIQUE INDEX `index_SessionFeature_feature_session_id` ON `SessionFeature` (`feature`, `session_id`)");
        // ProfileFeature attaches name/value pairs to a profile and is deleted along with it
        // through ON DELETE CASCADE on profileId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ProfileFeature` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `feature` TEXT NOT NULL, `value` TEXT, `profileId` INTEGER NOT NULL, FOREIGN KEY(`profileId`) REFERENCES `Profile`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The unique index on (feature, profileId) means one stored value per feature name per
        // profile.
        _db.execSQL("CREATE UNIQUE INDEX `index_ProfileFeature_feature_profileId` ON `ProfileFeature` (`feature`, `profileId`)");
        // Stats uses the composite primary key (id, user). Rows (id 5, user 3) and (id 5, user 4)
        // can coexist, but a second (5, 3) conflicts. All ten columns are NOT NULL, so totals,
        // averages, progress and level are always stored as numbers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Stats` (`id` INTEGER NOT NULL, `user` INTEGER NOT NULL, `sport` INTEGER NOT NULL, `totalSessions` INTEGER NOT NULL, `totalTime` REAL NOT NULL, `avgSessionTime` REAL NOT NULL, `longestSession` REAL NOT NULL, `avgSessionsMonth` REAL NOT NULL, `progress` REAL NOT NULL, `level` INTEGER NOT NULL, PRIMARY KEY(`id`, `user`))");
        // profile_spot_join links profiles and spots many-to-many. Its primary key (profileId,
        // spotId) prevents the same link being stored twice. Both foreign keys are NO ACTION on
        // delete and update, so neither the profile nor the spot can be deleted or re-keyed while
        // the link row exists.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `profile_spot_join` (`profileId` INTEGER NOT NULL, `spotId` INTEGER NOT NULL, PRIMARY KEY(`profileId`, `spotId`), FOREIGN KEY(`profileId`) REFERENCES `Profile`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`spotId`) REFERENCES `Spot`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Indexing the child column profileId lets SQLite find the links that name a Profile when
        // that Profile is deleted or its id changes.
        _db.execSQL("CREATE  INDEX `profile_spot_join_profileId` ON `profile_spot_join` (`profileId`)");
        // spotId is the second column of the primary key, so a lookup or foreign-key check by
        // spotId alone cannot use that key's order. This separate index serves those lookups.
        _db.execSQL("CREATE  INDEX `profile_spot_join_spotId` ON `profile_spot_join` (`spotId`)");
        // UserFeature rows cascade away with their User. Unlike the other per-parent feature
        // tables, it declares no unique index, so one user may hold several rows with the same
        // feature name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserFeature` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `feature` TEXT NOT NULL, `value` TEXT, `userId` INTEGER NOT NULL, FOREIGN KEY(`userId`) REFERENCES `User`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // StatFeature carries a profileId but declares neither a foreign key nor an index. Its
        // rows are not checked against Profile, are not removed when a profile is deleted, and may
        // repeat a feature name for the same profile.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StatFeature` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `feature` TEXT NOT NULL, `value` TEXT, `profileId` INTEGER NOT NULL)");
        // Each Prediction row points at a spot through spot. Swell, tide, wind speed and surface
        // temperature are required REAL values, the direction, period, coefficient, temp_2m and
        // weather values are required integers, and only timestamp and time_local may be null. The
        // spot foreign key is NO ACTION on delete.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Prediction` (`id` INTEGER NOT NULL, `tide_type` INTEGER NOT NULL, `spot` INTEGER NOT NULL, `time` INTEGER NOT NULL, `swell` REAL NOT NULL, `swell_dir_value` INTEGER NOT NULL, `wave_period` INTEGER NOT NULL, `temp_sur` REAL NOT NULL, `tide` REAL NOT NULL, `tidal_coef` INTEGER NOT NULL, `wind_speed` REAL NOT NULL, `wind_dir_value` INTEGER NOT NULL, `temp_2m` INTEGER NOT NULL, `weather` INTEGER NOT NULL, `timestamp` TEXT, `time_local` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`spot`) REFERENCES `Spot`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // prediction_spot_id indexes the child side of the Prediction→Spot key. When a Spot is
        // deleted or re-keyed, SQLite can then find matching predictions without scanning the
        // whole table.
        _db.execSQL("CREATE  INDEX `prediction_spot_id` ON `Prediction` (`spot`)");
        // Tide is keyed by tide_id and stores spot_id with no foreign key. coefficients, lowTides
        // and hightTides are single nullable TEXT columns, so any list they hold has to be encoded
        // into one string before it is stored.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Tide` (`tide_id` INTEGER NOT NULL, `spot_id` INTEGER NOT NULL, `date` TEXT, `date_local` TEXT, `sunrise` TEXT, `sunset` TEXT, `coefficients` TEXT, `lowTides` TEXT, `hightTides` TEXT, PRIMARY KEY(`tide_id`))");
        // Checkin declares id eighth among its columns. This does not matter, because the primary
        // key is named explicitly and validation matches columns by name. resourceId and crowdId
        // are required integers with no foreign key behind them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Checkin` (`comment` TEXT, `rating` INTEGER NOT NULL, `resourceId` INTEGER NOT NULL, `crowdId` INTEGER NOT NULL, `longitude` REAL NOT NULL, `date` TEXT, `latitude` REAL NOT NULL, `id` INTEGER NOT NULL, `spot` INTEGER NOT NULL, `userId` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // CheckinFeature rows depend on a Checkin through checkinId and vanish with it when the
        // check-in is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CheckinFeature` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `feature` TEXT NOT NULL, `value` TEXT, `checkinId` INTEGER NOT NULL, FOREIGN KEY(`checkinId`) REFERENCES `Checkin`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The unique (feature, checkinId) index allows one value per feature name per check-in.
        _db.execSQL("CREATE UNIQUE INDEX `index_CheckinFeature_feature_checkinId` ON `CheckinFeature` (`feature`, `checkinId`)");
        // CheckinResource rows cascade away with their Checkin through checkin_id. Their own id is
        // a plain integer primary key without AUTOINCREMENT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CheckinResource` (`id` INTEGER NOT NULL, `created_at` TEXT, `updated_at` TEXT, `resource` TEXT, `mime_type` TEXT, `checkin_id` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`checkin_id`) REFERENCES `Checkin`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Ranking has an AUTOINCREMENT id, so each inserted row gets a number higher than any
        // earlier one. period, position and profileId are required integers, with no foreign key
        // to Profile.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Ranking` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `total_time` REAL NOT NULL, `total_sessions` INTEGER NOT NULL, `avg_time` REAL NOT NULL, `avg_session_time` REAL NOT NULL, `period` INTEGER NOT NULL, `position` INTEGER NOT NULL, `profileId` INTEGER NOT NULL)");
        // RankingFeature references Ranking with NO ACTION on delete. While foreign keys are
        // enforced, a Ranking that still has feature rows cannot be deleted until those rows are
        // removed.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RankingFeature` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `feature` TEXT NOT NULL, `value` TEXT, `rankingId` INTEGER NOT NULL, FOREIGN KEY(`rankingId`) REFERENCES `Ranking`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // feature_ranking_id is not unique, so a ranking may have several features with the same
        // name. The index speeds the foreign-key check on Ranking deletes as well as lookups by
        // rankingId.
        _db.execSQL("CREATE  INDEX `feature_ranking_id` ON `RankingFeature` (`rankingId`)");
        // EquipmentItem stores type, model and shaper ids as required integers with no foreign
        // keys to EquipmentType, EquipmentModel or EquipmentShaper. is_default and is_deleted are
        // required integer flags, and place and name may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EquipmentItem` (`id` INTEGER NOT NULL, `equipment_type_id` INTEGER NOT NULL, `equipment_model_id` INTEGER NOT NULL, `equipment_shaper_id` INTEGER NOT NULL, `name` TEXT, `created_at` TEXT, `updated_at` TEXT, `is_default` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `user` INTEGER NOT NULL, `sport` INTEGER NOT NULL, `place` TEXT, PRIMARY KEY(`id`))");
        // EquipmentItem.id is the parent of EquipmentFeature and EquipmentResource, and both child
        // tables cascade on delete.
        _db.execSQL("CREATE  INDEX `equipment_id` ON `EquipmentItem` (`id`)");
        // EquipmentFeature ties each name/value pair to an item through equipmentId, and its rows
        // are deleted with the item.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EquipmentFeature` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `feature` TEXT NOT NULL, `value` TEXT, `equipmentId` INTEGER NOT NULL, FOREIGN KEY(`equipmentId`) REFERENCES `EquipmentItem`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // One value per feature name per equipment item: a second insert of the same (feature,
        // equipmentId) pair violates this unique index.
        _db.execSQL("CREATE UNIQUE INDEX `index_EquipmentFeature_feature_equipmentId` ON `EquipmentFeature` (`feature`, `equipmentId`)");
        // Friend rows require profile_id, user_id, spot_id, sport and the isApproved flag.
        // createdAt and confirmedAt are nullable text, so a row can exist before it is confirmed.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Friend` (`id` INTEGER NOT NULL, `profile_id` INTEGER NOT NULL, `createdAt` TEXT, `confirmedAt` TEXT, `isApproved` INTEGER NOT NULL, `sport` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `spot_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // friend_id is an index on Friend.id. Like the other single-column id indices, it must
        // also appear in the Friend validation block.
        _db.execSQL("CREATE  INDEX `friend_id` ON `Friend` (`id`)");
        // EquipmentType, EquipmentModel and EquipmentShaper share one layout: an integer id key, a
        // nullable name and a required sport.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EquipmentType` (`id` INTEGER NOT NULL, `name` TEXT, `sport` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE  INDEX `equipment_type_id` ON `EquipmentType` (`id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EquipmentModel` (`id` INTEGER NOT NULL, `name` TEXT, `sport` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE  INDEX `equipment_model_id` ON `EquipmentModel` (`id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EquipmentShaper` (`id` INTEGER NOT NULL, `name` TEXT, `sport` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE  INDEX `equipment_shaper_id` ON `EquipmentShaper` (`id`)");
        // Notification stores its subject and object twice: as required integer ids and as
        // nullable JSON text in subject_json and object_json. status, read, user, sport and
        // profile are required integers. Backtick quoting lets the column be named read.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Notification` (`id` INTEGER NOT NULL, `subject_id` INTEGER NOT NULL, `object_id` INTEGER NOT NULL, `date` TEXT, `notification_type` TEXT, `subject_type` TEXT, `object_type` TEXT, `user` INTEGER NOT NULL, `sport` INTEGER NOT NULL, `message` TEXT, `object_json` TEXT, `subject_json` TEXT, `status` INTEGER NOT NULL, `read` INTEGER NOT NULL, `profile` INTEGER NOT NULL, `params` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE  INDEX `notification_id` ON `Notification` (`id`)");
        // Alert rows require user, spot_id and the active flag; name and both timestamps may be
        // null. No foreign key links an alert to a Spot.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Alert` (`id` INTEGER NOT NULL, `created_at` TEXT, `updated_at` TEXT, `active` INTEGER NOT NULL, `name` TEXT, `user` INTEGER NOT NULL, `spot_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE  INDEX `alert_id` ON `Alert` (`id`)");
        // AlertFeature holds name/value settings for an alert and cascades away when that alert is
        // deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AlertFeature` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `feature` TEXT NOT NULL, `value` TEXT, `alertId` INTEGER NOT NULL, FOREIGN KEY(`alertId`) REFERENCES `Alert`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // At most one value per feature name per alert; a repeated (feature, alertId) pair
        // violates the index.
        _db.execSQL("CREATE UNIQUE INDEX `index_AlertFeature_feature_alertId` ON `AlertFeature` (`feature`, `alertId`)");
        // SessionResource uses the shared resource columns plus session_id, and its rows are
        // deleted along with their Session.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SessionResource` (`id` INTEGER NOT NULL, `created_at` TEXT, `updated_at` TEXT, `resource` TEXT, `mime_type` TEXT, `session_id` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`session_id`) REFERENCES `Session`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // SpotResource adds view_count, commentCount, title and description to the shared resource
        // columns. Its spot column cascades, so all of a spot's resources go when the spot is
        // deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SpotResource` (`id` INTEGER NOT NULL, `created_at` TEXT, `updated_at` TEXT, `resource` TEXT, `mime_type` TEXT, `view_count` INTEGER NOT NULL, `description` TEXT, `title` TEXT, `spot` INTEGER NOT NULL, `commentCount` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`spot`) REFERENCES `Spot`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // EquipmentResource links to its item through equipment_item and is removed along with
        // that EquipmentItem.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EquipmentResource` (`id` INTEGER NOT NULL, `created_at` TEXT, `updated_at` TEXT, `resource` TEXT, `mime_type` TEXT, `equipment_item` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`equipment_item`) REFERENCES `EquipmentItem`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Country, Region and Subregion form a lookup chain through Region.country and
        // Subregion.region, but declare no foreign keys. SQLite therefore accepts a Region whose
        // country id has no Country row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Country` (`id` INTEGER NOT NULL, `name` TEXT, `code` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Region` (`id` INTEGER NOT NULL, `name` TEXT, `timezone` TEXT, `country` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Subregion` (`id` INTEGER NOT NULL, `name` TEXT, `region` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // UV and Step use the timestamp itself as the primary key, so each table holds at most one
        // reading per timestamp value. Storing a second reading with the same timestamp violates
        // the key unless the insert resolves conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UV` (`timestamp` INTEGER NOT NULL, `value` INTEGER NOT NULL, PRIMARY KEY(`timestamp`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Step` (`timestamp` INTEGER NOT NULL, `count` INTEGER NOT NULL, PRIMARY KEY(`timestamp`))");
        // Wave and Paddling have identical columns and are keyed by timestamp. They refer to a
        // session only through a plain session_id integer without a foreign key. All numeric
        // metrics are required, and path is nullable text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Wave` (`timestamp` INTEGER NOT NULL, `distance` REAL NOT NULL, `calories` REAL NOT NULL, `speed` REAL NOT NULL, `max_speed` REAL NOT NULL, `min_speed` REAL NOT NULL, `time` INTEGER NOT NULL, `session_id` INTEGER NOT NULL, `path` TEXT, PRIMARY KEY(`timestamp`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Paddling` (`timestamp` INTEGER NOT NULL, `distance` REAL NOT NULL, `calories` REAL NOT NULL, `speed` REAL NOT NULL, `max_speed` REAL NOT NULL, `min_speed` REAL NOT NULL, `time` INTEGER NOT NULL, `session_id` INTEGER NOT NULL, `path` TEXT, PRIMARY KEY(`timestamp`))");
        // Job is the only table keyed by _id and the only one whose key column omits NOT NULL.
        // With INTEGER PRIMARY KEY AUTOINCREMENT, inserting a row with a null _id makes SQLite
        // assign the next id. date is a nullable integer, while attempts, object_id and userId are
        // required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Job` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `date` INTEGER, `manager` TEXT, `object_id` INTEGER NOT NULL, `attempts` INTEGER NOT NULL, `userId` INTEGER NOT NULL)");
        // SessionFriend pairs friend_id with session_id under a composite key, so a given friend
        // is linked to a given session at most once. Neither column has a foreign key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SessionFriend` (`friend_id` INTEGER NOT NULL, `session_id` INTEGER NOT NULL, PRIMARY KEY(`friend_id`, `session_id`))");
        // room_master_table is Room's own bookkeeping table, not an entity. It exists so the
        // schema's identity hash can be stored here and checked on each later open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed row id 42 keeps a single hash row, so running
        // createAllTables again after a destructive drop overwrites it rather than adding another.
        // The stored hash must equal the identity hash passed to RoomOpenHelper; if they differ
        // when the file is opened, the open fails instead of reading an unrecognised schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'eaecff0a49ce4d5df620f02389dd8094')");
      }

      // Drops the same 41 tables createAllTables makes, for the destructive rebuild path.
      // room_master_table is kept, and its hash row is overwritten by the createAllTables call
      // that follows. Indices disappear with their tables, and IF EXISTS lets each statement
      // succeed even if its table is already gone.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `User`");
        _db.execSQL("DROP TABLE IF EXISTS `Profile`");
        _db.execSQL("DROP TABLE IF EXISTS `Spot`");
        _db.execSQL("DROP TABLE IF EXISTS `Feature`");
        _db.execSQL("DROP TABLE IF EXISTS `Resource`");
        _db.execSQL("DROP TABLE IF EXISTS `Session`");
        _db.execSQL("DROP TABLE IF EXISTS `SpotFeature`");
        _db.execSQL("DROP TABLE IF EXISTS `SessionFeature`");
        _db.execSQL("DROP TABLE IF EXISTS `ProfileFeature`");
        _db.execSQL("DROP TABLE IF EXISTS `Stats`");
        _db.execSQL("DROP TABLE IF EXISTS `profile_spot_join`");
        _db.execSQL("DROP TABLE IF EXISTS `UserFeature`");
        _db.execSQL("DROP TABLE IF EXISTS `StatFeature`");
        _db.execSQL("DROP TABLE IF EXISTS `Prediction`");
        _db.execSQL("DROP TABLE IF EXISTS `Tide`");
        _db.execSQL("DROP TABLE IF EXISTS `Checkin`");
        _db.execSQL("DROP TABLE IF EXISTS `CheckinFeature`");
        _db.execSQL("DROP TABLE IF EXISTS `CheckinResource`");
        _db.execSQL("DROP TABLE IF EXISTS `Ranking`");
        _db.execSQL("DROP TABLE IF EXISTS `RankingFeature`");
        _db.execSQL("DROP TABLE IF EXISTS `EquipmentItem`");
        _db.execSQL("DROP TABLE IF EXISTS `EquipmentFeature`");
        _db.execSQL("DROP TABLE IF EXISTS `Friend`");
        _db.execSQL("DROP TABLE IF EXISTS `EquipmentType`");
        _db.execSQL("DROP TABLE IF EXISTS `EquipmentModel`");
        _db.execSQL("DROP TABLE IF EXISTS `EquipmentShaper`");
        _db.execSQL("DROP TABLE IF EXISTS `Notification`");
        _db.execSQL("DROP TABLE IF EXISTS `Alert`");
        _db.execSQL("DROP TABLE IF EXISTS `AlertFeature`");
        _db.execSQL("DROP TABLE IF EXISTS `SessionResource`");
        _db.execSQL("DROP TABLE IF EXISTS `SpotResource`");
        _db.execSQL("DROP TABLE IF EXISTS `EquipmentResource`");
        _db.execSQL("DROP TABLE IF EXISTS `Country`");
        _db.execSQL("DROP TABLE IF EXISTS `Region`");
        _db.execSQL("DROP TABLE IF EXISTS `Subregion`");
        _db.execSQL("DROP TABLE IF EXISTS `UV`");
        _db.execSQL("DROP TABLE IF EXISTS `Step`");
        _db.execSQL("DROP TABLE IF EXISTS `Wave`");
        _db.execSQL("DROP TABLE IF EXISTS `Paddling`");
        _db.execSQL("DROP TABLE IF EXISTS `Job`");
        _db.execSQL("DROP TABLE IF EXISTS `SessionFriend`");
      }

      // Called after createAllTables on a new file. It forwards to the callbacks registered on the
      // builder, in list order, and does nothing when there are none. The loop bound is read once
      // before iterating, so a callback appended during the loop is not called in this pass.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any create or migration step. mDatabase is set first so the base
      // class has this connection before anything else uses it.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Prepares, on this connection, the tracker built by createInvalidationTracker. User
        // onOpen callbacks run only after this step.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before migrations. DBUtil.dropFtsSyncTriggers removes the FTS content-sync triggers
      // Room creates. This schema creates no virtual tables, and the tracker's shadow-table map is
      // empty.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Runs after an upgrade or downgrade has applied its migrations. For each table it builds
      // the expected TableInfo from column, foreign-key and index descriptions and compares it
      // with the live file. The first mismatch throws IllegalStateException, so the open fails
      // rather than continuing on a half-migrated schema. Any change to createAllTables needs the
      // same change here, or a correct migration is rejected.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The map's initial capacity equals the column count, 15 for User. Each Column gives the
        // name, declared type, NOT NULL flag and primary-key position. Position 1 marks a sole key
        // column and 0 a column outside the key.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(15);
        _columnsUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsUser.put("last_login", new TableInfo.Column("last_login", "TEXT", false, 0));
        _columnsUser.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsUser.put("firstname", new TableInfo.Column("firstname", "TEXT", false, 0));
        _columnsUser.put("lastname", new TableInfo.Column("lastname", "TEXT", false, 0));
        _columnsUser.put("joined", new TableInfo.Column("joined", "TEXT", false, 0));
        _columnsUser.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0));
        _columnsUser.put("is_admin", new TableInfo.Column("is_admin", "INTEGER", true, 0));
        _columnsUser.put("timezone", new TableInfo.Column("timezone", "TEXT", false, 0));
        _columnsUser.put("country_name", new TableInfo.Column("country_name", "TEXT", false, 0));
        _columnsUser.put("gender", new TableInfo.Column("gender", "TEXT", false, 0));
        _columnsUser.put("birthday", new TableInfo.Column("birthday", "TEXT", false, 0));
        _columnsUser.put("language", new TableInfo.Column("language", "TEXT", false, 0));
        _columnsUser.put("city", new TableInfo.Column("city", "TEXT", false, 0));
        _columnsUser.put("country", new TableInfo.Column("country", "INTEGER", true, 0));
        // An empty set states that User must have no outgoing foreign keys. A foreign key added to
        // the live table without also being added here counts as a mismatch.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(1);
        // Index arguments are the index name, the unique flag and the ordered column list. A live
        // index with the same name but a different uniqueness or column list fails the comparison.
        _indicesUser.add(new TableInfo.Index("user_id", false, Arrays.asList("id")));
        final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "User");
        // The message names the entity class and prints both descriptions, so the differing
        // column, key or index can be found by comparing them. The exception propagates out of the
        // database open.
        if (! _infoUser.equals(_existingUser)) {
          throw new IllegalStateException("Migration didn't properly handle User(com.dradaren.pro.database.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // Profile's nullable integers (user_id, search, enabled, verified, approved,
        // friends_count, views_count, sport) are expected with the NOT NULL flag false. A
        // migration that makes any of them NOT NULL fails here unless this block changes to match.
        final HashMap<String, TableInfo.Column> _columnsProfile = new HashMap<String, TableInfo.Column>(24);
        _columnsProfile.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsProfile.put("user_id", new TableInfo.Column("user_id", "INTEGER", false, 0));
        _columnsProfile.put("spot_id", new TableInfo.Column("spot_id", "INTEGER", true, 0));
        _columnsProfile.put("friendship_status", new TableInfo.Column("friendship_status", "TEXT", false, 0));
        _columnsProfile.put("username", new TableInfo.Column("username", "TEXT", false, 0));
        _columnsProfile.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsProfile.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsProfile.put("photo_resource", new TableInfo.Column("photo_resource", "TEXT", false, 0));
        _columnsProfile.put("background_resource", new TableInfo.Column("background_resource", "TEXT", false, 0));
        _columnsProfile.put("status_date", new TableInfo.Column("status_date", "TEXT", false, 0));
        _columnsProfile.put("show_profile_view", new TableInfo.Column("show_profile_view", "INTEGER", true, 0));
        _columnsProfile.put("search", new TableInfo.Column("search", "INTEGER", false, 0));
        _columnsProfile.put("enabled", new TableInfo.Column("enabled", "INTEGER", false, 0));
        _columnsProfile.put("verified", new TableInfo.Column("verified", "INTEGER", false, 0));
        _columnsProfile.put("approved", new TableInfo.Column("approved", "INTEGER", false, 0));
        _columnsProfile.put("heading", new TableInfo.Column("heading", "TEXT", false, 0));
        _columnsProfile.put("website", new TableInfo.Column("website", "TEXT", false, 0));
        _columnsProfile.put("about_me", new TableInfo.Column("about_me", "TEXT", false, 0));
        _columnsProfile.put("friends_count", new TableInfo.Column("friends_count", "INTEGER", false, 0));
        _columnsProfile.put("views_count", new TableInfo.Column("views_count", "INTEGER", false, 0));
        _columnsProfile.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0));
        _columnsProfile.put("comment_profileviewers", new TableInfo.Column("comment_profileviewers", "INTEGER", true, 0));
        _columnsProfile.put("sport", new TableInfo.Column("sport", "INTEGER", false, 0));
        _columnsProfile.put("is_you", new TableInfo.Column("is_you", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProfile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProfile = new HashSet<TableInfo.Index>(1);
        _indicesProfile.add(new TableInfo.Index("profile_id", false, Arrays.asList("id")));
        final TableInfo _infoProfile = new TableInfo("Profile", _columnsProfile, _foreignKeysProfile, _indicesProfile);
        final TableInfo _existingProfile = TableInfo.read(_db, "Profile");
        if (! _infoProfile.equals(_existingProfile)) {
          throw new IllegalStateException("Migration didn't properly handle Profile(com.dradaren.pro.database.Profile).\n"
                  + " Expected:\n" + _infoProfile + "\n"
                  + " Found:\n" + _existingProfile);
        }
        // Spot is expected with 28 columns and an empty foreign-key set. TableInfo describes only
        // keys that leave a table, so the keys pointing into Spot are checked in the child tables'
        // blocks.
        final HashMap<String, TableInfo.Column> _columnsSpot = new HashMap<String, TableInfo.Column>(28);
        _columnsSpot.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSpot.put("is_local_spot", new TableInfo.Column("is_local_spot", "INTEGER", true, 0));
        _columnsSpot.put("is_owner", new TableInfo.Column("is_owner", "INTEGER", true, 0));
        _columnsSpot.put("offset", new TableInfo.Column("offset", "INTEGER", true, 0));
        _columnsSpot.put("locked", new TableInfo.Column("locked", "INTEGER", true, 0));
        _columnsSpot.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsSpot.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsSpot.put("rating", new TableInfo.Column("rating", "REAL", true, 0));
        _columnsSpot.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
        _columnsSpot.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
        _columnsSpot.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0));
        _columnsSpot.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0));
        _columnsSpot.put("observation", new TableInfo.Column("observation", "TEXT", false, 0));
        _columnsSpot.put("completed", new TableInfo.Column("completed", "TEXT", false, 0));
        _columnsSpot.put("verified", new TableInfo.Column("verified", "TEXT", false, 0));
        _columnsSpot.put("likes_count", new TableInfo.Column("likes_count", "INTEGER", true, 0));
        _columnsSpot.put("comments_count", new TableInfo.Column("comments_count", "INTEGER", true, 0));
        _columnsSpot.put("user", new TableInfo.Column("user", "INTEGER", true, 0));
        _columnsSpot.put("spot_region", new TableInfo.Column("spot_region", "INTEGER", true, 0));
        _columnsSpot.put("country", new TableInfo.Column("country", "INTEGER", true, 0));
        _columnsSpot.put("experience", new TableInfo.Column("experience", "INTEGER", true, 0));
        _columnsSpot.put("spot_zone", new TableInfo.Column("spot_zone", "INTEGER", true, 0));
        _columnsSpot.put("spot_subregion", new TableInfo.Column("spot_subregion", "INTEGER", true, 0));
        _columnsSpot.put("sport", new TableInfo.Column("sport", "INTEGER", true, 0));
        _columnsSpot.put("is_favorite", new TableInfo.Column("is_favorite", "INTEGER", true, 0));
        _columnsSpot.put("country_name", new TableInfo.Column("country_name", "TEXT", false, 0));
        _columnsSpot.put("region_name", new TableInfo.Column("region_name", "TEXT", false, 0));
        _columnsSpot.put("subregion_name", new TableInfo.Column("subregion_name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSpot = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSpot = new HashSet<TableInfo.Index>(1);
        _indicesSpot.add(new TableInfo.Index("spot_id", false, Arrays.asList("id")));
        final TableInfo _infoSpot = new TableInfo("Spot", _columnsSpot, _foreignKeysSpot, _indicesSpot);
        final TableInfo _existingSpot = TableInfo.read(_db, "Spot");
        if (! _infoSpot.equals(_existingSpot)) {
          throw new IllegalStateException("Migration didn't properly handle Spot(com.dradaren.pro.database.Spot).\n"
                  + " Expected:\n" + _infoSpot + "\n"
                  + " Found:\n" + _existingSpot);
        }
        // For Feature, both the foreign-key and the index sets are empty. AUTOINCREMENT is not
        // compared: only the name, type, NOT NULL flag and key position of id are checked.
        final HashMap<String, TableInfo.Column> _columnsFeature = new HashMap<String, TableInfo.Column>(3);
        _columnsFeature.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsFeature.put("feature", new TableInfo.Column("feature", "TEXT", true, 0));
        _columnsFeature.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFeature = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFeature = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFeature = new TableInfo("Feature", _columnsFeature, _foreignKeysFeature, _indicesFeature);
        final TableInfo _existingFeature = TableInfo.read(_db, "Feature");
        if (! _infoFeature.equals(_existingFeature)) {
          throw new IllegalStateException("Migration didn't properly handle Feature(com.dradaren.pro.database.Feature).\n"
                  + " Expected:\n" + _infoFeature + "\n"
                  + " Found:\n" + _existingFeature);
        }
        final HashMap<String, TableInfo.Column> _columnsResource = new HashMap<String, TableInfo.Column>(5);
        _columnsResource.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsResource.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0));
        _columnsResource.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0));
        _columnsResource.put("resource", new TableInfo.Column("resource", "TEXT", false, 0));
        _columnsResource.put("mime_type", new TableInfo.Column("mime_type", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysResource = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesResource = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoResource = new TableInfo("Resource", _columnsResource, _foreignKeysResource, _indicesResource);
        final TableInfo _existingResource = TableInfo.read(_db, "Resource");
        if (! _infoResource.equals(_existingResource)) {
          throw new IllegalStateException("Migration didn't properly handle Resource(com.dradaren.pro.database.Resource).\n"
                  + " Expected:\n" + _infoResource + "\n"
                  + " Found:\n" + _existingResource);
        }
        // Session's id holds key position 1 and every other column position 0. userId, spotId and
        // equipmentId are expected NOT NULL, as in their CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsSession = new HashMap<String, TableInfo.Column>(15);
        _columnsSession.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSession.put("total_time", new TableInfo.Column("total_time", "REAL", true, 0));
        _columnsSession.put("rating", new TableInfo.Column("rating", "INTEGER", true, 0));
        _columnsSession.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0));
        _columnsSession.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0));
        _columnsSession.put("equipmentId", new TableInfo.Column("equipmentId", "INTEGER", true, 0));
        _columnsSession.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0));
        _columnsSession.put("place", new TableInfo.Column("place", "TEXT", false, 0));
        _columnsSession.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
        _columnsSession.put("spotId", new TableInfo.Column("spotId", "INTEGER", true, 0));
        _columnsSession.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
        _columnsSession.put("comment", new TableInfo.Column("comment", "TEXT", false, 0));
        _columnsSession.put("likes_count", new TableInfo.Column("likes_count", "INTEGER", true, 0));
        _columnsSession.put("comment_count", new TableInfo.Column("comment_count", "INTEGER", true, 0));
        _columnsSession.put("privateSession", new TableInfo.Column("privateSession", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSession = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSession = new HashSet<TableInfo.Index>(1);
        _indicesSession.add(new TableInfo.Index("session_id", false, Arrays.asList("id")));
        final TableInfo _infoSession = new TableInfo("Session", _columnsSession, _foreignKeysSession, _indicesSession);
        final TableInfo _existingSession = TableInfo.read(_db, "Session");
        if (! _infoSession.equals(_existingSession)) {
          throw new IllegalStateException("Migration didn't properly handle Session(com.dradaren.pro.database.Session).\n"
                  + " Expected:\n" + _infoSession + "\n"
                  + " Found:\n" + _existingSession);
        }
        final HashMap<String, TableInfo.Column> _columnsSpotFeature = new HashMap<String, TableInfo.Column>(4);
        _columnsSpotFeature.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSpotFeature.put("feature", new TableInfo.Column("feature", "TEXT", true, 0));
        _columnsSpotFeature.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        _columnsSpotFeature.put("spotId", new TableInfo.Column("spotId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSpotFeature = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey arguments run: parent table, on-delete action, on-update action, child
        // columns, parent columns. ("Spot", "CASCADE", "NO ACTION", [spotId], [id]) therefore
        // describes ON DELETE CASCADE ON UPDATE NO ACTION; swapping the two action strings would
        // describe a different key and fail.
        _foreignKeysSpotFeature.add(new TableInfo.ForeignKey("Spot", "CASCADE", "NO ACTION", Arrays.asList("spotId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesSpotFeature = new HashSet<TableInfo.Index>(1);
        // true marks a unique index and corresponds to CREATE UNIQUE INDEX in createAllTables; the
        // plain indices elsewhere in this method pass false.
        _indicesSpotFeature.add(new TableInfo.Index("index_SpotFeature_feature_spotId", true, Arrays.asList("feature","spotId")));
        final TableInfo _infoSpotFeature = new TableInfo("SpotFeature", _columnsSpotFeature, _foreignKeysSpotFeature, _indicesSpotFeature);
        final TableInfo _existingSpotFeature = TableInfo.read(_db, "SpotFeature");
        if (! _infoSpotFeature.equals(_existingSpotFeature)) {
          throw new IllegalStateException("Migration didn't properly handle SpotFeature(com.dradaren.pro.database.SpotFeature).\n"
                  + " Expected:\n" + _infoSpotFeature + "\n"
                  + " Found:\n" + _existingSpotFeature);
        }
        final HashMap<String, TableInfo.Column> _columnsSessionFeature = new HashMap<String, TableInfo.Column>(4);
        _columnsSessionFeature.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSessionFeature.put("feature", new TableInfo.Column("feature", "TEXT", true, 0));
        _columnsSessionFeature.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        _columnsSessionFeature.put("session_id", new TableInfo.Column("session_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSessionFeature = new HashSet<TableInfo.ForeignKey>(1);
        // The cascade on session_id is checked here. If a migration rebuilt SessionFeature without
        // ON DELETE CASCADE, the action read from the live table would differ and validation would
        // throw.
        _foreignKeysSessionFeature.add(new TableInfo.ForeignKey("Session", "CASCADE", "NO ACTION", Arrays.asList("session_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesSessionFeature = new HashSet<TableInfo.Index>(1);
        _indicesSessionFeature.add(new TableInfo.Index("index_SessionFeature_feature_session_id", true, Arrays.asList("feature","session_id")));
        final TableInfo _infoSessionFeature = new TableInfo("SessionFeature", _columnsSessionFeature, _foreignKeysSessionFeature, _indicesSessionFeature);
        final TableInfo _existingSessionFeature = TableInfo.read(_db, "SessionFeature");
        if (! _infoSessionFeature.equals(_existingSessionFeature)) {
          throw new IllegalStateException("Migration didn't properly handle SessionFeature(com.dradaren.pro.database.SessionFeature).\n"
                  + " Expected:\n" + _infoSessionFeature + "\n"
                  + " Found:\n" + _existingSessionFeature);
        }
        final HashMap<String, TableInfo.Column> _columnsProfileFeature = new HashMap<String, TableInfo.Column>(4);
        _columnsProfileFeature.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsProfileFeature.put("feature", new TableInfo.Column("feature", "TEXT", true, 0));
        _columnsProfileFeature.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        _columnsProfileFeature.put("profileId", new TableInfo.Column("profileId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProfileFeature = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysProfileFeature.add(new TableInfo.ForeignKey("Profile", "CASCADE", "NO ACTION", Arrays.asList("profileId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesProfileFeature = new HashSet<TableInfo.Index>(1);
        _indicesProfileFeature.add(new TableInfo.Index("index_ProfileFeature_feature_profileId", true, Arrays.asList("feature","profileId")));
        final TableInfo _infoProfileFeature = new TableInfo("ProfileFeature", _columnsProfileFeature, _foreignKeysProfileFeature, _indicesProfileFeature);
        final TableInfo _existingProfileFeature = TableInfo.read(_db, "ProfileFeature");
        if (! _infoProfileFeature.equals(_existingProfileFeature)) {
          throw new IllegalStateException("Migration didn't properly handle ProfileFeature(com.dradaren.pro.database.ProfileFeature).\n"
                  + " Expected:\n" + _infoProfileFeature + "\n"
                  + " Found:\n" + _existingProfileFeature);
        }
        final HashMap<String, TableInfo.Column> _columnsStats = new HashMap<String, TableInfo.Column>(10);
        _columnsStats.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        // user carries key position 2 and id position 1, matching PRIMARY KEY(`id`, `user`).
        // Swapping the positions would describe a key ordered (user, id), which does not match the
        // live table.
        _columnsStats.put("user", new TableInfo.Column("user", "INTEGER", true, 2));
        _columnsStats.put("sport", new TableInfo.Column("sport", "INTEGER", true, 0));
        _columnsStats.put("totalSessions", new TableInfo.Column("totalSessions", "INTEGER", true, 0));
        _columnsStats.put("totalTime", new TableInfo.Column("totalTime", "REAL", true, 0));
        _columnsStats.put("avgSessionTime", new TableInfo.Column("avgSessionTime", "REAL", true, 0));
        _columnsStats.put("longestSession", new TableInfo.Column("longestSession", "REAL", true, 0));
        _columnsStats.put("avgSessionsMonth", new TableInfo.Column("avgSessionsMonth", "REAL", true, 0));
        _columnsStats.put("progress", new TableInfo.Column("progress", "REAL", true, 0));
        _columnsStats.put("level", new TableInfo.Column("level", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStats = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStats = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStats = new TableInfo("Stats", _columnsStats, _foreignKeysStats, _indicesStats);
        final TableInfo _existingStats = TableInfo.read(_db, "Stats");
        if (! _infoStats.equals(_existingStats)) {
          throw new IllegalStateException("Migration didn't properly handle Stats(com.dradaren.pro.database.Stats).\n"
                  + " Expected:\n" + _infoStats + "\n"
                  + " Found:\n" + _existingStats);
        }
        final HashMap<String, TableInfo.Column> _columnsProfileSpotJoin = new HashMap<String, TableInfo.Column>(2);
        _columnsProfileSpotJoin.put("profileId", new TableInfo.Column("profileId", "INTEGER", true, 1));
        _columnsProfileSpotJoin.put("spotId", new TableInfo.Column("spotId", "INTEGER", true, 2));
        // Both foreign keys go into one set, each NO ACTION for delete and update. The set ignores
        // insertion order, so only its contents are compared.
        final HashSet<TableInfo.ForeignKey> _foreignKeysProfileSpotJoin = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysProfileSpotJoin.add(new TableInfo.ForeignKey("Profile", "NO ACTION", "NO ACTION", Arrays.asList("profileId"), Arrays.asList("id")));
        _foreignKeysProfileSpotJoin.add(new TableInfo.ForeignKey("Spot", "NO ACTION", "NO ACTION", Arrays.asList("spotId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesProfileSpotJoin = new HashSet<TableInfo.Index>(2);
        _indicesProfileSpotJoin.add(new TableInfo.Index("profile_spot_join_profileId", false, Arrays.asList("profileId")));
        _indicesProfileSpotJoin.add(new TableInfo.Index("profile_spot_join_spotId", false, Arrays.asList("spotId")));
        final TableInfo _infoProfileSpotJoin = new TableInfo("profile_spot_join", _columnsProfileSpotJoin, _foreignKeysProfileSpotJoin, _indicesProfileSpotJoin);
        final TableInfo _existingProfileSpotJoin = TableInfo.read(_db, "profile_spot_join");
        if (! _infoProfileSpotJoin.equals(_existingProfileSpotJoin)) {
          throw new IllegalStateException("Migration didn't properly handle profile_spot_join(com.dradaren.pro.database.ProfileSpots).\n"
                  + " Expected:\n" + _infoProfileSpotJoin + "\n"
                  + " Found:\n" + _existingProfileSpotJoin);
        }
        // The empty index set below records that UserFeature has no unique (feature, userId)
        // index. A migration that adds such an index needs a matching entry here.
        final HashMap<String, TableInfo.Column> _columnsUserFeature = new HashMap<String, TableInfo.Column>(4);
        _columnsUserFeature.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsUserFeature.put("feature", new TableInfo.Column("feature", "TEXT", true, 0));
        _columnsUserFeature.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        _columnsUserFeature.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserFeature = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysUserFeature.add(new TableInfo.ForeignKey("User", "CASCADE", "NO ACTION", Arrays.asList("userId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesUserFeature = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserFeature = new TableInfo("UserFeature", _columnsUserFeature, _foreignKeysUserFeature, _indicesUserFeature);
        final TableInfo _existingUserFeature = TableInfo.read(_db, "UserFeature");
        if (! _infoUserFeature.equals(_existingUserFeature)) {
          throw new IllegalStateException("Migration didn't properly handle UserFeature(com.dradaren.pro.database.UserFeature).\n"
                  + " Expected:\n" + _infoUserFeature + "\n"
                  + " Found:\n" + _existingUserFeature);
        }
        // StatFeature is expected with no foreign key and no index, so its profileId column is
        // checked only for type and NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsStatFeature = new HashMap<String, TableInfo.Column>(4);
        _columnsStatFeature.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsStatFeature.put("feature", new TableInfo.Column("feature", "TEXT", true, 0));
        _columnsStatFeature.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        _columnsStatFeature.put("profileId", new TableInfo.Column("profileId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStatFeature = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStatFeature = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStatFeature = new TableInfo("StatFeature", _columnsStatFeature, _foreignKeysStatFeature, _indicesStatFeature);
        final TableInfo _existingStatFeature = TableInfo.read(_db, "StatFeature");
        if (! _infoStatFeature.equals(_existingStatFeature)) {
          throw new IllegalStateException("Migration didn't properly handle StatFeature(com.dradaren.pro.database.StatFeature).\n"
                  + " Expected:\n" + _infoStatFeature + "\n"
                  + " Found:\n" + _existingStatFeature);
        }
        // Apart from the join table, Prediction is the only table whose foreign key to Spot is NO
        // ACTION rather than CASCADE. Both that key and the index on spot are checked here.
        final HashMap<String, TableInfo.Column> _columnsPrediction = new HashMap<String, TableInfo.Column>(16);
        _columnsPrediction.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPrediction.put("tide_type", new TableInfo.Column("tide_type", "INTEGER", true, 0));
        _columnsPrediction.put("spot", new TableInfo.Column("spot", "INTEGER", true, 0));
        _columnsPrediction.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        _columnsPrediction.put("swell", new TableInfo.Column("swell", "REAL", true, 0));
        _columnsPrediction.put("swell_dir_value", new TableInfo.Column("swell_dir_value", "INTEGER", true, 0));
        _columnsPrediction.put("wave_period", new TableInfo.Column("wave_period", "INTEGER", true, 0));
        _columnsPrediction.put("temp_sur", new TableInfo.Column("temp_sur", "REAL", true, 0));
        _columnsPrediction.put("tide", new TableInfo.Column("tide", "REAL", true, 0));
        _columnsPrediction.put("tidal_coef", new TableInfo.Column("tidal_coef", "INTEGER", true, 0));
        _columnsPrediction.put("wind_speed", new TableInfo.Column("wind_speed", "REAL", true, 0));
        _columnsPrediction.put("wind_dir_value", new TableInfo.Column("wind_dir_value", "INTEGER", true, 0));
        _columnsPrediction.put("temp_2m", new TableInfo.Column("temp_2m", "INTEGER", true, 0));
        _columnsPrediction.put("weather", new TableInfo.Column("weather", "INTEGER", true, 0));
        _columnsPrediction.put("timestamp", new TableInfo.Column("timestamp", "TEXT", false, 0));
        _columnsPrediction.put("time_local", new TableInfo.Column("time_local", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrediction = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysPrediction.add(new TableInfo.ForeignKey("Spot", "NO ACTION", "NO ACTION", Arrays.asList("spot"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesPrediction = new HashSet<TableInfo.Index>(1);
        _indicesPrediction.add(new TableInfo.Index("prediction_spot_id", false, Arrays.asList("spot")));
        final TableInfo _infoPrediction = new TableInfo("Prediction", _columnsPrediction, _foreignKeysPrediction, _indicesPrediction);
        final TableInfo _existingPrediction = TableInfo.read(_db, "Prediction");
        if (! _infoPrediction.equals(_existingPrediction)) {
          throw new IllegalStateException("Migration didn't properly handle Prediction(com.dradaren.pro.database.Prediction).\n"
                  + " Expected:\n" + _infoPrediction + "\n"
                  + " Found:\n" + _existingPrediction);
        }
        // tide_id, not id, holds key position 1. The other eight columns are all position 0, and
        // only spot_id among them is NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsTide = new HashMap<String, TableInfo.Column>(9);
        _columnsTide.put("tide_id", new TableInfo.Column("tide_id", "INTEGER", true, 1));
        _columnsTide.put("spot_id", new TableInfo.Column("spot_id", "INTEGER", true, 0));
        _columnsTide.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsTide.put("date_local", new TableInfo.Column("date_local", "TEXT", false, 0));
        _columnsTide.put("sunrise", new TableInfo.Column("sunrise", "TEXT", false, 0));
        _columnsTide.put("sunset", new TableInfo.Column("sunset", "TEXT", false, 0));
        _columnsTide.put("coefficients", new TableInfo.Column("coefficients", "TEXT", false, 0));
        _columnsTide.put("lowTides", new TableInfo.Column("lowTides", "TEXT", false, 0));
        _columnsTide.put("hightTides", new TableInfo.Column("hightTides", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTide = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTide = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTide = new TableInfo("Tide", _columnsTide, _foreignKeysTide, _indicesTide);
        final TableInfo _existingTide = TableInfo.read(_db, "Tide");
        if (! _infoTide.equals(_existingTide)) {
          throw new IllegalStateException("Migration didn't properly handle Tide(com.dradaren.pro.database.Tide).\n"
                  + " Expected:\n" + _infoTide + "\n"
                  + " Found:\n" + _existingTide);
        }
        // id is put into the map eighth but carries key position 1. The expected columns are kept
        // in a HashMap, so the order of these puts has no effect on the comparison.
        final HashMap<String, TableInfo.Column> _columnsCheckin = new HashMap<String, TableInfo.Column>(10);
        _columnsCheckin.put("comment", new TableInfo.Column("comment", "TEXT", false, 0));
        _columnsCheckin.put("rating", new TableInfo.Column("rating", "INTEGER", true, 0));
        _columnsCheckin.put("resourceId", new TableInfo.Column("resourceId", "INTEGER", true, 0));
        _columnsCheckin.put("crowdId", new TableInfo.Column("crowdId", "INTEGER", true, 0));
        _columnsCheckin.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
        _columnsCheckin.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsCheckin.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
        _columnsCheckin.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCheckin.put("spot", new TableInfo.Column("spot", "INTEGER", true, 0));
        _columnsCheckin.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCheckin = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCheckin = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCheckin = new TableInfo("Checkin", _columnsCheckin, _foreignKeysCheckin, _indicesCheckin);
        final TableInfo _existingCheckin = TableInfo.read(_db, "Checkin");
        if (! _infoCheckin.equals(_existingCheckin)) {
          throw new IllegalStateException("Migration didn't properly handle Checkin(com.dradaren.pro.database.Checkin).\n"
                  + " Expected:\n" + _infoCheckin + "\n"
                  + " Found:\n" + _existingCheckin);
        }
        final HashMap<String, TableInfo.Column> _columnsCheckinFeature = new HashMap<String, TableInfo.Column>(4);
        _columnsCheckinFeature.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCheckinFeature.put("feature", new TableInfo.Column("feature", "TEXT", true, 0));
        _columnsCheckinFeature.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        _columnsCheckinFeature.put("checkinId", new TableInfo.Column("checkinId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCheckinFeature = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysCheckinFeature.add(new TableInfo.ForeignKey("Checkin", "CASCADE", "NO ACTION", Arrays.asList("checkinId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesCheckinFeature = new HashSet<TableInfo.Index>(1);
        _indicesCheckinFeature.add(new TableInfo.Index("index_CheckinFeature_feature_checkinId", true, Arrays.asList("feature","checkinId")));
        final TableInfo _infoCheckinFeature = new TableInfo("CheckinFeature", _columnsCheckinFeature, _foreignKeysCheckinFeature, _indicesCheckinFeature);
        final TableInfo _existingCheckinFeature = TableInfo.read(_db, "CheckinFeature");
        if (! _infoCheckinFeature.equals(_existingCheckinFeature)) {
          throw new IllegalStateException("Migration didn't properly handle CheckinFeature(com.dradaren.pro.database.CheckinFeature).\n"
                  + " Expected:\n" + _infoCheckinFeature + "\n"
                  + " Found:\n" + _existingCheckinFeature);
        }
        // checkin_id, in snake_case, is the child column of this cascade key, while CheckinFeature
        // uses checkinId. Each spelling has to match its own CREATE statement exactly.
        final HashMap<String, TableInfo.Column> _columnsCheckinResource = new HashMap<String, TableInfo.Column>(6);
        _columnsCheckinResource.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCheckinResource.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0));
        _columnsCheckinResource.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0));
        _columnsCheckinResource.put("resource", new TableInfo.Column("resource", "TEXT", false, 0));
        _columnsCheckinResource.put("mime_type", new TableInfo.Column("mime_type", "TEXT", false, 0));
        _columnsCheckinResource.put("checkin_id", new TableInfo.Column("checkin_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCheckinResource = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysCheckinResource.add(new TableInfo.ForeignKey("Checkin", "CASCADE", "NO ACTION", Arrays.asList("checkin_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesCheckinResource = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCheckinResource = new TableInfo("CheckinResource", _columnsCheckinResource, _foreignKeysCheckinResource, _indicesCheckinResource);
        final TableInfo _existingCheckinResource = TableInfo.read(_db, "CheckinResource");
        if (! _infoCheckinResource.equals(_existingCheckinResource)) {
          throw new IllegalStateException("Migration didn't properly handle CheckinResource(com.dradaren.pro.database.CheckinResource).\n"
                  + " Expected:\n" + _infoCheckinResource + "\n"
                  + " Found:\n" + _existingCheckinResource);
        }
        // No foreign keys leave Ranking. RankingFeature's key into it is checked in the next
        // block.
        final HashMap<String, TableInfo.Column> _columnsRanking = new HashMap<String, TableInfo.Column>(8);
        _columnsRanking.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsRanking.put("total_time", new TableInfo.Column("total_time", "REAL", true, 0));
        _columnsRanking.put("total_sessions", new TableInfo.Column("total_sessions", "INTEGER", true, 0));
        _columnsRanking.put("avg_time", new TableInfo.Column("avg_time", "REAL", true, 0));
        _columnsRanking.put("avg_session_time", new TableInfo.Column("avg_session_time", "REAL", true, 0));
        _columnsRanking.put("period", new TableInfo.Column("period", "INTEGER", true, 0));
        _columnsRanking.put("position", new TableInfo.Column("position", "INTEGER", true, 0));
        _columnsRanking.put("profileId", new TableInfo.Column("profileId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRanking = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRanking = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRanking = new TableInfo("Ranking", _columnsRanking, _foreignKeysRanking, _indicesRanking);
        final TableInfo _existingRanking = TableInfo.read(_db, "Ranking");
        if (! _infoRanking.equals(_existingRanking)) {
          throw new IllegalStateException("Migration didn't properly handle Ranking(com.dradaren.pro.database.Ranking).\n"
                  + " Expected:\n" + _infoRanking + "\n"
                  + " Found:\n" + _existingRanking);
        }
        final HashMap<String, TableInfo.Column> _columnsRankingFeature = new HashMap<String, TableInfo.Column>(4);
        _columnsRankingFeature.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsRankingFeature.put("feature", new TableInfo.Column("feature", "TEXT", true, 0));
        _columnsRankingFeature.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        _columnsRankingFeature.put("rankingId", new TableInfo.Column("rankingId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRankingFeature = new HashSet<TableInfo.ForeignKey>(1);
        // Both actions are NO ACTION, as in createAllTables. A migration that rebuilt
        // RankingFeature with ON DELETE CASCADE would fail here until this line changes too.
        _foreignKeysRankingFeature.add(new TableInfo.ForeignKey("Ranking", "NO ACTION", "NO ACTION", Arrays.asList("rankingId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesRankingFeature = new HashSet<TableInfo.Index>(1);
        _indicesRankingFeature.add(new TableInfo.Index("feature_ranking_id", false, Arrays.asList("rankingId")));
        final TableInfo _infoRankingFeature = new TableInfo("RankingFeature", _columnsRankingFeature, _foreignKeysRankingFeature, _indicesRankingFeature);
        final TableInfo _existingRankingFeature = TableInfo.read(_db, "RankingFeature");
        if (! _infoRankingFeature.equals(_existingRankingFeature)) {
          throw new IllegalStateException("Migration didn't properly handle RankingFeature(com.dradaren.pro.database.RankingFeature).\n"
                  + " Expected:\n" + _infoRankingFeature + "\n"
                  + " Found:\n" + _existingRankingFeature);
        }
        // EquipmentItem is expected with twelve columns, no foreign keys, and one plain index on
        // id.
        final HashMap<String, TableInfo.Column> _columnsEquipmentItem = new HashMap<String, TableInfo.Column>(12);
        _columnsEquipmentItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEquipmentItem.put("equipment_type_id", new TableInfo.Column("equipment_type_id", "INTEGER", true, 0));
        _columnsEquipmentItem.put("equipment_model_id", new TableInfo.Column("equipment_model_id", "INTEGER", true, 0));
        _columnsEquipmentItem.put("equipment_shaper_id", new TableInfo.Column("equipment_shaper_id", "INTEGER", true, 0));
        _columnsEquipmentItem.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsEquipmentItem.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0));
        _columnsEquipmentItem.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0));
        _columnsEquipmentItem.put("is_default", new TableInfo.Column("is_default", "INTEGER", true, 0));
        _columnsEquipmentItem.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0));
        _columnsEquipmentItem.put("user", new TableInfo.Column("user", "INTEGER", true, 0));
        _columnsEquipmentItem.put("sport", new TableInfo.Column("sport", "INTEGER", true, 0));
        _columnsEquipmentItem.put("place", new TableInfo.Column("place", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEquipmentItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEquipmentItem = new HashSet<TableInfo.Index>(1);
        _indicesEquipmentItem.add(new TableInfo.Index("equipment_id", false, Arrays.asList("id")));
        final TableInfo _infoEquipmentItem = new TableInfo("EquipmentItem", _columnsEquipmentItem, _foreignKeysEquipmentItem, _indicesEquipmentItem);
        final TableInfo _existingEquipmentItem = TableInfo.read(_db, "EquipmentItem");
        if (! _infoEquipmentItem.equals(_existingEquipmentItem)) {
          throw new IllegalStateException("Migration didn't properly handle EquipmentItem(com.dradaren.pro.database.EquipmentItem).\n"
                  + " Expected:\n" + _infoEquipmentItem + "\n"
                  + " Found:\n" + _existingEquipmentItem);
        }
        final HashMap<String, TableInfo.Column> _columnsEquipmentFeature = new HashMap<String, TableInfo.Column>(4);
        _columnsEquipmentFeature.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEquipmentFeature.put("feature", new TableInfo.Column("feature", "TEXT", true, 0));
        _columnsEquipmentFeature.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        _columnsEquipmentFeature.put("equipmentId", new TableInfo.Column("equipmentId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEquipmentFeature = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysEquipmentFeature.add(new TableInfo.ForeignKey("EquipmentItem", "CASCADE", "NO ACTION", Arrays.asList("equipmentId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesEquipmentFeature = new HashSet<TableInfo.Index>(1);
        _indicesEquipmentFeature.add(new TableInfo.Index("index_EquipmentFeature_feature_equipmentId", true, Arrays.asList("feature","equipmentId")));
        final TableInfo _infoEquipmentFeature = new TableInfo("EquipmentFeature", _columnsEquipmentFeature, _foreignKeysEquipmentFeature, _indicesEquipmentFeature);
        final TableInfo _existingEquipmentFeature = TableInfo.read(_db, "EquipmentFeature");
        if (! _infoEquipmentFeature.equals(_existingEquipmentFeature)) {
          throw new IllegalStateException("Migration didn't properly handle EquipmentFeature(com.dradaren.pro.database.EquipmentFeature).\n"
                  + " Expected:\n" + _infoEquipmentFeature + "\n"
                  + " Found:\n" + _existingEquipmentFeature);
        }
        // Friend expects isApproved, sport, profile_id, user_id and spot_id as NOT NULL and both
        // timestamps as nullable text.
        final HashMap<String, TableInfo.Column> _columnsFriend = new HashMap<String, TableInfo.Column>(8);
        _columnsFriend.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsFriend.put("profile_id", new TableInfo.Column("profile_id", "INTEGER", true, 0));
        _columnsFriend.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0));
        _columnsFriend.put("confirmedAt", new TableInfo.Column("confirmedAt", "TEXT", false, 0));
        _columnsFriend.put("isApproved", new TableInfo.Column("isApproved", "INTEGER", true, 0));
        _columnsFriend.put("sport", new TableInfo.Column("sport", "INTEGER", true, 0));
        _columnsFriend.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0));
        _columnsFriend.put("spot_id", new TableInfo.Column("spot_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFriend = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFriend = new HashSet<TableInfo.Index>(1);
        _indicesFriend.add(new TableInfo.Index("friend_id", false, Arrays.asList("id")));
        final TableInfo _infoFriend = new TableInfo("Friend", _columnsFriend, _foreignKeysFriend, _indicesFriend);
        final TableInfo _existingFriend = TableInfo.read(_db, "Friend");
        if (! _infoFriend.equals(_existingFriend)) {
          throw new IllegalStateException("Migration didn't properly handle Friend(com.dradaren.pro.database.Friend).\n"
                  + " Expected:\n" + _infoFriend + "\n"
                  + " Found:\n" + _existingFriend);
        }
        // EquipmentType, EquipmentModel and EquipmentShaper are validated the same way, each with
        // a nullable name, a required sport and an id index of its own name.
        final HashMap<String, TableInfo.Column> _columnsEquipmentType = new HashMap<String, TableInfo.Column>(3);
        _columnsEquipmentType.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEquipmentType.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsEquipmentType.put("sport", new TableInfo.Column("sport", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEquipmentType = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEquipmentType = new HashSet<TableInfo.Index>(1);
        _indicesEquipmentType.add(new TableInfo.Index("equipment_type_id", false, Arrays.asList("id")));
        final TableInfo _infoEquipmentType = new TableInfo("EquipmentType", _columnsEquipmentType, _foreignKeysEquipmentType, _indicesEquipmentType);
        final TableInfo _existingEquipmentType = TableInfo.read(_db, "EquipmentType");
        if (! _infoEquipmentType.equals(_existingEquipmentType)) {
          throw new IllegalStateException("Migration didn't properly handle EquipmentType(com.dradaren.pro.database.EquipmentType).\n"
                  + " Expected:\n" + _infoEquipmentType + "\n"
                  + " Found:\n" + _existingEquipmentType);
        }
        final HashMap<String, TableInfo.Column> _columnsEquipmentModel = new HashMap<String, TableInfo.Column>(3);
        _columnsEquipmentModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEquipmentModel.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsEquipmentModel.put("sport", new TableInfo.Column("sport", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEquipmentModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEquipmentModel = new HashSet<TableInfo.Index>(1);
        _indicesEquipmentModel.add(new TableInfo.Index("equipment_model_id", false, Arrays.asList("id")));
        final TableInfo _infoEquipmentModel = new TableInfo("EquipmentModel", _columnsEquipmentModel, _foreignKeysEquipmentModel, _indicesEquipmentModel);
        final TableInfo _existingEquipmentModel = TableInfo.read(_db, "EquipmentModel");
        if (! _infoEquipmentModel.equals(_existingEquipmentModel)) {
          throw new IllegalStateException("Migration didn't properly handle EquipmentModel(com.dradaren.pro.database.EquipmentModel).\n"
                  + " Expected:\n" + _infoEquipmentModel + "\n"
                  + " Found:\n" + _existingEquipmentModel);
        }
        final HashMap<String, TableInfo.Column> _columnsEquipmentShaper = new HashMap<String, TableInfo.Column>(3);
        _columnsEquipmentShaper.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEquipmentShaper.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsEquipmentShaper.put("sport", new TableInfo.Column("sport", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEquipmentShaper = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEquipmentShaper = new HashSet<TableInfo.Index>(1);
        _indicesEquipmentShaper.add(new TableInfo.Index("equipment_shaper_id", false, Arrays.asList("id")));
        final TableInfo _infoEquipmentShaper = new TableInfo("EquipmentShaper", _columnsEquipmentShaper, _foreignKeysEquipmentShaper, _indicesEquipmentShaper);
        final TableInfo _existingEquipmentShaper = TableInfo.read(_db, "EquipmentShaper");
        if (! _infoEquipmentShaper.equals(_existingEquipmentShaper)) {
          throw new IllegalStateException("Migration didn't properly handle EquipmentShaper(com.dradaren.pro.database.EquipmentShaper).\n"
                  + " Expected:\n" + _infoEquipmentShaper + "\n"
                  + " Found:\n" + _existingEquipmentShaper);
        }
        // Notification is expected with sixteen columns; the map's capacity, 16, is the column
        // count.
        final HashMap<String, TableInfo.Column> _columnsNotification = new HashMap<String, TableInfo.Column>(16);
        _columnsNotification.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsNotification.put("subject_id", new TableInfo.Column("subject_id", "INTEGER", true, 0));
        _columnsNotification.put("object_id", new TableInfo.Column("object_id", "INTEGER", true, 0));
        _columnsNotification.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsNotification.put("notification_type", new TableInfo.Column("notification_type", "TEXT", false, 0));
        _columnsNotification.put("subject_type", new TableInfo.Column("subject_type", "TEXT", false, 0));
        _columnsNotification.put("object_type", new TableInfo.Column("object_type", "TEXT", false, 0));
        _columnsNotification.put("user", new TableInfo.Column("user", "INTEGER", true, 0));
        _columnsNotification.put("sport", new TableInfo.Column("sport", "INTEGER", true, 0));
        _columnsNotification.put("message", new TableInfo.Column("message", "TEXT", false, 0));
        _columnsNotification.put("object_json", new TableInfo.Column("object_json", "TEXT", false, 0));
        _columnsNotification.put("subject_json", new TableInfo.Column("subject_json", "TEXT", false, 0));
        _columnsNotification.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsNotification.put("read", new TableInfo.Column("read", "INTEGER", true, 0));
        _columnsNotification.put("profile", new TableInfo.Column("profile", "INTEGER", true, 0));
        _columnsNotification.put("params", new TableInfo.Column("params", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotification = new HashSet<TableInfo.Index>(1);
        _indicesNotification.add(new TableInfo.Index("notification_id", false, Arrays.asList("id")));
        final TableInfo _infoNotification = new TableInfo("Notification", _columnsNotification, _foreignKeysNotification, _indicesNotification);
        final TableInfo _existingNotification = TableInfo.read(_db, "Notification");
        if (! _infoNotification.equals(_existingNotification)) {
          throw new IllegalStateException("Migration didn't properly handle Notification(com.dradaren.pro.database.Notification).\n"
                  + " Expected:\n" + _infoNotification + "\n"
                  + " Found:\n" + _existingNotification);
        }
        final HashMap<String, TableInfo.Column> _columnsAlert = new HashMap<String, TableInfo.Column>(7);
        _columnsAlert.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAlert.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0));
        _columnsAlert.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0));
        _columnsAlert.put("active", new TableInfo.Column("active", "INTEGER", true, 0));
        _columnsAlert.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsAlert.put("user", new TableInfo.Column("user", "INTEGER", true, 0));
        _columnsAlert.put("spot_id", new TableInfo.Column("spot_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlert = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAlert = new HashSet<TableInfo.Index>(1);
        _indicesAlert.add(new TableInfo.Index("alert_id", false, Arrays.asList("id")));
        final TableInfo _infoAlert = new TableInfo("Alert", _columnsAlert, _foreignKeysAlert, _indicesAlert);
        final TableInfo _existingAlert = TableInfo.read(_db, "Alert");
        if (! _infoAlert.equals(_existingAlert)) {
          throw new IllegalStateException("Migration didn't properly handle Alert(com.dradaren.pro.database.Alert).\n"
                  + " Expected:\n" + _infoAlert + "\n"
                  + " Found:\n" + _existingAlert);
        }
        final HashMap<String, TableInfo.Column> _columnsAlertFeature = new HashMap<String, TableInfo.Column>(4);
        _columnsAlertFeature.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAlertFeature.put("feature", new TableInfo.Column("feature", "TEXT", true, 0));
        _columnsAlertFeature.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        _columnsAlertFeature.put("alertId", new TableInfo.Column("alertId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlertFeature = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysAlertFeature.add(new TableInfo.ForeignKey("Alert", "CASCADE", "NO ACTION", Arrays.asList("alertId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesAlertFeature = new HashSet<TableInfo.Index>(1);
        _indicesAlertFeature.add(new TableInfo.Index("index_AlertFeature_feature_alertId", true, Arrays.asList("feature","alertId")));
        final TableInfo _infoAlertFeature = new TableInfo("AlertFeature", _columnsAlertFeature, _foreignKeysAlertFeature, _indicesAlertFeature);
        final TableInfo _existingAlertFeature = TableInfo.read(_db, "AlertFeature");
        if (! _infoAlertFeature.equals(_existingAlertFeature)) {
          throw new IllegalStateException("Migration didn't properly handle AlertFeature(com.dradaren.pro.database.AlertFeature).\n"
                  + " Expected:\n" + _infoAlertFeature + "\n"
                  + " Found:\n" + _existingAlertFeature);
        }
        final HashMap<String, TableInfo.Column> _columnsSessionResource = new HashMap<String, TableInfo.Column>(6);
        _columnsSessionResource.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSessionResource.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0));
        _columnsSessionResource.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0));
        _columnsSessionResource.put("resource", new TableInfo.Column("resource", "TEXT", false, 0));
        _columnsSessionResource.put("mime_type", new TableInfo.Column("mime_type", "TEXT", false, 0));
        _columnsSessionResource.put("session_id", new TableInfo.Column("session_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSessionResource = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysSessionResource.add(new TableInfo.ForeignKey("Session", "CASCADE", "NO ACTION", Arrays.asList("session_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesSessionResource = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSessionResource = new TableInfo("SessionResource", _columnsSessionResource, _foreignKeysSessionResource, _indicesSessionResource);
        final TableInfo _existingSessionResource = TableInfo.read(_db, "SessionResource");
        if (! _infoSessionResource.equals(_existingSessionResource)) {
          throw new IllegalStateException("Migration didn't properly handle SessionResource(com.dradaren.pro.database.SessionResource).\n"
                  + " Expected:\n" + _infoSessionResource + "\n"
                  + " Found:\n" + _existingSessionResource);
        }
        final HashMap<String, TableInfo.Column> _columnsSpotResource = new HashMap<String, TableInfo.Column>(10);
        _columnsSpotResource.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSpotResource.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0));
        _columnsSpotResource.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0));
        _columnsSpotResource.put("resource", new TableInfo.Column("resource", "TEXT", false, 0));
        _columnsSpotResource.put("mime_type", new TableInfo.Column("mime_type", "TEXT", false, 0));
        _columnsSpotResource.put("view_count", new TableInfo.Column("view_count", "INTEGER", true, 0));
        _columnsSpotResource.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsSpotResource.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsSpotResource.put("spot", new TableInfo.Column("spot", "INTEGER", true, 0));
        _columnsSpotResource.put("commentCount", new TableInfo.Column("commentCount", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSpotResource = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysSpotResource.add(new TableInfo.ForeignKey("Spot", "CASCADE", "NO ACTION", Arrays.asList("spot"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesSpotResource = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSpotResource = new TableInfo("SpotResource", _columnsSpotResource, _foreignKeysSpotResource, _indicesSpotResource);
        final TableInfo _existingSpotResource = TableInfo.read(_db, "SpotResource");
        if (! _infoSpotResource.equals(_existingSpotResource)) {
          throw new IllegalStateException("Migration didn't properly handle SpotResource(com.dradaren.pro.database.SpotResource).\n"
                  + " Expected:\n" + _infoSpotResource + "\n"
                  + " Found:\n" + _existingSpotResource);
        }
        final HashMap<String, TableInfo.Column> _columnsEquipmentResource = new HashMap<String, TableInfo.Column>(6);
        _columnsEquipmentResource.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEquipmentResource.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0));
        _columnsEquipmentResource.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0));
        _columnsEquipmentResource.put("resource", new TableInfo.Column("resource", "TEXT", false, 0));
        _columnsEquipmentResource.put("mime_type", new TableInfo.Column("mime_type", "TEXT", false, 0));
        _columnsEquipmentResource.put("equipment_item", new TableInfo.Column("equipment_item", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEquipmentResource = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysEquipmentResource.add(new TableInfo.ForeignKey("EquipmentItem", "CASCADE", "NO ACTION", Arrays.asList("equipment_item"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesEquipmentResource = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEquipmentResource = new TableInfo("EquipmentResource", _columnsEquipmentResource, _foreignKeysEquipmentResource, _indicesEquipmentResource);
        final TableInfo _existingEquipmentResource = TableInfo.read(_db, "EquipmentResource");
        if (! _infoEquipmentResource.equals(_existingEquipmentResource)) {
          throw new IllegalStateException("Migration didn't properly handle EquipmentResource(com.dradaren.pro.database.EquipmentResource).\n"
                  + " Expected:\n" + _infoEquipmentResource + "\n"
                  + " Found:\n" + _existingEquipmentResource);
        }
        final HashMap<String, TableInfo.Column> _columnsCountry = new HashMap<String, TableInfo.Column>(3);
        _columnsCountry.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCountry.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsCountry.put("code", new TableInfo.Column("code", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCountry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCountry = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCountry = new TableInfo("Country", _columnsCountry, _foreignKeysCountry, _indicesCountry);
        final TableInfo _existingCountry = TableInfo.read(_db, "Country");
        if (! _infoCountry.equals(_existingCountry)) {
          throw new IllegalStateException("Migration didn't properly handle Country(com.dradaren.pro.database.Country).\n"
                  + " Expected:\n" + _infoCountry + "\n"
                  + " Found:\n" + _existingCountry);
        }
        final HashMap<String, TableInfo.Column> _columnsRegion = new HashMap<String, TableInfo.Column>(4);
        _columnsRegion.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsRegion.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsRegion.put("timezone", new TableInfo.Column("timezone", "TEXT", false, 0));
        _columnsRegion.put("country", new TableInfo.Column("country", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRegion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRegion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRegion = new TableInfo("Region", _columnsRegion, _foreignKeysRegion, _indicesRegion);
        final TableInfo _existingRegion = TableInfo.read(_db, "Region");
        if (! _infoRegion.equals(_existingRegion)) {
          throw new IllegalStateException("Migration didn't properly handle Region(com.dradaren.pro.database.Region).\n"
                  + " Expected:\n" + _infoRegion + "\n"
                  + " Found:\n" + _existingRegion);
        }
        final HashMap<String, TableInfo.Column> _columnsSubregion = new HashMap<String, TableInfo.Column>(3);
        _columnsSubregion.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSubregion.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsSubregion.put("region", new TableInfo.Column("region", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubregion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubregion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubregion = new TableInfo("Subregion", _columnsSubregion, _foreignKeysSubregion, _indicesSubregion);
        final TableInfo _existingSubregion = TableInfo.read(_db, "Subregion");
        if (! _infoSubregion.equals(_existingSubregion)) {
          throw new IllegalStateException("Migration didn't properly handle Subregion(com.dradaren.pro.database.Subregion).\n"
                  + " Expected:\n" + _infoSubregion + "\n"
                  + " Found:\n" + _existingSubregion);
        }
        // timestamp is both the only key column and declared INTEGER, so the live column must have
        // INTEGER affinity with NOT NULL set.
        final HashMap<String, TableInfo.Column> _columnsUV = new HashMap<String, TableInfo.Column>(2);
        _columnsUV.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 1));
        _columnsUV.put("value", new TableInfo.Column("value", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUV = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUV = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUV = new TableInfo("UV", _columnsUV, _foreignKeysUV, _indicesUV);
        final TableInfo _existingUV = TableInfo.read(_db, "UV");
        if (! _infoUV.equals(_existingUV)) {
          throw new IllegalStateException("Migration didn't properly handle UV(com.dradaren.pro.database.UV).\n"
                  + " Expected:\n" + _infoUV + "\n"
                  + " Found:\n" + _existingUV);
        }
        final HashMap<String, TableInfo.Column> _columnsStep = new HashMap<String, TableInfo.Column>(2);
        _columnsStep.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 1));
        _columnsStep.put("count", new TableInfo.Column("count", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStep = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStep = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStep = new TableInfo("Step", _columnsStep, _foreignKeysStep, _indicesStep);
        final TableInfo _existingStep = TableInfo.read(_db, "Step");
        if (! _infoStep.equals(_existingStep)) {
          throw new IllegalStateException("Migration didn't properly handle Step(com.dradaren.pro.database.Step).\n"
                  + " Expected:\n" + _infoStep + "\n"
                  + " Found:\n" + _existingStep);
        }
        // Wave and Paddling are checked with identical column sets under their own table names;
        // neither expects any foreign key or index.
        final HashMap<String, TableInfo.Column> _columnsWave = new HashMap<String, TableInfo.Column>(9);
        _columnsWave.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 1));
        _columnsWave.put("distance", new TableInfo.Column("distance", "REAL", true, 0));
        _columnsWave.put("calories", new TableInfo.Column("calories", "REAL", true, 0));
        _columnsWave.put("speed", new TableInfo.Column("speed", "REAL", true, 0));
        _columnsWave.put("max_speed", new TableInfo.Column("max_speed", "REAL", true, 0));
        _columnsWave.put("min_speed", new TableInfo.Column("min_speed", "REAL", true, 0));
        _columnsWave.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        _columnsWave.put("session_id", new TableInfo.Column("session_id", "INTEGER", true, 0));
        _columnsWave.put("path", new TableInfo.Column("path", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWave = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWave = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWave = new TableInfo("Wave", _columnsWave, _foreignKeysWave, _indicesWave);
        final TableInfo _existingWave = TableInfo.read(_db, "Wave");
        if (! _infoWave.equals(_existingWave)) {
          throw new IllegalStateException("Migration didn't properly handle Wave(com.dradaren.pro.database.Wave).\n"
                  + " Expected:\n" + _infoWave + "\n"
                  + " Found:\n" + _existingWave);
        }
        final HashMap<String, TableInfo.Column> _columnsPaddling = new HashMap<String, TableInfo.Column>(9);
        _columnsPaddling.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 1));
        _columnsPaddling.put("distance", new TableInfo.Column("distance", "REAL", true, 0));
        _columnsPaddling.put("calories", new TableInfo.Column("calories", "REAL", true, 0));
        _columnsPaddling.put("speed", new TableInfo.Column("speed", "REAL", true, 0));
        _columnsPaddling.put("max_speed", new TableInfo.Column("max_speed", "REAL", true, 0));
        _columnsPaddling.put("min_speed", new TableInfo.Column("min_speed", "REAL", true, 0));
        _columnsPaddling.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        _columnsPaddling.put("session_id", new TableInfo.Column("session_id", "INTEGER", true, 0));
        _columnsPaddling.put("path", new TableInfo.Column("path", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPaddling = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPaddling = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPaddling = new TableInfo("Paddling", _columnsPaddling, _foreignKeysPaddling, _indicesPaddling);
        final TableInfo _existingPaddling = TableInfo.read(_db, "Paddling");
        if (! _infoPaddling.equals(_existingPaddling)) {
          throw new IllegalStateException("Migration didn't properly handle Paddling(com.dradaren.pro.database.Paddling).\n"
                  + " Expected:\n" + _infoPaddling + "\n"
                  + " Found:\n" + _existingPaddling);
        }
        final HashMap<String, TableInfo.Column> _columnsJob = new HashMap<String, TableInfo.Column>(6);
        // _id is expected with the NOT NULL flag false at key position 1, matching its declaration
        // without NOT NULL. Adding NOT NULL to the live column would fail this check.
        _columnsJob.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1));
        _columnsJob.put("date", new TableInfo.Column("date", "INTEGER", false, 0));
        _columnsJob.put("manager", new TableInfo.Column("manager", "TEXT", false, 0));
        _columnsJob.put("object_id", new TableInfo.Column("object_id", "INTEGER", true, 0));
        _columnsJob.put("attempts", new TableInfo.Column("attempts", "INTEGER", true, 0));
        _columnsJob.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJob = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJob = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJob = new TableInfo("Job", _columnsJob, _foreignKeysJob, _indicesJob);
        final TableInfo _existingJob = TableInfo.read(_db, "Job");
        if (! _infoJob.equals(_existingJob)) {
          throw new IllegalStateException("Migration didn't properly handle Job(com.dradaren.pro.database.Job).\n"
                  + " Expected:\n" + _infoJob + "\n"
                  + " Found:\n" + _existingJob);
        }
        final HashMap<String, TableInfo.Column> _columnsSessionFriend = new HashMap<String, TableInfo.Column>(2);
        // friend_id at position 1 and session_id at position 2 describe PRIMARY KEY(`friend_id`,
        // `session_id`) in that order.
        _columnsSessionFriend.put("friend_id", new TableInfo.Column("friend_id", "INTEGER", true, 1));
        _columnsSessionFriend.put("session_id", new TableInfo.Column("session_id", "INTEGER", true, 2));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSessionFriend = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSessionFriend = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSessionFriend = new TableInfo("SessionFriend", _columnsSessionFriend, _foreignKeysSessionFriend, _indicesSessionFriend);
        final TableInfo _existingSessionFriend = TableInfo.read(_db, "SessionFriend");
        if (! _infoSessionFriend.equals(_existingSessionFriend)) {
          throw new IllegalStateException("Migration didn't properly handle SessionFriend(com.dradaren.pro.database.SessionFriend).\n"
                  + " Expected:\n" + _infoSessionFriend + "\n"
                  + " Found:\n" + _existingSessionFriend);
        }
      }

      // Nothing runs after migrations. The strings passed after this delegate are the identity
      // hash, which must equal the value written into room_master_table, and a legacy hash that
      // RoomOpenHelper consults for a file that has no room_master_table.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "eaecff0a49ce4d5df620f02389dd8094", "38f5eea776671736ead72d7c88c6b05c");
    // The configuration carries only the context, the file name from the builder and the
    // RoomOpenHelper callback, so every create, migrate and open step is driven from that
    // callback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder's configuration, so the helper implementation can be
    // swapped without changing this class; whichever one is used receives the callback built
    // above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Observed queries are invalidated by table name, so this list must name all 41 tables exactly
  // as created; a table left out would never tell observers about writes to it. The shadow-table
  // map is empty because no FTS tables exist, and the view map is empty because the schema
  // declares no views.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "User","Profile","Spot","Feature","Resource","Session","SpotFeature","SessionFeature","ProfileFeature","Stats","profile_spot_join","UserFeature","StatFeature","Prediction","Tide","Checkin","CheckinFeature","CheckinResource","Ranking","RankingFeature","EquipmentItem","EquipmentFeature","Friend","EquipmentType","EquipmentModel","EquipmentShaper","Notification","Alert","AlertFeature","SessionResource","SpotResource","EquipmentResource","Country","Region","Subregion","UV","Step","Wave","Paddling","Job","SessionFriend");
  }

  // Deletes every row from the 41 tables in one transaction. Tables, indices and room_master_table
  // stay in place. The foreign-key handling around the deletes lets them run in list order even
  // where a parent table is emptied before its children. Afterwards the file is checkpointed and,
  // when possible, vacuumed.
  @Override
  public void clearAllTables() {
    // The base class check throws when this is called on the main thread, unless main-thread
    // queries were allowed on the builder.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // On Lollipop and later, foreign-key checks are deferred to commit; older devices instead
    // switch enforcement off for the whole operation.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      // defer_foreign_keys resets whenever a transaction ends, so it is set after
      // beginTransaction. Example: Profile is emptied while profile_spot_join rows still point at
      // it with NO ACTION. That would normally fail at once; deferred, the violation is cleared
      // when profile_spot_join is emptied later in this same transaction.
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      _db.execSQL("DELETE FROM `User`");
      _db.execSQL("DELETE FROM `Profile`");
      _db.execSQL("DELETE FROM `Spot`");
      _db.execSQL("DELETE FROM `Feature`");
      _db.execSQL("DELETE FROM `Resource`");
      _db.execSQL("DELETE FROM `Session`");
      _db.execSQL("DELETE FROM `SpotFeature`");
      _db.execSQL("DELETE FROM `SessionFeature`");
      _db.execSQL("DELETE FROM `ProfileFeature`");
      _db.execSQL("DELETE FROM `Stats`");
      _db.execSQL("DELETE FROM `profile_spot_join`");
      _db.execSQL("DELETE FROM `UserFeature`");
      _db.execSQL("DELETE FROM `StatFeature`");
      _db.execSQL("DELETE FROM `Prediction`");
      _db.execSQL("DELETE FROM `Tide`");
      _db.execSQL("DELETE FROM `Checkin`");
      _db.execSQL("DELETE FROM `CheckinFeature`");
      _db.execSQL("DELETE FROM `CheckinResource`");
      _db.execSQL("DELETE FROM `RankingFeature`");
      _db.execSQL("DELETE FROM `Ranking`");
      _db.execSQL("DELETE FROM `EquipmentItem`");
      _db.execSQL("DELETE FROM `EquipmentFeature`");
      _db.execSQL("DELETE FROM `Friend`");
      _db.execSQL("DELETE FROM `EquipmentType`");
      _db.execSQL("DELETE FROM `EquipmentModel`");
      _db.execSQL("DELETE FROM `EquipmentShaper`");
      _db.execSQL("DELETE FROM `Notification`");
      _db.execSQL("DELETE FROM `Alert`");
      _db.execSQL("DELETE FROM `AlertFeature`");
      _db.execSQL("DELETE FROM `SessionResource`");
      _db.execSQL("DELETE FROM `SpotResource`");
      _db.execSQL("DELETE FROM `EquipmentResource`");
      _db.execSQL("DELETE FROM `Country`");
      _db.execSQL("DELETE FROM `Region`");
      _db.execSQL("DELETE FROM `Subregion`");
      _db.execSQL("DELETE FROM `UV`");
      _db.execSQL("DELETE FROM `Step`");
      _db.execSQL("DELETE FROM `Wave`");
      _db.execSQL("DELETE FROM `Paddling`");
      _db.execSQL("DELETE FROM `Job`");
      _db.execSQL("DELETE FROM `SessionFriend`");
      // Success is marked only after every delete has run. If any statement throws, endTransaction
      // in the finally block rolls all of them back and the tables keep their rows.
      super.setTransactionSuccessful();
    } finally {
      // On the deferred path the commit happens here, and any foreign-key violation still
      // outstanding at this point makes the commit fail.
      super.endTransaction();
      // Enforcement is switched back on only after the transaction ends, for the same reason it
      // was switched off before the transaction began.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A FULL checkpoint copies the write-ahead log into the main database file; its cursor is
      // closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when clearAllTables is called
      // within an outer transaction. The rows are still gone in that case; only the file is not
      // compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked lazy creation: after the first call, the unlocked read returns the cached DAO.
  // Only early callers take the lock on this database, and the null check is repeated inside it,
  // so two threads arriving together still produce a single UserDao_Impl.
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  // Every DAO getter locks the same object, this database, so the first creation of different DAOs
  // happens one at a time. Once a field is set, its getter returns it without locking.
  @Override
  public ProfileDao profileDao() {
    if (_profileDao != null) {
      return _profileDao;
    } else {
      synchronized(this) {
        if(_profileDao == null) {
          _profileDao = new ProfileDao_Impl(this);
        }
        return _profileDao;
      }
    }
  }

  // This database is the DAO's only constructor argument. This class never clears the field once
  // it is set, so the same SpotDao_Impl is returned for as long as this database object is used.
  @Override
  public SpotDao spotDao() {
    if (_spotDao != null) {
      return _spotDao;
    } else {
      synchronized(this) {
        if(_spotDao == null) {
          _spotDao = new SpotDao_Impl(this);
        }
        return _spotDao;
      }
    }
  }

  // The fast path depends on volatile: without it, another thread could see a non-null reference
  // before the writes made by the DAO's constructor were visible to it.
  @Override
  public SessionDao sessionDao() {
    if (_sessionDao != null) {
      return _sessionDao;
    } else {
      synchronized(this) {
        if(_sessionDao == null) {
          _sessionDao = new SessionDao_Impl(this);
        }
        return _sessionDao;
      }
    }
  }

  // The value returned from inside the synchronized block is read while holding the lock, so it is
  // the instance stored by this caller or by an earlier one.
  @Override
  public ProfileSpotDao profileSpotDao() {
    if (_profileSpotDao != null) {
      return _profileSpotDao;
    } else {
      synchronized(this) {
        if(_profileSpotDao == null) {
          _profileSpotDao = new ProfileSpotDao_Impl(this);
        }
        return _profileSpotDao;
      }
    }
  }

  @Override
  public CheckinDao checkinDao() {
    if (_checkinDao != null) {
      return _checkinDao;
    } else {
      synchronized(this) {
        if(_checkinDao == null) {
          _checkinDao = new CheckinDao_Impl(this);
        }
        return _checkinDao;
      }
    }
  }

  @Override
  public RankingDao rankingDao() {
    if (_rankingDao != null) {
      return _rankingDao;
    } else {
      synchronized(this) {
        if(_rankingDao == null) {
          _rankingDao = new RankingDao_Impl(this);
        }
        return _rankingDao;
      }
    }
  }

  @Override
  public NotificationDao notificationDao() {
    if (_notificationDao != null) {
      return _notificationDao;
    } else {
      synchronized(this) {
        if(_notificationDao == null) {
          _notificationDao = new NotificationDao_Impl(this);
        }
        return _notificationDao;
      }
    }
  }

  @Override
  public AlertsDao alertsDao() {
    if (_alertsDao != null) {
      return _alertsDao;
    } else {
      synchronized(this) {
        if(_alertsDao == null) {
          _alertsDao = new AlertsDao_Impl(this);
        }
        return _alertsDao;
      }
    }
  }

  @Override
  public EquipmentDao equipmentDao() {
    if (_equipmentDao != null) {
      return _equipmentDao;
    } else {
      synchronized(this) {
        if(_equipmentDao == null) {
          _equipmentDao = new EquipmentDao_Impl(this);
        }
        return _equipmentDao;
      }
    }
  }

  @Override
  public EquipmentModelDao equipmentModelDao() {
    if (_equipmentModelDao != null) {
      return _equipmentModelDao;
    } else {
      synchronized(this) {
        if(_equipmentModelDao == null) {
          _equipmentModelDao = new EquipmentModelDao_Impl(this);
        }
        return _equipmentModelDao;
      }
    }
  }

  @Override
  public EquipmentShaperDao equipmentShaperDao() {
    if (_equipmentShaperDao != null) {
      return _equipmentShaperDao;
    } else {
      synchronized(this) {
        if(_equipmentShaperDao == null) {
          _equipmentShaperDao = new EquipmentShaperDao_Impl(this);
        }
        return _equipmentShaperDao;
      }
    }
  }

  @Override
  public EquipmentTypeDao equipmentTypeDao() {
    if (_equipmentTypeDao != null) {
      return _equipmentTypeDao;
    } else {
      synchronized(this) {
        if(_equipmentTypeDao == null) {
          _equipmentTypeDao = new EquipmentTypeDao_Impl(this);
        }
        return _equipmentTypeDao;
      }
    }
  }

  @Override
  public StepDao stepDao() {
    if (_stepDao != null) {
      return _stepDao;
    } else {
      synchronized(this) {
        if(_stepDao == null) {
          _stepDao = new StepDao_Impl(this);
        }
        return _stepDao;
      }
    }
  }

  // The getter uvDao and the field _uVDao differ in letter case only; both refer to the one
  // UVDao_Impl created for this database.
  @Override
  public UVDao uvDao() {
    if (_uVDao != null) {
      return _uVDao;
    } else {
      synchronized(this) {
        if(_uVDao == null) {
          _uVDao = new UVDao_Impl(this);
        }
        return _uVDao;
      }
    }
  }

  @Override
  public WaveDao waveDao() {
    if (_waveDao != null) {
      return _waveDao;
    } else {
      synchronized(this) {
        if(_waveDao == null) {
          _waveDao = new WaveDao_Impl(this);
        }
        return _waveDao;
      }
    }
  }

  @Override
  public PaddlingDao paddlingDao() {
    if (_paddlingDao != null) {
      return _paddlingDao;
    } else {
      synchronized(this) {
        if(_paddlingDao == null) {
          _paddlingDao = new PaddlingDao_Impl(this);
        }
        return _paddlingDao;
      }
    }
  }

  @Override
  public FriendsDao friendsDao() {
    if (_friendsDao != null) {
      return _friendsDao;
    } else {
      synchronized(this) {
        if(_friendsDao == null) {
          _friendsDao = new FriendsDao_Impl(this);
        }
        return _friendsDao;
      }
    }
  }

  // As with the other getters, repeated calls from any thread return the same JobDao_Impl
  // instance, so comparing returned DAOs by identity holds for the life of this database object.
  @Override
  public JobDao jobDao() {
    if (_jobDao != null) {
      return _jobDao;
    } else {
      synchronized(this) {
        if(_jobDao == null) {
          _jobDao = new JobDao_Impl(this);
        }
        return _jobDao;
      }
    }
  }
}
