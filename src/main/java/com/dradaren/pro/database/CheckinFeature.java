/*
 * Room row for one check-in feature, adding the owning `checkinId` to the inherited name and
 * value. The unique (feature, checkinId) index allows one row per name, and deleting the `Checkin`
 * deletes its rows.
 */
package com.dradaren.pro.database;

import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;

@Entity(
        indices = { @Index(value = {"feature", "checkinId"}, unique = true)},
        foreignKeys = { @ForeignKey(
                entity = Checkin.class,
                parentColumns = "id",
                childColumns = "checkinId",
                onDelete = ForeignKey.CASCADE
        ) }
)
public class CheckinFeature extends Feature {
    public int checkinId;

    public void setCheckinId(int checkinId) {
        this.checkinId = checkinId;
    }

}
