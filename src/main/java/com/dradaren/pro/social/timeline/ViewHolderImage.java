/*
 * Binds a timeline entry that shows a posted photo. The constructor looks up the row's views, sets
 * the caption font, and gives the pager right padding and a page margin. fillData then picks a
 * caption, starts an asynchronous spot lookup, puts the photo into the pager and hands the header
 * and social rows to their subrow helpers. fillData and its lookup callback write the spot and
 * boundResource fields, and the spot name's click handler reads spot, so a tap opens a spot only
 * after the current item's lookup has returned. Tapping the pager opens the image full screen with
 * a shared-element transition.
 */
package com.dradaren.pro.social.timeline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.TimelineRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.SquaredViewPager;
import com.dradaren.pro.components.base.GLImageActivity;
import com.dradaren.pro.database.PhotoResource;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.database.SpotResource;
import com.dradaren.pro.database.TimelineAction;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.spots.SpotsIntentFactory;
import com.dradaren.pro.util.SimpleImageAdapter;
import com.dradaren.pro.util.Typefaces;

import java.util.ArrayList;
import java.util.List;

public class ViewHolderImage extends RecyclerView.ViewHolder implements ViewHolderTimeline {

    private Context context;

    public ViewHolderUserSubrow user = new ViewHolderUserSubrow();
    public ViewHolderSocialSubrow social = new ViewHolderSocialSubrow();

    public TextView txtImageComments;
    private SquaredViewPager viewPager;
    public ImageView imgLoading;
    /**
     * Eight density-independent pixels converted to physical pixels; the pager's right padding is
     * twice this and its page margin equals it.
     */
    private float px;
    /**
     * Metrics of the whole system display, read once when the holder is created rather than taken
     * from the activity's resources.
     */
    private DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

    public TextView txtSpotName;
    public RatingBar ratingSpot;
    public TextView txtSpotLocation;
    /**
     * Spot of the currently bound item, null until its lookup succeeds; the spot name click reads
     * it to open the details screen.
     */
    private Spot spot;
    /**
     * Photo the holder currently shows; the lookup callback compares it by identity to drop
     * replies meant for an earlier item.
     */
    private PhotoResource boundResource;

    private View spotRow;

    public ViewHolderImage(View convertView) {
        super(convertView);
        context = convertView.getContext();
        user.retrieveComponentsFromView(convertView);
        txtImageComments = (TextView) convertView.findViewById(R.id.timeline_txt_image_comments);

        viewPager = (SquaredViewPager) convertView.findViewById(R.id.imeline_img_image_pager);
        imgLoading = (ImageView) convertView.findViewById(R.id.timeline_image_imgLoading);
        social.retrieveComponentsFromView(convertView);

        spotRow = convertView.findViewById(R.id.timeline_image_spot_row);

        txtSpotName = (TextView) convertView.findViewById(R.id.timeline_txt_spot_name);
        // Taps do nothing on items without a spot, or before the lookup has returned, because spot
        // is still null then.
        txtSpotName.setOnClickListener(view -> loadSpotDetailsIfAvailable());

        ratingSpot = (RatingBar) convertView.findViewById(R.id.timeline_rating_spot);
        txtSpotLocation = (TextView) convertView.findViewById(R.id.timeline_txt_spot_location);

        setFonts();

        // Leave room on the right so the next page peeks in
        viewPager.setClipToPadding(false);
        // densityDpi / 160 is the dp scale, so at 320 dpi px is 16, the right padding 32 and the
        // page margin 16.
        px = 8 * (metrics.densityDpi / 160f);
        viewPager.setPadding(0, 0, Math.round(px * 2), 0);
        viewPager.setPageMargin(Math.round(px));

    }

    private void setFonts() {

        Typeface thin = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
        txtImageComments.setTypeface(thin);
    }

    private void loadSpotDetailsIfAvailable() {
        if (spot != null)
            loadSpotDetails();
    }

    private void loadSpotDetails() {
        Intent intent = SpotsIntentFactory.createIntentForSpotDetails(spot.getId());
        // The intent is started from the application context rather than from an activity, and
        // Android requires the new-task flag in that case.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getContext().startActivity(intent);
    }

    @Override
    public void fillData(Context context, TimelineAction timelineAction, SpotRepository spotRepository, TimelineRepository timelineRepository, int position) {

        Log.e("link", "image=" + timelineAction.toString());
        Profile profile = timelineAction.getSubjectAsProfile();
        final PhotoResource resource = timelineAction.getObject(PhotoResource.class);

        String comments = "";
        // When the action's object source equals 11 the caption comes from the object read as a
        // spot resource; if that read or its description fails, the error is logged and the
        // caption stays empty.
        if (timelineAction.getObjectActionSource() == 11) {
            try {
                SpotResource spot = timelineAction.getObject(SpotResource.class);
                // The pattern matches a literal double quote, so every quote is removed: He said
                // "ok" becomes He said ok.
                comments = spot.description.replaceAll("\\\"", "");
            } catch (Exception e) {
                Log.e("ViewHolderImage", "", e);
            }
        } else if (resource.comments != null) {
            comments = resource.comments.replaceAll("\\\"", "");
        }


        Log.e("link", "commnets=" + comments.replaceAll("\\\"", ""));
        // The spot row only appears once the lookup succeeds. It is hidden until then, and a
        // reply for an item this holder no longer shows is ignored.
        boundResource = resource;
        // Cleared before the new lookup so that a recycled holder cannot open the previous item's
        // spot.
        spot = null;
        // A spot id of zero or below means the photo has no spot, so the row stays hidden and no
        // lookup is made.
        if (resource.spot > 0) {
            spotRow.setVisibility(View.GONE);
            spotRepository.getSpot(resource.spot, new ResponseListener<Spot>() {
                @Override
                public void responseSuccessful(Spot data) {
                    // A recycled holder may have been rebound to another photo before this reply
                    // arrived, and filling the row then would show the wrong place.
                    if (boundResource != resource) {
                        return;
                    }
                    spot = data;

                    spotRow.setVisibility(View.VISIBLE);

                    txtSpotName.setText(spot.getName());
                    ratingSpot.setRating(spot.getRating().floatValue());
                    txtSpotLocation.setText(spot.getFormattedLocation());
                    Log.e("KK", "" + spot);
                }

                @Override
                public void responseFailed(APIError error) {

                }
            });
        } else {
            spotRow.setVisibility(View.GONE);
        }

        String uploadedALabel = context.getString(R.string.TIMELINE_ADDED_A_PHOTO);
        String source = context.getString(R.string.TIMELINE_PHOTO);

        List<PhotoResource> photoResources = new ArrayList<>();
        // Only one photo is ever added, so the peek padding is always removed here; a recycled
        // holder whose pager was hidden in the else branch is made visible again.
        if (resource != null && resource.resource != null) {
            viewPager.setVisibility(View.VISIBLE);
            photoResources.add(resource);
            // A fresh adapter holding only this photo is built on every bind.
            viewPager.setAdapter(new SimpleImageAdapter(photoResources, context));
            if (photoResources.size() == 1) {
                viewPager.setPadding(0, 0, 0, 0);
            }
        } else {
            viewPager.setVisibility(View.GONE);
            imgLoading.setVisibility(View.GONE);
        }

        // The comment flag passed to the header is based on the photo's own comments, even when
        // the caption was taken from a spot description.
        user.fillData(profile, uploadedALabel, source, timelineAction.getDate(), (resource.comments != null && resource.comments.length() > 0), position, R.drawable.photos);
        social.fillData(context, timelineAction, spotRepository, timelineRepository, position);

        if (comments != null && comments.length() > 0) {
            txtImageComments.setVisibility(View.VISIBLE);
            txtImageComments.setText(comments);
        } else {
            txtImageComments.setVisibility(View.GONE);
        }


        viewPager.setOnClickListener(v -> {
                    // The context given to fillData must be an Activity, because it is cast here
                    // to build the scene transition that pairs the pager with the shared element
                    // named image.
                    Activity activity = (Activity) context;

                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeSceneTransitionAnimation(activity, viewPager, "image");
                    ActivityCompat.startActivity(context, GLImageActivity.createIntent(activity, resource.resource, false), options.toBundle());

                    ViewCompat.setTransitionName(viewPager, "image");
                }
        );


    }


}
