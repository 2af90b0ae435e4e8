/*
 * Fills one forecast widget's RemoteViews for a spot. It wires three tap targets to PendingIntents
 * for spot details, widget settings and the full forecast, and sets the spot name. It then picks
 * up to four of the spot's today predictions by hour of day and writes wind, swell, period and
 * time into four fixed slots. Instances come from create with every input set, and fillData is the
 * single entry point. It only changes the RemoteViews, so the caller must push them to
 * AppWidgetManager afterwards, and the four target hours live in static fields shared by every
 * instance.
 */
package com.dradaren.pro.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.dradaren.pro.R;
import com.dradaren.pro.clean.util.PredictionUtil;
import com.dradaren.pro.database.Prediction;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.spots.ForecastAll;
import com.dradaren.pro.spots.SpotsIntentFactory;
import com.dradaren.pro.util.DateUtils;
import com.dradaren.pro.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Holds the inputs for one fill; create stores the given references as they are, so the filler
 * writes into the caller's own RemoteViews object.
 */
public class ForecastWidgetDataFiller {
    private RemoteViews remoteViews;
    
    private Spot spot;
    
    private List<Integer> hours = new ArrayList<>();
    
    private Context context;

    private int forecastWidgetId;
    
    private Profile profile;
    
    /**
     * Target hours of day for the four slots, compared with Calendar.HOUR_OF_DAY (0 to 23). HOUR1
     * starts at 0, so the defaults are 0, 6, 12 and 18. Being static, values copied in by a fill
     * with four or more hours stay in force for later fills, including other widgets whose hour
     * list is shorter.
     */
    private static int HOUR1;
    private static int HOUR2=6;
    private static int HOUR3=12;
    private static int HOUR4=18;
    
    
    /**
     * Private so instances come only from create.
     */
    private ForecastWidgetDataFiller(){}
    
    /**
     * Static factory that sets every field. No argument is checked, and fillData later
     * dereferences spot, hours, context, profile and remoteViews.
     */
    public static ForecastWidgetDataFiller create(RemoteViews remoteViews, Spot spot, List<Integer> hours, Context context,
            int forecastWidgetId, Profile profile){
        ForecastWidgetDataFiller filler = new ForecastWidgetDataFiller();
        filler.remoteViews = remoteViews;
        filler.spot = spot;
        filler.hours = hours;
        filler.context = context;
        filler.forecastWidgetId= forecastWidgetId; 
        filler.profile= profile; 
        return filler;
    }
    
    /**
     * Each slot without a matching prediction is left as it already is in the RemoteViews, so a
     * fresh RemoteViews shows the layout's defaults there.
     */
    public void fillData(){
        //SpotName settings
        PendingIntent pendingIntent = createPendingIntentForOpeningSpot(context, spot);
        remoteViews.setOnClickPendingIntent(R.id.widget_forecast_txtSpotName, pendingIntent);
        
        PendingIntent configurationPendingIntent = createPendingIntentForOpeningWidgetSettings(context, forecastWidgetId);
        remoteViews.setOnClickPendingIntent(R.id.widget_forecast_imgSettings, configurationPendingIntent);
        
        PendingIntent forecastPendingIntent = createPendingIntentForOpeningForecastAll(context, spot, profile);
        remoteViews.setOnClickPendingIntent(R.id.widget_forecast_layoutWidget, forecastPendingIntent);
        
        String spotName = spot.getName().toUpperCase();
        remoteViews.setTextViewText(R.id.widget_forecast_txtSpotName, spotName);
        List<Prediction> prediction = spot.getTodayForecasts();
        Log.e("ForecastWidgetProvider", "on update:" + prediction);

        //Forecast information data
        if (hours.size()>=4){
            HOUR1=hours.get(0);
            HOUR2=hours.get(1);
            HOUR3=hours.get(2);
            HOUR4=hours.get(3);
        }
        
        // One Calendar is reused for every prediction; setTime overwrites it on each pass, in the
        // default time zone.
        Calendar calendar = Calendar.getInstance();
        Prediction preditionHour1 =null;
        Prediction preditionHour2 =null;
        Prediction preditionHour3 =null;
        Prediction preditionHour4 =null;
        // Example with hours [6, 9, 12, 15]: a prediction dated 09:00 gives hour 9, misses HOUR1
        // and lands in slot 2. If two predictions share an hour, the later one in the list wins.
        // Because the tests are else-if, a repeated hour such as [6, 6, 12, 18] fills only the
        // first of the two slots.
        for (Prediction predition : prediction){
            calendar.setTime(predition.getDate());
            int hour= calendar.get(Calendar.HOUR_OF_DAY);
            if (hour== HOUR1)
                preditionHour1= predition;
            else if (hour== HOUR2)
                preditionHour2= predition;
            else if (hour==HOUR3)
                preditionHour3= predition;
            else if (hour==HOUR4)
                preditionHour4=predition;
         }

        // Each slot is written only when a prediction for its hour was found; slot n passes the
        // view ids ending in n.
        if (preditionHour1!=null){
            fillDataIntoForecastContainer(preditionHour1, profile, R.id.widget_forecast_imgWindDirection1,
                    R.id.widget_forecast_txtWindDirection1,
                    R.id.widget_forecast_imgSwellDirection1, 
                    R.id.widget_forecast_txtSwellSize1,
                    R.id.widget_forecast_txtSwellPeriod1,
                    R.id.widget_forecast_txtHour1);
        }
        if (preditionHour2!=null){
            fillDataIntoForecastContainer(preditionHour2, profile, R.id.widget_forecast_imgWindDirection2,
                    R.id.widget_forecast_txtWindDirection2,
                    R.id.widget_forecast_imgSwellDirection2,
                    R.id.widget_forecast_txtSwellSize2,
                    R.id.widget_forecast_txtSwellPeriod2,
                    R.id.widget_forecast_txtHour2);
        }
        if (preditionHour3!=null){
            fillDataIntoForecastContainer(preditionHour3, profile, R.id.widget_forecast_imgWindDirection3,
                    R.id.widget_forecast_txtWindDirection3,
                    R.id.widget_forecast_imgSwellDirection3,
                    R.id.widget_forecast_txtSwellSize3,
                    R.id.widget_forecast_txtSwellPeriod3,
                    R.id.widget_forecast_txtHour3);
        }
        if (preditionHour4!=null){
            fillDataIntoForecastContainer(preditionHour4, profile, R.id.widget_forecast_imgWindDirection4,
                    R.id.widget_forecast_txtWindDirection4,
                    R.id.widget_forecast_imgSwellDirection4,
                    R.id.widget_forecast_txtSwellSize4,
                    R.id.widget_forecast_txtSwellPeriod4,
                    R.id.widget_forecast_txtHour4);
        }
    }

    /**
     * Opens the spot details screen. setPackage limits the intent to this app, and the spot id
     * narrowed to int is the request code, so different spots get separate PendingIntents.
     */
    private PendingIntent createPendingIntentForOpeningSpot(Context context, Spot spot) {
        Intent spotIntent = SpotsIntentFactory.createIntentForSpotDetails(spot.getId());
        spotIntent.setPackage(context.getPackageName());
        PendingIntent pendingIntentForOpeningSpot = PendingIntent.getActivity(context, spot.getId().intValue(),
                spotIntent, PendingIntent.FLAG_IMMUTABLE);
        return pendingIntentForOpeningSpot;
    }

    private PendingIntent createPendingIntentForOpeningWidgetSettings(Context context, int widgetId) {
        Intent configurationIntent = new Intent(context, ForecastWidgetConfigurationActivity.class);
        configurationIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        
        // The widget id as request code matters: extras are not part of PendingIntent matching,
        // and without FLAG_UPDATE_CURRENT an existing match keeps its old extras. If every widget
        // used the same code, they would share one settings PendingIntent carrying the first
        // widget's id.
        PendingIntent pendingIntentForOpeningWidgetSettings = PendingIntent.getActivity(context, widgetId, configurationIntent, PendingIntent.FLAG_IMMUTABLE);
        
        return pendingIntentForOpeningWidgetSettings;
    }

    /**
     * Opens ForecastAll with the spot id and profile as extras. It uses the same request code as
     * the details intent but targets a different component, so the two stay separate.
     * FLAG_UPDATE_CURRENT replaces the extras of an existing match, so a changed profile reaches
     * the activity.
     */
    private PendingIntent createPendingIntentForOpeningForecastAll(Context context, Spot spot, Profile profile) {
        Intent spotIntent = new Intent(context, ForecastAll.class);
        spotIntent.putExtra("SPOT_ID", spot.getId());
        spotIntent.putExtra("extra_profile", profile);
        PendingIntent pendingIntentForOpeningSpot = PendingIntent.getActivity(context, spot.getId().intValue(),
                spotIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pendingIntentForOpeningSpot;
    }
    
    /**
     * Writes one slot; the six int parameters are view ids, not values. Icons come from
     * PredictionUtil by direction value, wind speed and swell height are formatted in the
     * profile's units, and the hour label is formatted from the prediction date.
     */
    private void fillDataIntoForecastContainer(Prediction predition, Profile profile, int windDirectionIcon, int windDirection,
            int swellDirectionIcon, int swellSize, int swellPeriod, int hour) {
        //Wind Info
        int windDirectionResource = PredictionUtil.getWindDirectionDrawable(predition.getWindDirValue());
        remoteViews.setImageViewResource(windDirectionIcon, windDirectionResource);
        float windSpeed = predition.getWindSpeed();
        String speedUnit = profile.getSpeedUnit();
        // Converted from m/s to the user's unit as in the spot details.
        String windSpeedStatus = PredictionUtil.getWindSpeed(windSpeed, speedUnit);
        remoteViews.setTextViewText(windDirection, windSpeedStatus);
        
        //Swell Info
        int swellDirectionResource = PredictionUtil.getSwellDirectionDrawable(predition.getSwellDirValue());
        remoteViews.setImageViewResource(swellDirectionIcon, swellDirectionResource);
        String swellStatus= Util.showHeightValue(predition.getSwell(), profile.getHeightUnit());
        remoteViews.setTextViewText(swellSize, swellStatus);
        // %d needs an integral period; a period of 8 becomes "8s".
        String swellPeriodStatus= String.format("%ds", predition.getWavePeriod());
        remoteViews.setTextViewText(swellPeriod, swellPeriodStatus);
        
        Date date = predition.getDate();
        remoteViews.setTextViewText(hour, DateUtils.showHourInAmPm(date));
    }
}
