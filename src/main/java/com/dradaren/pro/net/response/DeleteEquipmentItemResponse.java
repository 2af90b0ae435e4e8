/*
 * Carries one int that Gson reads from the "equipment_item_id" JSON key.
 */
package com.dradaren.pro.net.response;

import com.google.gson.annotations.SerializedName;

public class DeleteEquipmentItemResponse {

    @SerializedName("equipment_item_id")
    private int equipment_item_id;

    public int getEquipment_item_id() {
        return equipment_item_id;
    }
}
