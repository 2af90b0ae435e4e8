/*
 * Stores one named measurement of a Session as a Room row. The name/value pair comes from Feature,
 * and session_id links the row to Session.id. The unique index on (feature, session_id) allows one
 * row per name per session, and deleting a session deletes its features (CASCADE). The string
 * constants are the names that Session's typed getters and setters look up, matched ignoring case.
 */
package com.dradaren.pro.database;

import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;

@Entity(indices = {@Index(value = {"feature", "session_id"}, unique = true)},
        foreignKeys = @ForeignKey(entity = Session.class,
                parentColumns = "id",
                childColumns = "session_id",
                onDelete = ForeignKey.CASCADE))
public class SessionFeature extends Feature {

    public static final String MAX_WAVE_DISTANCE = "max_wave_distance";

    public static final String MAX_SPEED = "max_speed";
    public static final String TIME_INACTIVE = "time_inactive";
    public static final String TIME_SURFING = "time_surfing";
    public static final String TIME_PADDLING = "time_paddling";
    public static final String DISTANCE_SURF = "distance_surf";
    public static final String DISTANCE_PADDLING = "distance_paddling";
    public static final String TIME = "time";
    public static final String TIMESTAMP = "timestamp";
    public static final String TIMESTAMP_FINISHED = "finished_at";
    public static final String IMAGE = "image";
    public static final String WAVES_NUM = "wave_count";
    // Session.getFeatures overwrites this with the owning session's id on every call.
    public int session_id;

    public SessionFeature() {

    }

    public void setSession_id(int session_id) {
        this.session_id = session_id;
    }

    @Override
    public String toString() {
        return "SessionFeature{" +
                "session_id=" + session_id +
                ", id=" + id +
                ", feature='" + feature + '\'' +
                ", value=" + value +
                '}';
    }
}
