/*
 * Helper math for surf tracking. It groups GPS points and steps into sessions by time and distance
 * gaps, and converts UV, step counts and activity time into distances, calories and colors. A
 * point stays in the current session when its gap to a neighbouring point is under both the time
 * limit and the distance limit; otherwise a new session starts. The UV helpers share a 0–12 index
 * whose bands are the same across exposure time, radiation estimate and color.
 */
package com.dradaren.pro.clean.util;

import android.content.res.Resources;
import android.util.Log;

import com.dradaren.pro.R;
import com.dradaren.pro.bluetooth.GPSData;
import com.dradaren.pro.database.Step;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GlassyZoneUtils {

    /**
     * In metres, matching the distance SphericalUtil computes.
     */
    public static final int MAX_DISTANCE_BETWEEN_SPOT = 1000;
    /**
     * In the same units as GPSData timestamps; two points exactly this far apart fall into
     * separate sessions because the comparison is strict.
     */
    public static final int MAX_TIME_BETWEEN_SESSIONS = 3600;

    public static final String TAG = "GlassyZoneUtils";

    public static final int MAX_TIME_BETWEEN_STEPS = 30*60; //in seconds

    public static final int MET_SURF_GENERAL = 3;
    public static final int MET_SURFING_COMPETITIVE = 5;
    public static final int MET_PADDLINT = 2;

    /**
     * A wave point joins the current session while it is within both limits of the point before
     * it; a break stores the session under its earliest timestamp and starts a new one with the
     * breaking point. Paddle points are compared with the next point instead, so each point either
     * continues the current paddle session or closes it.
     */
    public static void findSurfSession(List<GPSData> wavePoints, List<GPSData> paddlePoints) {

        HashMap<Long, List<GPSData>> surfSessions = new HashMap<>();
        HashMap<Long, List<GPSData>> paddleSessions = new HashMap<>();

        List<GPSData> currentWaveSession = new ArrayList<>();
        List<GPSData> currentPaddleSession = new ArrayList<>();
        int i=0;

        if(wavePoints.size()>0) {
            while (i < wavePoints.size()) {
                if (i == 0) {
                    currentWaveSession.add(wavePoints.get(i));
                } else {
                    if (isSameSesionTime(wavePoints.get(i).getTimestamp(), wavePoints.get(i - 1).getTimestamp()) &&
                            isSameSessionLocation(wavePoints.get(i).getLatitude(), wavePoints.get(i).getLongitude(),
                                    wavePoints.get(i - 1).getLatitude(), wavePoints.get(i - 1).getLongitude())) {
                        currentWaveSession.add(wavePoints.get(i));
                        Log.e(TAG,"adding wave point:" +i );
                        if(i==wavePoints.size()-1) {
                            Log.e(TAG,"adding wave point:" + i);
                            currentWaveSession.add(wavePoints.get(i));
                            surfSessions.put(minTimestamp(currentWaveSession),currentWaveSession);
                            Log.e(TAG," points="+currentWaveSession.size());
                        }
                    } else {
                        //new session
                        surfSessions.put( minTimestamp(currentWaveSession),currentWaveSession);
                        currentWaveSession = new ArrayList<>();
                        currentWaveSession.add(wavePoints.get(i));
                    }
                }
                i++;
            }
        }

        i=0;

        if(paddlePoints.size()>0) {
            while (i < paddlePoints.size() - 1) {
                if (isSameSesionTime(paddlePoints.get(i).getTimestamp(), paddlePoints.get(i + 1).getTimestamp()) &&
                        isSameSessionLocation(paddlePoints.get(i).getLatitude(), paddlePoints.get(i).getLongitude(),
                                paddlePoints.get(i + 1).getLatitude(), paddlePoints.get(i + 1).getLongitude())) {
                    currentPaddleSession.add(paddlePoints.get(i));
                } else {
                    //new session
                    currentPaddleSession.add(paddlePoints.get(i));
                    paddleSessions.put(minTimestamp(currentPaddleSession), currentPaddleSession);
                    currentPaddleSession = new ArrayList<>();
                }
                i++;
            }
        }
        Log.e(TAG,"sessions:"+ surfSessions.size()+" pads="+currentPaddleSession.size() );
        Log.e(TAG," sessions count="+GlassyZoneUtils.countItems(surfSessions));
    }


    /**
     * The list must hold at least one point, since get(0) throws on an empty list. It scans every
     * point rather than relying on order, so an unsorted session still gets its earliest timestamp
     * as the key.
     */
    private static long minTimestamp(List<GPSData> list) {
        long min = list.get(0).getTimestamp();
        int k=1;
        while(k<list.size()) {
            if(list.get(k).getTimestamp()<min) {
                min = list.get(k).getTimestamp();
            }
            k++;
        }
        return min;
    }

    /**
     * Example: timestamps 1000 and 4500 differ by 3500, which is under 3600, so they share a
     * session; 1000 and 4600 do not.
     */
    public static boolean isSameSesionTime(long time1, long time2) {

        if(Math.abs(time1-time2)<MAX_TIME_BETWEEN_SESSIONS)
            return true;

        return false;
    }

    public static boolean isSameSessionLocation(float lat1, float long1, float lat2, float long2) {
        // computeDistanceBetween returns metres on a sphere, so points 999 m apart share a session
        // and points 1000 m apart do not.
        if(SphericalUtil.computeDistanceBetween(new LatLng(lat1,long1),new LatLng(lat2,long2))<MAX_DISTANCE_BETWEEN_SPOT)
            return true;
        return false;
    }

    /**
     * Sums the point counts of all sessions. A null map gives 0, and a null session list adds
     * nothing and logs its position in iteration order.
     */
    public static int countItems(HashMap<Long, List<GPSData>> sessions) {
        int count = 0;
        int k=0;
        if(sessions!=null) {
            for (List<GPSData> session : sessions.values()) {
                if(session!=null)
                count = count + session.size();
                else
                    Log.e(TAG,"is null="+k);
                k++;
            }
        }
        return count;
    }

    //uv index scale to 12 (low risk to high risk)
    public static int scaleUV(int uv) {

        //return scale
        return Math.round(uv * 12f / 100);
    }

    /**
     * Example: 1000 steps give 1000 × 0.76 = 760 metres.
     */
    public static float getStepDistance(int numSteps, float avgStride){

        //calculate distance (num steps * default stride) in metres
        return numSteps * 0.76f;
    }

    public static float getTimeActive(int classification){
        // Uses float division, so 134 gives 2.0 and 100 gives about 1.49 instead of an integer.
        return classification / 67f;
    }

    //energy expenditure while paddling
    public static int paddlingCalories(int timeSpent, float weightKg){
        // Uses the MET formula MET × 3.5 × kg / 200 with a MET of 2, the value of MET_PADDLINT.
        // The cast truncates, so 60 and 70 kg give 147.
        return (int) (2 * timeSpent * weightKg * 3.5f / 200);
    }

    //energy expenditure while surfing
    public static int surfCalories(int timeSpent, float weightKg){
        // Same formula with a MET of 3, the value of MET_SURF_GENERAL: 60 and 70 kg give 220.5,
        // which truncates to 220.
        return (int) (3 * timeSpent * weightKg * 3.5f / 200);
    }

    //recommended exposure values of UV
    public static int recommendedExposureTime(int uvIndex){

        //recommended exposure time given risk level
        switch(uvIndex){
            // The bands cover the 0–12 index; any other value, negatives included, skips the
            // switch and returns 0.
            case 0:
            case 1:
            case 2:
                return 60; //minutes
            case 3:
            case 4:
            case 5:
                return 45;
            case 6:
            case 7:
                return 30;
            case 8:
            case 9:
            case 10:
                return 20;
            case 11:
            case 12:
                return 10;
        }

        return 0; //out of scale
    }

    //estimated average solar radiation (UV in Watts per sq metre)
    public static int solarRadiation(int uvIndex){

        //estimations at each value of UV risk scale
        switch(uvIndex){
            // Uses the same bands as recommendedExposureTime; a value outside 0–12 returns 0.
            case 0:
            case 1:
            case 2:
                return 75;
            case 3:
            case 4:
            case 5:
                return 150;
            case 6:
            case 7:
                return 200;
            case 8:
            case 9:
            case 10:
                return 275;
            case 11:
            case 12:
                return 300;
        }

        return 0;
    }

    //function to calculate color for UV level
    public static int getUVColor(Resources res, float uvFloat){

        int color_val;

            // Checks run from high to low, so each band's lower bound decides: 7.5 gives uv_3 and
            // 10.9 gives uv_4. Values under 3, negatives and NaN all reach the last branch.
            if(uvFloat>=11){
                //very high
                color_val = res.getColor(R.color.uv_5);
            } else if (uvFloat>=8 && uvFloat<11){
                //high
                color_val = res.getColor(R.color.uv_4);
            } else if (uvFloat>=6 && uvFloat<8){
                //moderate
                color_val = res.getColor(R.color.uv_3);
            } else if (uvFloat>=3 && uvFloat<6) {
                color_val = res.getColor(R.color.uv_2);
            } else {
                color_val = res.getColor(R.color.uv_1); //low
            }

         return color_val;
    }

    //splits steps into sessions separated by long gaps
    public static List<List<Step>> splitStepsInSessions(List<Step> steps){

        List<List<Step>> sessions = new ArrayList<>();

            List<Step> stepTmp = new ArrayList<>();
            int i=0;
            // An empty list makes size()-1 equal -1, so the loop is skipped and no last step is
            // added below.
            while (i < steps.size()-1) {
                stepTmp.add(steps.get(i));

                Log.e(TAG,"time="+ (steps.get(i + 1).timestamp - steps.get(i).timestamp) );

                // Each step except the last is added before its gap to the next step is checked,
                // so a long gap closes the session after the earlier step. Example: timestamps 0,
                // 100 and 2000 give gaps of 100 (kept) and 1900 (1800 or more, split), which
                // yields [0, 100] and [2000]. A negative gap from out-of-order steps is under the
                // limit and keeps the session.
                if (steps.get(i + 1).timestamp - steps.get(i).timestamp < MAX_TIME_BETWEEN_STEPS) {
                   //adding to same session

                } else {
                    //new session
                    sessions.add(stepTmp);
                    stepTmp = new ArrayList<>();
                }
                i++;
            }

            if (!steps.isEmpty()) {
                // The last step has no following gap to test, so it joins whichever session is
                // still open.
                stepTmp.add(steps.get(steps.size()-1));
                sessions.add(stepTmp);
            }
        int total=0;
        Log.e(TAG,"steps="+steps.size()+" sessions="+sessions.size());
        for(List<Step> list : sessions) {
            total = total+list.size();
        }
        Log.e(TAG,"total="+total);

        return sessions;
    }

    public static boolean isSameVersion(String v1, String v2) {

        // Starts true, so an empty string on either side, or two strings equal ignoring case,
        // count as the same version.
        boolean result = true;

        if (!v1.isEmpty() && !v2.isEmpty()) {

            if (!v1.equalsIgnoreCase(v2)) {
                String[] v1Split = v1.split("\\.");
                String[] v2Split = v2.split("\\.");

                // A different number of dot-separated parts, such as "1.2" against "1.2.0", means
                // different versions.
                if (v1Split.length != v2Split.length) return false;

                if (v1Split[0] != v2Split[0]) return false;
                if (v1Split[1] != v2Split[1]) return false;
                if (v1Split[2] != v2Split[2]) result = false;

            }
        }

        return result;
    }
}
