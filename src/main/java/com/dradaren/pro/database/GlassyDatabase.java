/*
 * Declares the Room database for the app: the annotation lists every table-backed entity, fixes
 * the schema version and registers Converters, and each abstract method exposes a DAO whose
 * implementation Room generates at compile time. Callers obtain a built instance of this class and
 * reach the tables through those DAO accessors, so entity and DAO changes all meet here.
 */
package com.dradaren.pro.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.dradaren.pro.database.dao.AlertsDao;
import com.dradaren.pro.database.dao.CheckinDao;
import com.dradaren.pro.database.dao.EquipmentDao;
import com.dradaren.pro.database.dao.EquipmentModelDao;
import com.dradaren.pro.database.dao.EquipmentShaperDao;
import com.dradaren.pro.database.dao.EquipmentTypeDao;
import com.dradaren.pro.database.dao.FriendsDao;
import com.dradaren.pro.database.dao.JobDao;
import com.dradaren.pro.database.dao.NotificationDao;
import com.dradaren.pro.database.dao.PaddlingDao;
import com.dradaren.pro.database.dao.ProfileDao;
import com.dradaren.pro.database.dao.ProfileSpotDao;
import com.dradaren.pro.database.dao.RankingDao;
import com.dradaren.pro.database.dao.SessionDao;
import com.dradaren.pro.database.dao.SpotDao;
import com.dradaren.pro.database.dao.StepDao;
import com.dradaren.pro.database.dao.UVDao;
import com.dradaren.pro.database.dao.UserDao;
import com.dradaren.pro.database.dao.WaveDao;

/**
 * A class only gets a table if it is listed here; exportSchema=false stops Room from writing
 * schema JSON, so there is no exported history to compare when planning migrations.
 */
@Database(entities = {User.class,
        Profile.class,
        Spot.class,
        Feature.class,
        Resource.class,
        Session.class,
        SpotFeature.class,
        SessionFeature.class,
        ProfileFeature.class,
        Stats.class, ProfileSpots.class, UserFeature.class,
        StatFeature.class, Prediction.class,
        Tide.class, Checkin.class, CheckinFeature.class, CheckinResource.class,
        Ranking.class, RankingFeature.class, EquipmentItem.class, EquipmentFeature.class, Friend.class
        , EquipmentType.class, EquipmentModel.class, EquipmentShaper.class, Notification.class, Alert.class,
        AlertFeature.class, SessionResource.class, SpotResource.class, EquipmentResource.class, Country.class,
        Region.class, Subregion.class, UV.class, Step.class, Wave.class, Paddling.class, Job.class, SessionFriend.class
}, version = GlassyDatabase.VERSION, exportSchema = false)
@TypeConverters({Converters.class})
public abstract class GlassyDatabase extends RoomDatabase {

    // Room keeps a hash of the entity set in the database file; changing any listed entity's
    // columns without raising this number makes Room fail when it opens an existing database.
    public static final int VERSION = 7;

    // Room's generated subclass implements this and each accessor below; DAOs are reached through
    // the built database instance rather than constructed directly.
    public abstract UserDao userDao();

    public abstract WaveDao waveDao();

    public abstract PaddlingDao paddlingDao();

    public abstract ProfileDao profileDao();

    public abstract SessionDao sessionDao();

    public abstract SpotDao spotDao();

    public abstract ProfileSpotDao profileSpotDao();

    public abstract CheckinDao checkinDao();

    public abstract RankingDao rankingDao();

    public abstract EquipmentDao equipmentDao();

    public abstract FriendsDao friendsDao();

    public abstract EquipmentTypeDao equipmentTypeDao();

    public abstract EquipmentModelDao equipmentModelDao();

    public abstract EquipmentShaperDao equipmentShaperDao();

    public abstract NotificationDao notificationDao();

    public abstract AlertsDao alertsDao();

    public abstract UVDao uvDao();

    public abstract StepDao stepDao();

    public abstract JobDao jobDao();
}
