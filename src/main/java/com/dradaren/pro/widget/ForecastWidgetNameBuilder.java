/*
 * Builds the SharedPreferences key for a widget's settings by joining a fixed prefix and the
 * widget id, so widget 42 maps to "WIDGET_FORECAST_DAY2_42".
 */
package com.dradaren.pro.widget;

public class ForecastWidgetNameBuilder{

    private static final String WIDGET_NAME_FORMAT = "%s_%d";
    private static final String WIDGET_NAME = "WIDGET_FORECAST_DAY2";

    public String getForecastWidgetName(int widgetId){
        String formatedWidgetName=String.format(WIDGET_NAME_FORMAT, WIDGET_NAME, widgetId);
        return formatedWidgetName;
    }
    
}
