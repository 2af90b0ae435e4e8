/*
 * Holds a user's activity totals for one sport, stored by Room under the pair of id and user and
 * read from JSON by Gson. A list of StatFeature entries comes with it but is not a column.
 * getFeature searches that list by name. getFeatures writes this row's id into each entry's
 * profile id before returning the list, so callers that save the features get them tagged with
 * that id.
 */
package com.dradaren.pro.database;

import androidx.room.Entity;
import androidx.room.Ignore;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The key is composite, so two rows may share an id as long as user differs; User.getStats fills
 * user from the owning user's id.
 */
@Entity(primaryKeys = {"id", "user"})
public class Stats implements Serializable {

    @Ignore
    public static final int[] LEVEL_HOURS = new int[]{0, 50, 200, 1000, 2500, 5000, 10000, 20000};

    public int id;
    public int user;
    public int sport;
    public int totalSessions;
    @SerializedName("total_time")
    public float totalTime;
    public float avgSessionTime;
    public float longestSession;
    public float avgSessionsMonth;
    public float progress;
    public int level;
    @Ignore
    public List<StatFeature> features = null;

    public void setFeatures(List<StatFeature> features) {
        this.features = features;
    }

    public Feature getFeature(String name) {
        if (features != null) {
            for (Feature feature : features) {
                // Names match case-insensitively and the first match wins; with no list or no
                // match a new empty Feature comes back, so this never returns null.
                if (feature.getFeature().equalsIgnoreCase(name)) {
                    return feature;
                }
            }
        }
        return new Feature();
    }

    public int getTotalSessions() {
        return totalSessions;
    }

    public float getTotalTime() {
        return totalTime;
    }

    public float getAvgSessionTime() {
        return avgSessionTime;
    }

    public float getLongestSession() {
        return longestSession;
    }

    public float getAvgSessionsMonth() {
        return avgSessionsMonth;
    }

    public float getProgress() {
        return progress;
    }

    public int getLevel() {
        return level;
    }

    public List<StatFeature> getFeatures() {
        if (features != null) {
            for (StatFeature feature : features) {
                feature.setProfileId(id);
            }
        }
        return features;
    }

    @Override
    public String toString() {
        return "Stats{" +
                "id=" + id +
                ", user=" + user +
                ", sport=" + sport +
                ", totalSessions=" + totalSessions +
                ", totalTime=" + totalTime +
                ", avgSessionTime=" + avgSessionTime +
                ", longestSession=" + longestSession +
                ", avgSessionsMonth=" + avgSessionsMonth +
                ", progress=" + progress +
                ", level=" + level +
                ", features=" + features +
                '}';
    }
}
