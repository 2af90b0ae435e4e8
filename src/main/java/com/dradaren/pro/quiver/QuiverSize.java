/*
 * Holds a board's height, width, thickness and volume, and converts them to and from a list of
 * named EquipmentFeature entries. create reads the features "height", "width", "thickness" and
 * "volume" from an EquipmentItem, treating a missing or empty value as zero, and parse writes the
 * four fields back as strings under the same keys. Height is kept in one float and is also exposed
 * split into whole feet and remaining inches. It is Serializable so it can be carried as an intent
 * extra.
 */
package com.dradaren.pro.quiver;

import com.dradaren.pro.database.EquipmentFeature;
import com.dradaren.pro.database.EquipmentItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuiverSize implements Serializable {

    private float height;
    private float width;
    private float thickness;
    private int volume;

    public QuiverSize(){}

    public QuiverSize(float height, float width, float thickness, int volume) {
        this.height = height;
        this.width = width;
        this.thickness = thickness;
        this.volume = volume;
    }

    public int getHeight() { return (int)height; }
    /**
     * Divides by 12 and truncates, so a height of 75 gives 6 feet, and getInches gives the
     * remainder 3.
     */
    public int getFeet(){ return (int)(height/12);}
    public int getInches() { return (int)(height%12); }
    public void setHeight(float height) { this.height = height; }

    public float getWidth() { return width; }
    public void setWidth(float width) { this.width = width; }

    public float getThickness() { return thickness; }
    public void setThickness(float thickness) { this.thickness = thickness; }

    public int getVolume() {
        return volume;
    }
    public void setVolume(int volume) {
        this.volume = volume;
    }

    /**
     * Returns the volume followed by " l", so 30 gives "30 l"; a zero volume yields an empty
     * string.
     */
    public String getSizeValuesString() {
        String sizeValues = "";

        if ("".equals(sizeValues) && getVolume() != 0) {
            sizeValues = getVolume() + " l";
        }

        return sizeValues;
    }

    // CONVERSORS

    public static QuiverSize create(EquipmentItem equipmentItem){
        EquipmentFeature feature;

        feature = equipmentItem.findFeature("height");
        float height = feature != null && !feature.getValue().isEmpty() ? Float.valueOf(feature.getValue()) : 0;
        feature = equipmentItem.findFeature("width");
        float width = feature != null && !feature.getValue().isEmpty() ? Float.valueOf(feature.getValue()) : 0;
        feature = equipmentItem.findFeature("thickness");
        float thickness = feature != null && !feature.getValue().isEmpty() ? Float.valueOf(feature.getValue()) : 0;
        feature = equipmentItem.findFeature("volume");
        // Volume is parsed as an integer, so a stored value with a decimal part makes
        // Integer.valueOf throw NumberFormatException.
        int volume = feature != null && !feature.getValue().isEmpty() ? Integer.valueOf(feature.getValue()) : 0;

        return new QuiverSize(height, width, thickness, volume);
    }

    public List<EquipmentFeature> parse(){
        List<EquipmentFeature> featuresList = new ArrayList();

        // Floats are written as, for example, "75.0" and the int volume as "30", which the Float
        // and Integer parsing in create reads back to the same values.
        featuresList.add(new EquipmentFeature("height", String.valueOf(height)));
        featuresList.add(new EquipmentFeature("width", String.valueOf(width)));
        featuresList.add(new EquipmentFeature("thickness", String.valueOf(thickness)));
        featuresList.add(new EquipmentFeature("volume", String.valueOf(volume)));

        return featuresList;
    }
}
