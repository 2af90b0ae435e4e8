/*
 * Hosts QuiverFormFragment and forwards activity results and back presses to it. The fragment is
 * added once, with the launching intent's extras as its arguments. After recreation it is found
 * again by tag instead of being added twice.
 */
package com.dradaren.pro.quiver;

import android.content.Intent;
import android.os.Bundle;

import com.dradaren.pro.R;
import com.dradaren.pro.components.base.GLBaseActivity;

public class QuiverFormActivity extends GLBaseActivity {

    private static final String TAG = "QuiverFormActivity";

    private static final String QUIVER_FORM_FRAGMENT_TAG = "QuiverFormFragment";

    /**
     * Stays null until onCreate runs; onBackPressed dereferences it without a check and relies on
     * that order.
     */
    private QuiverFormFragment quiverFormFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiver_form);

        // After a configuration change the fragment manager restores the fragment under this tag,
        // so the lookup stops a duplicate from being stacked in the container.
        quiverFormFragment = (QuiverFormFragment) getSupportFragmentManager().findFragmentByTag(QUIVER_FORM_FRAGMENT_TAG);

        if(quiverFormFragment == null) {
            quiverFormFragment = new QuiverFormFragment();
            // The intent's extras are handed to the fragment unchanged, which makes the launch
            // extras the fragment's inputs.
            quiverFormFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.quiver_details_root,quiverFormFragment,QUIVER_FORM_FRAGMENT_TAG).commit();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (quiverFormFragment != null) {
            // Results are passed to the fragment explicitly, in addition to the super call.
            quiverFormFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Checamos sy el fragment "ha consumido" el backpressed o no. Si no, lo lanzamos nosotros.
        if(!quiverFormFragment.onBackPressed()) {
            // Reached only when the fragment returns false, meaning it did not handle the back
            // press.
            super.onBackPressed(false);
        }
    }

    @Override
    public boolean isTrackeable() {
        return false;
    }
}
