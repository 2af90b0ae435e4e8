/*
 * A serializable, Gson-mapped set of a user's statistics: level, progress, wave sizes, session
 * counts and session times. getStatsSummary formats a short localized line from the session count
 * and total hours. getMockStats hands out one shared, lazily created, empty instance.
 */
package com.dradaren.pro.data;

import android.content.Context;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("FieldCanBeLocal")
public class Stats implements Serializable {

    public static final int[] LEVEL_HOURS = {0, 50, 200, 1000, 2500, 5000, 10000, 20000}; //HOURS PER LEVEL
    /**
     * Serial version UID
     */
    private static final long serialVersionUID = -1615575519661121607L;
    private static Stats MOCK_STATS;
    private int level;
    private float progress;
    @SerializedName("max_wave_size")
    private float maxWaveSize;
    @SerializedName("total_sessions")
    private int totalSessions;
    @SerializedName("total_time")
    private float totalTime;//hours!
    @SerializedName("avg_session_time")
    private float averageSessionTime;
    @SerializedName("longest_session")
    private float longestSession;
    @SerializedName("avg_sessions_month")
    private float averageSessionsMonth;
    @SerializedName("avg_wave_size")
    private float averageWaveSize;
    private int userId;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public float getMaxWaveSize() {
        return maxWaveSize;
    }

    public void setMaxWaveSize(float maxWaveSize) {
        this.maxWaveSize = maxWaveSize;
    }

    public int getTotalSessions() {
        return totalSessions;
    }

    public void setTotalSessions(int totalSessions) {
        this.totalSessions = totalSessions;
    }

    public float getTotalTime() {
        return totalTime;
    }

    /**
     * Despite its name, this setter writes the same totalTime field that getTotalTime reads.
     */
    public void setGlobalTotalTime(float globalTotalTime) {
        this.totalTime = globalTotalTime;
    }

    public float getAverageSessionTime() {
        return averageSessionTime;
    }

    public void setAverageSessionTime(float sessionTimeAverage) {
        this.averageSessionTime = sessionTimeAverage;
    }

    public float getLongestSession() {
        return longestSession;
    }

    public void setLongestSession(float longestSession) {
        this.longestSession = longestSession;
    }

    public float getAverageSessionsMonth() {
        return averageSessionsMonth;
    }

    public void setAverageSessionsMonth(float sessionsMonthAverage) {
        this.averageSessionsMonth = sessionsMonthAverage;
    }

    public float getAverageWaveSize() {
        return averageWaveSize;
    }

    public void setAverageWaveSize(float waveSizeAverage) {
        this.averageWaveSize = waveSizeAverage;
    }


    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }


    public String getStatsSummary() {
        final Context context = MyApplication.getContext();
        // The title is lower-cased under the default locale before it is inserted.
        String sessionsName = context.getString(R.string.SESSIONS_TITLE).toLowerCase();
        final String hrsUnit = context.getString(R.string.UNITS_HRS);
        // The (int) cast truncates, so 5 sessions and 12.9 hours format as "5 <title>, 12 <unit>".
        return String.format("%d %s, %d %s", totalSessions, sessionsName, (int) totalTime, hrsUnit);
    }


    /**
     * Rechecks for null while holding the class lock, so two threads that both passed the unlocked
     * check in getMockStats still create only one instance.
     */
    private static synchronized void createMockStats() {
        if (Stats.MOCK_STATS == null) {
            Stats.MOCK_STATS = new Stats();
        }
    }

    public static Stats getMockStats() {
        // This unlocked check skips synchronization once the instance exists.
        if (Stats.MOCK_STATS == null) {
            createMockStats();
        }

        return Stats.MOCK_STATS;
    }

}
