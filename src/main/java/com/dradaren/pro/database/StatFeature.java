/*
 * Stores a named statistic for a profile as a Room row, reusing Feature's name/value pair. The
 * constants name wave-size statistics: maximum, average and total. Unlike SessionFeature, it
 * declares no index or foreign key.
 */
package com.dradaren.pro.database;

import androidx.room.Entity;

@Entity
public class StatFeature extends Feature {

    public int profileId;

    public static final String MAX_WAVE_SIZE = "max_wave_size";
    public static final String AVG_WAVE_SIZE = "avg_wave_size";
    public static final String TOTAL_WAVE_SIZE = "total_wave_size";


    public StatFeature() {
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    @Override
    public String toString() {
        return "StatFeature{" +
                "profileId=" + profileId +
                ", feature='" + feature + '\'' +
                ", value=" + value +
                '}';
    }
}
