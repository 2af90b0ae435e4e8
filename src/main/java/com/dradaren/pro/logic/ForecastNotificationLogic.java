/*
 * Manages forecast notifications, each tied to one spot by spot id, through GlassyManagement. A
 * notification's wind and swell directions are stored as separate rows keyed by that spot id.
 * Every add or update deletes those rows for the spot and rewrites them from the notification's
 * arrays, and every load reads them back into int arrays. Loaded notifications get a basic Spot
 * from SpotLogic marked as having an alert. saveForecastNotification chooses add or update
 * according to whether a row for the spot already exists, and addOrUpdateNotifications replaces
 * the whole set in one transaction.
 */
package com.dradaren.pro.logic;

import android.database.Cursor;
import android.util.Log;

import com.dradaren.pro.data.ForecastNotification;
import com.dradaren.pro.data.Spot;
import com.dradaren.pro.data.database.GlassyManagement;
import com.dradaren.pro.data.factory.GlassyFactory;

import java.util.ArrayList;
import java.util.List;

public class ForecastNotificationLogic {

    private static ForecastNotificationLogic INSTANCE = null;
    private GlassyManagement glassyManagement;

    private ForecastNotificationLogic() {
        glassyManagement = GlassyManagement.getInstance();
    }

    private static final synchronized void createInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ForecastNotificationLogic();
        }
    }

    public static final ForecastNotificationLogic getInstance() {
        if (INSTANCE == null) {
            createInstance();
        }
        return INSTANCE;
    }

    public List<ForecastNotification> getForecastNotifications() {
        List<ForecastNotification> forecastNotifications = new ArrayList<ForecastNotification>();
        Cursor cForecastNotifications = glassyManagement.getForecastNotifications();
        cForecastNotifications.moveToFirst();
        while (!cForecastNotifications.isAfterLast()) {
            ForecastNotification forecastNotification = GlassyFactory.transformForecastNotification(cForecastNotifications);
            forecastNotifications.add(forecastNotification);
            cForecastNotifications.moveToNext();
        }
        // The listing cursor is closed before enrichment starts, and enrichment then opens and
        // closes two cursors for each notification.
        cForecastNotifications.close();

        for (int i = 0; i < forecastNotifications.size(); i++) {
            ForecastNotification forecastNotification = forecastNotifications.get(i);
            setFullInfoIntoForecastNotification(forecastNotification);
        }

        return forecastNotifications;
    }

    public List<ForecastNotification> getForecastNotificationsEnabled() {
        List<ForecastNotification> forecastNotifications = new ArrayList<ForecastNotification>();
        // Works like getForecastNotifications, but starts from the query for enabled notifications
        // only.
        Cursor cForecastNotifications = glassyManagement.getForecastNotificationsEnabled();
        cForecastNotifications.moveToFirst();
        while (!cForecastNotifications.isAfterLast()) {
            ForecastNotification forecastNotification = GlassyFactory.transformForecastNotification(cForecastNotifications);
            forecastNotifications.add(forecastNotification);
            cForecastNotifications.moveToNext();
        }
        cForecastNotifications.close();

        for (int i = 0; i < forecastNotifications.size(); i++) {
            ForecastNotification forecastNotification = forecastNotifications.get(i);
            setFullInfoIntoForecastNotification(forecastNotification);
        }

        return forecastNotifications;
    }


    /**
     * Overwrites windDir, swellDir and spot on the object passed in. Its spot must be non-null on
     * entry, because that spot's id keys all three lookups.
     */
    public void setFullInfoIntoForecastNotification(ForecastNotification forecastNotification) {
        int spotId = forecastNotification.getSpot().getSpotId();

        Cursor cwindDirs = glassyManagement.getWindDirs(spotId);
        // GlassyFactory reads the named column of each row into one int array, and the cursor is
        // closed right after.
        int[] windDir = GlassyFactory.getIntArrayFromCursorForColumnName(cwindDirs, "windDir");
        forecastNotification.setWindDir(windDir);
        cwindDirs.close();

        Cursor cSwellDirs = glassyManagement.getSwellDirs(spotId);
        int[] swellDir = GlassyFactory.getIntArrayFromCursorForColumnName(cSwellDirs, "swellDir");
        forecastNotification.setSwellDir(swellDir);
        cSwellDirs.close();

        Spot spot = SpotLogic.getInstance().findBasicSpotById(spotId);
        // If findBasicSpotById returned null, this call throws NullPointerException. Otherwise the
        // replacement spot is flagged with hasAlert 1 in memory.
        spot.setHasAlert(1);
        forecastNotification.setSpot(spot);
    }

    public long addForecastNotification(ForecastNotification forecastNotification) {
        // Stays -1 for a null notification or a failed insert. Direction rows and the spot are
        // touched only after a successful insert.
        long _id = -1;

        if (forecastNotification != null) {
            _id = glassyManagement.addForecastNotification(forecastNotification);
            if (_id != -1) {
                // Save winddirs
                glassyManagement.deleteWindDirs(forecastNotification.getSpot().getSpotId());
                for (int i = 0; i < forecastNotification.getWindDir().length; i++) {
                    glassyManagement.addWindDir(forecastNotification.getWindDir()[i], forecastNotification.getSpot().getSpotId());

                }

                // Save swelldirs
                glassyManagement.deleteSwellDirs(forecastNotification.getSpot().getSpotId());
                for (int i = 0; i < forecastNotification.getSwellDir().length; i++) {
                    glassyManagement.addSwellDir(forecastNotification.getSwellDir()[i], forecastNotification.getSpot().getSpotId());
                }

                forecastNotification.getSpot().setHasAlert(1);
                // saveBasicSpot runs only when SpotLogic finds no spot with that id. An existing
                // spot is left as stored, so the hasAlert set just above only reaches a newly
                // saved spot.
                if (SpotLogic.getInstance().findSpotBySpotId(forecastNotification.getSpot().getSpotId()) == null) {
                    SpotLogic.getInstance().saveBasicSpot(forecastNotification.getSpot());
                }
            }
        }
        return _id;
    }

    public boolean updateForecastNotification(ForecastNotification forecastNotification) {
        boolean result = false;
        if (forecastNotification != null) {
            // Same sequence as addForecastNotification, but it is keyed on the update succeeding
            // and returns that boolean.
            result = glassyManagement.updateForecastNotification(forecastNotification);
            if (result) {
                // Save winddirs
                glassyManagement.deleteWindDirs(forecastNotification.getSpot().getSpotId());
                for (int i = 0; i < forecastNotification.getWindDir().length; i++) {
                    glassyManagement.addWindDir(forecastNotification.getWindDir()[i], forecastNotification.getSpot().getSpotId());

                }
                // Save swelldirs
                glassyManagement.deleteSwellDirs(forecastNotification.getSpot().getSpotId());
                for (int i = 0; i < forecastNotification.getSwellDir().length; i++) {
                    glassyManagement.addSwellDir(forecastNotification.getSwellDir()[i], forecastNotification.getSpot().getSpotId());
                }

                // Save spot
                forecastNotification.getSpot().setHasAlert(1);
                if (SpotLogic.getInstance().findSpotBySpotId(forecastNotification.getSpot().getSpotId()) == null) {
                    SpotLogic.getInstance().saveBasicSpot(forecastNotification.getSpot());
                }
            }
        }
        return result;
    }

    public boolean deleteForecastNotification(ForecastNotification forecastNotification) {
        boolean result = false;
        if (forecastNotification != null) {
            // Only the notification row is deleted here; this method makes no deleteWindDirs or
            // deleteSwellDirs calls.
            result = glassyManagement.deleteForecastNotification(forecastNotification);
        }
        return result;
    }

    public boolean deleteForecastNotificationAll() {
        boolean result = glassyManagement.deleteForecastNotificationAll();
        return result;
    }

    public Boolean saveForecastNotification(ForecastNotification forecastNotification) {
        Boolean result = false;
        // The notification must be non-null here, unlike in add or update. A non-empty cursor
        // routes to update, otherwise to add. For example, with no row for spot 12, the result is
        // true unless addForecastNotification returns -1. The cursor is closed on both branches
        // before the write.
        Cursor cForecastNotification = glassyManagement.findForecastNotificationBySpotId(forecastNotification.getSpot().getSpotId());
        if (cForecastNotification.getCount() > 0) {
            cForecastNotification.close();
            result = updateForecastNotification(forecastNotification);
        } else {
            cForecastNotification.close();
            result = (addForecastNotification(forecastNotification) != -1);
        }

        return result;
    }


    public void addOrUpdateNotifications(List<ForecastNotification> forecastNotifications) {
        try {
            glassyManagement.beginTransaction();
            // Delete all notifications

            if ((forecastNotifications != null) && (deleteForecastNotificationAll())) {

                for (int i = 0; i < forecastNotifications.size() ; i++) {
                    addForecastNotification(forecastNotifications.get(i));
                }

            }

            glassyManagement.commitTransaction();

        }catch (Exception e) {
            Log.e("ForecastNotificationLogic", "Problems updating notifications.", e);
        } finally{
            glassyManagement.endTransaction();
        }

    }

    public ForecastNotification findForecastNotificationBySpotId(int spotId) {
        Cursor cForecastNotification = glassyManagement.findForecastNotificationBySpotId(spotId);
        cForecastNotification.moveToFirst();
        ForecastNotification forecastNotification = GlassyFactory.transformForecastNotification(cForecastNotification);
        cForecastNotification.close();

        // Enrichment runs only when the factory produced a notification, so a null result is
        // returned as is.
        if (forecastNotification != null) {
            setFullInfoIntoForecastNotification(forecastNotification);
        }

        return forecastNotification;
    }

    /**
     * Neither this nor enableForecastNotification changes any flag itself, so whatever state the
     * caller left on the object is what gets written.
     */
    public boolean disableForecastNotification(ForecastNotification forecastNotification) {
        return updateForecastNotification(forecastNotification);
    }

    public boolean enableForecastNotification(ForecastNotification forecastNotification) {
        return updateForecastNotification(forecastNotification);
    }
}
