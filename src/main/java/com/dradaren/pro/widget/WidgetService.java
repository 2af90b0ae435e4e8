/*
 * Background service that redraws one forecast widget per intent. It reads the widget's saved
 * settings and loads the spot locally or, if the stored spot has no predictions, from the network.
 * It then fetches the current profile and hands everything to ForecastWidgetDataFiller before
 * pushing the RemoteViews. Each step continues in the previous step's ResponseListener callback:
 * updateWidget, then getRemotePreditions when needed, then getProfile and setSpotData. When the
 * spot has no forecasts for today, setSpotData shows a loading state, fetches the spot remotely
 * and fills from that result instead.
 */
package com.dradaren.pro.widget;

import android.app.IntentService;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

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

public class WidgetService extends IntentService {

    public static final String TAG = "WidgetService";

    @Inject
    SpotRepository spotRepository;
    @Inject
    UserRepository userRepository;

    /**
     * Injection in the constructor needs the application instance to be ready when the system
     * creates the service.
     */
    public WidgetService() {
        super("WidgetService");
        MyApplication.getInstance().getNetComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "on Start");
        // Intents without a "widgetId" extra are logged and dropped; because hasExtra is checked
        // first, the 0 default is never used.
        if (intent != null && intent.hasExtra("widgetId")) {
            int appWidgetId = intent.getIntExtra("widgetId", 0);
            Log.d(TAG, "onStartCommand(" + appWidgetId + ")");
            updateWidget(appWidgetId);
        } else {
            Log.e(TAG, "onStartCommand(<no widgetId>)");
        }
    }

    private void updateWidget(int forecastWidgetId) {
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        // A fresh RemoteViews is built on each run, so slots without a matching prediction show
        // the layout's defaults rather than old values.
        RemoteViews remoteViews = new RemoteViews(getBaseContext().getPackageName(), R.layout.widget_forecast);
        final ForecastWidgetSettingsData forecastWidgetSettingsData = ForecastWidgetSettings.create(forecastWidgetId, getBaseContext()).retrieveWidgetSettingsData();

        final RemoteViews finalRemoteViews = remoteViews;

        Log.e("WidgetService", "on update:" + forecastWidgetSettingsData);
        // With no stored settings, nothing is loaded or pushed, and the widget keeps its current
        // contents.
        if (forecastWidgetSettingsData != null) {
            final int finalforecastWidgetId = forecastWidgetId;

            Log.e("WidgetService", "on update:" + forecastWidgetSettingsData.getSpotId());
            spotRepository.getSpot(forecastWidgetSettingsData.getSpotId(),
                    new ResponseListener<Spot>() {
                        @Override
                        public void responseSuccessful(final Spot spot) {
                            Log.e("WidgetService", "on update:" + spot.getPredictions());
                            // Any stored prediction sends the update down the local route, even
                            // one not for today. setSpotData then checks getTodayForecasts, and if
                            // that list is empty it still fetches the spot remotely.
                            if (spot.getPredictions().size() > 0) {
                                getProfile(spot, finalRemoteViews, forecastWidgetSettingsData, finalforecastWidgetId, appWidgetManager, getBaseContext());
                            } else {
                                getRemotePreditions(finalRemoteViews, forecastWidgetSettingsData, finalforecastWidgetId,
                                        appWidgetManager);
                            }
                        }

                        @Override
                        public void responseFailed(APIError error) {
                            Log.e("WidgetService", error.toString());
                        }
                    }
            );
        }
    }

    private void getRemotePreditions(final RemoteViews remoteViews, final ForecastWidgetSettingsData forecastWidgetSettingsData,
            final int forecastWidgetId, final AppWidgetManager appWidgetManager) {

        // When offline, nothing is fetched or pushed, so the widget keeps its last contents.
        if (Util.isOnline()) {
            spotRepository.getRemoteSpot(forecastWidgetSettingsData.getSpotId(),
                    new ResponseListener<Spot>() {
                        @Override
                        public void responseSuccessful(final Spot spot) {
                            Log.e("WidgetService", "on update:" + spot.getPredictions());
                            getProfile(spot, remoteViews, forecastWidgetSettingsData, forecastWidgetId, appWidgetManager, getBaseContext());
                        }

                        @Override
                        public void responseFailed(APIError error) {
                            Log.e("WidgetService", error.toString());
                        }
                    }
            );
        }
    }

    /**
     * If the profile request fails, nothing is pushed, so the widget keeps what it showed before.
     */
    private void getProfile(final Spot spot, final RemoteViews remoteViews,
            final ForecastWidgetSettingsData forecastWidgetSettingsData, final int forecastWidgetId,
            final AppWidgetManager appWidgetManager, final Context context) {
        userRepository.getCurrentProfile(
                new ResponseListener<Profile>() {
                    @Override
                    public void responseSuccessful(Profile profile) {
                        setSpotData(profile, spot, remoteViews, forecastWidgetSettingsData, forecastWidgetId, appWidgetManager, context);
                    }

                    @Override
                    public void responseFailed(APIError error) {
                    }
                }
        );
    }

    private void setSpotData(final Profile profile, final Spot spot, final RemoteViews remoteViews,
            final ForecastWidgetSettingsData forecastWidgetSettingsData, final int forecastWidgetId,
            final AppWidgetManager appWidgetManager, final Context context) {
        // hours is read before the null check on spot, so the settings object must be non-null;
        // updateWidget ensures this.
        final List<Integer> hours = forecastWidgetSettingsData.getHours();
        if (spot != null) {
            //If has not valid forecast
            if (hasNotValidForecast(spot)) {
                // The loading state is pushed before the remote request so progress shows while it
                // runs. The same RemoteViews is then reused and switched back when the result
                // arrives.
                setIguLoadingMode(true, remoteViews);
                appWidgetManager.updateAppWidget(forecastWidgetId, remoteViews);

                spotRepository.getRemoteSpot(forecastWidgetSettingsData.getSpotId(),
                        new ResponseListener<Spot>() {
                            @Override
                            public void responseSuccessful(Spot spot) {
                                // spot here is the freshly fetched one, shadowing the parameter.
                                // Loading mode is cleared before filling so the pushed views show
                                // content, and a failure inside fillData is logged while the
                                // partly filled views are still pushed.
                                setIguLoadingMode(false, remoteViews);
                                Log.e("ForecastWidgetProvider", "on update:" + spot.getPredictions());
                                if (spot != null) {
                                    try{
                                    ForecastWidgetDataFiller.create(remoteViews,
                                            spot, hours, context, forecastWidgetId, profile).fillData();}
                                    catch (Exception ex){
                                        Log.e("ForecastWidgetProvider", "", ex);
                                    }
                                    // Instruct the widget manager to update the widget
                                    appWidgetManager.updateAppWidget(forecastWidgetId, remoteViews);
                                }
                            }

                            @Override
                            public void responseFailed(APIError error) {
                                // On failure the visibility is reset and pushed, so the widget
                                // leaves its loading state.
                                setIguLoadingMode(false, remoteViews);
                                appWidgetManager.updateAppWidget(forecastWidgetId, remoteViews);
                            }
                        }
                );
            } else {
                // Today's forecasts already exist locally here, so no network request is made.
                ForecastWidgetDataFiller.create(remoteViews,
                        spot, hours, context, forecastWidgetId, profile).fillData();
                // Instruct the widget manager to update the widget
                appWidgetManager.updateAppWidget(forecastWidgetId, remoteViews);
            }
        }
    }

    /**
     * Loading hides the content with INVISIBLE, which keeps its space so the layout does not jump.
     * Leaving loading uses GONE for the progress bar and text, which takes them out of the layout.
     */
    private void setIguLoadingMode(boolean isLoading, RemoteViews remoteViews) {
        if (isLoading){
            remoteViews.setViewVisibility(R.id.widget_forecast_progressBar,View.VISIBLE);
            remoteViews.setViewVisibility(R.id.widget_forecast_txtRetrievingInfo,View.VISIBLE);

            remoteViews.setViewVisibility(R.id.widget_forecast_layoutSpotname,View.INVISIBLE);
            remoteViews.setViewVisibility(R.id.widget_forecast_imgSettings,View.INVISIBLE);
            remoteViews.setViewVisibility(R.id.widget_forecast_layoutWindInfo,View.INVISIBLE);
            remoteViews.setViewVisibility(R.id.widget_forecast_imgWave,View.INVISIBLE);
            remoteViews.setViewVisibility(R.id.widget_forecast_layoutSwellInfo,View.INVISIBLE);

            remoteViews.setViewVisibility(R.id.widget_forecast_layoutTimeInfo,View.INVISIBLE);

        } else {
            remoteViews.setViewVisibility(R.id.widget_forecast_progressBar,View.GONE);
            remoteViews.setViewVisibility(R.id.widget_forecast_txtRetrievingInfo,View.GONE);

            remoteViews.setViewVisibility(R.id.widget_forecast_layoutSpotname,View.VISIBLE);
            remoteViews.setViewVisibility(R.id.widget_forecast_imgSettings,View.VISIBLE);
            remoteViews.setViewVisibility(R.id.widget_forecast_layoutWindInfo,View.VISIBLE);
            remoteViews.setViewVisibility(R.id.widget_forecast_imgWave,View.VISIBLE);
            remoteViews.setViewVisibility(R.id.widget_forecast_layoutSwellInfo,View.VISIBLE);

            remoteViews.setViewVisibility(R.id.widget_forecast_layoutTimeInfo,View.VISIBLE);
        }
    }

    /**
     * predictions is tested for null first, so getTodayForecasts is reached only when predictions
     * exist. The result is also true when today's list is empty.
     */
    private boolean hasNotValidForecast(Spot spot) {
        return spot.getPredictions()==null || spot.getTodayForecasts().size()<=0;
    }
}
