/*
 * Builds the Intents that open the Friends activity: one with no profile and the
 * comes-from-profile flag false, and one with a given profile and the flag true. Both public
 * methods go through one private builder that stores the profile and the flag as extras. Friends
 * reads these back under the same keys, and a null profile is still stored under its key.
 */
package com.dradaren.pro.friends;

import android.content.Intent;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.database.Profile;

public class FriendsIntentFactory {

    public static final String EXTRA_PROFILE = "EXTRA_PROFILE";
    public static final String EXTRA_USER_ID = "EXTRA_USER_ID";

    public static Intent createIntentForUserFriends(){
        Intent intent = createIntentForFriends(null, true, false);
        return intent;
    }

    public static Intent createIntentForFriendsFromProfile(Profile profile){
        Intent intent = createIntentForFriends(profile, false, true);
        return intent;
    }

    private static Intent createIntentForFriends(Profile profile, boolean isMyFriendsController, boolean comesFromProfile){
        Intent intent = new Intent(MyApplication.getContext(), Friends.class);
        intent.putExtra(FriendsIntentFactory.EXTRA_PROFILE, profile);
        intent.putExtra("EXTRA_COMES_FROM_PROFILE", comesFromProfile);
        return intent;
    }
}
