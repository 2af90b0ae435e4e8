/*
 * Binds the header of a timeline row: the user's round photo, name, an action phrase with an icon,
 * the object text, how long ago it happened, and a flag for whether the entry is commented.
 * retrieveComponentsFromView must run first, because it stores the context and view references
 * that fillData writes into. fillData may run many times on the same instance as rows are
 * recycled. Each call replaces the stored profile that the photo and name click handlers open.
 */
package com.dradaren.pro.social.timeline;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.profile.ProfileIntentFactory;
import com.dradaren.pro.util.DateUtils;
import com.dradaren.pro.util.GlideApp;
import com.dradaren.pro.util.ImageUtils;
import com.dradaren.pro.util.Typefaces;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

public class ViewHolderUserSubrow {
    public ImageView imgUserPhoto;
    public TextView txtUserName;
    public TextView txtUserAction;
    public TextView txtUserObject;
    public TextView txtUserWhen;
    public ImageView imgCommentFlag;

    /**
     * Set from the root view in retrieveComponentsFromView; fillData reads it for strings,
     * drawables and Glide, so calling fillData before wiring throws a NullPointerException.
     */
    private Context context;
    /**
     * Profile from the latest fillData call; it stays null until then, so clicks on an unbound row
     * do nothing.
     */
    private Profile user;

    public void retrieveComponentsFromView(View rootView){
        context = rootView.getContext();
        imgUserPhoto = rootView.findViewById(R.id.timeline_img_user_photo);
        // The lambda reads the user field when clicked, not when attached, so a recycled row opens
        // whichever profile was bound to it most recently.
        imgUserPhoto.setOnClickListener(v -> loadUserProfileIfAvailable());
        txtUserName = rootView.findViewById(R.id.timeline_txt_user_name);
        txtUserName.setOnClickListener(v -> loadUserProfileIfAvailable());
        txtUserAction = rootView.findViewById(R.id.timeline_txt_user_action);
        txtUserObject = rootView.findViewById(R.id.timeline_txt_user_object);
        txtUserWhen = rootView.findViewById(R.id.timeline_txt_user_when);
        imgCommentFlag = rootView.findViewById(R.id.timeline_img_user_comment_flag);

        setFonts();
    }

    private void loadUserProfileIfAvailable() {
        if (user != null) {
            loadUserProfile();
        }
    }

    private void loadUserProfile() {
        // The activity is started from MyApplication.getContext() instead of the row's context,
        // and FLAG_ACTIVITY_NEW_TASK lets startActivity work even when that context is not an
        // Activity.
        final Intent profileIntent = ProfileIntentFactory.createIntentForProfileWithNavigation(user).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getContext().startActivity(profileIntent);
    }

    private void setFonts() {
        Typeface myRobotoFont = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
        txtUserName.setTypeface(myRobotoFont);
        txtUserAction.setTypeface(myRobotoFont);
        txtUserWhen.setTypeface(myRobotoFont);
        txtUserObject.setTypeface(myRobotoFont);
    }

    public void fillData(Profile user, String action, String object, Date date, boolean isCommented, int position, int actionIcon){
        this.user = user;

        // When the profile has no user object, the name view is not touched and keeps any text set
        // by an earlier bind.
        if (user.getUser() != null){
            // A missing first name alone selects the anonymous label; otherwise the first and last
            // names are joined with a space.
            if(user.getUser().getFirstname() == null){
                txtUserName.setText(context.getString(R.string.ANONYMOUS_SURFER));
            }
            else{
                txtUserName.setText(user.getUser().getFirstname() + " " + user.getUser().getLastname());
            }
        }
        txtUserAction.setText(action);
        // actionIcon is a drawable resource id, drawn at its own size on the start side of the
        // action text.
        txtUserAction.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(actionIcon), null, null, null);
        txtUserObject.setText(object);
        // The timestamp is converted to local time before either formatter sees it, so the
        // relative and absolute forms agree.
        Date localDate = DateUtils.dateToLocalTime(date);
        // PrettyTime yields a relative phrase such as "3 minutes ago"; if its classes cannot be
        // loaded at runtime, the catch falls back to a fixed day-month-year pattern with 24-hour
        // time.
        try {
            PrettyTime p = new PrettyTime();
            txtUserWhen.setText(p.format(localDate));
        }
        catch (NoClassDefFoundError e){
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
            txtUserWhen.setText(sdf.format(localDate));
        }

        // The placeholder is a circular default profile drawable shown until the photo loads, and
        // CircleCrop crops the loaded image to match.
        GlideApp
                .with(context)
                .load(user.getPhoto_resource())
                .placeholder(ImageUtils.createProfileDrawableCircle(null, context))
                .apply(new RequestOptions().transform(new CircleCrop()))
                .into(imgUserPhoto);

        if(isCommented) {
            imgCommentFlag.setVisibility(View.VISIBLE);
        }
        else{
            // GONE rather than INVISIBLE, so the flag's space collapses in uncommented rows.
            imgCommentFlag.setVisibility(View.GONE);
        }
    }
}
