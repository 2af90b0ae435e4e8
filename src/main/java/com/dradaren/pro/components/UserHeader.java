/*
 * Builds a horizontal row in code: a 64dp square photo and a name text that fills the rest.
 * setProfile stores the profile, writes the user's name and loads the photo through Glide with a
 * circle crop. The click handlers read the listener and the stored profile at click time, so
 * either may be set first, and a click before setProfile passes null.
 */
package com.dradaren.pro.components;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.util.GlideApp;
import com.dradaren.pro.util.ImageUtils;
import com.dradaren.pro.util.Typefaces;

/**
 * Header with the user's round photo and name; taps on either are passed to the listener.
 */
public class UserHeader extends LinearLayout {

    public interface UserHeaderListener {
        void userPhotoClicked(Profile profile);

        void userNameClicked(Profile profile);
    }

    private final ImageView imgPhoto;
    private final TextView txtName;
    private Profile profile;
    private UserHeaderListener listener;

    public UserHeader(Context context) {
        this(context, null);
    }

    public UserHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());
        imgPhoto = new ImageView(context);
        addView(imgPhoto, new LayoutParams(size, size));
        txtName = new TextView(context);
        txtName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // The gap between photo and name is a quarter of the photo size, which is 16dp.
        txtName.setPadding(size / 4, 0, 0, 0);
        addView(txtName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (!isInEditMode()) {
            txtName.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf"));
        }
        imgPhoto.setOnClickListener(v -> {
            if (listener != null) listener.userPhotoClicked(profile);
        });
        txtName.setOnClickListener(v -> {
            if (listener != null) listener.userNameClicked(profile);
        });
    }

    public void setUserHeaderListener(UserHeaderListener listener) {
        this.listener = listener;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
        // A null profile or user still replaces the stored profile, but the name and photo already
        // shown stay as they are.
        if (profile == null || profile.getUser() == null) return;
        String first = profile.getUser().getFirstname();
        String last = profile.getUser().getLastname();
        // First "X" and last "Y" give "X Y". A null first name leaves a leading space (" Y"), and
        // a null last name gives just "X".
        txtName.setText((first != null ? first : "") + (last != null ? " " + last : ""));
        // Without a photo resource, the app-wide MyApplication.PATH_FOR_USER_IMAGE is loaded
        // instead.
        String photo = profile.getPhoto_resource() != null ? profile.getPhoto_resource() : MyApplication.PATH_FOR_USER_IMAGE;
        // The profile placeholder shows until the photo loads, and the circle crop rounds
        // whichever image arrives.
        GlideApp.with(getContext()).load(photo)
                .placeholder(ImageUtils.createProfileDrawableCircle(null, getContext())).apply(RequestOptions.circleCropTransform()).into(imgPhoto);
    }
}
