/*
 * App widget provider that turns every update into one queued background job per widget id,
 * whether it comes from the system's standard broadcast or from the app's own
 * FORECAST_WIDGET_UPDATE action. Each queued intent carries only the widget id under "widgetId"
 * and the action "refresh". The work itself is left to ForecastJobIntentService.
 */
package com.dradaren.pro.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;

import javax.inject.Inject;

public class ForecastWidgetProvider extends AppWidgetProvider {
    /**
     * Custom broadcast action; senders put the ids to refresh in
     * AppWidgetManager.EXTRA_APPWIDGET_IDS.
     */
    public static final String INTENT_ACTION_FORECAST_WIDGET ="com.dradaren.pro.action.FORECAST_WIDGET_UPDATE";
    
    @Inject
    SpotRepository spotRepository;
    
    @Inject
    UserRepository userRepository;

    @Override
    public void onReceive(Context context, Intent intent) {
        // super handles the standard widget broadcasts, and for an update it already calls
        // onUpdate; the custom action is handled separately below.
        super.onReceive(context, intent);
        final String action = intent.getAction();
        if (INTENT_ACTION_FORECAST_WIDGET.equals(action)) {
            // refresh the widgets listed in the intent
            AppWidgetManager mgr = AppWidgetManager.getInstance(context);
            onUpdate(context, mgr, intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
        }
    }

    @Override
    public void onUpdate(final Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // Fields are injected here rather than in a constructor because the system creates the
        // provider itself; this runs again on every update.
        MyApplication.getInstance().getNetComponent().inject(this);

        Log.e("ForecastWidgetProvider", "on update:");
        for (int i=0; i<appWidgetIds.length; i++) {
            int forecastWidgetId = appWidgetIds[i];
            
            Intent intent = new Intent(context, ForecastJobIntentService.class);
            intent.putExtra("widgetId", forecastWidgetId);
            intent.setAction("refresh");

            // Every widget uses job id 1000, and each call adds its own intent, so three ids queue
            // three work items.
            ForecastJobIntentService.enqueueWork(context, ForecastJobIntentService.class, 1000, intent);
        }
    }

}
