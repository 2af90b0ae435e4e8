/*
 * Describes one photo as Gson maps it: its id, its URL, the ObjectTypes code of what it belongs
 * to, that object's id and a mine value. The static factories build an unsaved image from a path
 * or URL by setting only the type and URL, leaving imageId, objectId and mine at 0.
 * createImageFromPath takes the type as an argument, while the others fix it to session, board,
 * spot or checkin.
 */
package com.dradaren.pro.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Image implements Serializable {

    private static final long serialVersionUID = -6746565222725848969L;

    @SerializedName("photo_id")
    private int imageId;
    @SerializedName("photo_url")
    private String imageUrl;
    @SerializedName("type_id")
    private int typeId;
    @SerializedName("object_id")
    private int objectId;
    /**
     * No SerializedName, so Gson matches it by the field name mine.
     */
    private int mine;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public int getMine() {
        return mine;
    }

    public void setMine(int mine) {
        this.mine = mine;
    }

    /**
     * The path goes into imageUrl, so that field can hold either a remote URL or a local path.
     */
    public static Image createSessionImageFromPath(String auxSessionPhoto) {
        Image image = new Image();
        image.setTypeId(ObjectTypes.TYPE_OBJECT_SESSION);
        image.setImageUrl(auxSessionPhoto);
        return image;
    }
    public static Image createBoardImageFromPath(String auxSessionPhoto) {
        Image image = new Image();
        image.setTypeId(ObjectTypes.TYPE_OBJECT_BOARD);
        image.setImageUrl(auxSessionPhoto);
        return image;
    }
    public static Image createSpotImageFromPath(String auxSessionPhoto) {
        Image image = new Image();
        image.setTypeId(ObjectTypes.TYPE_OBJECT_SPOT);
        image.setImageUrl(auxSessionPhoto);
        return image;
    }
    public static Image createCheckinImageFromPath(String checkinPhoto) {
        Image image = new Image();
        image.setTypeId(ObjectTypes.TYPE_OBJECT_CHECKIN);
        image.setImageUrl(checkinPhoto);
        return image;
    }

    public static Image createImageFromPath(int type, String resource) {
        Image image = new Image();
        image.setTypeId(type);
        image.setImageUrl(resource);
        return image;
    }
}
