/*
 * Plain object, not a Room entity, for a season of a spot; the constructor fills only spot_id, and
 * toString prints all three fields.
 */
package com.dradaren.pro.database;

public class Season {
	private int spot_id;
	private int season_id;
	private String season;
	
	public Season(int spot_id) {
		this.spot_id = spot_id;
	}
	
	@Override
	public String toString() {
		return "Season{" +
				"spot_id=" + spot_id +
				", season_id=" + season_id +
				", season='" + season + '\'' +
				'}';
	}
}
