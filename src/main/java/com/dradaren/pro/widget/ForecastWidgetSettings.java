/*
 * Saves and loads one widget's settings (spot id and hour list) as JSON in the injected
 * SharedPreferences, under a key built from the widget id. create ties an instance to one widget
 * id. Saving writes asynchronously with apply, and retrieving returns null when nothing is stored
 * or the stored text cannot be parsed.
 */
package com.dradaren.pro.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.util.JSONReader;

import java.util.List;

import javax.inject.Inject;

public class ForecastWidgetSettings {

    private Context context;

    @Inject
    SharedPreferences sharedPreferences;

    private int forecastWidgetId;

    private ForecastWidgetNameBuilder forecastWidgetNameBuilder;

    /**
     * Injection runs in the constructor, so the application component must exist before create is
     * called.
     */
    private ForecastWidgetSettings(){
        MyApplication.getInstance().getNetComponent().inject(this);
    };

    public static ForecastWidgetSettings create(int forecastWidgetId, Context context){
        ForecastWidgetSettings forecastWidgetSettings= new ForecastWidgetSettings();
        forecastWidgetSettings.forecastWidgetId= forecastWidgetId;
        forecastWidgetSettings.context= context;
        forecastWidgetSettings.forecastWidgetNameBuilder= new ForecastWidgetNameBuilder();
        return forecastWidgetSettings;
    }

    public void saveWidgetSettingsData(int spotId, List<Integer> hours){
        ForecastWidgetSettingsData forecastWidgetSettingsData =  new ForecastWidgetSettingsData(spotId, hours);

        //Save widget settings data
        SharedPreferences.Editor editor= sharedPreferences.edit();
        String date = JSONReader.gson.toJson(forecastWidgetSettingsData);
        String widgetName = forecastWidgetNameBuilder.getForecastWidgetName(forecastWidgetId);
        editor.putString(widgetName, date);
        // apply returns before the write reaches disk, but a following retrieve sees the new value
        // at once.
        editor.apply();
    }
    
    public ForecastWidgetSettingsData retrieveWidgetSettingsData(){
        String widgetName = forecastWidgetNameBuilder.getForecastWidgetName(forecastWidgetId);
        // A missing key yields "", which Gson parses to null, so callers must handle null;
        // malformed JSON is logged and also gives null.
        String stringForecastWidgetSettingsData = sharedPreferences.getString(widgetName, "");
        ForecastWidgetSettingsData forecastWidgetSettingsData= null;
        try {
            forecastWidgetSettingsData= JSONReader.gson.fromJson(stringForecastWidgetSettingsData, ForecastWidgetSettingsData.class);
        }catch (Exception ex){
            Log.e("ForecastWidget", "", ex);
        }
        return forecastWidgetSettingsData;
    }
    
}
