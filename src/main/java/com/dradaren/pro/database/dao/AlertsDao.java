/*
 * Declares the Room queries for alerts, for the features linked to an alert by alertId, and for
 * saving a spot, on top of BaseDao's Alert writes. Reads return Maybe, so they run only on
 * subscription.
 */
package com.dradaren.pro.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dradaren.pro.database.Alert;
import com.dradaren.pro.database.AlertFeature;
import com.dradaren.pro.database.Spot;

import io.reactivex.Maybe;

import java.util.List;

@Dao
public interface AlertsDao extends BaseDao<Alert> {

    @Query("SELECT * FROM Alert ORDER BY name ASC")
    Maybe<List<Alert>> getAlerts();

    @Query("SELECT * FROM Alert WHERE active=1")
    Maybe<List<Alert>> getActiveAlerts();

    @Query("DELETE FROM Alert")
    void deleteAll();

    @Query("SELECT * FROM Alert WHERE id=:alertId")
    Maybe<Alert> getAlert(int alertId);

    /**
     * No conflict strategy is given here, so a feature whose key already exists aborts the insert
     * instead of replacing the row.
     */
    @Insert
    long[] insertFeatures(List<AlertFeature> alertFeature);

    @Query("SELECT * FROM AlertFeature where alertId=:id")
    Maybe<List<AlertFeature>> getFeatures(int id);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long saveSpot(Spot spot);

    @Query("SELECT * FROM Alert where spot_id=:id")
    Maybe<Alert> getSpotAlert(int id);
}
