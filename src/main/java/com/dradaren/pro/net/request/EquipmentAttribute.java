/*
 * Holds one name string that Gson writes under the key "name"; the constructor stores its model
 * argument there.
 */
package com.dradaren.pro.net.request;

import com.google.gson.annotations.SerializedName;

public class EquipmentAttribute {
    @SerializedName("name") private String name;

    public EquipmentAttribute(String model) {
        this.name = model;
    }
}
