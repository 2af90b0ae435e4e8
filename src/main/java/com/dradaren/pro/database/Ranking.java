/*
 * Room row for one ranking entry: time and session totals and averages, a period, a position and
 * the profileId it belongs to. Its features are not a column; they are RankingFeature rows tied
 * back by rankingId, which getFeatures copies from id on every read. The Profile object is also
 * ignored by Room and is set by callers.
 */
package com.dradaren.pro.database;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.List;

@Entity
public class Ranking {
    /**
     * Feature names for getFeature lookups.
     */
    public static final String MAX_WAVE_SIZE = "max_wave_size";
    public static final String AVG_WAVE_SIZE = "wave_size";
    public static final String TOTAL_WAVE_SIZE = "total_wave_size";
    /**
     * Generated by Room when the field is 0 at insert. getFeatures copies whatever value the field
     * holds at call time, so features stamped while it is 0 get rankingId 0.
     */
    @PrimaryKey(autoGenerate = true)
    public  int id;

    @Ignore
    public List<RankingFeature> features = null;

    public float total_time;
    public int total_sessions;
    public float avg_time;
    public float avg_session_time;
    public int period;
    public int position;
    public int profileId;

    @Ignore
    public Profile profile;

    public Ranking() {
    }

    public List<RankingFeature> getFeatures() {
        if (features != null) {
            for (RankingFeature f : features) {
                f.setRankingId(id);
            }
        }
        return features;
    }

    public void setFeatures(List<RankingFeature> features) {
        this.features = features;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public Profile getProfile() {
        return profile;
    }

    public float getTotalTime() {
        return total_time;
    }

    public int getTotalSessions() {
        return total_sessions;
    }

    public float getAvgTime() {
        return avg_time;
    }

    public float getAvgSessionTime() {
        return avg_session_time;
    }

    public int getPeriod() {
        return period;
    }

    /**
     * Unlike Profile.getFeature, a miss returns a Feature carrying the requested name and the
     * value 0, so a missing stat reads as zero instead of empty.
     */
    public Feature getFeature(String featureName) {
        if (features != null) {
            for (Feature f : features) {
                if (f.getFeature().equalsIgnoreCase(featureName)) {
                    return f;
                }
            }
        }
        return new Feature(featureName, "0");
    }

    @Override
    public String toString() {
        return "Ranking{" +
                "id=" + id +
                ", features=" + features +
                ", total_time=" + total_time +
                ", total_sessions=" + total_sessions +
                ", avg_time=" + avg_time +
                ", avg_session_time=" + avg_session_time +
                ", period=" + period +
                ", profileId=" + profileId +
                ", profile=" + profile +
                '}';
    }
}
