/*
 * Builds leaderboard queries through four factories. All of them set period, order and offset, and
 * each stamps its own numeric type: 0 for all, 1 with a country id, 2 with a spot id and 3 for
 * friends. Every factory fixes the page size at 50.
 */
package com.dradaren.pro.logic.service.request;

import com.google.gson.annotations.SerializedName;

public class LeaderboardRequest {

	private int period;
	private int type;
	/**
	 * The Java field is orderBy, but it is sent under the JSON key order.
	 */
	@SerializedName("order")
	private int orderBy;
	private int offset;
	private int limit;
	/**
	 * countryId and spotId stay 0 in the factories that do not set them, so a country query sends
	 * spot_id 0 and a spot query sends country_id 0.
	 */
	@SerializedName("country_id")
	private int countryId;
	@SerializedName("spot_id")
	private int spotId;
	
	private LeaderboardRequest() {
		
	}
	
	public static LeaderboardRequest createLeaderboardRequestForAll(int period, int orderBy, int offset) {
		LeaderboardRequest leaderboardRequest = new LeaderboardRequest();
		leaderboardRequest.period = period;
		leaderboardRequest.type = 0;
		leaderboardRequest.orderBy = orderBy;
		leaderboardRequest.offset = offset;
		leaderboardRequest.limit = 50;
		return leaderboardRequest;	
	}
	
	public static LeaderboardRequest createLeaderboardRequestForCountry(int period, int countryId, int orderBy, int offset) {
		LeaderboardRequest leaderboardRequest = new LeaderboardRequest();
		leaderboardRequest.period = period;
		leaderboardRequest.type = 1;
		leaderboardRequest.countryId = countryId;
		leaderboardRequest.orderBy = orderBy;
		leaderboardRequest.offset = offset;
		leaderboardRequest.limit = 50;
		return leaderboardRequest;	
	}
	
	/**
	 * Example: createLeaderboardRequestForSpot(7, 12, 1, 100) gives type 2, spot_id 12, country_id
	 * 0, order 1, offset 100 and limit 50.
	 */
	public static LeaderboardRequest createLeaderboardRequestForSpot(int period, int spotId, int orderBy, int offset) {
		LeaderboardRequest leaderboardRequest = new LeaderboardRequest();
		leaderboardRequest.period = period;
		leaderboardRequest.type = 2;
		leaderboardRequest.spotId = spotId;
		leaderboardRequest.orderBy = orderBy;
		leaderboardRequest.offset = offset;
		leaderboardRequest.limit = 50;
		return leaderboardRequest;	
	}
	
	public static LeaderboardRequest createLeaderboardRequestForFriends(int period, int orderBy, int offset) {
		LeaderboardRequest leaderboardRequest = new LeaderboardRequest();
		leaderboardRequest.period = period;
		leaderboardRequest.type = 3;
		leaderboardRequest.orderBy = orderBy;
		leaderboardRequest.offset = offset;
		leaderboardRequest.limit = 50;
		return leaderboardRequest;	
	}
	
	
}
