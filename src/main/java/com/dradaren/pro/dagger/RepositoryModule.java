/*
 * Declares how the repository objects are built for injection: nine methods take the Application,
 * a Retrofit instance, SharedPreferences and a GlassyDatabase, and the tenth takes only the
 * database. Every method is marked @Singleton, so a component scoped to Singleton builds each
 * repository once and then shares it. The module keeps no state; each method just calls a
 * repository constructor with its arguments. The companion factory classes call these methods and
 * reject any null result.
 */
package com.dradaren.pro.dagger;

import android.app.Application;
import android.content.SharedPreferences;

import com.dradaren.pro.clean.AlertsRepository;
import com.dradaren.pro.clean.CheckinRepository;
import com.dradaren.pro.clean.EquipmentRepository;
import com.dradaren.pro.clean.FriendsRepository;
import com.dradaren.pro.clean.MixedRepository;
import com.dradaren.pro.clean.NotificationRepository;
import com.dradaren.pro.clean.SessionRepository;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.TimelineRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.database.GlassyDatabase;

import dagger.Provides;

import javax.inject.Singleton;

import retrofit2.Retrofit;

/**
 * Methods are package-private, which lets the factory classes in this same package call them
 * directly.
 */
@dagger.Module
public class RepositoryModule {

    /**
     * All four arguments must be bound elsewhere in the component or the graph fails to build;
     * eight further methods below take the same four types.
     */
    @Provides @Singleton
    UserRepository providesUserRepository(Application application, Retrofit retrofit, SharedPreferences sharedPreferences, GlassyDatabase database) {
        // Returning null here would be rejected at runtime by the matching factory's checkNotNull.
        return new UserRepository(application, retrofit, sharedPreferences, database);
    }

    @Provides @Singleton
    SpotRepository providesSpotRepository(Application application, Retrofit retrofit, SharedPreferences sharedPreferences, GlassyDatabase database) {
        return new SpotRepository(application, retrofit, sharedPreferences, database);
    }

    @Provides @Singleton
    SessionRepository providesSessionRepository(Application application, Retrofit retrofit, SharedPreferences sharedPreferences, GlassyDatabase database) {
        return new SessionRepository(application, retrofit, sharedPreferences, database);
    }

    @Provides @Singleton
    FriendsRepository providesFriendsRepository(Application application, Retrofit retrofit, SharedPreferences sharedPreferences, GlassyDatabase database) {
        return new FriendsRepository(application, retrofit, sharedPreferences, database);
    }

    @Provides @Singleton
    CheckinRepository providesCheckinRepository(Application application, Retrofit retrofit, SharedPreferences sharedPreferences, GlassyDatabase database) {
        return new CheckinRepository(application, retrofit, sharedPreferences, database);
    }

    @Provides @Singleton
    TimelineRepository providesTimelineRepository(Application application, Retrofit retrofit, SharedPreferences sharedPreferences, GlassyDatabase database) {
        return new TimelineRepository(application, retrofit, sharedPreferences, database);
    }

    @Provides @Singleton
    NotificationRepository providesNotificationRepository(Application application, Retrofit retrofit, SharedPreferences sharedPreferences, GlassyDatabase database) {
        return new NotificationRepository(application, retrofit, sharedPreferences, database);
    }

    @Provides @Singleton
    AlertsRepository providesAlertsRepository(Application application, Retrofit retrofit, SharedPreferences sharedPreferences, GlassyDatabase database) {
        return new AlertsRepository(application, retrofit, sharedPreferences, database);
    }

    @Provides @Singleton
    EquipmentRepository providesEquipmentRepository(Application application, Retrofit retrofit, SharedPreferences sharedPreferences, GlassyDatabase database) {
        return new EquipmentRepository(application, retrofit, sharedPreferences, database);
    }



    /**
     * Unlike the other nine, this method needs only the database, so its factory holds a single
     * dependency provider besides the module.
     */
    @Provides @Singleton
    MixedRepository providesMixedRepository(GlassyDatabase database) {
        return new MixedRepository(database);
    }



}
