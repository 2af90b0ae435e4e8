/*
 * Leaderboard reply holding the full ranking list and the caller's own entry.
 */
package com.dradaren.pro.logic.service.response;

import com.dradaren.pro.data.UserInLeaderboard;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardResponse {
	/**
	 * Read from the JSON key myRank; it defaults to a fresh entry, so getMyUserInLeaderboard is
	 * not null when the key is missing.
	 */
	@SerializedName("myRank")
	UserInLeaderboard myRanking = new UserInLeaderboard();
	/**
	 * Has no annotation, so its JSON key is the field name ranking.
	 */
	List<UserInLeaderboard> ranking = new ArrayList<UserInLeaderboard>();

	public LeaderboardResponse() {
	}

	public List<UserInLeaderboard> getLeaderboard() {
		return ranking;
	}

	public UserInLeaderboard getMyUserInLeaderboard() {
		return myRanking;
	}
}
