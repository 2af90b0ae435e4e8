/*
 * Carries two ints that Gson reads from the "equipment_item_id" and "resource_id" JSON keys, each
 * returned by its own getter.
 */
package com.dradaren.pro.net.response;

import com.google.gson.annotations.SerializedName;

public class DeleteEquipmentResourceResponse {

    @SerializedName("equipment_item_id")
    private int equipment_item_id;

    @SerializedName("resource_id")
    private int resource_id;

    public int getEquipment_item_id() {
        return equipment_item_id;
    }

    public int getResource_id() {
        return resource_id;
    }
}
