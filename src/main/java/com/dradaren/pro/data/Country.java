/*
 * Gson fills country_id and country_name, and a missing name stays the empty string. Equality and
 * hash use only the id, so two countries with the same id but different names count as one key.
 */
package com.dradaren.pro.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A country; equal by id, so it can key the region cache.
 */
public class Country implements Serializable {
    private static final long serialVersionUID = 3056117420386650214L;

    @SerializedName("country_id")
    private int countryId;

    @SerializedName("country_name")
    private String name = "";

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Country && ((Country) o).countryId == countryId;
    }

    @Override
    public int hashCode() {
        // The id itself is the hash, which stays consistent with equals: equal ids always give
        // equal hashes.
        return countryId;
    }
}
