/*
 * Hosts QuiverAddFieldFragment and passes the launching intent's extras as its arguments, so the
 * fragment decides from them whether a brand or a shaper is being added.
 */
package com.dradaren.pro.quiver;

import android.os.Bundle;

import com.dradaren.pro.R;
import com.dradaren.pro.components.base.GLBaseActivity;

public class QuiverAddFieldActivity extends GLBaseActivity {

    private static final String TAG = "QuiverAddFieldActivity";

    private static final String QUIVER_ADD_FIELD_FRAGMENT_TAG = "QuiverAddFieldFragment";

    private QuiverAddFieldFragment quiverAddFieldFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiver_add_field_activity);

        // After recreation the fragment manager restores the fragment under this tag. A new one is
        // added only on the first create; otherwise a duplicate would be stacked in the root.
        quiverAddFieldFragment = (QuiverAddFieldFragment) getSupportFragmentManager().findFragmentByTag(QUIVER_ADD_FIELD_FRAGMENT_TAG);
        if (quiverAddFieldFragment == null) {
            quiverAddFieldFragment = new QuiverAddFieldFragment();
            quiverAddFieldFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.quiver_add_field_activity_root, quiverAddFieldFragment, QUIVER_ADD_FIELD_FRAGMENT_TAG).commit();
        }
    }

    @Override
    public boolean isTrackeable() {
        return false;
    }
}
