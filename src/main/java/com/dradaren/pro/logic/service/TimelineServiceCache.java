/*
 * Keeps one JSON file per timeline type under the app's files directory, holding the last known
 * list of activities for that timeline. Callers first set the fetched page, the timeline type and
 * the fetch type on the shared instance, then call saveIntoCache. That call reads the current
 * file, merges the page according to the fetch type and rewrites the whole file. getFromCache
 * reads the file for the timeline type set last, and returns an empty list when the file is
 * missing or fails to parse. Reads and writes synchronize on one lock object.
 */
package com.dradaren.pro.logic.service;

import android.util.Log;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.data.TimelineActivity;
import com.dradaren.pro.util.JSONReader;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TimelineServiceCache {

    private static final String CACHE_DIR_NAME = "cache";
    private static final String TAG = TimelineServiceCache.class.getSimpleName();
    private static TimelineServiceCache INSTANCE;
    /**
     * Guards file access. saveIntoCache calls getFromCache while holding it, which works because
     * Java monitors are reentrant.
     */
    private Object lock = new Object();
    private TimelineService.TimelineFetchType timelineFetchType;
    private TimelineService.TimelineType timelineType;
    private List<TimelineActivity> newTimelineActivities;
    /**
     * Working list that the merge builds and that writeTimelineActivitiesIntoFileIfExists
     * serializes.
     */
    private List<TimelineActivity> currentTimelineActivitiesInCache;

    private TimelineServiceCache() {}

    private static synchronized void createInstanceIfNull() {
        if (INSTANCE == null) {
            INSTANCE = new TimelineServiceCache();
        }
    }

    public static TimelineServiceCache getInstance() {
        createInstanceIfNull();
        return INSTANCE;
    }

    public void setTimelineType(TimelineService.TimelineType timelineType) {
        this.timelineType = timelineType;
    }

    public void setTimelineFetchType(TimelineService.TimelineFetchType timelineFetchType) {
        this.timelineFetchType = timelineFetchType;
    }

    public void setNewTimelineActivities(List<TimelineActivity> fetchedTimelineActivities) {
        this.newTimelineActivities = fetchedTimelineActivities;
    }

    /**
     * Relies on timelineType having been set first. If it is null, building the file name throws
     * NullPointerException.
     */
    public List<TimelineActivity> getFromCache() {

        List<TimelineActivity> activitiesFromFile = null;
        synchronized (lock) {

            File cacheFile = getFileForCache(timelineType);

            if (cacheFile.exists()) {

                FileReader cacheFileReader = null;
                BufferedReader cacheFileBufferedReader = null;

                try {

                    cacheFileReader = new FileReader(cacheFile);
                    cacheFileBufferedReader = new BufferedReader(cacheFileReader);

                    Type type = new TypeToken<List<TimelineActivity>>() {
                    }.getType();

                    // An empty file parses to null, which falls through to the empty-list fallback
                    // below.
                    activitiesFromFile = JSONReader.gson.fromJson(cacheFileBufferedReader, type);

                } catch (FileNotFoundException e) {

                    e.printStackTrace();

                } catch (JsonSyntaxException e) {

                    e.printStackTrace();

                    //A corrupted cache file is discarded
                    cacheFile.delete();
                }
                finally {
                    // Closing the BufferedReader already closes the FileReader it wraps, so the
                    // second close has no further effect.
                    try {

                        if (cacheFileBufferedReader != null) {
                            cacheFileBufferedReader.close();
                        }

                        if (cacheFileReader != null) {
                            cacheFileReader.close();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Always hands back a mutable, non-null list, which the merge's addAll calls depend
            // on.
            if (activitiesFromFile == null) {
                activitiesFromFile = new ArrayList<TimelineActivity>();
            }
        }
        return activitiesFromFile;
    }

    public void saveIntoCache() {

        synchronized (lock) {

            List<TimelineActivity> activitiesFromCache = getFromCache();

            currentTimelineActivitiesInCache = activitiesFromCache;

            // A null fetch type throws NullPointerException here.
            switch (timelineFetchType) {

                case OLD:

                    // The older page goes after the cached items with no duplicate check. A
                    // repeated page would be stored twice.
                    currentTimelineActivitiesInCache.addAll(newTimelineActivities);

                    break;

                case NEW:

                    // Example: cache [C,D,E] and new page [A,B,C,D]. D is cached, so concatenation
                    // applies. The concat position is 1, subList(0,2) is [A,B], and the file
                    // becomes [A,B,C,D,E].
                    if (canConcatListActivities()) {

                        int concatPosition = retrieveConcatPositionInNewActivitiesList();

                        List<TimelineActivity> timelineActivitiesToConcat = newTimelineActivities.subList(0, concatPosition + 1);
                        // subList is a view of the new page, and addAll copies its elements into
                        // the front of the cached list.
                        currentTimelineActivitiesInCache.addAll(0, timelineActivitiesToConcat);

                    } else {

                        //activities does not have overlap with cache and will substitute it
                        currentTimelineActivitiesInCache = newTimelineActivities;

                    }

                    break;

            }

            File fileForCache = getFileForCache(timelineType);

            createFileIfNotExists(fileForCache);

            writeTimelineActivitiesIntoFileIfExists(fileForCache);

        }
    }

    /**
     * True only when the page is non-empty and its last item equals a cached item. An empty NEW
     * page therefore replaces the cache with an empty list.
     */
    private boolean canConcatListActivities() {

        boolean canConcatListActivities = false;

        int lastIndexOfNewActivities = newTimelineActivities.size() - 1;

        if (lastIndexOfNewActivities >= 0) {

            TimelineActivity lastNewTimelineActivity = newTimelineActivities.get(lastIndexOfNewActivities);

            if (currentTimelineActivitiesInCache.contains(lastNewTimelineActivity)) {
                canConcatListActivities = true;
            }
        }

        return canConcatListActivities;
    }

    /**
     * Returns the index of the last new item, scanning from the end, that is not already cached.
     * If every item is cached, the result is -1, subList(0,0) is empty, and nothing is prepended.
     */
    private int retrieveConcatPositionInNewActivitiesList() {

        int concatPosition = -1;

        int lastIndexOfNewActivities = newTimelineActivities.size() - 1;

        boolean concatFound = false;

        /* Recorre newTimelineActivities desde atrás.
        Si currentTimeLineActivities contiene un elemento de newTimeLineActivities,
        seguimos recorriendo.
        Si no lo contiene, tenemos el punto de concat */
        for (int i = lastIndexOfNewActivities; i >= 0 && !concatFound; i--) {

            TimelineActivity timelineActivity = newTimelineActivities.get(i);
            if (currentTimelineActivitiesInCache.contains(timelineActivity)) {
                concatPosition = i - 1;
            } else {
                concatFound = true;
            }
        }

        return concatPosition;
    }

    /**
     * A failed createNewFile is only logged. The write step that follows then sees no file and
     * skips writing.
     */
    private void createFileIfNotExists(File file) {
        if (!file.exists()) {

            file.getParentFile().mkdirs(); //path doesn't exist create it!

            try {
                file.createNewFile();
            } catch (IOException e) {
                Log.w(TAG, "Problems creating cache file: " + file);
            }
        }
    }

    private void writeTimelineActivitiesIntoFileIfExists(File fileForCache) {

        if (fileForCache.exists()) {

            FileWriter cacheFileWriter = null;
            BufferedWriter cacheFileBufferedWriter = null;

            try {

                // FileWriter truncates the file, so the whole merged list replaces the old
                // content. It is written with the same list type that getFromCache reads.
                cacheFileWriter = new FileWriter(fileForCache);
                cacheFileBufferedWriter = new BufferedWriter(cacheFileWriter);
                Type type = new TypeToken<List<TimelineActivity>>() {
                }.getType();

                JSONReader.gson.toJson(currentTimelineActivitiesInCache, type, cacheFileBufferedWriter);

                cacheFileBufferedWriter.flush();
                cacheFileWriter.flush();

                Log.i(TAG, "Activities saved into cache: " + fileForCache);

            } catch (IOException e) {
                Log.w(TAG, "Impossible to save activities into cache: " + fileForCache);
            }
            finally {
                try {

                    if (cacheFileBufferedWriter != null) {
                        cacheFileBufferedWriter.close();
                    }

                    if (cacheFileWriter != null) {
                        cacheFileWriter.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    private File getFileForCache(TimelineService.TimelineType timelineType) {

        File folder = getFolderForCache();
        String fileName = getFileNameForTimelineType(timelineType);
        File fileForCache = new File(folder, fileName);

        return fileForCache;
    }

    /**
     * Runs on every read and write, so a deleted directory is recreated each time it is needed.
     */
    private File getFolderForCache() {
        File folder = new File(filesDir(), CACHE_DIR_NAME);

        if (!folder.exists()) {
            folder.mkdirs(); //no existe dir, creo
        } else if (folder.isFile()) { //existe fichero con el nombre del dir, borro y creo
            folder.delete();
            folder.mkdirs();
        }

        return folder;
    }

    private String getFileNameForTimelineType(TimelineService.TimelineType timelineType) {

        // Uses the enum constant name, so FRIENDS becomes "FRIENDS.json".
        String timelineTypeString = timelineType.toString();
        String extension = "json";

        String fileName = String.format("%s.%s", timelineTypeString, extension);
        return fileName;
    }

    private File filesDir() {
        return MyApplication.getContext().getFilesDir();
    }

}
