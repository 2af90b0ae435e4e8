/*
 * Holds a check-in parsed from JSON, with its spot, user, photo, wave size, date, ratings and
 * comment, and turns the wave size and rating codes into localized display text. Static helpers
 * find spots near the device position through NearSpotsChecker. They also drive a two-step dialog
 * flow: showAdviceAddSpot asks whether to add a spot, and on OK showAdviceNewSpotsMustBeApproved
 * explains approval before opening AddSpotActivity.
 */
package com.dradaren.pro.data;

import android.app.Activity;
import android.content.Intent;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.components.AlertDialogFragment;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.logic.UserLogic;
import com.dradaren.pro.spots.addSpot.AddSpotActivity;
import com.dradaren.pro.spots.addSpot.NearSpotsChecker;
import com.dradaren.pro.util.DateUtils;
import com.dradaren.pro.util.LocationUtils;
import com.dradaren.pro.util.Util;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Checkin implements Serializable {

	/**
	 * Values stored in forecastRating (JSON "rating"); getForecastRatingString maps each one to a
	 * string resource.
	 */
	public final static int RATING_BAD = 1;
	public final static int RATING_AVERAGE = 2;
	public final static int RATING_GOOD = 3;
	public final static int RATING_VERY_GOOD = 4;
	public final static int RATING_AWESOME = 5;

	/**
	 * Values stored in crowdRating (JSON "crowd_id"); getCrowdRatingString maps each one to a
	 * string resource.
	 */
	public final static int CROWD_ID_EMPTY = 1;
	public final static int CROWD_ID_A_FEW = 2;
	public final static int CROWD_ID_CROWDED = 3;
	public final static int CROWD_ID_FULL = 4;
	
	public final static int SHOW_SUGGESTION_TIME_LIMIT = 3600000; // 3600000 ms = 1h

	public final static String EXTRA_TIMESTAMP = "EXTRA_TIMESTAMP";
	public final static String ERROR_TOO_SOON = "TOO_SOON";
	public final static String ERROR_SPOT_NOT_FOUND = "SPOT_NOT_FOUND";
	public final static String ERROR_SPOT_TOO_FAR = "SPOT_TOO_FAR";
	
	@SerializedName("checkin_id")
	private int checkinId;
	
	private double latitude;
	
	private double longitude;
	
	private Spot spot;
	
	private User user;
	
	private Image photo;
	
	@SerializedName("wave_size")
	private float waveSize;
	
	private Date date;
	
	@SerializedName("rating")
	private int forecastRating;

	@SerializedName("crowd_id")
	private int crowdRating;
	
	private String comment;
	
	public int getCheckinId() {
		return checkinId;
	}
	
	public void setCheckinId(int checkinId) {
		this.checkinId = checkinId;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Spot getSpot() {
		return spot;
	}
	
	public void setSpot(Spot spot) {
		this.spot = spot;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public Image getPhoto() {
		return photo;
	}
	
	/**
	 * Returns an empty string rather than null when there is no usable photo URL.
	 */
	public String getPhotoUrl() {
		return hasPhoto() ? photo.getImageUrl() : "";
	}
	
	public boolean hasPhoto() {
		return photo != null && photo.getImageUrl() != null && !photo.getImageUrl().equals("");
	}
	
	public void setPhoto(Image photo) {
		this.photo = photo;
	}

	public float getWaveSize() {
		return waveSize;
	}

	public void setWaveSize(float waveSize) {
		this.waveSize = waveSize;
	}

	/**
	 * The unit is appended with no space between the formatted size and the current user's height
	 * unit.
	 */
	public String getWaveSizeWithUnits() {
		String units = UserLogic.getInstance().getCurrentUser(false).getHeightUnit();
		String size = Util.showHeightValue(waveSize);
		return String.format("%s%s", size, units);
	}
	
	public Date getDate() {
		return date;
	}

	/**
	 * Returns the stored date as converted by DateUtils.dateToLocalTime, while getDate returns the
	 * stored value.
	 */
	public Date getDateInUserTimezone(){
		return DateUtils.dateToLocalTime(date);
	}

	public void setDate(Date date) {
		this.date = date;
	}
	
	public int getForecastRating() {
		return forecastRating;
	}

	public String getForecastRatingString() {
		String text = "";
		// Codes outside 1 to 5, including the default 0, give an empty string.
		switch (forecastRating) {
			case RATING_BAD:
				text = MyApplication.getContext().getString(R.string.CHECK_IN_BAD);
				break;
			case RATING_AVERAGE:
				text = MyApplication.getContext().getString(R.string.CHECK_IN_AVERAGE);
				break;
			case RATING_GOOD:
				text = MyApplication.getContext().getString(R.string.CHECK_IN_GOOD);
				break;
			case RATING_VERY_GOOD:
				text = MyApplication.getContext().getString(R.string.CHECK_IN_VERY_GOOD);
				break;
			case RATING_AWESOME:
				text = MyApplication.getContext().getString(R.string.CHECK_IN_AWESOME);
				break;
		}
		return text;
	}
	
	public void setForecastRating(int condition) {
		this.forecastRating = condition;
	}
	
	public int getCrowdRating() {
		return crowdRating;
	}

	public String getCrowdRatingString() {
		String text = "";
		// Codes outside 1 to 4, including the default 0, give an empty string.
		switch (crowdRating) {
			case CROWD_ID_EMPTY:
				text = MyApplication.getContext().getString(R.string.CHECK_IN_EMPTY);
				break;
			case CROWD_ID_A_FEW:
				text = MyApplication.getContext().getString(R.string.CHECK_IN_A_FEW);
				break;
			case CROWD_ID_CROWDED:
				text = MyApplication.getContext().getString(R.string.CHECK_IN_CROWDED);
				break;
			case CROWD_ID_FULL:
				text = MyApplication.getContext().getString(R.string.CHECK_IN_FULL);
				break;
		}
		return text;
	}

	public void setCrowdRating(int crowd) {
		this.crowdRating = crowd;
	}
	
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * Takes the first entry of the 1 km search as the closest spot and returns null when none is
	 * in range.
	 */
	public static Spot getClosestSpot(){
		List<Spot> l = getSpotsIn1kmRadius();
		return l.size() > 0 ? l.get(0) : null;
	}
	
	public static List<Spot> getSpotsIn1kmRadius(){
		NearSpotsChecker checker = NearSpotsChecker.newInstance(LocationUtils.getMyPosition(), null);
		// Each call builds a new checker from the current position, so getClosestSpot and
		// thereAreCloserSpots each repeat the search.
		return checker.getSpotsInRadius(0.00898311174991);
	}
	
	/**
	 * True when the 1 km search returns at least one spot.
	 */
	public static boolean thereAreCloserSpots(){
		return getSpotsIn1kmRadius().size() > 0;
	}
	
	/**
	 * The activity must be a GLBaseActivity because it is cast to reach the support fragment
	 * manager; OK continues to the approval notice, and Cancel does nothing.
	 */
	public static void showAdviceAddSpot(final Activity activity) {
		AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(R.string.CHECK_IN_NO_SPOTS_NEARBY_TITLE, R.string.CHECK_IN_NO_SPOTS_NEARBY_MESSAGE, R.string.CHECK_IN_ADD_SPOT, R.string.UTILS_CANCEL, new AlertDialogFragment.OptionListener() {
			@Override
			public void okPressed() {
				showAdviceNewSpotsMustBeApproved(activity);
			}
			
			@Override
			public void cancelPressed() {}
		});
		dialogFragment.show(((GLBaseActivity)activity).getSupportFragmentManager(), null);
	}
	
	/**
	 * The activity needs the same GLBaseActivity cast; OK starts AddSpotActivity from the given
	 * activity, and Cancel does nothing further.
	 */
	public static void showAdviceNewSpotsMustBeApproved(final Activity activity){
		Util.showPopup((GLBaseActivity)activity, R.string.CHECK_IN_ADD_SPOT_TITLE, R.string.CHECK_IN_ADD_SPOT_MESSAGE, new AlertDialogFragment.OptionListener() {
			@Override
			public void okPressed() {
				Intent intent = new Intent(activity, AddSpotActivity.class);
				activity.startActivity(intent);
			}
			
			@Override
			public void cancelPressed() {}
		});		
	}
}
