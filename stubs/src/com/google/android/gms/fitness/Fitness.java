// Stand-in for com.google.android.gms.fitness.Fitness (play-services-fitness, not served): Google Fit is an outside service
// that is not here, so the user's Fit store is kept in memory for the process: the clients write the data sets and
// sessions the app inserts into it, and reads answer from it by data type and time range.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.fitness.result.DataReadResponse;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.NANOSECONDS;

public class Fitness {

    /** The history: each stream's points by their interval, so a point written again replaces the one there. */
    private static final Map<String, DataPoint> history = new LinkedHashMap<>();
    /** The sessions written, each with its data sets. */
    private static final List<SessionInsertRequest> sessions = new ArrayList<>();

    /**
     * Context and account are ignored, so every account shares one store, unlike Fit, which keeps
     * each user's data apart.
     */
    public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
        return new HistoryClient();
    }

    public static SessionsClient getSessionsClient(Context context, GoogleSignInAccount account) {
        return new SessionsClient();
    }

    public static ConfigClient getConfigClient(Context context, GoogleSignInAccount account) {
        return new ConfigClient();
    }

    static synchronized void insert(DataSet dataSet) {
        for (DataPoint p : dataSet.getDataPoints()) {
            history.put(p.getDataSource().getStreamIdentifier() + "@" + p.getStartTime(NANOSECONDS) + "-" + p.getEndTime(NANOSECONDS), p);
        }
    }

    /** A session's data sets go into the history too. */
    static synchronized void insert(SessionInsertRequest request) {
        sessions.add(request);
        for (DataSet dataSet : request.getDataSets()) insert(dataSet);
    }

    /**
     * One data set a type read, of the points that end within the range, oldest first; a limit keeps the latest ones.
     * Bucketed (aggregate) answers come as buckets, not data sets, and the app reads no buckets.
     */
    static synchronized DataReadResponse read(DataReadRequest request) {
        List<DataSet> dataSets = new ArrayList<>();
        if (request.getBucketDuration(MILLISECONDS) > 0) return new DataReadResponse(dataSets);
        for (DataType type : request.getDataTypes()) {
            List<DataPoint> points = new ArrayList<>();
            for (DataPoint p : history.values()) {
                long end = p.getEndTime(MILLISECONDS);
                if (p.getDataType() == type && end >= request.getStartTime(MILLISECONDS) && end <= request.getEndTime(MILLISECONDS)) points.add(p);
            }
            points.sort(Comparator.comparingLong(p -> p.getEndTime(NANOSECONDS)));
            if (request.getLimit() > 0 && points.size() > request.getLimit()) points = points.subList(points.size() - request.getLimit(), points.size());
            DataSet dataSet = DataSet.create(new DataSource.Builder().setDataType(type).build());
            for (DataPoint p : points) dataSet.add(p);
            dataSets.add(dataSet);
        }
        return new DataReadResponse(dataSets);
    }
}
