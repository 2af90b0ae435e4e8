/*
 * Builds the Intent that opens ProfileActivity with the given Profile attached as a parcelable
 * extra, created from the application context.
 */
package com.dradaren.pro.profile;

import android.content.Intent;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.database.Profile;

public class ProfileIntentFactory {
    /**
     * The profile header fragments use this same key for their saved state.
     */
    public static final String EXTRA_USER = "EXTRA_USER";

    public static Intent createIntentForProfileWithNavigation(Profile user) {
        Intent i = new Intent(MyApplication.getContext(), ProfileActivity.class);
        i.putExtra(EXTRA_USER, user);
        return i;
    }
}
