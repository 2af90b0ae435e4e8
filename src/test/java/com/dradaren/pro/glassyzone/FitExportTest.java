/*
 * Checks what GoogleFitIntegration writes to Google Fit under Robolectric. Steps are expected to
 * be grouped by day with one distance each, and a surf session to appear as one activity segment
 * over its own span. Each test writes, idles the main looper so work queued there runs, and then
 * reads the data back through the Fit history client for the last signed-in account.
 */
package com.dradaren.pro.glassyzone;

import android.content.Context;
import android.os.Looper;

import com.dradaren.pro.database.Session;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.database.Step;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FitExportTest {

    /** The band's steps of two days go to Google Fit as two sessions, each with the distance of its own steps. */
    @Test
    public void stepsOfTwoDaysAreTwoSessions() {
        Context context = RuntimeEnvironment.getApplication();
        long day1 = 1590998400L + 10 * 3600, day2 = day1 + 24 * 3600;   // 2020-06-01 and 06-02, 10:00 UTC, in seconds
        // The first two steps fall on day1 and add up to 800, and the third, 1200, falls alone on
        // day2, so two day groups are expected.
        GoogleFitIntegration.addSteps(context, 0.7f, Arrays.asList(new Step(day1, 500), new Step(day1 + 600, 300), new Step(day2, 1200)));
        // Idling the main looper runs whatever the write queued on the main thread before the
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // The range from day1 to day2 plus 3600 seconds covers the steps of both days.
        DataReadRequest read = new DataReadRequest.Builder().read(DataType.TYPE_DISTANCE_DELTA)
                .setTimeRange(day1, day2 + 3600, TimeUnit.SECONDS).build();
        List<DataPoint> distances = Fitness.getHistoryClient(context, GoogleSignIn.getLastSignedInAccount(context))
                .readData(read).getResult().getDataSets().get(0).getDataPoints();
        assertEquals(2, distances.size());
        // The first point holds day1's 800 steps and the second holds day2's 1200, each checked
        // within 0.01 of 0.76 per step.
        assertEquals(800 * 0.76f, distances.get(0).getValue(Field.FIELD_DISTANCE).asFloat(), 0.01f);
        assertEquals(1200 * 0.76f, distances.get(1).getValue(Field.FIELD_DISTANCE).asFloat(), 0.01f);
    }

    /** A surf session goes to Google Fit over its own span, from its surf start to its finish. */
    @Test
    public void surfSessionKeepsItsOwnTimes() {
        Context context = RuntimeEnvironment.getApplication();
        long start = 1591000000L, finish = start + 3600;           // 2020-06-01, an hour long, in seconds
        Session surf = new Session();
        surf.setSpot(new Spot());
        surf.setSurfTimestamp(start);
        surf.setSurfFinished(finish);
        GoogleFitIntegration.addSurf(context, surf);
        shadowOf(Looper.getMainLooper()).idle();

        // Reads activity segments over exactly the session's span, from start to start plus 3600
        // s.
        DataReadRequest read = new DataReadRequest.Builder().read(DataType.TYPE_ACTIVITY_SEGMENT)
                .setTimeRange(start, finish, TimeUnit.SECONDS).build();
        List<DataPoint> segments = Fitness.getHistoryClient(context, GoogleSignIn.getLastSignedInAccount(context))
                .readData(read).getResult().getDataSets().get(0).getDataPoints();
        assertEquals(1, segments.size());
        // The segment's start, in seconds, must equal the surf timestamp set on the session.
        assertEquals(start, segments.get(0).getStartTime(TimeUnit.SECONDS));
    }
}
