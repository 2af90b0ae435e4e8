package com.dradaren.pro.bluetooth;

import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

import com.dradaren.pro.R;
import com.dradaren.pro.settings.SettingsGlassyZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.dradaren.pro.test.TestBackend.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BandSettingsTest {

    @Test
    public void settingsScreenWritesWhatTheBandReads() throws Exception {
        GlassyZoneBand band = GlassyZoneBand.install();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("glassyzone_mac_address", GlassyZoneBand.MAC).commit();
        SettingsGlassyZone settings = Robolectric.buildActivity(SettingsGlassyZone.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("on screen", settings.findViewById(R.id.glassyzone_settings_sync).getGlobalVisibleRect(new Rect()));

        ((SeekBar) settings.findViewById(R.id.glassyzone_settings_tapthreshold)).setProgress(25);
        ((SeekBar) settings.findViewById(R.id.glassyzone_settings_maxDoubleTapTiming)).setProgress(35);
        ((SeekBar) settings.findViewById(R.id.glassyzone_settings_quiteTime)).setProgress(80);
        ((SeekBar) settings.findViewById(R.id.glassyzone_settings_shockTime)).setProgress(60);
        settings.findViewById(R.id.glassyzone_settings_applytap).performClick();
        assertTrue("tap written", waitFor(() -> band.lastWrite(GlassyGattAttributes.TAP_SENSITIVITY_UUID) != null));
        TapSensitivity tap = new TapSensitivity(band.values.get(GlassyGattAttributes.TAP_SENSITIVITY_UUID));
        assertArrayEquals(new int[]{25, 35, 80, 60},
                new int[]{tap.getTapThreshold(), tap.getMaxDoubleTapTiming(), tap.getQuiteTime(), tap.getShockTime()});

        // automatic brightness (0) off: the band gets the lowest manual level
        settings.findViewById(R.id.glassyzone_settings_brightness).performClick();
        assertTrue("brightness written", waitFor(() -> band.lastWrite(GlassyGattAttributes.BRIGHTNESS_UUID) != null));
        assertArrayEquals(new byte[]{1}, band.values.get(GlassyGattAttributes.BRIGHTNESS_UUID));

        settings.findViewById(R.id.glassyzone_settings_continuous_sync).performClick();
        assertTrue("always on", waitFor(() -> band.bluetoothAlwaysOn));
        assertTrue(waitFor(() -> PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("glassyzone_always_on", false)));
    }
}
