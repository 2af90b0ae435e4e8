/*
 * Room row for one alert criterion, adding the owning `alertId` to the name and value inherited
 * from `Feature`. The unique (feature, alertId) index allows one row per name per alert, deleting
 * the `Alert` deletes its rows, and `Alert.getFeatures` fills `alertId` before saving.
 */
package com.dradaren.pro.database;

import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;

@Entity(
        indices = { @Index(value = {"feature", "alertId"}, unique = true)},
        foreignKeys = { @ForeignKey(
                entity = Alert.class,
                parentColumns = "id",
                childColumns = "alertId",
                onDelete = ForeignKey.CASCADE
        ) }
)
public class AlertFeature extends Feature {
    public int alertId;

    public void setAlertId(int alert_id) {
        this.alertId = alert_id;
    }

    @Override
    public String toString() {
        return "AlertFeature{" +
                "alertId=" + alertId +
                ", id=" + id +
                ", feature='" + feature + '\'' +
                ", value=" + value +
                '}';
    }
}
