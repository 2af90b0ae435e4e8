/*
 * Reads and writes check-ins through the shared GlassyManagement helper and attaches to each
 * loaded check-in its Spot (from SpotLogic) and photo Image (from ImageLogic). After a successful
 * insert or update, the stored image is deleted, and the check-in's photo is added only if that
 * delete reports success. Deleting check-in rows is followed by deleting their images. The class
 * is a lazily created singleton, and addOrUpdateCheckins replaces all check-ins inside one
 * database transaction.
 */
package com.dradaren.pro.logic;

import android.database.Cursor;
import android.util.Log;

import com.dradaren.pro.data.Checkin;
import com.dradaren.pro.data.Image;
import com.dradaren.pro.data.Spot;
import com.dradaren.pro.data.database.GlassyManagement;
import com.dradaren.pro.data.factory.GlassyFactory;

import java.util.ArrayList;
import java.util.List;

public class CheckinLogic {

    private static CheckinLogic INSTANCE = null;
    private GlassyManagement glassyManagement;

    private CheckinLogic() {
        glassyManagement = GlassyManagement.getInstance();
    }

    private static final synchronized void createInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CheckinLogic();
        }
    }

    /**
     * Reads INSTANCE without locking and enters the synchronized createInstance only when it is
     * null. createInstance checks again, so two callers racing here still build just one instance.
     */
    public static final CheckinLogic getInstance() {
        if (INSTANCE == null) {
            createInstance();
        }
        return INSTANCE;
    }

    public List<Checkin> getCheckins() {
        List<Checkin> checkins = new ArrayList<Checkin>();
        Cursor cCheckins = glassyManagement.getCheckins();
        cCheckins.moveToFirst();
        while (!cCheckins.isAfterLast()) {
            Checkin checkin = GlassyFactory.transformCheckin(cCheckins);

            // The converted row carries only a spot id, so the full Spot from SpotLogic replaces
            // it before the image lookup.
            int spotId = checkin.getSpot().getSpotId();
            Spot spot = SpotLogic.getInstance().findSpotBySpotId(spotId);
            checkin.setSpot(spot);

            Image image = ImageLogic.getInstance().getCheckinImage(checkin);
            checkin.setPhoto(image);

            checkins.add(checkin);
            cCheckins.moveToNext();
        }
        // The cursor is closed only after the loop, because every row must be read from it first.
        cCheckins.close();

        return checkins;
    }


    public Checkin findCheckinByCheckinId(int checkinId) {
        Cursor cCheckins = glassyManagement.findCheckinByCheckinId(checkinId);
        cCheckins.moveToFirst();
        Checkin checkin = GlassyFactory.transformCheckin(cCheckins);
        cCheckins.close();

        // When the factory returns null, no image or spot lookup runs and null is returned. Unlike
        // getCheckins, this uses findBasicSpotById.
        if (checkin != null) {
            Image image = ImageLogic.getInstance().getCheckinImage(checkin);
            checkin.setPhoto(image);

            Spot spot = SpotLogic.getInstance().findBasicSpotById(checkin.getSpot().getSpotId());
            checkin.setSpot(spot);
        }

        return checkin;
    }


    public long addCheckin(Checkin checkin) {
        long _id = glassyManagement.addCheckin(checkin);
        // -1 means the insert failed, and then images are left alone. deleteImageFromCheckin
        // returns false when the check-in has no photo, so a check-in without a photo gets no
        // image added.
        if (_id != -1) {
            boolean result = ImageLogic.getInstance().deleteImageFromCheckin(checkin);
            if (result) {
                ImageLogic.getInstance().addImage(checkin.getPhoto(), checkin);
            }
        }
        return _id;
    }

    public boolean updateCheckin(Checkin checkin) {
        boolean result = glassyManagement.updateCheckin(checkin);
        if (result) {
            boolean resultImage = ImageLogic.getInstance().deleteImageFromCheckin(checkin);
            if (resultImage) {
                ImageLogic.getInstance().addImage(checkin.getPhoto(), checkin);
            }
        }
        return result;
    }

    public boolean deleteCheckin(Checkin checkin) {
        boolean result;
        // Only the row deletion decides the result; the outcome of the image delete is ignored.
        boolean deleted = glassyManagement.deleteCheckin(checkin.getCheckinId());
        if (deleted) {
            ImageLogic.getInstance().deleteImageFromCheckin(checkin);
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    public boolean deleteCheckinAll() {
        boolean result = false;
        boolean deleted = glassyManagement.deleteCheckinAll();
        // True only when both the check-in rows and all check-in images report deletion.
        if (deleted) {
            boolean deletedImages = ImageLogic.getInstance().deleteAllImagesFromAllCheckins();
            if (deletedImages) {
                result = true;
            }
        }
        return result;
    }

    public void addOrUpdateCheckins(List<Checkin> checkins) {
        try {
            glassyManagement.beginTransaction();

            // Delete all
            if ((checkins != null) && (deleteCheckinAll())) {
                for (int i = 0; i < checkins.size() ; i++) {
                    addCheckin(checkins.get(i));
                }
            }

            glassyManagement.commitTransaction();

        }catch (Exception e) {
            Log.e("CheckinLogic", "Problems updating checkins.", e);
        } finally{
            glassyManagement.endTransaction();
        }
    }
}
