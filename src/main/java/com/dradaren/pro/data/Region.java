package com.dradaren.pro.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A region of a country; equal by id, so it can key the subregion cache.
 */
public class Region implements Serializable {
    private static final long serialVersionUID = -6472095529468003154L;

    @SerializedName("region_id")
    private int regionId;

    public int getRegionId() {
        return regionId;
    }

    /**
     * Equal by regionId alone, matching hashCode, so two instances of one region find the same
     * cache entry.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Region && ((Region) o).regionId == regionId;
    }

    @Override
    public int hashCode() {
        // The id itself is the hash, so equal regions hash equally.
        return regionId;
    }
}
