package com.dradaren.pro.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * UV reading measured by the band, keyed by its Unix time in seconds.
 */
@Entity
public class UV {

    /**
     * Seconds, not milliseconds: multiply by 1000 for a Date. As the primary key, it allows one
     * row per second.
     */
    @PrimaryKey
    public long timestamp;
    public int value;

    /**
     * Room builds rows through this constructor, since there is no no-arg one.
     */
    public UV(long timestamp, int value) {
        this.timestamp = timestamp;
        this.value = value;
    }

    @Override
    public String toString() {
        return "UV{timestamp=" + timestamp + ", value=" + value + '}';
    }
}
