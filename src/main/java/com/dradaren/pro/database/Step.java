package com.dradaren.pro.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Step count measured by the band, keyed by its Unix time in seconds.
 */
@Entity
public class Step {

    /**
     * Seconds, not milliseconds: multiply by 1000 for a Date. As the primary key, it allows one
     * row per second.
     */
    @PrimaryKey
    public long timestamp;
    public int count;

    /**
     * Room builds rows through this constructor, since there is no no-arg one.
     */
    public Step(long timestamp, int count) {
        this.timestamp = timestamp;
        this.count = count;
    }

    @Override
    public String toString() {
        return "Step{timestamp=" + timestamp + ", count=" + count + '}';
    }
}
