/*
 * This fragment is the second header page, with four text views for stance, description, location
 * and website, all set in a light Roboto typeface. It holds a User that is restored from
 * savedInstanceState when present and saved back under the EXTRA_USER key. setUser replaces the
 * User and then calls loadUserData, which onResume also calls. Tapping the website text calls
 * openWebsite.
 */
package com.dradaren.pro.profile;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradaren.pro.R;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.database.User;
import com.dradaren.pro.util.Typefaces;

public class ProfilePage2 extends GLBaseFragment {
    private TextView txtStance, txtDescription, txtLocation, txtWebsite;

    // Data
    private User user;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.profile_header_page2, container, false);

        // Setup view & events
        retrieveComponents(v);
        setEvents();
        setTypefaces();
        // On a fresh creation the user stays null until setUser is called.
        retrieveUserFromBundle(savedInstanceState);

        return v;
    }

    //region Initialization
    private void retrieveComponents(View v) {
        txtStance = v.findViewById(R.id.profile_txtStance);
        txtDescription = v.findViewById(R.id.profile_txtDescription);
        txtLocation = v.findViewById(R.id.profile_txtLocation);
        txtWebsite = v.findViewById(R.id.profile_txtWebsite);
    }

    private void setEvents() {
        txtWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebsite();
            }
        });
    }

    private void setTypefaces() {
        // Set typefaces
        Typeface tfRobotoLight = Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf");
        txtStance.setTypeface(tfRobotoLight);
        txtDescription.setTypeface(tfRobotoLight);
        txtLocation.setTypeface(tfRobotoLight);
        txtWebsite.setTypeface(tfRobotoLight);
    }
    //endregion

    //region Data handling
    @Override
    public boolean isTrackeable() {
        return false;
    }

    private void retrieveUserFromBundle(Bundle savedState) {
        // Any existing user is kept when the key is absent or holds null.
        if (savedState != null && savedState.getParcelable(ProfileIntentFactory.EXTRA_USER) != null) {
            user = savedState.getParcelable(ProfileIntentFactory.EXTRA_USER);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadUserData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the user even when it is null; restoring ignores a null value.
        outState.putParcelable(ProfileIntentFactory.EXTRA_USER, user);
    }

    public void setUser(User user) {
        this.user = user;
        loadUserData();
    }

    private void loadUserData() {
        getView();
    }

    private void openWebsite() {

    }
    //endregion
}
