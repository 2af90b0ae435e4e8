/*
 * Flattens a Profile into a request. The linked User becomes a nested UserRequest with names,
 * country id, birthday, gender, email and city, placed beside the profile's features, website,
 * description, view setting and search flag.
 */
package com.dradaren.pro.net.request;

import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.ProfileFeature;
import com.dradaren.pro.database.User;

import java.util.List;

public class ProfileRequest {

    private UserRequest user;
    private List<ProfileFeature> features;
    private String website;
    private String description;
    private int show_profile_view;
    /**
     * Boxed Boolean, so a null from getSearch() stays null instead of failing on unboxing.
     */
    private Boolean search;

    public ProfileRequest(Profile profile) {
        this.features = profile.getFeatures();
        this.user = new UserRequest(profile.getUser());
        this.website = profile.getWebsite();
        this.description = profile.getDescription();
        this.show_profile_view = profile.getShow_profile_view();
        this.search = profile.getSearch();
    }

    class UserRequest {
        String firstname;
        String lastname;
        int country;
        String birthday;
        String gender;
        String email;
        String city;

        /**
         * profile.getUser() must be non-null. Country is sent as an id, and city is read from the
         * public field rather than through a getter.
         */
        UserRequest(User user) {
            this.country = user.getCountryId();
            this.firstname = user.getFirstname();
            this.lastname = user.getLastname();
            this.birthday = user.getBirthday();
            this.gender = user.getGender();
            this.email = user.getEmail();
            this.city = user.city;
        }
    }
}
