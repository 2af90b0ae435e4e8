/*
 * Holds one user's leaderboard entry as Gson parses it from the JSON keys named in the
 * SerializedName annotations: four statistics and the user's rank for each. One stat index from 0
 * to 3 picks the same statistic in both getValueByStats and getPositionByStats, so a caller can
 * show a formatted value next to its rank: 0 is total time, 1 is session count, 2 is average wave
 * size and 3 is average session time.
 */
package com.dradaren.pro.data;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.util.Util;
import com.google.gson.annotations.SerializedName;

public class UserInLeaderboard {

	/**
	 * Has no SerializedName, so Gson fills it from the key "user". getValueByStats reads its
	 * height unit for stat 2, so it must be set before that call.
	 */
	private User user;
	
	@SerializedName("total_time")
	private float totalTime; // en horas
	
	/**
	 * Kept as a float even though it counts sessions. getValueByStats rounds it to 0 decimals for
	 * display.
	 */
	@SerializedName("total_sessions")
	private float numberOfSessions;
	
	@SerializedName("avg_wave_size")
	private float avgWaveSize;
	
	@SerializedName("avg_session_time")
	private float avgSessionTime;
	
	@SerializedName("pos_total_time")
	private int posTotalTime;
	
	@SerializedName("pos_total_sessions")
	private int posTotalSessions;
	
	@SerializedName("pos_avg_session_time")
	private int posAvgSessionTime;
	
	@SerializedName("pos_avg_wave_size")
	private int posAvgWaveSize;
	
	public User getUser() {
		return user;
	}
	
	public void setUser(User user) {
		this.user = user;
	}
	
	public float getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(float totalTime) {
		this.totalTime = totalTime;
	}

	public float getNumberOfSessions() {
		return numberOfSessions;
	}

	public void setNumberOfSessions(float numberOfSessions) {
		this.numberOfSessions = numberOfSessions;
	}

	public float getAvgWaveSize() {
		return avgWaveSize;
	}

	public void setAvgWaveSize(float avgWaveSize) {
		this.avgWaveSize = avgWaveSize;
	}

	public float getAvgSessionTime() {
		return avgSessionTime;
	}

	public void setAvgSessionTime(float avgSessionTime) {
		this.avgSessionTime = avgSessionTime;
	}
	
	/**
	 * Returns an empty string for any index outside 0 to 3. The hour-based stats 0 and 3 get the
	 * UTILS_H string resource appended, which is read through MyApplication's context.
	 */
	public String getValueByStats(int stats) {
		String value = "";
		switch (stats) {
		case 0:
			value = Util.roundNumber(getTotalTime(), 2) + MyApplication.getContext().getString(R.string.UTILS_H);
			break;
		case 1:
			value = Util.roundNumber(getNumberOfSessions(), 0);
			break;
		case 2:
			value = Util.roundNumber(getAvgWaveSize(), 2) + user.getHeightUnit();
			break;
		case 3:
			value = Util.roundNumber(getAvgSessionTime(), 2) + MyApplication.getContext().getString(R.string.UTILS_H);
			break;
		}
		return value;
	}

	
	public int getPosTotalTime() {
		return posTotalTime;
	}

	public void setPosTotalTime(int posTotalTime) {
		this.posTotalTime = posTotalTime;
	}

	public int getPosTotalSessions() {
		return posTotalSessions;
	}

	public void setPosTotalSessions(int posTotalSessions) {
		this.posTotalSessions = posTotalSessions;
	}

	public int getPosAvgSessionTime() {
		return posAvgSessionTime;
	}

	public void setPosAvgSessionTime(int posAvgSessionTime) {
		this.posAvgSessionTime = posAvgSessionTime;
	}

	public int getPosAvgWaveSize() {
		return posAvgWaveSize;
	}

	public void setPosAvgWaveSize(int posAvgWaveSize) {
		this.posAvgWaveSize = posAvgWaveSize;
	}

	public int getPositionByStats(int stats) {
		// Starting from posTotalTime means any index outside 0 to 3 falls back to the total-time
		// rank. getValueByStats returns an empty string for the same index.
		int ranking = posTotalTime;
		switch (stats) {
		case 0:
			ranking = posTotalTime;
			break;
		case 1:
			ranking = posTotalSessions;
			break;
		case 2:
			ranking = posAvgWaveSize;
			break;
		case 3:
			ranking = posAvgSessionTime;
			break;
		}
		return ranking;
	}
	
	
}
