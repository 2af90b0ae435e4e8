/*
 * Supplies the app's Room database and its UserDao as singletons for the Dagger graph.
 * provideDatabase builds a Room database over the file glassy_awesome_database.db, using an
 * asset-based open-helper factory and a chain of schema migrations. provideUserDao then reads the
 * DAO from that single database instance.
 */
package com.dradaren.pro.dagger;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.room.Room;
import androidx.room.migration.Migration;

import com.dradaren.pro.database.GlassyDatabase;
import com.dradaren.pro.database.creation.AssetSQLiteOpenHelperFactory;
import com.dradaren.pro.database.dao.UserDao;
import com.dradaren.pro.database.migrations.Migration_1_2;
import com.dradaren.pro.database.migrations.Migration_2_3;
import com.dradaren.pro.database.migrations.Migration_3_4;
import com.dradaren.pro.database.migrations.Migration_4_5;
import com.dradaren.pro.database.migrations.Migration_5_6;
import com.dradaren.pro.database.migrations.Migration_6_7;
import com.dradaren.pro.database.util.Util;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class DatabaseModule {

    /**
     * Room runs these in sequence from the stored schema version upward; a file at version 4 goes
     * through 4→5, 5→6 and 6→7.
     */
    static final Migration MIGRATION_1_2 = new Migration_1_2();
    static final Migration MIGRATION_2_3 = new Migration_2_3();
    static final Migration MIGRATION_3_4 = new Migration_3_4();
    static final Migration MIGRATION_4_5 = new Migration_4_5();
    static final Migration MIGRATION_5_6 = new Migration_5_6();
    static final Migration MIGRATION_6_7 = new Migration_6_7();

    @Singleton
    @Provides
    GlassyDatabase provideDatabase(Application application, SharedPreferences sharedPredProvider) {

        // Util.doesDatabaseExist is asked about the same file name that Room opens. Either branch
        // hands the builder that name, the asset factory and all six migrations.
        if (!Util.doesDatabaseExist(application.getApplicationContext(), "glassy_awesome_database.db")) {
            return Room.databaseBuilder(application, GlassyDatabase.class, "glassy_awesome_database.db")
                    .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7)
                    .openHelperFactory(new AssetSQLiteOpenHelperFactory())
                    .build();
        } else {
            return Room.databaseBuilder(application, GlassyDatabase.class, "glassy_awesome_database.db")
                .openHelperFactory(new AssetSQLiteOpenHelperFactory())
                .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7)
                .build();
        }
    }

    @Singleton
    @Provides
    UserDao provideUserDao(GlassyDatabase database) {
        return database.userDao();
    }
}
