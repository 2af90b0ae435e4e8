/*
 * Writes walking and surf activity to Google Fit and reads body measurements from it, with every
 * Fit call made for the last signed-in Google account. The static fitnessOptions lists the data
 * types and access levels the app asks for. Each write builds a DataSource, fills DataPoints into
 * a DataSet, and hands the set to the Fit history or sessions client. Every call returns at once
 * and its result arrives in a Task listener, so height and weight come back through
 * BodyListenerInterface, while write outcomes are only logged. Step records are split into groups,
 * and each group becomes a walking session with step and distance data; a stored surf session
 * becomes one surfing session.
 */
package com.dradaren.pro.glassyzone;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dradaren.pro.R;
import com.dradaren.pro.clean.util.GlassyZoneUtils;
import com.dradaren.pro.database.Step;
import com.dradaren.pro.util.TempUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GoogleFitIntegration {

    private static final String TAG = "GoogleFitIntegration";
    public static final int GOOGLE_FIT_PERMISSIONS_REQUEST_CODE = 7;
    /**
     * Height and weight use the one-argument addDataType, which in the Fit API requests read
     * access. Every other type here asks for write access.
     */
    public static FitnessOptions fitnessOptions = FitnessOptions.builder()
            .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
            .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
            .addDataType(DataType.TYPE_STEP_COUNT_CUMULATIVE, FitnessOptions.ACCESS_WRITE)

            .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_WRITE)
            .addDataType(DataType.TYPE_DISTANCE_CUMULATIVE, FitnessOptions.ACCESS_WRITE)

                    .addDataType(DataType.TYPE_CALORIES_EXPENDED, FitnessOptions.ACCESS_WRITE)
            .addDataType(DataType.AGGREGATE_CALORIES_EXPENDED, FitnessOptions.ACCESS_WRITE)
                    .addDataType(DataType.TYPE_HEIGHT)
                    .addDataType(DataType.TYPE_WEIGHT)
                    .addDataType(DataType.TYPE_LOCATION_SAMPLE, FitnessOptions.ACCESS_WRITE)
            .build();

    /**
     * Reads one height sample from the start of the epoch up to now and passes it to the listener.
     * If the read has no data point, the listener is never called.
     */
    public static void getHeight(Context context, BodyListenerInterface bodyListenerInterface){

        Calendar cal = Calendar.getInstance();
        DataReadRequest readRequest = new DataReadRequest.Builder()
                .read(DataType.TYPE_HEIGHT)
                .setTimeRange(1, cal.getTimeInMillis(), TimeUnit.MILLISECONDS)
                .setLimit(1)
                .build();

        Fitness.getHistoryClient(context, GoogleSignIn.getLastSignedInAccount(context))
                .readData(readRequest)
                .addOnSuccessListener(dataReadResponse -> {
                    // The request reads a single data type, so get(0) is the TYPE_HEIGHT set.
                    // Because of setLimit(1) the loop calls the listener at most once, with the
                    // height in metres as Fit stores it.
                    for (DataPoint point : dataReadResponse.getDataSets().get(0).getDataPoints())
                        bodyListenerInterface.currentHeight(point.getValue(Field.FIELD_HEIGHT).asFloat());
                })
                .addOnFailureListener(
                        new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                // A failed read is only logged, so the caller's listener gets no
                                // call and no error.
                                Log.e(TAG,e.getMessage(), e);
                            }
                        });

    }


    /**
     * Works like getHeight but reads weight, which Fit stores in kilograms. No failure listener is
     * attached, so a failed read neither calls the listener nor writes a log.
     */
    public static void getWeight(Context context, BodyListenerInterface bodyListenerInterface){

        Calendar cal = Calendar.getInstance();
        DataReadRequest readRequest = new DataReadRequest.Builder()
                .read(DataType.TYPE_WEIGHT)
                .setTimeRange(1, cal.getTimeInMillis(), TimeUnit.MILLISECONDS)
                .setLimit(1)
                .build();

        Fitness.getHistoryClient(context, GoogleSignIn.getLastSignedInAccount(context))
                .readData(readRequest)
                .addOnSuccessListener(dataReadResponse -> {
                    for (DataPoint point : dataReadResponse.getDataSets().get(0).getDataPoints())
                        bodyListenerInterface.currentWeight(point.getValue(Field.FIELD_WEIGHT).asFloat());
                });
    }


    /**
     * Each group returned by GlassyZoneUtils.splitStepsInSessions is written as its own session.
     * The loop only starts the asynchronous inserts and does not wait for one to finish before
     * starting the next.
     */
    public static void addSteps(Context context, float step_len, List<Step> steps){
        List<List<Step>> sessions = GlassyZoneUtils.splitStepsInSessions(steps);

        for (List<Step> lst:sessions){
            addStepsSession(context,step_len, lst);
        }
    }

    /**
     * Step timestamps are in seconds. Each record counts from its own timestamp to the next
     * record's timestamp. The steps list must not be empty, because the distance point spans the
     * records' time range.
     */
    private static void addStepsSession(Context context, float step_len, List<Step> steps) {
        DataSource stepsDataSource = new DataSource.Builder()
                .setAppPackageName(context)
                .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                .setType(DataSource.TYPE_RAW)
                .setStreamName("Glassy Zone Steps")
                .build();

        DataSource distanceDataSource = new DataSource.Builder()
                .setAppPackageName(context.getPackageName())
                .setDataType(DataType.TYPE_DISTANCE_DELTA)
                .setName("Steps distance")
                .setType(DataSource.TYPE_RAW)
                .build();

        DataSet stepsDataSet = DataSet.create(stepsDataSource);
        // min_ts starts at the current time in seconds and max_ts at zero, so the first record
        // narrows both. For example, timestamps 1000 and 1300 give step points [1000,1300] and
        // [1300,1900], with min_ts 1000 and max_ts 1900.
        long min_ts = System.currentTimeMillis()/1000;
        long max_ts = 0;
        int total_steps = 0;

        for (int j=0; j< steps.size(); j++) {
            Step step = steps.get(j);
            DataPoint stepDataPoint = DataPoint.create(stepsDataSource);

            long ts_start = steps.get(j).timestamp;
            long ts_end;
            // The last step record is assumed to last ten minutes
            if (steps.size()>j+1){
                ts_end = steps.get(j+1).timestamp;
            } else {
                ts_end = steps.get(j).timestamp + 10*60;
            }
            if (ts_start < min_ts) min_ts = ts_start;
            if (ts_end > max_ts) max_ts = ts_end;
            // A record whose next record has the same or an earlier timestamp gets no step point,
            // because Fit needs a positive interval.
            if (ts_start < ts_end){
                stepDataPoint.setTimeInterval(ts_start, ts_end, TimeUnit.SECONDS);
                stepDataPoint.getValue(Field.FIELD_STEPS).setInt(step.count);
                stepsDataSet.add(stepDataPoint);
            }
            // The count is summed even when its point was skipped above, so the session distance
            // still includes those steps.
            total_steps+=step.count;
        }

        // Built from total_steps and step_len after the loop, so it relies on min_ts and max_ts
        // already covering every record.
        DataPoint distanceDataPoint = DataPoint.create(distanceDataSource);
        // The whole session's distance goes into one point, spanning the session's time range.
        distanceDataPoint.setTimeInterval(min_ts, max_ts, TimeUnit.SECONDS);
        distanceDataPoint.getValue(Field.FIELD_DISTANCE).setFloat(GlassyZoneUtils.getStepDistance(total_steps, step_len));
        DataSet distanceDataSet = DataSet.create(distanceDataSource);
        distanceDataSet.add(distanceDataPoint);


        // Insert the data set into the history API.
        Fitness.getHistoryClient(context, GoogleSignIn.getLastSignedInAccount(context))
                .insertData(stepsDataSet)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.e(TAG, "",e);
                    }
                });


        // Insert the data set into the history API.
        Fitness.getHistoryClient(context, GoogleSignIn.getLastSignedInAccount(context))
                .insertData(distanceDataSet)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.e(TAG, "",e);
                    }
                });


        // The session and its name, description and activity all use this string. The two data
        // sets already written by insertData above are attached again to the session request
        // below.
        String activity = "walking";


        // Create a session with metadata about the activity.
        Session session = new Session.Builder()
                .setName("Glassy Zone " + activity)
                .setDescription("Glassy Zone: " + activity)
                .setIdentifier(context.getString(R.string.app_name) + " " + System.currentTimeMillis())
                .setActivity(activity)
                .setStartTime(min_ts, TimeUnit.SECONDS)
                .setEndTime(max_ts, TimeUnit.SECONDS)
                .build();

        // Build a session insert request
        SessionInsertRequest insertRequest = new SessionInsertRequest.Builder()
                .setSession(session)
                .addDataSet(stepsDataSet)
                .addDataSet(distanceDataSet)
                .build();

        // The outcome of the session insert is only logged at debug level. Nothing is reported
        // back to the caller.
        Fitness.getSessionsClient(context, GoogleSignIn.getLastSignedInAccount(context))
                .insertSession(insertRequest)
                .addOnSuccessListener(new OnSuccessListener<Void>() {

                    @Override
                    public void onSuccess(Void ignored) {
                        Log.d(TAG, "Session insert was successful!");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.d(TAG, "There was a problem inserting the session: " +
                                e.getLocalizedMessage());
                    }
                });


    }

    public void addCalories(Context context){
        DataSource stepsDataSource = new DataSource.Builder()
                .setAppPackageName(context.getPackageName())
                .setDataType(DataType.AGGREGATE_CALORIES_EXPENDED)
                .setName("Total Calories Burned")
                .setType(DataSource.TYPE_RAW)
                .build();
    }

    /**
     * Writes one surf session covering the session's own span, from its surf start to its finish.
     * Distance, calories, location, activity segment and speed all share that interval.
     */
    public static void addSurf(Context context, com.dradaren.pro.database.Session surf_session) {

        // The session's surf start and finish are stored in seconds
        long endTime = surf_session.getSurfFinished() * 1000;
        // Multiplying by 1000 turns the stored seconds into milliseconds in long arithmetic. For
        // example, 1,600,000,000 s becomes 1,600,000,000,000 ms. All five data points below use
        // this same interval.
        long startTime = surf_session.getSurfTimestamp() * 1000;


        DataSource distanceDataSource = new DataSource.Builder()
                .setAppPackageName(context.getPackageName())
                .setDataType(DataType.AGGREGATE_DISTANCE_DELTA)
                .setName("Surf distance")
                .setType(DataSource.TYPE_RAW)
                .build();
        DataPoint distanceDataPoint = DataPoint.create(distanceDataSource);

        distanceDataPoint.setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS);
        distanceDataPoint.getValue(Field.FIELD_DISTANCE).setFloat(1277.2f);


        DataSet distanceDataSet = DataSet.create(distanceDataSource);
        distanceDataSet.add(distanceDataPoint);


        // Despite the variable name, this source carries calorie data of type
        // AGGREGATE_CALORIES_EXPENDED.
        DataSource stepsDataSource = new DataSource.Builder()
                .setAppPackageName(context.getPackageName())
                .setDataType(DataType.AGGREGATE_CALORIES_EXPENDED)
                .setName("Surf Calories Burned")
                .setType(DataSource.TYPE_RAW)
                .build();

        // getTotalTime is truncated to an int before it is passed to surfCalories.
        float calories = GlassyZoneUtils.surfCalories((int) surf_session.getTotalTime(), 72.1f);
        Log.e(TAG, "calories=" + calories);

        DataPoint stepDataPoint = DataPoint.create(stepsDataSource);
        stepDataPoint.getValue(Field.FIELD_CALORIES).setFloat(calories);
        stepDataPoint.setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS);

        DataSet stepsDataSet = DataSet.create(stepsDataSource);
        stepsDataSet.add(stepDataPoint);

        DataSource locationDataSource = new DataSource.Builder()
                .setAppPackageName(context.getPackageName())
                .setDataType(DataType.TYPE_LOCATION_SAMPLE)
                .setName("Surf Spot location:")
                .setType(DataSource.TYPE_RAW)
                .build();

        // Location.convert formats with the device locale's decimal separator. The comma is
        // therefore replaced before Float.valueOf, so a string like "38,7" parses as 38.7 instead
        // of throwing.
        String lat = Location.convert(surf_session.getSpot().latitude,Location.FORMAT_DEGREES);
        String longi = Location.convert(surf_session.getSpot().longitude,Location.FORMAT_DEGREES);

        Log.e(TAG, "lat=" + lat);
        Log.e(TAG, "long=" + longi);

        DataPoint locationDataPoint = DataPoint.create(locationDataSource);
        locationDataPoint.getValue(Field.FIELD_LATITUDE).setFloat(Float.valueOf(lat.replace(",",".")));
        locationDataPoint.getValue(Field.FIELD_LONGITUDE).setFloat(Float.valueOf(longi.replace(",",".")));
        locationDataPoint.setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS);
        locationDataPoint.getValue(Field.FIELD_ACCURACY).setFloat(10);

        DataSet locationSet = DataSet.create(locationDataSource);
        locationSet.add(locationDataPoint);

        DataSource userActivityDataSource = new DataSource.Builder()
                .setAppPackageName(context.getPackageName())
                .setDataType(DataType.TYPE_ACTIVITY_SEGMENT)
                .setName("Surf segment")
                .setType(DataSource.TYPE_RAW)
                .build();

        // The segment's activity string matches the session's activity, "surfing", so Fit files
        // the segment under the same activity.
        DataPoint segmentDataPoint = DataPoint.create(userActivityDataSource);
        segmentDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("surfing");
        segmentDataPoint.setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS);


        DataSet segmentSet = DataSet.create(userActivityDataSource);
        segmentSet.add(segmentDataPoint);




        // Create a session with metadata about the activity.
        Session session = new Session.Builder()
                .setName("Glassy Zone Surf")
                .setIdentifier(context.getString(R.string.app_name) + " " + System.currentTimeMillis())
                .setActivity("surfing")
                .setStartTime(startTime, TimeUnit.MILLISECONDS)
                .setEndTime(endTime, TimeUnit.MILLISECONDS)
                .build();

        DataSource speedDataSource = new DataSource.Builder()
                .setAppPackageName(context.getPackageName())
                .setDataType(DataType.TYPE_SPEED)
                .setName("Surf speed")
                .setType(DataSource.TYPE_RAW)
                .build();

        // TYPE_SPEED is in metres per second, while the stored maximum speed is converted from
        // knots by TempUtils.knots2mps.
        float speed = TempUtils.knots2mps(surf_session.getMaxSpeed());

        Log.e(TAG,"max speed=" + surf_session.getMaxSpeed());
        Log.e(TAG,"speed=" + speed);

        DataPoint speedDataPoint = DataPoint.create(speedDataSource);
        speedDataPoint.getValue(Field.FIELD_SPEED).setFloat(speed);
        speedDataPoint.setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS);

        DataSet speedDataSet = DataSet.create(speedDataSource);
        speedDataSet.add(speedDataPoint);


        // Build a session insert request
        SessionInsertRequest insertRequest = new SessionInsertRequest.Builder()
                .setSession(session)
                .addDataSet(distanceDataSet)
                .addDataSet(locationSet)
                .addDataSet(segmentSet)
                .addDataSet(stepsDataSet)
                .addDataSet(speedDataSet)
                .build();

        // Unlike addStepsSession, the data sets here are written only through this single session
        // insert, not also through insertData.
        Fitness.getSessionsClient(context, GoogleSignIn.getLastSignedInAccount(context))
                .insertSession(insertRequest)
                .addOnSuccessListener(new OnSuccessListener<Void>() {

                    @Override
                    public void onSuccess(Void ignored) {
                        Log.d(TAG, "Surf Session insert was successful!");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.d(TAG, "There was a problem inserting the session: " +
                                e.getLocalizedMessage(),e);
                    }
                });
    }


    private void accessGoogleFit() {
    }

    private static void displayStepDataForToday(Context context) {

        Log.d(TAG, "displayStepDataForToday");

        // Despite the method name, the range runs from one week before now up to now. That span is
        // aggregated into one-hour buckets, about 168 of them.
        Calendar cal = Calendar.getInstance();
        long endTime = cal.getTimeInMillis();
        cal.add(Calendar.WEEK_OF_YEAR, -1);
        long startTime = cal.getTimeInMillis();
        DataReadRequest readRequest = new DataReadRequest.Builder()
                .aggregate(DataType.TYPE_STEP_COUNT_DELTA, DataType.AGGREGATE_STEP_COUNT_DELTA)
                .bucketByTime(1, TimeUnit.HOURS)
                .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                .build();

        Fitness.getHistoryClient(context, GoogleSignIn.getLastSignedInAccount(context))
                .readData(readRequest)
                .addOnSuccessListener(
                        dataReadResponse -> {
                            // Only the number of data sets is logged here; each set's points are
                            // then dumped by showDataSet.
                            List<DataSet> datasets = dataReadResponse.getDataSets();
                            Log.d(TAG, "success displayStepDataForToday:"+datasets.size());
                            for (DataSet dataSet: datasets) {
                                showDataSet(dataSet);
                            }
                        })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.e(TAG,"failed displayStepDataForToday");
                    }
                });

    }

    /**
     * Logs every point's type, start and end as date and time in the default locale's formats, and
     * every field value, all at error level.
     */
    private static void showDataSet(DataSet dataSet) {
        Log.e("History", "Data returned for Data type: " + dataSet.getDataType().getName());
        DateFormat dateFormat = DateFormat.getDateInstance();
        DateFormat timeFormat = DateFormat.getTimeInstance();

        for (DataPoint dp : dataSet.getDataPoints()) {
            Log.e(TAG, "Data point:");
            Log.e(TAG, "\tType: " + dp.getDataType().getName());
            Log.e(TAG, "\tStart: " + dateFormat.format(dp.getStartTime(TimeUnit.MILLISECONDS)) + " " + timeFormat.format(dp.getStartTime(TimeUnit.MILLISECONDS)));
            Log.e(TAG, "\tEnd: " + dateFormat.format(dp.getEndTime(TimeUnit.MILLISECONDS)) + " " + timeFormat.format(dp.getEndTime(TimeUnit.MILLISECONDS)));
            for(Field field : dp.getDataType().getFields()) {
                Log.e(TAG, "\tField: " + field.getName() +
                        " Value: " + dp.getValue(field));
            }
        }
    }

    /**
     * getHeight and getWeight call back on this interface from their Task success listeners, which
     * without an executor run on the main thread.
     */
    public interface BodyListenerInterface {
        public void currentHeight(float height);
        public void currentWeight(float weight);
    }
}
