package com.dradaren.pro.inbox;

import android.os.Bundle;

import com.dradaren.pro.R;
import com.dradaren.pro.components.base.GLBaseActivity;

/**
 * Shows the notifications inbox of the user
 */
public class InboxActivity extends GLBaseActivity {

    /**
     * Class tag for debugging
     */
    private static final String TAG = "InboxActivity";

    /**
     * Tag for the fragment
     */
    private static final String INBOX_FRAGMENT_TAG = "InboxFragment";


    /**
     * Fragment showing the inbox
     */
    private InboxFragment inboxFragment;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_inbox);

        // After a configuration change the fragment manager restores the fragment under this tag,
        // so looking it up first avoids adding a second copy.
        inboxFragment = (InboxFragment) getSupportFragmentManager().findFragmentByTag(INBOX_FRAGMENT_TAG);

        if (inboxFragment == null) {

            // The extras are passed on unchanged as the fragment's arguments; they may be null
            // when the intent carried no extras.
            Bundle bundle = this.getIntent().getExtras();

            inboxFragment = new InboxFragment();

            inboxFragment.setArguments(bundle);

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.inbox_container, inboxFragment, INBOX_FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    public boolean isTrackeable() {
        // Tracking is turned off for this screen.
        return false;
    }
}
