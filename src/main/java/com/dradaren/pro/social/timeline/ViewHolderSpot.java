/*
 * Base RecyclerView holder for timeline rows about a spot. The constructor looks up the spot
 * widgets, hands the author header and the like and comment strip to two sub-holders, and sets up
 * an image pager whose next page peeks in at the edge. Each subclass implements fillData;
 * loadSpotImageInView reads spot, context and spotRepository, so a subclass sets those fields
 * before calling it. Tapping the spot name or picture opens the spot's detail screen.
 */
package com.dradaren.pro.social.timeline;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.TimelineRepository;
import com.dradaren.pro.clean.util.SpotUtil;
import com.dradaren.pro.components.ImageViewAAWidth;
import com.dradaren.pro.components.SquaredViewPager;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.database.TimelineAction;
import com.dradaren.pro.spots.SpotsIntentFactory;
import com.dradaren.pro.util.SimpleImageAdapter;
import com.dradaren.pro.util.Typefaces;

public abstract class ViewHolderSpot extends RecyclerView.ViewHolder implements ViewHolderTimeline {

    public ViewHolderUserSubrow user = new ViewHolderUserSubrow();
    public ImageView imgSpotActionType;
    public TextView txtSpotName;
    public RatingBar ratingSpot;
    public TextView txtSpotLocation;
    public ImageView imgSpot;
    public ImageView imgLoading;
    /**
     * Each subclass calls social.fillData last, so the like and comment strip shows the same
     * action as the rest of the row.
     */
    public ViewHolderSocialSubrow social = new ViewHolderSocialSubrow();

    protected SpotRepository spotRepository;

    /**
     * Set by the subclass's fillData and null until then; the tap handler checks for null before
     * opening details.
     */
    protected Spot spot;

    /**
     * Device-wide display metrics from the system resources, not tied to any context.
     */
    private DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

    /**
     * 8 dp in pixels: densityDpi / 160 is the scale, so at 480 dpi this is 8 × 3 = 24.
     */
    private float px;

    private SquaredViewPager viewPager;
    private View spotContainer;

    protected Context context;

    public ViewHolderSpot(View rootView) {
        super(rootView);

        user.retrieveComponentsFromView(rootView);

        imgSpotActionType = (ImageView) rootView.findViewById(R.id.timeline_img_spot_action_type);

        txtSpotName = (TextView) rootView.findViewById(R.id.timeline_txt_spot_name);
        txtSpotName.setOnClickListener(v -> loadSpotDetailsIfAvailable());
        ratingSpot = (RatingBar) rootView.findViewById(R.id.timeline_rating_spot);
        txtSpotLocation = (TextView) rootView.findViewById(R.id.timeline_txt_spot_location);
        imgSpot = (ImageView) rootView.findViewById(R.id.timeline_img_spot_image);
        imgSpot.setOnClickListener(v -> loadSpotDetailsIfAvailable());
        imgLoading = (ImageView) rootView.findViewById(R.id.timeline_spot_imgLoading);

        social.retrieveComponentsFromView(rootView);

        viewPager = (SquaredViewPager) rootView.findViewById(R.id.timeline_spot_pager);
        spotContainer = rootView.findViewById(R.id.timeline_spot_container);

        setFonts();

        // Turning off clip-to-padding and adding a right padding of two margins lets the next page
        // show beside the current one; at 480 dpi the padding is 48 px and the page margin 24 px.
        viewPager.setClipToPadding(false);
        px = 8 * (metrics.densityDpi / 160f);

        viewPager.setPadding(0, 0, Math.round(px * 2), 0);
        viewPager.setPageMargin(Math.round(px));

        // The same 1.618 ratio is given to the single image view when no pager images exist.
        viewPager.setRatio(1.618f);
    }

    private void loadSpotDetailsIfAvailable() {
        if (spot != null) {
            loadSpotDetails();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
     * context rather than from an activity.
     */
    private void loadSpotDetails() {
        Intent intent = SpotsIntentFactory.createIntentForSpotDetails(spot.getId());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getContext().startActivity(intent);
    }

    private void setFonts() {
        Typeface robotoRegular = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
        txtSpotName.setTypeface(robotoRegular);
        txtSpotLocation.setTypeface(robotoRegular);
    }

    @Override
    public abstract void fillData(Context context, TimelineAction timelineActivity, SpotRepository spotRepository, TimelineRepository timelineRepository, int userId);

    /**
     * Needs spot to be non-null. A non-empty resource list shows the pager and hides the single
     * image; a null or empty list shows the single image, hides the pager and the loading image,
     * and lets SpotUtil.showSpotImageMap fill it.
     */
    protected void loadSpotImageInView() {
        if (spot.getResources() != null && spot.getResources().size() > 0) {
            viewPager.setVisibility(View.VISIBLE);
            viewPager.setAdapter(new SimpleImageAdapter(spot.getResources(), context));

            // With a single image there is no next page to reveal, so the pager padding and the
            // container margins are cleared.
            if (spot.getResources().size() == 1) {
                viewPager.setPadding(0, 0, 0, 0);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) spotContainer.getLayoutParams();
                // The margins are changed on the container's existing params object, and the
                // container is then invalidated.
                params.setMargins(0, 0, 0, 0);
                spotContainer.invalidate();
            }

            imgSpot.setVisibility(View.GONE);
        } else {
            imgSpot.setVisibility(View.VISIBLE);
            imgLoading.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);

            ((ImageViewAAWidth) imgSpot).setRatio(1.618f);
            Log.e("KK", "id="+spot.id);
            SpotUtil.showSpotImageMap(spotRepository, spot, imgSpot, context);
        }
    }
}
