/*
 * Nests a model name under the "equipment_model" key, giving JSON of the form
 * {"equipment_model":{"name":...}}.
 */
package com.dradaren.pro.net.request;

import com.google.gson.annotations.SerializedName;

public class EquipmentModelRequest {

    @SerializedName("equipment_model") private EquipmentAttribute equipment_model;

    public EquipmentModelRequest(String equipment_model) {
        this.equipment_model = new EquipmentAttribute(equipment_model);
    }
}
