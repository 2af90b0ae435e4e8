/*
 * Wraps one EquipmentModel that Gson reads from the "equipment_model" key; it stays null when that
 * key is absent.
 */
package com.dradaren.pro.net.response;

import com.dradaren.pro.database.EquipmentModel;
import com.google.gson.annotations.SerializedName;

public class EquipmentModelResponse {

    @SerializedName("equipment_model")
    private EquipmentModel equipment_model;

    public EquipmentModel getEquipmentModel() {
        return equipment_model;
    }
}
