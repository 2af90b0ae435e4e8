/*
 * Reads and writes images owned by sessions, spots, boards and check-ins through GlassyManagement.
 * An image row is linked to its owner by a type id and an object id, which addImage fills in from
 * the owner's class before inserting. The per-owner delete methods return false without touching
 * the database unless the owner actually has photos, and CheckinLogic uses that result to decide
 * whether to add a replacement. The class is a lazily created singleton.
 */
package com.dradaren.pro.logic;

import android.database.Cursor;

import com.dradaren.pro.data.Board;
import com.dradaren.pro.data.Checkin;
import com.dradaren.pro.data.Image;
import com.dradaren.pro.data.Session;
import com.dradaren.pro.data.Spot;
import com.dradaren.pro.data.database.GlassyManagement;
import com.dradaren.pro.data.factory.GlassyFactory;

import java.util.ArrayList;
import java.util.List;

public class ImageLogic {

    private static ImageLogic INSTANCE = null;
    private GlassyManagement glassyManagement;

    private ImageLogic() {
        glassyManagement = GlassyManagement.getInstance();
    }

    private static final synchronized void createInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ImageLogic();
        }
    }

    public static final ImageLogic getInstance() {
        if (INSTANCE == null) {
            createInstance();
        }
        return INSTANCE;
    }

    public List<Image> getImages() {
        List<Image> images = new ArrayList<Image>();
        Cursor cImages = glassyManagement.getImages();
        cImages.moveToFirst();
        while (!cImages.isAfterLast()) {
            Image image = GlassyFactory.transformImage(cImages);
            images.add(image);
            cImages.moveToNext();
        }
        cImages.close();
        return images;
    }

    public List<Image> getSessionImages(Session session) {
        List<Image> images = new ArrayList<Image>();
        // A null session yields an empty list and runs no query.
        if (session != null) {
            Cursor cImages = glassyManagement.getSessionImages(session);
            cImages.moveToFirst();
            while (!cImages.isAfterLast()) {
                Image image = GlassyFactory.transformImage(cImages);
                images.add(image);
                cImages.moveToNext();
            }
            cImages.close();
        }
        return images;
    }

    public Image getBoardImage(Board board) {
        Image image = null;
        if (board != null) {
            Cursor cImages = glassyManagement.getBoardImage(board);
            cImages.moveToFirst();
            // Each row overwrites image, so with several rows the last one wins. With no rows, or
            // a null board, null is returned.
            while (!cImages.isAfterLast()) {
                Image imageDb = GlassyFactory.transformImage(cImages);
                image = imageDb;
                cImages.moveToNext();
            }
            cImages.close();
        }
        return image;
    }

    public Image getCheckinImage(Checkin checkin) {
        Image image = null;
        if (checkin != null) {
            Cursor cImages = glassyManagement.getCheckinImage(checkin);
            cImages.moveToFirst();
            // Same rule as getBoardImage: the last row wins, and no row or a null check-in gives
            // null.
            while (!cImages.isAfterLast()) {
                Image imageDb = GlassyFactory.transformImage(cImages);
                image = imageDb;
                cImages.moveToNext();
            }
            cImages.close();
        }
        return image;
    }

    public long addImage(Image image, Object object) {
        long _id = -1;
        // Returns -1 without inserting when either the image or its owner is null. For an owner of
        // any other class no branch runs, so the image keeps the typeId and objectId it already
        // carries.
        if ((image != null) && (object != null)) {
            // Image type ids: 0 session, 1 spot, 2 board
            if (object instanceof Session) {
                image.setTypeId(0);
                image.setObjectId(((Session) object).getSessionId());
            }else if (object instanceof Spot) {
                image.setTypeId(1);
                image.setObjectId(((Spot) object).getSpotId());
            }else if (object instanceof Board) {
                image.setTypeId(2);
                image.setObjectId(((Board) object).getBoardId());
            }
            _id = glassyManagement.addImage(image);
        }
        return _id;
    }

    public boolean deleteAllImagesFromOneSession(Session session) {
        boolean result = false;
        // Deletes only when the session carries a non-empty photo list. For example, a session
        // with zero photos in memory returns false with no database call.
        if ((session != null) && (session.getPhotos() != null) && (session.getPhotos().size() > 0)) {
            result = glassyManagement.deleteAllImagesFromOneSession(session);
        }
        return result;
    }

    public boolean deleteAllImagesFromAllSessions() {
        // Runs no owner check and returns the helper's result directly.
        boolean result = glassyManagement.deleteAllImagesFromAllSessions();
        return result;
    }

    public boolean deleteImageFromBoard(Board board) {
        boolean result = false;
        // A null board, or one whose hasPhoto is false, returns false and leaves its stored image
        // in place.
        if ((board != null) && (board.hasPhoto())) {
            result = glassyManagement.deleteImageFromBoard(board);
        }
        return result;
    }

    public boolean deleteAllImagesFromAllBoards() {
        boolean result = glassyManagement.deleteAllImagesFromAllBoards();
        return result;
    }

    public boolean deleteImageFromCheckin(Checkin checkin) {
        boolean result = false;
        // Same guard as deleteImageFromBoard. CheckinLogic adds the new photo only when this
        // returns true.
        if ((checkin != null) && (checkin.hasPhoto())) {
            result = glassyManagement.deleteImageFromCheckin(checkin);
        }
        return result;
    }

    public boolean deleteAllImagesFromAllCheckins() {
        boolean result = glassyManagement.deleteAllImagesFromAllCheckins();
        return result;
    }

    public boolean deleteImage(Image image) {
        boolean result = false;
        // A null image returns false; otherwise the helper's result is passed through.
        if (image != null) {
            result = glassyManagement.deleteImage(image);
        }
        return result;
    }
}
