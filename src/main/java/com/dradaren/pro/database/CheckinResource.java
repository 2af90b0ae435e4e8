/*
 * Room row for a resource attached to a check-in through `checkin_id`, deleted along with its
 * `Checkin`. With no unique index, one check-in can have several. `BaseCheckin.getResources`
 * stamps `checkin_id`, and `toString` lists the inherited `Resource` fields.
 */
package com.dradaren.pro.database;

import androidx.room.Entity;
import androidx.room.ForeignKey;

@Entity(foreignKeys = {@ForeignKey(
        entity = Checkin.class,
        parentColumns = "id",
        childColumns = "checkin_id",
        onDelete = ForeignKey.CASCADE
)})
public class CheckinResource extends Resource {
    public int checkin_id;

    public int getCheckinId() {
        return checkin_id;
    }

    public void setCheckinId(int checkin_id) {
        this.checkin_id = checkin_id;
    }

    @Override
    public String toString() {
        return "CheckinResource{" +
                "checkin_id=" + checkin_id +
                ", id=" + id +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", resource='" + resource + '\'' +
                '}';
    }
}
