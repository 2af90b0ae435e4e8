/*
 * Builds the intents that open the Favorites screen in three modes: picking a session spot,
 * viewing from a profile, or viewing the signed-in user's own list. It also holds the extra keys
 * and action values that the favourites and map screens read. Every intent built here carries the
 * user, comes-from-profile and action extras, and the user extra may be null.
 */
package com.dradaren.pro.spots;

import android.content.Intent;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.database.Profile;

public class FavoritesIntentFactory {
    public static final String EXTRA_ACTION = "EXTRA_ACTION";
    public static final String ACTION_GO_TO_SPOT = "GO_TO_SPOT";
    public static final String ACTION_OPEN_CENTERED_IN_SPOT = "OPEN_CENTERED_IN_SPOT";
    public static final String ACTION_GET_SESSION_SPOT = "GET_SESSION_SPOT";
    public static final String EXTRA_SPOT = "EXTRA_SPOT";
    public static final String ACTION_GET_SPOT_LOCAL = "GET_SPOT_LOCAL";
    public static final String EXTRA_USER = "EXTRA_USER";

    public static Intent createIntentForFavoritesWithSelection(Profile profile) {
        return createIntentForFavorites(profile, false, ACTION_GET_SESSION_SPOT);
    }

    public static Intent createIntentForFavoritesFromProfile(Profile profile) {
        return createIntentForFavorites(profile, true, "");
    }

    public static Intent createIntentForUserFavorites() {
        return createIntentForFavorites(null, false, "");
    }

    /**
     * In the fragment, the comes-from-profile flag hides the map button, and an action equal to
     * ACTION_GET_SESSION_SPOT turns on selection mode.
     */
    private static Intent createIntentForFavorites(Profile profile, boolean comesFromProfile, String action) {
        Intent intent = new Intent(MyApplication.getContext(), Favorites.class);
        intent.putExtra(EXTRA_USER, profile);
        intent.putExtra("EXTRA_COMES_FROM_PROFILE", comesFromProfile);
        intent.putExtra(EXTRA_ACTION, action);
        return intent;
    }
}
