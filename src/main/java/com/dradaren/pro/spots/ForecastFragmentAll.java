/*
 * Shows a horizontally scrolling hourly forecast for one spot. onResume loads the spot by id, from
 * the repository's getSpot when offline or getRemoteSpot when online. update5daysForecast then
 * keeps the predictions from the current spot-local hour onward, labels the day headers and
 * refreshes the column adapter and the wind graph. ForecastAdapter draws one column per kept
 * prediction from the shared forecastList, spot and profile fields. Scrolling the column list also
 * moves the day-header strip and the wind graph so all three stay aligned.
 */
package com.dradaren.pro.spots;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.clean.util.PredictionUtil;
import com.dradaren.pro.clean.util.SpotUtil;
import com.dradaren.pro.components.ArcArrow;
import com.dradaren.pro.components.MyHorizontalListView;
import com.dradaren.pro.components.SwellBar;
import com.dradaren.pro.components.WindGraph;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.database.Prediction;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.database.Tide;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.DateUtils;
import com.dradaren.pro.util.TempUtils;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.inject.Inject;

@SuppressLint("SimpleDateFormat")
public class ForecastFragmentAll extends GLBaseFragment
{
	/**
	 * Milliseconds in one hour (3,600,000), used to turn the device's zone offset into whole hours
	 * in update5daysForecast.
	 */
	private final int MILLISECS_PER_HOUR = 1000 * 60 * 60;

	/**
	 * Assigned through the members injector when onCreate calls inject; onResume relies on it
	 * being set by then.
	 */
	@Inject
	SpotRepository spotRepository;

	/**
	 * Comes from the "SPOT_ID" argument or setSpotId; onResume loads a spot only when this is
	 * greater than zero.
	 */
	private int spotId;

	private MyHorizontalListView listViewForecast;
	private HorizontalScrollView scrollDay;

	private ImageView		imgClose;
	private TextView txtDay1, txtDay2, txtDay3, txtDay4, txtDay5;
	private TextView swellUnits,windUnits,airUnits,waterUnits,periodUnits;

	private WindGraph windGraph;

	/**
	 * Fixes an English locale so the weekday abbreviation passed to DateUtils.showWeekday does not
	 * depend on the device language.
	 */
	private SimpleDateFormat formatDate = new SimpleDateFormat("EEE", new Locale("en"));	
	/**
	 * Cleared and refilled in place by update5daysForecast; the adapter and the wind graph both
	 * read this same list object.
	 */
	private ArrayList<Prediction> forecastList = new ArrayList<Prediction>();
	/**
	 * Supplies the height, speed and temperature units; while null, headers are left unset and
	 * columns skip the swell bar, swell and wind values and temperatures.
	 */
	private Profile profile;

	private ForecastAdapter adapter;

	private List<Tide> forecastTides = new ArrayList<Tide>();

	/**
	 * Starts as an empty Spot so columns can read its swells and winds before a load; later
	 * replaced by a loaded spot, a restored one or setSpot.
	 */
	private Spot spot = new Spot();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((MyApplication) getActivity().getApplication()).getNetComponent().inject(this);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{	       
		View view = inflater.inflate(R.layout.fragment_forecast_all, container, false);
		// Views are looked up first because setEvents, setTypefaces and configureAdapter all use
		// the fields set here.
		retrieveComponents(view);
		recoverSavedInstance(savedInstanceState);
		setEvents();
		// Runs after the saved spot is restored; arguments set only profile and spotId, so they do
		// not overwrite the restored spot.
		retrieveDataFromBundle();
		setTypefaces();
		configureAdapter();

		return view;

	}

	private void retrieveDataFromBundle() {
		Bundle bundle = getArguments();
		if(bundle != null) {
			if(bundle.containsKey("EXTRA_USER")) {
				profile = bundle.getParcelable("EXTRA_USER");
			}
			if(bundle.containsKey("SPOT_ID")) {
				spotId=  bundle.getInt("SPOT_ID");
			}
			// Checked after "EXTRA_USER", so when both keys are present this profile wins.
			if(bundle.containsKey("extra_profile")) {
				profile = bundle.getParcelable("extra_profile");
			}
		} 
	}

	private void retrieveComponents(View view) {
		listViewForecast = (MyHorizontalListView) view.findViewById(R.id.fragment_forecast_listView);
		scrollDay 				= (HorizontalScrollView) view.findViewById(R.id.fragment_forecast_scrollDay);

		txtDay1						=  (TextView) view.findViewById(R.id.fragment_forecast_txtDay1);
		txtDay2						=  (TextView) view.findViewById(R.id.fragment_forecast_txtDay2);
		txtDay3						=  (TextView) view.findViewById(R.id.fragment_forecast_txtDay3);
		txtDay4						=  (TextView) view.findViewById(R.id.fragment_forecast_txtDay4);
		txtDay5						=  (TextView) view.findViewById(R.id.fragment_forecast_txtDay5);
		swellUnits              = (TextView) view.findViewById(R.id.forecast_swell_units);
		windUnits               = (TextView) view.findViewById(R.id.forecast_wind_units);
		airUnits                = (TextView) view.findViewById(R.id.forecast_airtemp_units);

		waterUnits              = (TextView) view.findViewById(R.id.forecast_watertemp_units);
		periodUnits             = (TextView) view.findViewById(R.id.forecast_period_units);
		windGraph								= (WindGraph) view.findViewById(R.id.forecast_graph_view);

	}

	private void configureAdapter() {
		adapter = new ForecastAdapter();
		listViewForecast.setAdapter(adapter);

	}

	private void recoverSavedInstance(Bundle savedInstanceState) {
		if(savedInstanceState != null) {
			// Reads back the spot written by onSaveInstanceState under the same key.
			spot	= savedInstanceState.getParcelable("EXTRA_SPOT");
		}

	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);

	}

	private void setEvents() {
		// deltaX is the list's horizontal scroll position. The day strip scrolls to the same x,
		// and the graph offset is that position in whole columns, rounded to nearest: 240 px over
		// 100 px columns gives 2.4, so 2.
		listViewForecast.setHorizontalListViewScrollListener((deltaX) -> {
			scrollDay.scrollTo(deltaX, scrollDay.getScrollY());

			DisplayMetrics metrics = new DisplayMetrics();

			WindowManager wm = (WindowManager)FacebookSdk.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(metrics);
			windGraph.setOffset(Math.round(deltaX/getContext().getResources().getDimension(R.dimen.forecast_column_width)));
		});		

	}

	/**
	 * The adapter is always notified, but the graph is updated only while an activity is attached.
	 * Its visible item count is the screen width divided by the column width, truncated: 1080 px
	 * over 120 px columns gives 9.
	 */
	private void notifyAdapters() {
		adapter.notifyDataSetChanged();

		DisplayMetrics metrics = new DisplayMetrics();
		if(getActivity()!=null) {
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			windGraph.setItemsOnScreen((int) (metrics.widthPixels/ getContext().getResources().getDimension(R.dimen.forecast_column_width)));
			windGraph.setForecastList(forecastList);
		}
	}


	/**
	 * Appends each unit in parentheses after the column headers; onResume calls this only when
	 * profile is non-null.
	 */
	private void initializeHeaders(){
		String heightUnit = profile.getHeightUnit();
		String speedUnit = profile.getSpeedUnit();
		swellUnits.setText(" ("+heightUnit+")");
		windUnits.setText(" ("+speedUnit+")");
		waterUnits.setText(" " +
				"("+profile.getTempUnit()+")");
		airUnits.setText(" ("+profile.getTempUnit()+")");
		periodUnits.setText(" ("+getString(R.string.seconds_label)+")");
	}
	private void setTypefaces() {
		txtDay1.setTypeface(Typefaces.getInstance().getTypeface("fonts/NimbusSanConReg.otf"));
		txtDay2.setTypeface(Typefaces.getInstance().getTypeface("fonts/NimbusSanConReg.otf"));
		txtDay3.setTypeface(Typefaces.getInstance().getTypeface("fonts/NimbusSanConReg.otf"));
		txtDay4.setTypeface(Typefaces.getInstance().getTypeface("fonts/NimbusSanConReg.otf"));
		txtDay5.setTypeface(Typefaces.getInstance().getTypeface("fonts/NimbusSanConReg.otf"));		
	}

	@Override
	public void onResume() 
	{
		// Both branches accept only a non-null spot with a positive id and ignore failures, so a
		// failed load keeps whatever is already shown.
		if(spotId>0) {
			if(!Util.isOnline()){
				spotRepository.getSpot(spotId, new ResponseListener<Spot>() {
					@Override
					public void responseSuccessful(Spot spot) {
						if ((spot != null) && spot.getId() > 0) {
							ForecastFragmentAll.this.spot = spot;
							update5daysForecast(ForecastFragmentAll.this.spot);
						}
					}

					@Override
					public void responseFailed(APIError error) {

					}
				});
			}else{
				spotRepository.getRemoteSpot(spotId, new ResponseListener<Spot>() {
					@Override
					public void responseSuccessful(Spot spot) {
						if ((spot != null) && spot.getId() > 0) {
							ForecastFragmentAll.this.spot = spot;
							update5daysForecast(ForecastFragmentAll.this.spot);
						}
					}

					@Override
					public void responseFailed(APIError error) {

					}
				});
			}
		}
		if(profile != null)
		{
			initializeHeaders();
		}
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the current spot so recoverSavedInstance can restore it when the view is
		// recreated.
		outState.putParcelable("EXTRA_SPOT", spot);
		super.onSaveInstanceState(outState);
	}

	/**
	 * getItem and getItemId return placeholders, so callers must look up rows by position in
	 * forecastList instead.
	 */
	private class ForecastAdapter extends BaseAdapter
	{
		/**
		 * Gives the hour 00 to 23 in the default zone and is used only to decide night shading for
		 * the swell bar.
		 */
		private SimpleDateFormat hour = new SimpleDateFormat("HH");
		public ForecastAdapter() 
		{

		}

		public Object getItem(int position) 
		{
			return null;
		}

		public long getItemId(int position) 
		{
			return 0;
		}

		public int getCount() 
		{
			return forecastList.size();
		}

		public View getView(final int position, View convertView, ViewGroup parent) 
		{

			ViewHolder holder;

			// New views are inflated only when no recycled view is offered; recycled ones reuse
			// the holder kept in their tag.
			if (convertView == null) 
			{
				LayoutInflater inflater = (LayoutInflater) MyApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.forecast_column, parent, false);

				holder = new ViewHolder();	

				holder.txtHour 					= (TextView) 		convertView.findViewById(R.id.forecast_column_txtHour);
				holder.swellBar 				= (SwellBar) 		convertView.findViewById(R.id.forecast_column_swellBar);
				holder.txtSwellValue 		= (TextView) 		convertView.findViewById(R.id.forecast_column_txtSwellValue);
				holder.arrowWindDir 		= (ArcArrow) 		convertView.findViewById(R.id.forecast_column_arrowWindDir);
				holder.txtWindValue 		= (TextView) 		convertView.findViewById(R.id.forecast_column_txtWindValue);
				holder.arrowSwellDir 		= (ArcArrow) 		convertView.findViewById(R.id.forecast_column_arrowSwellDir);
				holder.txtPeriod 				= (TextView) 		convertView.findViewById(R.id.forecast_column_txtPeriod);
				holder.imgWeather 			= (ImageView) 	convertView.findViewById(R.id.forecast_column_imgWeather);
				holder.airTemp          = (TextView) convertView.findViewById(R.id.forecast_column_air_temp);
				holder.waterTemp    = (TextView) convertView.findViewById(R.id.forecast_column_watertemp);

				holder.txtHour.setTypeface(Typefaces.getInstance().getTypeface("fonts/NimbusSanConReg.otf"));
				holder.txtWindValue.setTypeface(Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf"));
				holder.txtSwellValue.setTypeface(Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf"));
				holder.txtPeriod.setTypeface(Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf"));

				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			// Each arrow receives the spot's swell or wind settings, so arrows for a different
			// spot need that spot set before redraw.
			holder.arrowSwellDir.setValues(0, forecastList.get(position).getSwellDirValue(), spot.getSwells());
			holder.arrowWindDir.setValues(0, forecastList.get(position).getWindDirValue(), spot.getWinds());

			holder.txtHour.setText(DateUtils.showHourInAmPm(forecastList.get(position).getDate()));

			if(profile != null)
			{
				// Night covers 22:00 through 07:59: hour 21 counts as day, 22 and 7 as night.
				int _hour = Integer.valueOf(hour.format(forecastList.get(position).getDate()));
				boolean isNight = _hour > 21 || _hour < 8;

				holder.swellBar.setValues(forecastList.get(position).getSwell(), 
						profile.getHeightUnit(),
						SpotUtil.isBestDirection(forecastList.get(position).getSwellDirValue(), spot.getSwells()), isNight);

				holder.txtSwellValue.setText(Util.showHeightValue(forecastList.get(position).getSwell(), profile.getHeightUnit()));
				holder.txtWindValue.setText(PredictionUtil.getWindSpeedWithoutUnits(forecastList.get(position).getWindSpeed(), profile.getSpeedUnit())+"");
				// temp_2m is the air temperature and temp_sur the water temperature. Both are
				// treated as Celsius and converted only when the profile unit is "F", matched
				// case-insensitively.
				float waterTemp = forecastList.get(position).temp_sur;
				float airTemp      = forecastList.get(position).temp_2m;
                if("F".equalsIgnoreCase(profile.getTempUnit())){
                    waterTemp = TempUtils.celsiusToFarenheit(waterTemp);
                    airTemp      = TempUtils.celsiusToFarenheit(airTemp);
                }
                holder.airTemp.setText(String.format("%.0f", airTemp));
                holder.waterTemp.setText(String.format("%.0f", waterTemp));
			}

			// Period and weather icon are filled even without a profile, since they need no unit.
			holder.txtPeriod.	setText(forecastList.get(position).getWavePeriod()+"");

			holder.imgWeather.	setImageResource(PredictionUtil.showWeatherForecastAll(forecastList.get(position).getWeather()));
			
			return convertView;
		}

		/**
		 * Kept in the view's tag so a recycled column skips the findViewById lookups.
		 */
		private class ViewHolder
		{
			TextView 	txtHour, txtSwellValue, txtWindValue, txtPeriod,
								airTemp, waterTemp;
			SwellBar 		swellBar;
			ArcArrow 		arrowWindDir, arrowSwellDir;
			ImageView		imgWeather;
		}
	}

	/**
	 * These setters only replace state; nothing is redrawn until the next load or adapter refresh.
	 */
	public void setProfile(Profile profile)
	{
		this.profile = profile;
	}
	public void setSpot(Spot spot)
	{
		this.spot = spot;
	}
	public void setSpotId(int spotId) {
		this.spotId = spotId;
	}

	/**
	 * Keeps predictions from the floored current spot-local hour up to 23:59:59 seven days later,
	 * in the spot's list order. It then relabels the headers and refreshes the views. Each call
	 * starts from an empty list.
	 */
	protected void update5daysForecast(Spot spot) {
		Log.e("Forecast", "update:"+spot);
		forecastList.clear();
		// Shift the current time from the device's time zone to the spot's local time
		Calendar cal_now = Calendar.getInstance();
		TimeZone timeZone = TimeZone.getDefault();
		cal_now.add(Calendar.HOUR_OF_DAY, -(timeZone.getOffset(cal_now.getTimeInMillis()) / MILLISECS_PER_HOUR));
		// Example: at 14:30 on a device at UTC+2, subtracting 2 gives 12:30, and a spot offset of
		// -5 gives 07:30.
		cal_now.add(Calendar.HOUR_OF_DAY, spot.getOffsetInHours());
		// The limit is copied before flooring. Continuing the 07:30 example seven days later, it
		// becomes 23:59:59 on that day.
		Calendar cal6 = Calendar.getInstance();
		cal6.setTime(cal_now.getTime());
		cal6.add(Calendar.DATE, 7);
		cal6.set(Calendar.HOUR_OF_DAY, 23);
		cal6.set(Calendar.MINUTE, 59);
		cal6.set(Calendar.SECOND, 59);
		Date date_limit = cal6.getTime();

		// Minutes, seconds and milliseconds are zeroed after the limit is copied, so only the lower
		// bound is floored to the hour. An entry stamped exactly at that hour matches through equals();
		// later entries must fall strictly before the limit.
		cal_now.set(Calendar.MINUTE, 0);
		cal_now.set(Calendar.SECOND, 0);
		cal_now.set(Calendar.MILLISECOND, 0);
		Date date_now = cal_now.getTime();

		List<Prediction> predictions = spot.getPredictions();
		if(predictions != null ){
			for(int i=0;i<predictions.size();i++){
				Prediction prediction = predictions.get(i);
				Date date = prediction.getDate();
				// A prediction exactly at the floored hour, say 07:00, is kept through equals;
				// 06:59 is dropped, and so is any entry at or after the limit.
				if(date_now.equals(date) || (date_now.before(date) && (date.before(date_limit)))) {
					forecastList.add(prediction);
				}

			}
		}

		setTextDates();
		notifyAdapters();

	}

	/**
	 * The log loop only prints each entry's local time and has no effect on the display.
	 */
	private void setTextDates() {

		for(Prediction pp:forecastList){
			Log.e("FXW", pp.time_local);
		}
		// Predictions are hourly, so each day header starts 24 entries after the previous one
		if(forecastList.size()>0) {
			Date date1 = forecastList.get(0).getDate();
			Log.e("FXZ", forecastList.get(0).timestamp + "   " + forecastList.get(0).time_local);
			Log.e("FXZ", formatDate.format(date1) + "    " + DateUtils.showDate(date1));
			// Each header is the weekday from DateUtils.showWeekday, a comma and the date from
			// DateUtils.showDate, all upper-cased.
			txtDay1.setText((DateUtils.showWeekday(formatDate.format(date1)) + ", " + DateUtils.showDate(date1)).toUpperCase());
		// Later headers are set only when the list reaches that index: 50 entries set headers one
		// to three. Headers not reached keep their earlier text.
		if(forecastList.size()> 24 ) {
			Date date2 = forecastList.get(24).getDate();
			txtDay2.setText((DateUtils.showWeekday(formatDate.format(date2)) + ", " + DateUtils.showDate(date2)).toUpperCase());
		}
		if(forecastList.size()> 48 ) {
			Date date3 = forecastList.get(48).getDate();
			txtDay3.setText((DateUtils.showWeekday(formatDate.format(date3)) + ", " + DateUtils.showDate(date3)).toUpperCase());
		}
		if(forecastList.size()> 72 ) {
			Date date4 = forecastList.get(72).getDate();
			txtDay4.setText((DateUtils.showWeekday(formatDate.format(date4)) + ", " + DateUtils.showDate(date4)).toUpperCase());
		}
		if(forecastList.size()> 96 ) {
			Date date5 = forecastList.get(96).getDate();
			txtDay5.setText((DateUtils.showWeekday(formatDate.format(date5)) + ", " + DateUtils.showDate(date5)).toUpperCase());
		}
		}
	}



}
