/*
 * Flattens a User into the profile-update payload. Text fields, gender and stance are copied
 * directly, while the spot and the country are reduced to their ids.
 */
package com.dradaren.pro.logic.service.request;

import com.dradaren.pro.data.User;
import com.dradaren.pro.util.DateUtils;
import com.google.gson.annotations.SerializedName;

public class UpdateProfileRequest {

    private String firstname;
    private String lastname;
    @SerializedName("spot_id")
    private int spotId;
    private String description;
    private String website;
    private String location;
    @SerializedName("gvsr")
    private String stance;
    /**
     * Boxed, so a null gender from the user stays null instead of becoming 0.
     */
    private Integer gender;
    @SerializedName("birthday")
    private String dateOfBirth;
    @SerializedName("country_id")
    private int countryId;

    public static UpdateProfileRequest createUpdateProfileRequest(User user) {
        UpdateProfileRequest updateProfileRequest = new UpdateProfileRequest();
        updateProfileRequest.firstname = user.getFirstname();
        updateProfileRequest.lastname = user.getLastname();
        // The user must have a spot and a country, because both ids are read through them without
        // a null check; if either is missing, a NullPointerException is thrown.
        updateProfileRequest.spotId = user.getSpot().getSpotId();
        updateProfileRequest.description = user.getDescription();
        updateProfileRequest.website = user.getWebsite();
        updateProfileRequest.location = user.getLocation();
        updateProfileRequest.gender = user.getGender();
        updateProfileRequest.stance = user.getStance();
        // The birth date is turned into a string by DateUtils.dateToStringDateOfBirth and sent as
        // "birthday".
        updateProfileRequest.dateOfBirth = DateUtils.dateToStringDateOfBirth(user.getDateOfBirth());
        updateProfileRequest.countryId = user.getCountry().getCountryId();
        return updateProfileRequest;
    }

}
