/*
 * This fragment shows a profile header: the full name, the local spot and a circular photo that
 * opens full screen when tapped. The Profile arrives either through setProfile or from the saved
 * instance state, and onSaveInstanceState writes it back under EXTRA_USER. loadUserData runs on
 * onResume and on each setProfile, but only fills the views once both the view and a profile
 * exist. Because of that, setProfile may be called before the view is created, and onResume fills
 * the views later. The full-screen dialog is kept in a field so a later profile update can refresh
 * its image while it is showing.
 */
package com.dradaren.pro.profile;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.components.FullScreenDialogFragment;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.components.base.GLImageActivity;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.util.GlideApp;
import com.dradaren.pro.util.ImageUtils;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;

public class ProfilePage1 extends GLBaseFragment {
    private ImageView profileImage;
    private TextView txtUsername, txtLocalSpot;

    // Data
    private FullScreenDialogFragment fullScreenDialogFragment;
    private Profile profile;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.profile_header_page1, container, false);

        // Setup view & events
        retrieveComponents(v);
        setEvents();
        setTypefaces();
        // Restores only from savedInstanceState; on a fresh creation the profile stays null until
        // setProfile is called.
        retrieveUserFromBundle(savedInstanceState);

        return v;
    }

    //region Initialization
    private void retrieveComponents(View v) {
        profileImage = v.findViewById(R.id.profile_image);
        txtUsername = v.findViewById(R.id.profile_txtUsername);
        txtLocalSpot = v.findViewById(R.id.profile_txtLocalSpot);
    }

    private void showPictureFullScreen() {
        // On API 21 and above this opens GLImageActivity with a shared-element transition named
        // "image" from the profile picture. Older versions show a FullScreenDialogFragment inside
        // this activity instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                    profileImage,
                    "image");

            Intent intent = GLImageActivity.createIntent(getActivity(), retrieveUserImageNotResizedUrl(), true);
            ActivityCompat.startActivity(getActivity(), intent, options.toBundle());

            // Set the transition name
            ViewCompat.setTransitionName(profileImage, "image");
        } else {
            // The dialog is created once, with the URLs current at that moment; later profile
            // changes reach it only through reloadFullScreenImageIfIsOpen.
            if (fullScreenDialogFragment == null) {
                fullScreenDialogFragment = FullScreenDialogFragment.createDialog(retrieveUserImageNotResizedUrl(), retrieveUserImageUrl(), FullScreenDialogFragment.ImageType.USER);
            }

            // Prevents a second show call while the dialog is already added, since a fragment
            // instance can be added only once.
            if (!fullScreenDialogFragment.isAdded()) {
                fullScreenDialogFragment.show(getActivity().getSupportFragmentManager(), null);
            }
        }
    }

    private void setEvents() {
        profileImage.setOnClickListener((v) -> showPictureFullScreen());
    }

    private void setTypefaces() {
        // Set typefaces
        Typeface tfRobotoLight = Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf");
        txtLocalSpot.setTypeface(tfRobotoLight);
        txtUsername.setTypeface(tfRobotoLight);
    }
    //endregion

    //region Data Handling
    private void retrieveUserFromBundle(Bundle savedState) {
        // Reading the key once as a check and again to assign keeps any existing profile when the
        // key is absent or holds null.
        if (savedState != null && savedState.getParcelable(ProfileIntentFactory.EXTRA_USER) != null) {
            profile = savedState.getParcelable(ProfileIntentFactory.EXTRA_USER);
        }
    }

    @Override
    public boolean isTrackeable() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadUserData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the profile even when it is null; on restore, retrieveUserFromBundle skips a null
        // value.
        outState.putParcelable(ProfileIntentFactory.EXTRA_USER, profile);
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
        loadUserData();
    }

    private void loadUserData() {
        // If fragment is added to the activity and user is available
        if (getView() != null && profile != null) {
            String userName = "";
            String firstName = profile.getUser().getFirstname();
            String lastName = profile.getUser().getLastname();
            // Only the first name decides: a null first name switches to the app's default name,
            // whatever the last name holds.
            if (firstName != null) {
                userName = firstName + " " + lastName;
            } else {
                userName = Util.getDefaultName(getContext());
            }

            txtUsername.setText(userName);

            // With no local spot, the text view keeps whatever text it already had.
            if (profile.getLocalSpot() != null) {
                txtLocalSpot.setText(profile.getLocalSpot().getName());
            }

            // Load user image
            loadUserImage();

            // Reload image if it's visible
            reloadFullScreenImageIfIsOpen();
        }
    }

    private void reloadFullScreenImageIfIsOpen() {
        // Refreshes the dialog only while it is visible; on API 21 and above the dialog is never
        // created, so this step does nothing there.
        if (fullScreenDialogFragment != null && fullScreenDialogFragment.isVisible() && profile != null) {
            fullScreenDialogFragment.setImage(retrieveUserImageNotResizedUrl(), retrieveUserImageUrl());
        }
    }

    private void loadUserImage() {
        // Load user photo
        GlideApp.with(getContext())
                .load(retrieveUserImageUrl())
                .placeholder(ImageUtils.createProfileDrawableCircle(null, getContext()))
                .apply(new RequestOptions().transform(new CircleCrop()))
                .into(profileImage);
    }

    /**
     * Uses the fallback path when there is no profile or no photo.
     */
    private String retrieveUserImageUrl() {
        return profile != null && profile.getPhoto_resource() != null ? profile.getPhoto_resource() : MyApplication.PATH_FOR_USER_IMAGE;
    }

    private String retrieveUserImageNotResizedUrl() {
        // Unlike retrieveUserImageUrl, this returns the raw photo resource with no fallback: null
        // when the profile has no photo, and an empty string when there is no profile.
        return profile != null ? profile.getPhoto_resource() : "";
    }
    //endregion
}
