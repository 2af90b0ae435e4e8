/*
 * Nests a shaper name under the "equipment_shaper" key, giving JSON of the form
 * {"equipment_shaper":{"name":...}}.
 */
package com.dradaren.pro.net.request;

import com.google.gson.annotations.SerializedName;

public class EquipmentShaperRequest {

    @SerializedName("equipment_shaper") private EquipmentAttribute equipment_shaper;

    public EquipmentShaperRequest(String equipment_shaper) {
        this.equipment_shaper = new EquipmentAttribute(equipment_shaper);
    }
}
