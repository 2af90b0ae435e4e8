/*
 * Shows a single QuiverFieldSearchFragment whose arguments are the launching intent's extras, set
 * up the same way Quiver hosts its fragment, and reports the screen as not trackable.
 */
package com.dradaren.pro.quiver;

import android.os.Bundle;

import com.dradaren.pro.R;
import com.dradaren.pro.components.base.GLBaseActivity;

/**
 * Hosts QuiverFieldSearchFragment; the EXTRA_BRAND, EXTRA_SHAPER or EXTRA_TYPE extra becomes its
 * argument.
 */
public class QuiverFieldSearchActivity extends GLBaseActivity {

    private static final String QUIVER_FIELD_SEARCH_FRAGMENT_TAG = "QuiverFieldSearchFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiver_field_search_activity);

        // The fragment is created only on the first creation. On recreation, the restored fragment
        // is found by this tag and kept, so it is neither replaced nor doubled.
        if (getSupportFragmentManager().findFragmentByTag(QUIVER_FIELD_SEARCH_FRAGMENT_TAG) == null) {
            QuiverFieldSearchFragment fragment = new QuiverFieldSearchFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.quiver_field_search_activity_root, fragment, QUIVER_FIELD_SEARCH_FRAGMENT_TAG).commit();
        }
    }

    /**
     * Returning false marks this screen as one not to track.
     */
    @Override
    public boolean isTrackeable() {
        return false;
    }
}
