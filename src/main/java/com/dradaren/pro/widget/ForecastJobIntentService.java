/*
 * Refreshes one forecast home-screen widget in the background. onHandleWork reads the widget id
 * from the work intent, and updateWidget loads that widget's saved spot and hours. The chain
 * getRemotePreditions, getProfile and setSpotData then gathers the spot's forecast and the current
 * profile, and ForecastWidgetDataFiller writes them into a RemoteViews that AppWidgetManager
 * pushes to the widget. Each step passes the same RemoteViews, settings and widget id to the next
 * through listener callbacks, so the service keeps no state besides the two injected repositories.
 * Those repositories must be injected in onCreate before any work is handled.
 */
package com.dradaren.pro.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.Util;

import java.util.List;

import javax.inject.Inject;

/**
 * Background service to get the updated data for forecast widget.
 */
public class ForecastJobIntentService extends JobIntentService {
    /**
     * Job id used by every enqueueWork call for this service, including the one in
     * ForecastWidgetConfigurationActivity; JobIntentService expects one fixed id per service
     * class.
     */
    public static final int JOB_ID = 1000;
    public static final String TAG = "WidgetService";

    /**
     * Set by ForecastJobIntentService_MembersInjector through the net component in onCreate, and
     * null until then.
     */
    @Inject
    UserRepository userRepository;

    @Inject
    SpotRepository spotRepository;

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection has to happen here, before onHandleWork runs, because every later step calls
        // spotRepository or userRepository.
        MyApplication.getInstance().getNetComponent().inject(this);

    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        Log.d(TAG, "on Start");

        // The "widgetId" extra is put there by ForecastWidgetConfigurationActivity.updateWidget.
        // The intent's action is not checked, so any intent carrying that extra starts a refresh.
        if (intent != null && intent.hasExtra("widgetId")) {

            int widgetId = intent.getIntExtra("widgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
            Log.d(TAG, "onStartCommand(" + widgetId + ")");

            updateWidget(widgetId);

        } else {
            Log.e(TAG, "onStartCommand(<no widgetId>)");
        }

    }

    /**
     * Builds a fresh RemoteViews for the widget_forecast layout and picks the data source. A
     * locally stored spot that already has predictions goes straight to getProfile, while an empty
     * one is first fetched from the network. If no settings are stored for the id, because the
     * widget was never saved, nothing is drawn.
     */
    private void updateWidget(int forecastWidgetId) {
        AppWidgetManager appWidgetManager;
        appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());

        final RemoteViews remoteViews = new RemoteViews(getBaseContext().getPackageName(), R.layout.widget_forecast);

        final ForecastWidgetSettingsData forecastWidgetSettingsData = ForecastWidgetSettings.create(forecastWidgetId, getBaseContext()).retrieveWidgetSettingsData();
        Log.e(TAG, "on update:" + forecastWidgetSettingsData);

        if (forecastWidgetSettingsData != null) {

            Log.e(TAG, "on update:" + forecastWidgetSettingsData.getSpotId());

            spotRepository.getSpot(forecastWidgetSettingsData.getSpotId(), new ResponseListener<Spot>() {
                @Override
                public void responseSuccessful(final Spot spot) {
                    Log.e(TAG, "on update:" + spot.getPredictions());

                    if (spot.getPredictions().size() > 0) {
                        getProfile(spot, remoteViews, forecastWidgetSettingsData, forecastWidgetId, appWidgetManager, getBaseContext());
                    } else {
                        getRemotePreditions(remoteViews, forecastWidgetSettingsData, forecastWidgetId, appWidgetManager);
                    }

                }

                @Override
                public void responseFailed(APIError error) {
                    Log.e(TAG, error.toString());
                }
            });
        }
    }

    /**
     * Network fallback for a stored spot with no predictions. When Util.isOnline() is false it
     * returns without touching the widget, so the widget keeps what it showed last.
     */
    private void getRemotePreditions(final RemoteViews remoteViews, final ForecastWidgetSettingsData forecastWidgetSettingsData, final int forecastWidgetId, final AppWidgetManager appWidgetManager) {
        if (Util.isOnline()) {

            spotRepository.getRemoteSpot(forecastWidgetSettingsData.getSpotId(), new ResponseListener<Spot>() {
                @Override
                public void responseSuccessful(final Spot spot) {
                    Log.e(TAG, "on update:" + spot.getPredictions());
                    getProfile(spot, remoteViews, forecastWidgetSettingsData, forecastWidgetId, appWidgetManager, getBaseContext());

                }

                @Override
                public void responseFailed(APIError error) {
                    Log.e(TAG, error.toString());

                }
            });
        }

    }

    /**
     * Fetches the current profile and hands it, with the spot, to setSpotData, where
     * ForecastWidgetDataFiller uses it. On failure the widget is left as it was.
     */
    private void getProfile(final Spot spot, final RemoteViews remoteViews, final ForecastWidgetSettingsData forecastWidgetSettingsData, final int forecastWidgetId, final AppWidgetManager appWidgetManager,  final Context context) {

        userRepository.getCurrentProfile(new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile profile) {

                setSpotData(profile, spot, remoteViews, forecastWidgetSettingsData, forecastWidgetId, appWidgetManager, context);

            }

            @Override
            public void responseFailed(APIError error) {

            }
        });


    }

    /**
     * Draws the widget. If the spot has no forecast for today (see hasNotValidForecast), it pushes
     * a loading state, refetches the spot from the network, then clears the loading state and
     * fills the same RemoteViews. Otherwise it fills and pushes at once. The hours are the user's
     * saved hours, stored lowest first by the configuration activity.
     */
    private void setSpotData(final Profile profile, Spot spot, final RemoteViews remoteViews, ForecastWidgetSettingsData data, int forecastWidgetId, AppWidgetManager appWidgetManager, final Context context) {
        final List<Integer> hours = data.getHours();

        if (spot != null) {

            if (hasNotValidForecast(spot)) {
                // Pushing this state now keeps the progress bar on screen while the remote request
                // runs.
                setIguLoadingMode(true, remoteViews);
                appWidgetManager.updateAppWidget(forecastWidgetId, remoteViews);

                spotRepository.getRemoteSpot(data.getSpotId(), new ResponseListener<Spot>() {
                    @Override
                    public void responseSuccessful(Spot spot) {

                        // The loading flag is reset on the same RemoteViews before filling, so the
                        // final updateAppWidget shows the content rather than the progress bar.
                        setIguLoadingMode(false, remoteViews);
                        Log.e("ForecastWidgetProvider", "on update:" + spot.getPredictions());

                        if (spot != null) {

                            // An exception from the filler is logged, and the widget is still
                            // pushed with whatever views were set before the exception.
                            try {
                                ForecastWidgetDataFiller.create(remoteViews, spot, hours, context, forecastWidgetId, profile).fillData();
                            } catch ( Exception e) {
                                Log.e("ForecastWidgetProvider", "", e);
                            }
                            appWidgetManager.updateAppWidget(forecastWidgetId, remoteViews);
                        }

                    }

                    @Override
                    public void responseFailed(APIError error) {
                        setIguLoadingMode(false, remoteViews);

                    }
                });
            } else {

                ForecastWidgetDataFiller.create(remoteViews, spot, hours, context, forecastWidgetId, profile).fillData();
                appWidgetManager.updateAppWidget(forecastWidgetId, remoteViews);
            }

        }
    }


    /**
     * With true, it shows the progress bar and the retrieving text and hides the content as
     * INVISIBLE, which keeps its layout space. With false, it removes the progress views with GONE
     * and shows every content group. Both branches set the same eight views, so each call fully
     * decides their state.
     */
    private void setIguLoadingMode(boolean loadingMode, RemoteViews remoteViews) {
        if (loadingMode) {
            remoteViews.setViewVisibility(R.id.widget_forecast_progressBar, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.widget_forecast_txtRetrievingInfo, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.widget_forecast_layoutSpotname, View.INVISIBLE);
            remoteViews.setViewVisibility(R.id.widget_forecast_imgSettings, View.INVISIBLE);
            remoteViews.setViewVisibility(R.id.widget_forecast_layoutWindInfo, View.INVISIBLE);
            remoteViews.setViewVisibility(R.id.widget_forecast_imgWave, View.INVISIBLE);
            remoteViews.setViewVisibility(R.id.widget_forecast_layoutSwellInfo, View.INVISIBLE);
            remoteViews.setViewVisibility(R.id.widget_forecast_layoutTimeInfo, View.INVISIBLE);


        } else {
            remoteViews.setViewVisibility(R.id.widget_forecast_progressBar, View.GONE);
            remoteViews.setViewVisibility(R.id.widget_forecast_txtRetrievingInfo, View.GONE);
            remoteViews.setViewVisibility(R.id.widget_forecast_layoutSpotname, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.widget_forecast_imgSettings, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.widget_forecast_layoutWindInfo, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.widget_forecast_imgWave, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.widget_forecast_layoutSwellInfo, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.widget_forecast_layoutTimeInfo, View.VISIBLE);

        }
    }

    /**
     * A spot counts as not valid when it has no prediction list, or when getTodayForecasts returns
     * nothing. For example, a spot with predictions but none for today still triggers the remote
     * refetch in setSpotData.
     */
    private boolean hasNotValidForecast(Spot spot) {
        return spot.getPredictions() == null || spot.getTodayForecasts().size() <= 0;
    }

}
