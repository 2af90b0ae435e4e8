/*
 * Activity that hosts FavoritesFragment in a container. On creation it first looks for an existing
 * fragment by tag, which the FragmentManager restores after the activity is recreated. Only when
 * none is found does it create one, passing the launching intent's extras as its arguments.
 * Activity results are forwarded to the fragment. Back presses first click the fragment's left
 * menu button and then run the base class handling.
 */
package com.dradaren.pro.spots;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.dradaren.pro.R;
import com.dradaren.pro.components.base.GLBaseActivity;

public class Favorites extends GLBaseActivity {

    private FavoritesFragment favoritesFragment;

    /**
     * The same tag is used to add the fragment and to find it again, so both uses must stay
     * identical.
     */
    private static final String FAVORITES_FRAGMENT_TAG = "FavoritesFragment";

    public static final String PREFERENCES_FAVORITES_FIRST_LOAD = "FAVORITES_FIRST_LOAD";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);

        // Order matters: recoverExtras creates a fragment only if recoverFragment found none, and
        // swapping them would add a second fragment after recreation.
        recoverFragment();
        recoverExtras();
    }

    @Override
    public boolean isTrackeable(){
        return false;
    }

    /**
     * Obtains the favorites fragment currently instantiated
     */
    private void recoverFragment() {

        FragmentManager fm = getSupportFragmentManager();
        favoritesFragment = (FavoritesFragment) fm.findFragmentByTag(FAVORITES_FRAGMENT_TAG);
    }

    /**
     * Creates a new favorites fragment from the intent extras when none exists
     */
    private void recoverExtras() {
        // After recreation the restored fragment is found by tag, so only a first launch reaches
        // this block.
        if (favoritesFragment == null) {

            // Recover the extras of the intent
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();

            // Create the fragment and set the extras as arguments
            favoritesFragment = new FavoritesFragment();
            // When the intent has no extras, the fragment's arguments are simply null.
            favoritesFragment.setArguments(extras);

            // Commit the fragment
            getSupportFragmentManager().beginTransaction().add(R.id.favorites_fragmentContainer, favoritesFragment, FAVORITES_FRAGMENT_TAG).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Results arrive at the activity, so they are passed on explicitly to the fragment.
        if (favoritesFragment != null) {
            favoritesFragment.onActivityResult(requestCode, resultCode, intent);
        }
    }


    @Override
    public void onBackPressed() {
        // favoritesFragment is set on both paths of onCreate, and the left menu button's click
        // handler runs before the base back handling.
        favoritesFragment.getBasicMenu().getButtonLeft().performClick();
        super.onBackPressed(true);
    }

}
