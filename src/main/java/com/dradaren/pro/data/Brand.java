/*
 * Gson maps brand_id and brand_name onto the fields. Because the class has a no-argument
 * constructor, a name missing from the JSON stays the empty string, while an explicit JSON null
 * sets null.
 */
package com.dradaren.pro.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A board brand.
 */
public class Brand implements Serializable {
    private static final long serialVersionUID = 4716372150183958410L;

    @SerializedName("brand_id")
    private int brandId;

    @SerializedName("brand_name")
    private String brandName = "";

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }
}
