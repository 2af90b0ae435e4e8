/*
 * Fills a forecast panel from one prediction, the user's profile units and the spot: wind speed
 * and direction, weather icon, air and surface temperature, swell size and direction, wave period,
 * and five per-day swell views. The constructor inflates the layout, finds the children and sets
 * the Roboto typeface on the five value texts. setForecast stores the profile, which setSwellSize
 * reads again, then calls one setter per control and slices the spot's prediction list into five
 * 24-entry days. Values with a unit go through createForecastSpannable, so the unit suffix is
 * drawn smaller than the number.
 */
package com.dradaren.pro.components.spots;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradaren.pro.R;
import com.dradaren.pro.clean.util.PredictionUtil;
import com.dradaren.pro.components.ArcArrow;
import com.dradaren.pro.database.Prediction;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.util.TempUtils;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;

import java.util.List;

public class ForecastView extends FrameLayout {
	// CONTROLS
	private TextView txtWindSpeedValue;
	private TextView txtTemp2mValue;
	private TextView txtSwellSizeValue;
	private TextView txtPeriodValue;
	private TextView txtTempSurValue;
	private ArcArrow arrowWind;
	private ArcArrow arrowSwell;
	private ImageView imgWeather;
	private ImageView waveLine;
	private SwellDayForecastView swellday1;
	private SwellDayForecastView swellday2;
	private SwellDayForecastView swellday3;
	private SwellDayForecastView swellday4;
	private SwellDayForecastView swellday5;
	// TYPEFACES
	private Typeface robotoRegurlar;
	// DATA
	private Profile profile;

	public ForecastView(Context context) {
		this(context, null);
	}

	public ForecastView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.forecast_view, this, true);

		retrieveComponents();
		initializeTypefaces();
		setTypefaces();
	}

	private void retrieveComponents() {
		txtWindSpeedValue = (TextView) findViewById(R.id.forecast_txtWindSpeedValue);
		txtTemp2mValue = (TextView) findViewById(R.id.forecast_txtTemp2mValue);
		txtSwellSizeValue = (TextView) findViewById(R.id.forecast_txtSwellSizeValue);
		txtPeriodValue = (TextView) findViewById(R.id.forecast_txtPeriodValue);
		txtTempSurValue = (TextView) findViewById(R.id.forecast_txtTempSurValue);
		arrowWind = (ArcArrow) findViewById(R.id.forecast_arrowWind);
		arrowSwell = (ArcArrow) findViewById(R.id.forecast_arrowSwell);
		imgWeather = (ImageView) findViewById(R.id.forecast_imgWeather);
		waveLine = (ImageView) findViewById(R.id.forecast_wave_line);
		swellday1 = (SwellDayForecastView) findViewById(R.id.forecast_swellday1);
		swellday2 = (SwellDayForecastView) findViewById(R.id.forecast_swellday2);
		swellday3 = (SwellDayForecastView) findViewById(R.id.forecast_swellday3);
		swellday4 = (SwellDayForecastView) findViewById(R.id.forecast_swellday4);
		swellday5 = (SwellDayForecastView) findViewById(R.id.forecast_swellday5);
	}

	private void initializeTypefaces() {
		// In the layout editor the font helper is skipped, so robotoRegurlar stays null and
		// setTypefaces passes null to each text.
		if (!isInEditMode()) {
			robotoRegurlar = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
		}
	}

	private void setTypefaces() {
		txtWindSpeedValue.setTypeface(robotoRegurlar);
		txtTemp2mValue.setTypeface(robotoRegurlar);
		txtSwellSizeValue.setTypeface(robotoRegurlar);
		txtPeriodValue.setTypeface(robotoRegurlar);
		txtTempSurValue.setTypeface(robotoRegurlar);
	}

	public void setForecast(Prediction prediction, Profile profile, Spot spot) {
		this.profile = profile;
		// When either the profile or the prediction is null nothing is updated and every control
		// keeps its previous content; when both are present the spot must be non-null, since its
		// winds, swells and predictions are read.
		boolean areOkData = ((profile != null)  & (prediction != null));

		if (areOkData) {
			setWindDirection(prediction.getWindDirValue(), spot.getWinds());
			setWindSpeed(prediction.getWindSpeed(), profile.getSpeedUnit());
			setWeather(prediction.getWeather());
			setTemp2m(prediction.getTemp2m(), profile.getTempUnit());
			setSwellDirection(prediction.getSwellDirValue(), spot.getSwells());
			setSwellSize(prediction.getSwell(), profile.getHeightUnit());
			setWavePeriod(prediction.getWavePeriod());
			// The surface temperature is truncated to an int before the call, so setTempSur
			// receives a whole number, e.g. 17.9 becomes 17.
			setTempSur((int) prediction.getTempSur(), profile.getTempUnit());

			// SWELL FORECAST FOR THE NEXT 5 DAYS, 24 PREDICTIONS PER DAY
			List<Prediction> nextDaysForecast = spot.getPredictions();

			Log.e("KK", "predictions=" + nextDaysForecast.size());

			swellday5.setForecast(nextDaysForecast.subList(0, 24), spot.getSwells(), profile.getHeightUnit());
			swellday4.setForecast(nextDaysForecast.subList(24, 48), spot.getSwells(), profile.getHeightUnit());
			swellday3.setForecast(nextDaysForecast.subList(48, 72), spot.getSwells(), profile.getHeightUnit());
			swellday2.setForecast(nextDaysForecast.subList(72, 96), spot.getSwells(), profile.getHeightUnit());
			swellday1.setForecast(nextDaysForecast.subList(96, 120), spot.getSwells(), profile.getHeightUnit());
		}
	}

	/**
	 * SET WIND DIRS ARROW VALUE
	 */
	private void setWindDirection(int direction, List<String> spotDirs) {
		arrowWind.setValues(0, direction, spotDirs);
	}

	private void setWindSpeed(float val, String unit) {
		String formattedVal = PredictionUtil.getWindSpeed(val, unit);
		txtWindSpeedValue.setText(formattedVal);
	}

	private void setWeather(int id) {
		imgWeather.setImageResource(PredictionUtil.showWeather(id));
	}

	/**
	 * SET SWELL DIRS ARROW VALUE
	 */
	private void setSwellDirection(int direction, List<String> spotSwells) {
		arrowSwell.setValues(1, direction, spotSwells);
	}

	private void setTemp2m(float val, String unit) {
		if ("F".equalsIgnoreCase(unit)) {
			val = TempUtils.celsiusToFarenheit(val);
		}
		SpannableString value = createForecastSpannable(((int) val) + "", "\u00BA" + unit);
		txtTemp2mValue.setText(value);
	}

	private void setSwellSize(float val, String unit) {
		// Height formatting is delegated to Util using the stored profile's height unit, the same
		// value setForecast passes in as unit.
		SpannableString value = createForecastSpannable(Util.showHeightValueNew(val, profile.getHeightUnit()), unit);
		txtSwellSizeValue.setText(value);
	}

	private void setWavePeriod(int val) {
		// The period is shown as whole seconds with the localized seconds label as the smaller
		// suffix.
		SpannableString value = createForecastSpannable(val + "", getContext().getString(R.string.UNITS_SEC));
		txtPeriodValue.setText(value);
	}

	private void setTempSur(float val, String unit) {
		if ("F".equalsIgnoreCase(unit)) {
			val = TempUtils.celsiusToFarenheit(val);
		}
		SpannableString value = createForecastSpannable(((int) val) + "", "\u00BA" + unit);
		txtTempSurValue.setText(value);
	}

	private SpannableString createForecastSpannable(String value, String unit) {
		// Example: value "12" and unit "s" give "12s"; the span runs from index 2, the length of
		// value, to the end, so only "s" is drawn at 71 percent of the text size.
		String finalString = String.format("%s%s", value, unit);
		SpannableString spannableString = new SpannableString(finalString);
		spannableString.setSpan(new RelativeSizeSpan(0.71f), value.length(), spannableString.length(),
		                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}
}
