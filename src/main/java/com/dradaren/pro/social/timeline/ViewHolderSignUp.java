/*
 * Binds a sign-up timeline action: the user subrow gets the sign-up text, the social subrow gets
 * the action, and the card shows the subject's name, home spot, circular profile photo and a
 * background image with rounded corners. Images are loaded with Glide, each with a placeholder
 * shown until the load finishes.
 */
package com.dradaren.pro.social.timeline;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.TimelineRepository;
import com.dradaren.pro.components.ImageViewAAWidth;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.TimelineAction;
import com.dradaren.pro.util.GlideApp;
import com.dradaren.pro.util.ImageUtils;

/**
 * Timeline row showing a user sign-up.
 */
public class ViewHolderSignUp extends RecyclerView.ViewHolder implements ViewHolderTimeline {

    public ViewHolderUserSubrow user = new ViewHolderUserSubrow();
    public ViewHolderSocialSubrow social = new ViewHolderSocialSubrow();

    /** SignUp cell views **/
    private ImageViewAAWidth background;

    private ImageView icon;
    private TextView name;
    private TextView spot;
    private TextView location;

    public ViewHolderSignUp(View itemView) {
        super(itemView);

        user.retrieveComponentsFromView(itemView);

        social.retrieveComponentsFromView(itemView);

        background = itemView.findViewById(R.id.timeline_signup_background);

        icon = itemView.findViewById(R.id.timeline_signup_profile_image);
        name = itemView.findViewById(R.id.timeline_signup_name);
        spot = itemView.findViewById(R.id.timeline_signup_spot);
        location = itemView.findViewById(R.id.timeline_signup_spot_location);

        // Fixes the background's proportions so its height follows from its width; 1.618 makes it
        // about 1.6 times as wide as it is tall.
        background.setRatio(1.618F);

    }

    @Override
    public void fillData(Context context, TimelineAction action, SpotRepository spotRepository, TimelineRepository timelineRepository, int position) {

        Resources res = MyApplication.getContext().getResources();

        Profile subject = action.getSubjectAsProfile();
        String action_text = res.getString(R.string.TIMELINE_SIGN_UP);
        // Empty first text with the sign-up string in the second slot, no comment flag, and the
        // logo drawable as the row icon.
        user.fillData(subject, "", action_text, action.getDate(), false, position, R.drawable.logo);


        // Social:
        social.fillData(context, action, spotRepository, timelineRepository, position);

        // A null first name shows the anonymous-surfer string instead of the full name.
        if (subject.getUser().getFirstname() == null) {
            name.setText(context.getString(R.string.ANONYMOUS_SURFER));
        } else {
            name.setText(subject.getUser().getFirstname() + " " + subject.getUser().getLastname());
        }

        // With no spot, spot and location are cleared.
        if (subject.getSpot() != null) {
            spot.setText(subject.getSpot().getName());
            location.setText(subject.getSpot().getFormattedLocation());
        } else {
            spot.setText("");
            location.setText("");
        }
        String image = subject.getPhoto_resource();

        // The profile photo is center-cropped and then cut to a circle; the circular placeholder
        // is built with no image.
        GlideApp.with(context).load(image)
                .placeholder(ImageUtils.createProfileDrawableCircle(null, context))
                .transform(new CenterCrop(), new CircleCrop())
                .into(icon);

        image = subject.getBackground_resource();
        // setClipToOutline exists only from API 21 (Lollipop), so clipping to the outline is
        // applied only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            background.setClipToOutline(true);
        }
        // The background is fitted inside the view and given rounded corners of radius 40.
        GlideApp.with(context).load(image).placeholder(R.drawable.supertubes_1)
                .transform(new FitCenter(), new RoundedCorners(40))
                .into(background);

    }



}
