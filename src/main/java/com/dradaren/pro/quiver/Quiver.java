/*
 * Opens a screen that holds a single QuiverFragment, built from the launching intent's extras, and
 * reports the screen as not trackable.
 */
package com.dradaren.pro.quiver;

import android.os.Bundle;

import com.dradaren.pro.R;
import com.dradaren.pro.components.base.GLBaseActivity;

/**
 * Hosts QuiverFragment (the boards of a profile) and passes it the intent extras as arguments.
 */
public class Quiver extends GLBaseActivity {

    private static final String QUIVER_FRAGMENT_TAG = "QuiverFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiver);

        // After a rotation, the fragment manager restores the tagged fragment itself, so this
        // lookup stops a second copy being added over it.
        if (getSupportFragmentManager().findFragmentByTag(QUIVER_FRAGMENT_TAG) == null) {
            QuiverFragment quiverFragment = new QuiverFragment();
            // getExtras returns null when the intent carries no extras, and the fragment then gets
            // null arguments.
            quiverFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.quiver_root, quiverFragment, QUIVER_FRAGMENT_TAG).commit();
        }
    }

    @Override
    public boolean isTrackeable() {
        return false;
    }
}
