/*
 * Runs two Robolectric tests of the forecast home-screen widget against a test backend. The first
 * test registers and logs in a user, then adds a widget. It picks favourite spot 21 through the
 * configuration screen and runs the provider's update and the job service's refresh. It then
 * checks the widget's first slot against the server's 8:00 forecast for that spot. After switching
 * the speed unit to kts, it checks that a refresh and a tap pass kts on to ForecastAll. The second
 * test fills the views for a bare spot and checks that tapping the spot name opens that spot's
 * details.
 */
package com.dradaren.pro.widget;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.dradaren.pro.R;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.settings.SettingsUnits;
import com.dradaren.pro.social.SocialTestSupport.Account;
import com.dradaren.pro.spots.FavoritesIntentFactory;
import com.dradaren.pro.spots.ForecastAll;
import com.dradaren.pro.spots.SpotsTest;
import com.dradaren.pro.spots.spotDetails.SpotDetailsActivity;
import com.dradaren.pro.test.TestBackend;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.NumberFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Locale;

import static com.dradaren.pro.social.SocialTestSupport.await;
import static com.dradaren.pro.social.SocialTestSupport.loginApp;
import static com.dradaren.pro.social.SocialTestSupport.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForecastWidgetTest {

    @Test
    public void aWidgetConfiguredWithAFavouriteShowsThatSpotsForecastForItsHours() throws Exception {
        // The backend is started before the account is registered and logged in, and before the
        // spot request later in this test.
        TestBackend.start();
        Account ana = register("Ana", "Widget");
        loginApp(ana);
        Context context = RuntimeEnvironment.getApplication();
        AppWidgetManager widgets = AppWidgetManager.getInstance(context);
        // The shadow binds a widget instance to the provider and layout. Its id is the one passed
        // to the configuration intent, the update and both refreshes.
        int widgetId = shadowOf(widgets).createWidget(ForecastWidgetProvider.class, R.layout.widget_forecast);

        // the system opens the configuration screen; the spot is picked among the favourites
        ForecastWidgetConfigurationActivity configuration = Robolectric.buildActivity(ForecastWidgetConfigurationActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get();
        // await returns whether the condition came true, so the spot field is waited for rather
        // than read at once.
        assertTrue(await(() -> configuration.findViewById(R.id.widget_configuration_fieldSpot) != null));
        configuration.findViewById(R.id.widget_configuration_fieldSpot).findViewById(R.id.simple_field_txtValue).performClick();
        // Clicking the value starts the favourites screen for a result. Its intent is kept so its
        // action can be checked and the same request answered below.
        Intent favorites = shadowOf(configuration).getNextStartedActivityForResult().intent;
        assertEquals(FavoritesIntentFactory.ACTION_GET_SESSION_SPOT, favorites.getStringExtra(FavoritesIntentFactory.EXTRA_ACTION));
        Spot mundaka = SpotsTest.io(() -> SpotsTest.database().spotDao().getSpot(21).blockingGet());
        // The spot read from the test database goes back as the favourites result under
        // EXTRA_SPOT.
        shadowOf(configuration).receiveResult(favorites, Activity.RESULT_OK, new Intent().putExtra(FavoritesIntentFactory.EXTRA_SPOT, mundaka));
        configuration.findViewById(R.id.widget_configuration_btnSave).performClick();
        // A configuration activity must return RESULT_OK and finish for the widget host to keep
        // the widget.
        assertEquals(Activity.RESULT_OK, shadowOf(configuration).getResultCode());
        assertTrue(configuration.isFinishing());

        // the update the provider queues for the widget, run as its job service runs it
        new ForecastWidgetProvider().onUpdate(context, widgets, new int[]{widgetId});
        ForecastJobIntentService service = Robolectric.buildService(ForecastJobIntentService.class).create().get();
        // The work is run directly on a Robolectric-built service, with the same widget id and the
        // "refresh" action.
        service.onHandleWork(new Intent().putExtra("widgetId", widgetId).setAction("refresh"));

        // the default hours are 8, 12, 16 and 20; the first slot holds the server's 8:00 forecast at Mundaka
        JsonObject eight = null;
        // The expected key is today's Madrid date followed by T08:00:00Z. If no forecast entry
        // matches it, eight stays null and the swell line below throws.
        String today8 = LocalDate.now(ZoneId.of("Europe/Madrid")) + "T08:00:00Z";
        for (JsonElement f : ana.get("/sport/1/spots/21").getAsJsonObject().getAsJsonArray("features")) {
            if ("forecasts".equals(f.getAsJsonObject().get("feature").getAsString())) {
                for (JsonElement p : f.getAsJsonObject().getAsJsonArray("value")) {
                    if (today8.equals(p.getAsJsonObject().get("time_local").getAsString())) eight = p.getAsJsonObject();
                }
            }
        }
        // The swell is formatted with exactly one fraction digit in US style, so 1.5 gives "1.5"
        // and 2 gives "2.0".
        NumberFormat oneDecimal = NumberFormat.getInstance(Locale.US);
        oneDecimal.setMinimumFractionDigits(1);
        oneDecimal.setMaximumFractionDigits(1);
        String swell = oneDecimal.format(eight.get("swell").getAsFloat());
        // A period of 12 gives "12s".
        String period = eight.get("wave_period").getAsInt() + "s";
        // the server's wind is in m/s; a new user reads km/h
        String wind = Math.round(eight.get("wind_speed").getAsFloat() * 3.6f) + " km/h";
        // The first swell text is polled until it matches. The other fields are then read once
        // from the same view.
        assertTrue(await(() -> {
            View view = shadowOf(widgets).getViewFor(widgetId);
            TextView swell1 = view.findViewById(R.id.widget_forecast_txtSwellSize1);
            return swell.equals(swell1.getText().toString());
        }));
        View view = shadowOf(widgets).getViewFor(widgetId);
        assertEquals("MUNDAKA", ((TextView) view.findViewById(R.id.widget_forecast_txtSpotName)).getText().toString());
        assertEquals(period, ((TextView) view.findViewById(R.id.widget_forecast_txtSwellPeriod1)).getText().toString());
        assertEquals(wind, ((TextView) view.findViewById(R.id.widget_forecast_txtWindDirection1)).getText().toString());
        // A hidden progress bar shows the widget has left its loading state.
        assertEquals(View.GONE, view.findViewById(R.id.widget_forecast_progressBar).getVisibility());

        // after a switch to kts the widget's detailed forecast opens with kts, not its first profile's km/h
        SettingsUnits units = Robolectric.buildActivity(SettingsUnits.class).setup().get();
        View kts = units.findViewById(R.id.settings_units_radioKts);
        // The radio is clicked only once it has a listener, because a click before that would do
        // nothing.
        assertTrue(await(kts::hasOnClickListeners));
        kts.performClick();
        ((BasicMenu) units.findViewById(R.id.settings_units_basicMenu)).getButtonLeft().performClick();
        assertTrue(await(units::isFinishing));
        // A second refresh makes the widget read the new unit, so the wind text ends in kts.
        service.onHandleWork(new Intent().putExtra("widgetId", widgetId).setAction("refresh"));
        assertTrue(await(() -> ((TextView) shadowOf(widgets).getViewFor(widgetId).findViewById(R.id.widget_forecast_txtWindDirection1)).getText().toString().endsWith("kts")));
        shadowOf(widgets).getViewFor(widgetId).findViewById(R.id.widget_forecast_layoutWidget).performClick();
        // The activity started by the widget tap is read from the application's shadow rather than
        // from an activity.
        Intent forecastAll = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(ForecastAll.class.getName(), forecastAll.getComponent().getClassName());
        assertEquals("kts", ((Profile) forecastAll.getParcelableExtra(ForecastAll.EXTRA_PROFILE)).getSpeedUnit());
    }

    /** A tap on the widget's spot name opens that spot's details. */
    @Test
    public void tappingTheSpotNameOpensTheSpot() {
        Context context = RuntimeEnvironment.getApplication();
        // The spot carries only an id and a name. It is filled with an empty forecast list and a
        // default Profile.
        Spot spot = new Spot();
        spot.setId(21);
        spot.setName("Mundaka");
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_forecast);
        ForecastWidgetDataFiller.create(views, spot, new ArrayList<>(), context, 1, new Profile()).fillData();
        // apply inflates the RemoteViews into a real view, so the click set on the spot name can
        // run.
        views.apply(context, null).findViewById(R.id.widget_forecast_txtSpotName).performClick();
        Intent opened = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(SpotDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // getIntExtra gives 0 when the extra is missing, so 21 shows the id was passed.
        assertEquals(21, opened.getIntExtra("SPOT_ID", 0));
    }
}
