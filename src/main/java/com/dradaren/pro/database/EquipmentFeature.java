/*
 * Room row that ties one named feature and its values to an equipment item through equipmentId,
 * and adds the four size feature names.
 */
package com.dradaren.pro.database;

import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;

import java.io.Serializable;

/**
 * The onDelete value 5 is Room's CASCADE, so deleting an equipment item removes its feature rows;
 * the unique index allows one row per feature name per item.
 */
@Entity(foreignKeys = @ForeignKey(entity = EquipmentItem.class, parentColumns = "id", childColumns = "equipmentId", onDelete = 5), indices = {@Index(value = {"feature", "equipmentId"}, unique = true)})
public class EquipmentFeature extends Feature implements Serializable {
    public static final String HEIGHT = "height";
    public static final String THICKNESS = "thickness";
    public static final String VOLUME = "volume";
    public static final String WIDTH = "width";
    public int equipmentId;

    public EquipmentFeature() {
    }

    public EquipmentFeature(String feature, String value) {
        super(feature, value);
    }

    public void setEquipmentId(int i) {
        this.equipmentId = i;
    }
}
