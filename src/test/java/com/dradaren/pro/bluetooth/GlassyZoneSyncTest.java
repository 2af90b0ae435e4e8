package com.dradaren.pro.bluetooth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static com.dradaren.pro.bluetooth.BandSettingsTest.waitUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GlassyZoneSyncTest {

    /** Waves, steps and UV come out of the band's bytes; a later sync in the same process reads the band again. */
    @Test
    public void everySyncReadsTheBand() throws Exception {
        GlassyZoneBand band = GlassyZoneBand.install();
        long t = 1600000000L;
        band.waves.add(GlassyZoneBand.fix(t, 43.4075, -2.6983, 5.5, 90, 1, 0));
        band.reports.add(GlassyZoneBand.report(t, 1200, 4));
        List<GPSData> first = sync();
        assertEquals(1, first.size());
        assertEquals(43.4075, first.get(0).getLatitude(), 1e-5);
        assertEquals(-2.6983, first.get(0).getLongitude(), 1e-5);
        assertEquals(5.5, first.get(0).getSpeed(), 1e-6);
        assertEquals(t, first.get(0).getTimestamp());
        assertEquals(1200, lastReport.get().get(0).getSteps());
        assertEquals(4, lastReport.get().get(0).getUv());

        band.waves.add(GlassyZoneBand.fix(t + 600, 43.41, -2.69, 7, 80, 2, 0));
        List<GPSData> second = sync();
        assertEquals(2, second.size());
        assertEquals(2, second.get(1).getSequence());
    }

    private final AtomicReference<List<ReportData>> lastReport = new AtomicReference<>();

    private List<GPSData> sync() throws Exception {
        AtomicReference<List<GPSData>> surf = new AtomicReference<>();
        boolean[] done = {false};
        GlassyZone.create(RuntimeEnvironment.getApplication());
        GlassyZone.sync(GlassyZoneBand.MAC, new GlassyZone.SyncListener() {
            public void deviceDiscovered() { }
            public void readSystemInfoRead(SystemInfo info) { }
            public void downloadSurfDone(List<GPSData> data) { surf.set(data); }
            public void downloadPaddlingDone(List<GPSData> data) { }
            public void downloadReportDone(List<ReportData> report) { lastReport.set(report); }
            public void success() { done[0] = true; }
            public void failed(Throwable throwable) { done[0] = true; }
        });
        assertTrue("sync ended", waitUp(() -> done[0]));
        GlassyZone.die();
        return surf.get();
    }
}
