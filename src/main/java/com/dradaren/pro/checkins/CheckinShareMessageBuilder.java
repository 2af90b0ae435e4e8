/*
 * Builds the text shared when a checkin is posted to Facebook or Twitter. getMessage picks one of
 * eight templates from whether the wave size is zero and whether the rating and crowd rating are
 * set. A per-template method then chooses the Facebook or Twitter string resource and formats it
 * with the spot name and checkin values. Each template method formats twice: first with the full
 * spot name to measure the result against the Twitter character budget, then with the name
 * getSpotNameCutIfNecessary shortened to fit.
 */
package com.dradaren.pro.checkins;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.util.CheckinUtil;
import com.dradaren.pro.database.Checkin;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.util.twitter.GLTwitterPostCheckin;

public class CheckinShareMessageBuilder {

	/**
	 * Values for the social argument; any value other than SOCIAL_FACEBOOK selects the Twitter
	 * string resources.
	 */
	public static final int SOCIAL_FACEBOOK = 1;
	public static final int SOCIAL_TWITTER = 2;
	
	//Checkin messages ids
	private static final int CHECKIN_WAVES_CONDITIONS_SURFERS = 0;
	private static final int CHECKIN_WAVES_CONDITIONS_SURFERS_FLAT = 1;
	private static final int CHECKIN_WAVES_SURFERS = 2;
	private static final int CHECKIN_WAVES_SURFERS_FLAT = 3;
	private static final int CHECKIN_WAVES_CONDITIONS = 4;
	private static final int CHECKIN_WAVES_CONDITIONS_FLAT = 5;
	private static final int CHECKIN_WAVES = 6;
	private static final int CHECKIN_WAVES_FLAT = 7;
	
	private Checkin checkin;
	private int social;
	private Spot spot;
	
	/**
	 * Only references are stored; the message is rebuilt from them on each getMessage call, so
	 * later changes to the checkin or spot appear in the next message.
	 */
	public CheckinShareMessageBuilder(Checkin checkin, Spot spot, int social) {
		this.checkin = checkin;
		this.social = social;
		this.spot = spot;
	}
	
	public String getMessage() {
		return createPostMessage();
	}
	
	/**
	 * Maps the checkin to a template id: a wave size of 0 selects the _FLAT family, a nonzero
	 * rating adds the conditions part and a nonzero crowd rating adds the surfers part. For
	 * example wave size 3, rating 0 and crowd rating 2 give CHECKIN_WAVES_SURFERS.
	 */
	private int getPostMessageId() {
		if (checkin.getWaveSize() == 0) {
			if (checkin.getRating() == 0 && checkin.getCrowdRating() == 0) {
				return CHECKIN_WAVES_FLAT;
			} 
			if (checkin.getRating() != 0 && checkin.getCrowdRating() == 0) {
				return CHECKIN_WAVES_CONDITIONS_FLAT;
			} 
			if (checkin.getRating() == 0 && checkin.getCrowdRating() != 0) {
				return CHECKIN_WAVES_SURFERS_FLAT;
			} 
			// Reached only when both rating and crowd rating are nonzero.
			return CHECKIN_WAVES_CONDITIONS_SURFERS_FLAT;
		} else {
			if (checkin.getRating() == 0 && checkin.getCrowdRating() == 0) {
				return CHECKIN_WAVES;
			} 
			if (checkin.getRating() != 0 && checkin.getCrowdRating() == 0) {
				return CHECKIN_WAVES_CONDITIONS;
			} 
			if (checkin.getRating() == 0 && checkin.getCrowdRating() != 0) {
				return CHECKIN_WAVES_SURFERS;
			} 
			return CHECKIN_WAVES_CONDITIONS_SURFERS;
		}
	}

	private String createPostMessage() {

		String message;
		
		switch (getPostMessageId()) {
		
		case CHECKIN_WAVES_CONDITIONS_SURFERS: 
			
			message = getPostMessageForCheckinWavesConditionsSurfers(checkin);
			break;

		case CHECKIN_WAVES_SURFERS:

			message = getMessageForCheckinWavesSurfers(checkin);
			break;
			
		case CHECKIN_WAVES_CONDITIONS: 
			
			message = getMessageForCheckinWavesConditions(checkin);
			break;
			
		case CHECKIN_WAVES: 
			
			message = getMessageForCheckinWaves(checkin);
			break;
			
		case CHECKIN_WAVES_CONDITIONS_SURFERS_FLAT: 
			
			message = getMessageForCheckinWavesConditionsSurfersFlat(checkin);
			break;

		case CHECKIN_WAVES_SURFERS_FLAT:

			message = getMessageForCheckinWavesSurfersFlat(checkin);
			break;
			
		case CHECKIN_WAVES_CONDITIONS_FLAT: 
			
			message = getMessageForCheckinWavesConditionsFlat(checkin);
			break;

		case CHECKIN_WAVES_FLAT:

			message = getMessageForCheckinWavesFlat(checkin);
			break;

		// Every id returned by getPostMessageId has a case, so this empty message only covers an
		// id outside the eight constants.
		default:
			message = "";
		}

		return message;
	}

	/**
	 * The template takes spot name, wave size, lowercased forecast-rating text and lowercased
	 * crowd-rating text. The first getString uses the uncut spot name only to measure the message
	 * length; the second builds the returned text with the possibly shortened name in the same
	 * slot.
	 */
	private String getPostMessageForCheckinWavesConditionsSurfers(Checkin checkin) {

		int stringId;
		
		if (social == SOCIAL_FACEBOOK) {
			stringId = R.string.SHARE_CHECK_IN_CHECK_IN_WAVES_CONDITIONS_SURFERS_FACEBOOK;
		} else {
			stringId = R.string.SHARE_CHECK_IN_CHECK_IN_WAVES_CONDITIONS_SURFERS_TWITTER;
		}
		
		String spotNameModified = getSpotNameCutIfNecessary(checkin, MyApplication.getContext().getString(stringId, spot.getName(), ""
				+ checkin.getWaveSize(), CheckinUtil.getForecastRatingString(checkin.getForecastRating())
				.toLowerCase(), CheckinUtil.getCrowdRatingString(MyApplication.getContext(), checkin.getCrowdRating())
				.toLowerCase()));

		return MyApplication.getContext().getString(stringId, spotNameModified, "" + checkin.getWaveSize(),
				CheckinUtil.getForecastRatingString(checkin.getForecastRating()).toLowerCase(),
				CheckinUtil.getCrowdRatingString(MyApplication.getContext(), checkin.getCrowdRating()).toLowerCase());
	}
	
	/**
	 * Flat variant: no wave size argument, only spot name, forecast-rating text and crowd-rating
	 * text.
	 */
	private String getMessageForCheckinWavesConditionsSurfersFlat(Checkin checkin) {

		int stringId;
		
		if (social == SOCIAL_FACEBOOK) {
			stringId = R.string.SHARE_CHECK_IN_CHECK_IN_WAVES_CONDITIONS_SURFERS_FLAT_FACEBOOK;
		} else {
			stringId = R.string.SHARE_CHECK_IN_CHECK_IN_WAVES_CONDITIONS_SURFERS_FLAT_TWITTER;
		}

		String spotNameModified = getSpotNameCutIfNecessary(checkin, MyApplication.getContext().getString(stringId, spot.getName(),
				CheckinUtil.getForecastRatingString(checkin.getForecastRating()).toLowerCase(),
				CheckinUtil.getCrowdRatingString(MyApplication.getContext(), checkin.getCrowdRating())).toLowerCase());

		return MyApplication.getContext().getString(stringId, spotNameModified,
				CheckinUtil.getForecastRatingString(checkin.getForecastRating()).toLowerCase(),
				CheckinUtil.getCrowdRatingString(MyApplication.getContext(), checkin.getCrowdRating()).toLowerCase());
	}

	/**
	 * Spot name, wave size and crowd-rating text; the conditions part is omitted because the
	 * rating is 0.
	 */
	private String getMessageForCheckinWavesSurfers(Checkin checkin) {

		int stringId;
		
		if (social == SOCIAL_FACEBOOK) {
			stringId = R.string.SHARE_CHECK_IN_CHECK_IN_WAVES_SURFERS_FACEBOOK;
		} else {
			stringId = R.string.SHARE_CHECK_IN_CHECK_IN_WAVES_SURFERS_TWITTER;
		}
		
		String spotNameModified = getSpotNameCutIfNecessary(checkin, MyApplication.getContext().getString(stringId, spot.getName(), ""
				+ checkin.getWaveSize(), CheckinUtil.getCrowdRatingString(MyApplication.getContext(), checkin.getCrowdRating())));
		
		return MyApplication.getContext().getString(stringId, spotNameModified, "" + checkin.getWaveSize(),
				CheckinUtil.getCrowdRatingString(MyApplication.getContext(), checkin.getCrowdRating()).toLowerCase());
		
	}
	
	/**
	 * Flat variant with only the spot name and lowercased crowd-rating text.
	 */
	private String getMessageForCheckinWavesSurfersFlat(Checkin checkin) {

		int stringId;
		
		if (social == SOCIAL_FACEBOOK) {
			stringId = R.string.SHARE_CHECK_IN_CHECK_IN_WAVES_SURFERS_FLAT_FACEBOOK;
		} else {
			stringId = R.string.SHARE_CHECK_IN_CHECK_IN_WAVES_SURFERS_FLAT_TWITTER;
		}
		
		String spotNameModified = getSpotNameCutIfNecessary(checkin, MyApplication.getContext().getString(stringId, spot.getName(),
				CheckinUtil.getCrowdRatingString(MyApplication.getContext(), checkin.getCrowdRating()).toLowerCase()));
		
		return MyApplication.getContext().getString(stringId, spotNameModified,
				CheckinUtil.getCrowdRatingString(MyApplication.getContext(), checkin.getCrowdRating()).toLowerCase());
		
	}
	
	/**
	 * Spot name, wave size and forecast-rating text; the crowd part is omitted because the crowd
	 * rating is 0.
	 */
	private String getMessageForCheckinWavesConditions(Checkin checkin) {

		int stringId;
		
		if (social == SOCIAL_FACEBOOK) {
			stringId = R.string.SHARE_CHECK_IN_CHECK_IN_WAVES_CONDITIONS_FACEBOOK;
		} else {
			stringId = R.string.SHARE_CHECK_IN_CHECK_IN_WAVES_CONDITIONS_TWITTER;
		}

		String spotNameModified = getSpotNameCutIfNecessary(checkin, MyApplication.getContext().getString(stringId, spot.getName(), ""
				+ checkin.getWaveSize(), CheckinUtil.getForecastRatingString(checkin.getForecastRating()).toLowerCase()));
		
		return MyApplication.getContext().getString(stringId, spotNameModified, "" + checkin.getWaveSize(),
				CheckinUtil.getForecastRatingString(checkin.getForecastRating()).toLowerCase());
		
	}
	
	/**
	 * Flat variant with only the spot name and lowercased forecast-rating text.
	 */
	private String getMessageForCheckinWavesConditionsFlat(Checkin checkin) {

		int stringId;
		
		if (social == SOCIAL_FACEBOOK) {
			stringId = R.string.SHARE_CHECK_IN_CHECK_IN_WAVES_CONDITIONS_FLAT_FACEBOOK;
		} else {
			stringId = R.string.SHARE_CHECK_IN_CHECK_IN_WAVES_CONDITIONS_FLAT_TWITTER;
		}
		
		String spotNameModified = getSpotNameCutIfNecessary(checkin,MyApplication.getContext().getString(stringId, spot.getName(),
				CheckinUtil.getForecastRatingString(checkin.getForecastRating()).toLowerCase()));

		return MyApplication.getContext().getString(stringId, spotNameModified,
				CheckinUtil.getForecastRatingString(checkin.getForecastRating()).toLowerCase());
		
	}
	
	/**
	 * Used when both ratings are 0, so only spot name and wave size are formatted.
	 */
	private String getMessageForCheckinWaves(Checkin checkin) {

		int stringId;
		
		if (social == SOCIAL_FACEBOOK) {
			stringId = R.string.SHARE_CHECK_IN_CHECK_IN_WAVES_FACEBOOK;
		} else {
			stringId = R.string.SHARE_CHECK_IN_CHECK_IN_WAVES_TWITTER;
		}

		String spotNameModified = getSpotNameCutIfNecessary(checkin, MyApplication.getContext().getString(stringId, spot.getName(), "" + checkin.getWaveSize()));
		
		return MyApplication.getContext().getString(stringId, spotNameModified, "" + checkin.getWaveSize());
		
	}
	
	/**
	 * Wave size 0 and no ratings, so the template takes only the spot name.
	 */
	private String getMessageForCheckinWavesFlat(Checkin checkin) {

		int stringId;
		
		if (social == SOCIAL_FACEBOOK) {
			stringId = R.string.SHARE_CHECK_IN_CHECK_IN_WAVES_FLAT_FACEBOOK;
		} else {
			stringId = R.string.SHARE_CHECK_IN_CHECK_IN_WAVES_FLAT_TWITTER;
		}
		
		String spotNameModified = getSpotNameCutIfNecessary(checkin,MyApplication.getContext().getString(stringId, spot.getName()));
		
		return MyApplication.getContext().getString(stringId, spotNameModified);
		
	}

	/**
	 * Returns the spot name shortened so the formatted message fits the Twitter character budget
	 * for this checkin; the same budget is applied to Facebook messages. When the message exceeds
	 * the budget by n characters, n + 2 characters are dropped from the end of the name and ".."
	 * is appended, so a rebuilt message using the name once has exactly the budget length.
	 * Example: name "Playa Grande Norte" (18 chars), message 150, budget 140 gives excess 10,
	 * keeps 18 - 10 - 2 = 6 chars and returns "Playa ..".
	 */
	private String getSpotNameCutIfNecessary(Checkin checkin, String message) {
		
		// Concatenation turns a null name into the text "null" rather than throwing.
		String spotName = "" + spot.getName();
		
		if (message.length() > GLTwitterPostCheckin.getNumberOfCharsAvailable(checkin)) {
			spotName = spotName.substring(0, spotName.length() - (message.length() - GLTwitterPostCheckin.getNumberOfCharsAvailable(checkin)) - 2) + "..";
		}
		
		return spotName;
	}
	
}
