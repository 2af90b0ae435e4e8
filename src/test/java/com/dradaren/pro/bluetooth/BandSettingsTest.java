/*
 * Robolectric tests that drive the GlassyZone band settings screen and the personal-data wizard.
 * The settings tests install a simulated band and store its MAC under "glassyzone_mac_address"
 * before the screen is built. They then move sliders and press buttons, and poll with waitFor
 * until the band has recorded the matching characteristic write. The recorded bytes are decoded
 * with TapSensitivity or compared as raw bytes. The wizard tests register a user and seed the
 * server profile with a PUT, then log in through the intro and open BandSettings. They set values
 * with the pick and tap helpers, and finally read the profile back with a GET and compare it
 * through savedFeatures.
 */
package com.dradaren.pro.bluetooth;

import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dradaren.pro.R;
import com.dradaren.pro.glassyzone.sync.BandSettings;
import com.dradaren.pro.glassyzone.sync.SyncActivity;
import com.dradaren.pro.settings.SettingsGlassyZone;
import com.dradaren.pro.social.SocialTestSupport;
import com.dradaren.pro.test.TestBackend;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static com.dradaren.pro.intro.IntroTestSupport.*;
import static com.dradaren.pro.test.TestBackend.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BandSettingsTest {

    @Test
    public void settingsScreenWritesWhatTheBandReads() throws Exception {
        // The band and its MAC must both be in place before the activity is built, so the screen
        // finds this band when it starts.
        GlassyZoneBand band = GlassyZoneBand.install();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("glassyzone_mac_address", GlassyZoneBand.MAC).commit();
        // visible() attaches the window so getGlobalVisibleRect can report real on-screen bounds,
        // and idling the main looper runs the tasks queued during setup.
        SettingsGlassyZone settings = Robolectric.buildActivity(SettingsGlassyZone.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        // This proves the sync button is laid out and visible, not merely present in the view
        // tree.
        assertTrue("on screen", settings.findViewById(R.id.glassyzone_settings_sync).getGlobalVisibleRect(new Rect()));

        ((SeekBar) settings.findViewById(R.id.glassyzone_settings_tapthreshold)).setProgress(25);
        ((SeekBar) settings.findViewById(R.id.glassyzone_settings_maxDoubleTapTiming)).setProgress(35);
        ((SeekBar) settings.findViewById(R.id.glassyzone_settings_quiteTime)).setProgress(80);
        ((SeekBar) settings.findViewById(R.id.glassyzone_settings_shockTime)).setProgress(60);
        // One Apply sends all four sliders together in a single tap-sensitivity write, and waitFor
        // polls until the band has stored it.
        settings.findViewById(R.id.glassyzone_settings_applytap).performClick();
        assertTrue("tap written", waitFor(() -> band.lastWrite(GlassyGattAttributes.TAP_SENSITIVITY_UUID) != null));
        // The four getters decode the band's stored bytes in the order the sliders were set, so
        // the expected values are 25, 35, 80 and 60.
        TapSensitivity tap = new TapSensitivity(band.values.get(GlassyGattAttributes.TAP_SENSITIVITY_UUID));
        assertArrayEquals(new int[]{25, 35, 80, 60},
                new int[]{tap.getTapThreshold(), tap.getMaxDoubleTapTiming(), tap.getQuiteTime(), tap.getShockTime()});

        // automatic brightness (0) off: the band gets the lowest manual level
        settings.findViewById(R.id.glassyzone_settings_brightness).performClick();
        assertTrue("brightness written", waitFor(() -> band.lastWrite(GlassyGattAttributes.BRIGHTNESS_UUID) != null));
        // The brightness characteristic holds a single byte, and here it is the level 1.
        assertArrayEquals(new byte[]{1}, band.values.get(GlassyGattAttributes.BRIGHTNESS_UUID));

        settings.findViewById(R.id.glassyzone_settings_continuous_sync).performClick();
        // The band's flag and the stored preference are awaited separately, because each may be
        // set at a different moment after the click.
        assertTrue("always on", waitFor(() -> band.bluetoothAlwaysOn));
        assertTrue(waitFor(() -> PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("glassyzone_always_on", false)));
    }

    /** After a refresh read the band, applying one moved tap slider keeps the band's other tap settings. */
    @Test
    public void applyingOneTapSliderKeepsTheBandsOthers() throws Exception {
        GlassyZoneBand band = GlassyZoneBand.install();   // its tap settings: 20/30/40/50
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("glassyzone_mac_address", GlassyZoneBand.MAC).commit();
        SettingsGlassyZone settings = Robolectric.buildActivity(SettingsGlassyZone.class).setup().visible().get();
        SwipeRefreshLayout refresh = settings.findViewById(R.id.glassyzone_refresh);
        // The listener is read from the private field mListener by reflection, and calling
        // onRefresh runs what a pull-down would trigger without simulating a touch gesture.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();   // the pull down
        // The refresh indicator stops once the band has been read, and this wait gets a longer
        // limit than the default.
        assertTrue("band read", waitFor(() -> !refresh.isRefreshing(), 60));

        ((SeekBar) settings.findViewById(R.id.glassyzone_settings_tapthreshold)).setProgress(25);
        settings.findViewById(R.id.glassyzone_settings_applytap).performClick();
        assertTrue("tap written", waitFor(() -> band.lastWrite(GlassyGattAttributes.TAP_SENSITIVITY_UUID) != null));
        TapSensitivity tap = new TapSensitivity(band.values.get(GlassyGattAttributes.TAP_SENSITIVITY_UUID));
        // Only the threshold changes to 25, while 30, 40 and 50 come from the band's own values
        // read by the refresh, so Apply merges the read values rather than sending slider
        // defaults.
        assertArrayEquals(new int[]{25, 30, 40, 50},
                new int[]{tap.getTapThreshold(), tap.getMaxDoubleTapTiming(), tap.getQuiteTime(), tap.getShockTime()});
    }

    /** In manual brightness the slider is sent when the screen is left with Back, also after a "Sync now" from it. */
    @Test
    public void leavingWithBackSendsTheSlidersBrightness() throws Exception {
        // The sync needs the test backend and a logged-in user, so both are set up before the
        // band.
        TestBackend.start();
        SocialTestSupport.loginApp(SocialTestSupport.register("Bea", "Band"));   // the sync reads the profile
        GlassyZoneBand band = GlassyZoneBand.install();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("glassyzone_mac_address", GlassyZoneBand.MAC)
                .putInt("glassyzone_brigthness", 3).commit();   // the band's manual level, as pairing stores it
        // The controller is kept so the lifecycle can be driven by hand: pause and stop while
        // SyncActivity runs, then restart and resume as on returning to this screen.
        ActivityController<SettingsGlassyZone> controller = Robolectric.buildActivity(SettingsGlassyZone.class).setup().visible();
        SettingsGlassyZone settings = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        // "Sync now": the sync runs to its end (its GlassyZone.die()), then the screen is shown again
        settings.findViewById(R.id.glassyzone_settings_sync).performClick();
        controller.pause().stop();
        // SyncActivity is built from the intent the settings screen started, so it receives
        // whatever extras "Sync now" put in it.
        ActivityController<SyncActivity> syncing = Robolectric.buildActivity(SyncActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
        syncing.get().findViewById(R.id.sync_button).performClick();
        // The sync activity finishes itself when the sync ends, and up to 120 is allowed for that.
        assertTrue("synced", waitFor(syncing.get()::isFinishing, 120));
        // SyncActivity is torn down before the settings screen resumes, in back-stack order.
        syncing.pause().stop().destroy();
        controller.restart().resume();

        ((SeekBar) settings.findViewById(R.id.glassyzone_settings_brightness_value)).setProgress(7);
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        controller.pause().stop().destroy();   // the screen goes as it does on leaving: onDestroy's GlassyZone.die()
        // The write is only awaited after destroy, so a value of 7 proves the slider's level is
        // sent on leaving rather than the stored level 3.
        assertTrue("brightness written", waitFor(() -> band.lastWrite(GlassyGattAttributes.BRIGHTNESS_UUID) != null));
        assertArrayEquals(new byte[]{7}, band.values.get(GlassyGattAttributes.BRIGHTNESS_UUID));
    }

    /** Brightness switched to manual and back to automatic stays automatic when the screen is left with Back. */
    @Test
    public void automaticBrightnessChosenAgainIsKeptWhenLeavingWithBack() throws Exception {
        GlassyZoneBand band = GlassyZoneBand.install();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("glassyzone_mac_address", GlassyZoneBand.MAC).commit();
        SettingsGlassyZone settings = Robolectric.buildActivity(SettingsGlassyZone.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Each click toggles the brightness mode and causes one write, which brightnessWrites
        // counts.
        settings.findViewById(R.id.glassyzone_settings_brightness).performClick();   // manual
        assertTrue(waitFor(() -> brightnessWrites(band) == 1));
        settings.findViewById(R.id.glassyzone_settings_brightness).performClick();   // automatic again
        assertTrue(waitFor(() -> brightnessWrites(band) == 2));
        settings.onBackPressed();
        // A third write happens on Back, and its byte 0 shows the automatic mode chosen last is
        // what the band keeps.
        assertTrue("written on leaving", waitFor(() -> brightnessWrites(band) == 3));
        assertArrayEquals(new byte[]{0}, band.values.get(GlassyGattAttributes.BRIGHTNESS_UUID));
    }

    /**
     * Writes are recorded as strings of the form "<uuid>=...", and this counts those whose prefix
     * is the brightness UUID.
     */
    private static long brightnessWrites(GlassyZoneBand band) {
        // The list is locked while it is streamed, because waitFor polls it while the band may
        // still be recording writes.
        synchronized (band.writes) {
            return band.writes.stream().filter(w -> w.startsWith(GlassyGattAttributes.BRIGHTNESS_UUID + "=")).count();
        }
    }

    /**
     * With Fit on, the personal data wizard takes Fit's height (metres) as centimetres and keeps the weight Fit lacks;
     * each titled row's picker then sets its value, and Done saves them to the server's profile.
     */
    @Test
    public void bandSettingsTakeFitsHeightInCentimetresAndKeepTheProfilesWeight() throws Exception {
        // freshApp resets the app's stored state, and register returns JSON holding user.id and
        // the token used for the server calls below.
        freshApp();
        String email = newEmail();
        JsonObject user = register(email, "pipeline-99");
        int id = user.getAsJsonObject("user").get("id").getAsInt();
        // The seeded profile has height 170 and weight 70, which the wizard should override and
        // keep respectively.
        call("PUT", "sport/1/profile/" + id + "/", "{\"features\": [{\"feature\": \"body_height\", \"value\": [\"170.0\"]},"
                + " {\"feature\": \"body_weight\", \"value\": [\"70.0\"]}, {\"feature\": \"body_height_unit\", \"value\": [\"24\"]}]}",
                user.get("token").getAsString());   // 24: the height picker in cm
        logInThroughIntro(email, "pipeline-99");
        // This builds one Fit height sample of 1.78 m, stamped a minute ago so it lies in the past
        // when history is queried.
        DataSource source = new DataSource.Builder().setAppPackageName("com.example.scale").setDataType(DataType.TYPE_HEIGHT).build();
        DataPoint height = DataPoint.create(source).setTimestamp(System.currentTimeMillis() - 60000, TimeUnit.MILLISECONDS);
        height.getValue(Field.FIELD_HEIGHT).setFloat(1.78f);
        DataSet heights = DataSet.create(source);
        heights.add(height);
        Fitness.getHistoryClient(RuntimeEnvironment.getApplication(), null).insertData(heights);
        // Fit must be enabled before the wizard is built, or it would show the profile's height of
        // 170.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("GOOGLE_FIT_ENABLED", true).commit();

        BandSettings wizard = Robolectric.buildActivity(BandSettings.class).setup().visible().get();
        // Fit's 1.78 m is shown as 178 cm, replacing the profile's 170, while the weight stays at
        // the profile's 70 because Fit has none.
        assertTrue("Fit's height", waitFor(() -> "178 cm".equals(value(wizard, R.id.bandsettings_height))));
        assertEquals("70 Kg", value(wizard, R.id.bandsettings_weight));
        int[] rows = {R.id.bandsettings_birthday, R.id.bandsettings_gender, R.id.bandsettings_height, R.id.bandsettings_weight};
        // Each row's own data_title child is read in order, so a swapped or mislabelled row fails
        // here.
        assertEquals("[Birthday, Gender, Height, Weight]", Arrays.toString(Arrays.stream(rows).mapToObj(row ->
                ((TextView) wizard.findViewById(row).findViewById(R.id.data_title)).getText()).toArray()));
        // The three birthday columns are day, month name and year, which the server stores as
        // 1990-06-15.
        pick(wizard, R.id.bandsettings_birthday, "15", "June", "1990");
        tap(wizard, R.id.bandsettings_gender);
        tap(wizard, R.id.gender_male);
        tap(wizard, R.id.gender_ok);
        pick(wizard, R.id.bandsettings_height, "181");
        pick(wizard, R.id.bandsettings_weight, "72");
        pick(wizard, R.id.bandsettings_weight);   // opened again, wheel left alone: OK keeps the 72 it shows
        // Done saves the profile and closes the wizard, and the GET then reads the saved profile
        // back from the server.
        tap(wizard, R.id.bandsettings_done);
        assertTrue(waitFor(wizard::isFinishing));
        JsonObject profile = call("GET", "sport/1/profile/" + id + "/", null, user.get("token").getAsString());
        Map<String, String> saved = savedFeatures(profile);
        // The picker's 181 is saved in the profile's decimal form, "181.0".
        assertEquals("181.0", saved.get("body_height"));
        assertEquals("72.0", saved.get("body_weight"));
        assertEquals("1990-06-15", profile.getAsJsonObject("user").get("birthday").getAsString());
        assertEquals("male", profile.getAsJsonObject("user").get("gender").getAsString());
    }

    /** A pound user's weight above 300 lbs, which the picker offers up to 400, is saved on Done. */
    @Test
    public void bandSettingsSaveAPoundWeightAbove300() throws Exception {
        freshApp();
        String email = newEmail();
        JsonObject user = register(email, "pipeline-99");
        int id = user.getAsJsonObject("user").get("id").getAsInt();
        // The profile uses the pound weight unit (28) with a starting weight of 154, which the
        // wizard shows as "154 lbs".
        call("PUT", "sport/1/profile/" + id + "/", "{\"features\": [{\"feature\": \"body_height\", \"value\": [\"170.0\"]},"
                + " {\"feature\": \"body_weight\", \"value\": [\"154.0\"]}, {\"feature\": \"body_height_unit\", \"value\": [\"24\"]},"
                + " {\"feature\": \"body_weight_unit\", \"value\": [\"28\"]}]}", user.get("token").getAsString());   // 28: pounds
        logInThroughIntro(email, "pipeline-99");

        BandSettings wizard = Robolectric.buildActivity(BandSettings.class).setup().visible().get();
        assertTrue("profile's weight", waitFor(() -> "154 lbs".equals(value(wizard, R.id.bandsettings_weight))));
        // 350 lies above 300 but within the picker's range, so it must survive both the display
        // and the save.
        pick(wizard, R.id.bandsettings_weight, "350");
        assertEquals("350 lbs", value(wizard, R.id.bandsettings_weight));
        tap(wizard, R.id.bandsettings_done);
        assertTrue(waitFor(wizard::isFinishing));
        JsonObject profile = call("GET", "sport/1/profile/" + id + "/", null, user.get("token").getAsString());
        assertEquals("350.0", savedFeatures(profile).get("body_weight"));
    }

    /** Each feature's value in a profile read from the server. */
    private static Map<String, String> savedFeatures(JsonObject profile) {
        // Only the first element of each feature's value array is kept, and if a feature name
        // appears twice the later entry overwrites the earlier one.
        Map<String, String> saved = new HashMap<>();
        for (JsonElement f : profile.getAsJsonArray("features")) {
            saved.put(f.getAsJsonObject().get("feature").getAsString(), f.getAsJsonObject().getAsJsonArray("value").get(0).getAsString());
        }
        return saved;
    }

    /** Taps a view the user can see, and lets the pickers' animations end. */
    private static void tap(BandSettings wizard, int id) {
        View view = wizard.findViewById(id);
        // The view must have visible bounds, so a view that exists but is hidden or off screen
        // fails the test by its resource name.
        assertTrue(wizard.getResources().getResourceEntryName(id) + " on screen", view.getGlobalVisibleRect(new Rect()));
        view.performClick();
        // One second of simulated time is advanced so that dialog and picker animations finish
        // before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Opens a row's picker, types each column's value as its keyboard entry does, and taps OK. */
    private static void pick(BandSettings wizard, int row, String... values) {
        tap(wizard, row);
        ViewGroup columns = wizard.findViewById(R.id.multiple_number_picker_dialog_mixedPicker);
        // Column i gets values[i], and columns beyond the values given are left unchanged. With no
        // values the picker is just opened and confirmed, as the weight check in the first wizard
        // test does.
        for (int i = 0; i < values.length; i++) {
            EditText input = columns.getChildAt(i).findViewById(net.simonvt.numberpicker.R.id.np__numberpicker_input);
            assertTrue("column " + i + " on screen", input.getGlobalVisibleRect(new Rect()));
            // Focusing, typing and then sending IME_ACTION_DONE commits the typed text the way the
            // picker's keyboard entry does.
            input.requestFocus();
            input.setText(values[i]);
            input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
        tap(wizard, R.id.multiple_number_picker_dialog_btnDone);
    }

    /**
     * This reads the value text shown in a wizard row, such as "178 cm", from the row's data_value
     * child.
     */
    private static String value(BandSettings wizard, int row) {
        return ((TextView) wizard.findViewById(row).findViewById(R.id.data_value)).getText().toString();
    }
}
