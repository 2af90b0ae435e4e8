/*
 * Holds one page of a country listing: a total count, the list of Country entries and next and
 * previous page strings, of which only the count and list have getters.
 */
package com.dradaren.pro.net.response;

import com.dradaren.pro.database.Country;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CountryListResponse {

    private int count;

    /**
     * Gson fills this from the JSON "results" key, not from a key named after the field.
     */
    @SerializedName("results")
    private List<Country> countryList;

    private String next;
    private String previous;

    @Override
    public String toString() {
        return "CountryResponse{" +
                "count=" + count +
                ", next=" + next +
                ", previous=" + previous +
                ", countryList=" + countryList +
                '}';
    }

    public int getCount() {
        return count;
    }

    public List<Country> getCountryList() {
        return countryList;
    }
}
