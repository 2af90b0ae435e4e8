/*
 * Wraps one EquipmentShaper that Gson reads from the "equipment_shaper" key; it stays null when
 * that key is absent.
 */
package com.dradaren.pro.net.response;

import com.dradaren.pro.database.EquipmentShaper;
import com.google.gson.annotations.SerializedName;

public class EquipmentShaperResponse {
    @SerializedName("equipment_shaper")
    private EquipmentShaper equipment_shaper;

    public EquipmentShaper getEquipmentShaper() {
        return equipment_shaper;
    }

}
