/*
 * Hosts the friends fragment declared in the activity layout and passes it the values from the
 * launching Intent. setContentView must run before the fragment lookup, and the lookup must run
 * before the extras are forwarded, because forwarding calls into the fragment.
 */
package com.dradaren.pro.friends;

import android.os.Bundle;

import com.dradaren.pro.R;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.database.Profile;

public class Friends extends GLBaseActivity {

    private FriendsFragment friendsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);

        recoverFragment();

        recoverExtrasAndSetValuesToFragment();
    }

    private void recoverFragment(){
        friendsFragment = (FriendsFragment) getSupportFragmentManager().findFragmentById(R.id.friends_fragmentFriends);
    }

    private void recoverExtrasAndSetValuesToFragment(){

        Bundle bundle = this.getIntent().getExtras();
        // The profile and the flag are forwarded only when the profile key is present; with no
        // extras the fragment receives neither.
        if (bundle != null && bundle.containsKey(FriendsIntentFactory.EXTRA_PROFILE)) {

            Profile profile = bundle.getParcelable(FriendsIntentFactory.EXTRA_PROFILE);
            friendsFragment.setProfile(profile);

            boolean comesFromProfile = bundle.getBoolean("EXTRA_COMES_FROM_PROFILE");
            friendsFragment.setComesFromProfile(comesFromProfile);
        }
    }

    @Override
    public boolean isTrackeable() {
        return false;
    }
}
