/*
 * Shows the people-you-may-know screen by hosting PeopleYouMayKnowFragment in the
 * people_you_may_know_root container. The fragment is first looked up by its tag, so when the
 * activity is recreated and the fragment manager has already restored the existing fragment, a
 * second copy is not added.
 */
package com.dradaren.pro.friends.pymk;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.dradaren.pro.R;
import com.dradaren.pro.components.base.GLBaseActivity;

public class PeopleYouMayKnowActivity extends GLBaseActivity {

    private static final String TAG = PeopleYouMayKnowActivity.class.getSimpleName();
    private static final String TAG_PEOPLE_YOU_MAY_KNOW_FRAGMENTS = "TAG_PEOPLE_YOU_MAY_KNOW_FRAGMENTS";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.people_you_may_know_activity);

        FragmentManager fragmentManager = getSupportFragmentManager();
        PeopleYouMayKnowFragment fragment = (PeopleYouMayKnowFragment) fragmentManager.findFragmentByTag(TAG_PEOPLE_YOU_MAY_KNOW_FRAGMENTS);
        if (fragment == null) {
            fragment = new PeopleYouMayKnowFragment();
            fragmentManager.beginTransaction().add(R.id.people_you_may_know_root, fragment, TAG_PEOPLE_YOU_MAY_KNOW_FRAGMENTS).commit();
        }


    }
}
