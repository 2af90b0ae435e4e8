/*
 * Binds a check-in timeline action to a row: the poster header, a collapsible comment, a photo
 * pager or spot map image, wave size, crowd, rating, date and the social subrow. The action object
 * is read as a TimelineCheckin, which carries its Spot. If that fails, it is read as a Checkin,
 * which holds only a spot id, and the Spot is fetched from the repository asynchronously. The
 * fields checkin, spot and spotId hold the last bound row, so the click listeners set in the
 * constructor act on the current data. The async callback ignores results once the holder has been
 * rebound.
 */
package com.dradaren.pro.social.timeline;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.TimelineRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.clean.util.CheckinUtil;
import com.dradaren.pro.clean.util.SpotUtil;
import com.dradaren.pro.components.SquaredViewPager;
import com.dradaren.pro.database.BaseCheckin;
import com.dradaren.pro.database.Checkin;
import com.dradaren.pro.database.CheckinResource;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.database.TimelineAction;
import com.dradaren.pro.database.TimelineCheckin;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.spots.SpotsIntentFactory;
import com.dradaren.pro.util.DateUtils;
import com.dradaren.pro.util.SimpleImageAdapter;
import com.dradaren.pro.util.Typefaces;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class ViewHolderCheckin extends RecyclerView.ViewHolder implements ViewHolderTimeline {

    private static final String TAG = "ViewHolderCheckin";
    /**
     * These metrics come from the system resources, not from a Context, and are used only to turn
     * 8dp into pixels.
     */
    private DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
    private float px;
    /**
     * -1 means no spot is bound. Clicks open spot details only when the id is positive.
     */
    private int spotId = -1;
    private Spot spot;
    private BaseCheckin checkin;
    public ImageView imgLoading;

    /**
     * The injector fills this field. Inside fillData, the name spotRepository refers to the method
     * parameter, not to this field.
     */
    @Inject
    SpotRepository spotRepository;

    public ViewHolderUserSubrow user;
    public TextView txtComments,txtSpotLocation, txtSpotName;
    private SquaredViewPager viewPager;
    public View layoutInfo;
    public TextView txtDate, txtWaveSize, txtCrowd;
    public FrameLayout layoutCrowd,layoutForecast;
    private View spotContainer;
    public RatingBar ratingForecast;
    public ViewHolderSocialSubrow social;


    public ViewHolderCheckin(View itemView) {
        super(itemView);
        user = new ViewHolderUserSubrow();
        social = new ViewHolderSocialSubrow();
        user.retrieveComponentsFromView(itemView);
        txtComments = (TextView) itemView.findViewById(R.id.timeline_checkin_txtComments);
        txtSpotName = (TextView) itemView.findViewById(R.id.timeline_checkin_txtSpotName);
        txtSpotName.setOnClickListener(view -> loadSpotDetailsIfValidSpot());
        txtSpotLocation = (TextView)itemView.findViewById(R.id.timeline_checkin_txtSpotLocation);
        viewPager = itemView.findViewById(R.id.timeline_checkin_pager);
        imgLoading = itemView.findViewById(R.id.timeline_checkin_imgLoading);
        layoutInfo = itemView.findViewById(R.id.timeline_checkin_layoutInfo);
        txtWaveSize = itemView.findViewById(R.id.timeline_checkin_txtWaveSize);
        layoutCrowd = itemView.findViewById(R.id.timeline_checkin_layoutCrowd);
        txtCrowd = itemView.findViewById(R.id.timeline_checkin_txtCrowd);
        layoutForecast = itemView.findViewById(R.id.timeline_checkin_layoutForecast);
        ratingForecast = itemView.findViewById(R.id.timeline_checkin_ratingForecast);
        txtDate = itemView.findViewById(R.id.timeline_checkin_txtDate);

        spotContainer = itemView.findViewById(R.id.timeline_checkin_spot_container);

        viewPager.setClipToPadding(false);
        // Converts 8dp to pixels. For example, at 480 dpi, 480 / 160 * 8 = 24 px.
        px = metrics.densityDpi / 160f * 8;
        // With clipToPadding off, the right padding of two units (48 px at 480 dpi) leaves room
        // where the next page shows. One unit separates the pages.
        viewPager.setPadding(0,0,Math.round(2 * px), 0);
        viewPager.setPageMargin(Math.round(px));
        social.retrieveComponentsFromView(itemView);
        setFonts();
        setEvents();
    }

    public void setFonts() {
        Typeface fontRobotoRegular = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
        txtComments.setTypeface(fontRobotoRegular);
        txtSpotLocation.setTypeface(fontRobotoRegular);
        txtDate.setTypeface(fontRobotoRegular);
        txtSpotName.setTypeface(fontRobotoRegular);
        txtWaveSize.setTypeface(fontRobotoRegular);
        txtCrowd.setTypeface(fontRobotoRegular);
    }


    private void setEvents(){
        viewPager.setOnClickListener(view -> loadSpotDetailsIfValidSpot());
    }

    /**
     * A null checkin means fillData has not run yet. A spotId of zero or less, including the
     * initial -1, means there is no spot to open.
     */
    private void loadSpotDetailsIfValidSpot() {
        if(checkin != null && spotId > 0){
            loadSpotDetails();
        }
    }

    private void loadSpotDetails(){
        Intent intent = SpotsIntentFactory.createIntentForSpotDetails(spotId);
        // NEW_TASK is required because the activity is started from the application context, not
        // from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getContext().startActivity(intent);
    }

    @Override
    public void fillData(Context context, TimelineAction action, SpotRepository spotRepository, TimelineRepository timelineRepository, int position) {
        List<String> resources = new ArrayList<>();
        boolean new_action = true;
        // Any exception from the TimelineCheckin read falls through to the Checkin form.
        // new_action records which form was bound.
        try{
            checkin = action.getObject(TimelineCheckin.class);
            spot = ((TimelineCheckin)checkin).getSpot();
            spotId = spot.getId();
        }catch(Exception ex) {
            new_action = false;
            try{
                checkin = action.getObject(Checkin.class);
            }catch(Exception e){
                Log.e(this.getClass().getName(), "", e);
            }
            // In the Checkin form, getSpot() gives only an id. The spot field keeps its old value
            // until the repository callback replaces it.
            spotId = ((Checkin)checkin).getSpot();
        }
        Log.e("KK", "" + action.toString());

        String comment = checkin.comment;
        // Only null or "" count as no comment. A comment of just spaces is still shown.
        boolean hasComment = (comment != null && !comment.equals("")) ? true : false;
        String verb = context.getResources().getString(R.string.TIMELINE_CHECKED_IN_A_SPOT);
        Profile profile = action.getSubjectAsProfile();
        user.fillData(profile, "", verb, action.getDate(), hasComment, position, R.drawable.report);
        configureCommentView(comment, hasComment);
        // Captured so the callback can tell whether this holder was rebound to another action
        // before the spot response arrived.
        final BaseCheckin boundCheckin = checkin;
        if(new_action)
            fillSpotData(((TimelineCheckin)checkin).getSpot());
        else
            spotRepository.getSpot(spotId, new ResponseListener<Spot>() {
                @Override
                public void responseSuccessful(Spot spot) {
                    // If fillData ran again in the meantime, checkin points to a different object
                    // and the stale spot is dropped.
                    if(checkin != boundCheckin)
                        return;
                    ViewHolderCheckin.this.spot = spot;
                    fillSpotData(spot);
                    // Matches the no-photo branch below. For the Checkin form the map can only be
                    // drawn here, once the Spot is known.
                    if(boundCheckin.getFirstPhoto() == null)
                        SpotUtil.showSpotImageMap(spotRepository, spot, imgLoading, context);
                }

                @Override
                public void responseFailed(APIError error) {

                }
            });
        // With no photo, the spot map image is shown instead; for the Checkin form the map is
        // drawn once the spot lookup completes.
        if(checkin.getFirstPhoto() != null){
            // A fresh list is built on each bind, with the resource paths in the check-in's order,
            // for the pager adapter.
            for(CheckinResource resource : checkin.getResources()) {
                resources.add(resource.resource);
            }
            viewPager.setAdapter(new SimpleImageAdapter(context, resources));
            // With exactly one image, the page gap is dropped: the padding and the spot container
            // and info margins are set to zero so the image spans the full width.
            if(resources.size() == 1) {
                viewPager.setPadding(0, 0, 0, 0);
                final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) spotContainer.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                spotContainer.setLayoutParams(layoutParams);
                spotContainer.invalidate();
                final ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) layoutInfo.getLayoutParams();
                layoutParams1.setMargins(0, 0, 0, 0);
                layoutInfo.setLayoutParams(layoutParams1);
                layoutInfo.invalidate();
            }
            viewPager.setVisibility(View.VISIBLE);
        }
        else{
            // With no photo, the pager is removed from layout and imgLoading holds the spot map.
            // For the TimelineCheckin form the map is drawn right away, because its spot is
            // already known.
            viewPager.setVisibility(View.GONE);
            imgLoading.setVisibility(View.VISIBLE);
            if(new_action)
                SpotUtil.showSpotImageMap(spotRepository, spot, imgLoading,context);
        }

        // The wave size is formatted in the height unit of the profile that posted the check-in.
        txtWaveSize.setText(checkin.getWaveSizeWithUnits(profile.getHeightUnit()));

        // The crowd is shown only for a positive crowd id. INVISIBLE keeps the layout space, so
        // the row's other views do not shift.
        if (checkin.getCrowdId() > 0) {
            int crowdRating = checkin.getCrowdRating();
            String crowdName = CheckinUtil.getCrowdRatingString(context, crowdRating);
            txtCrowd.setText(crowdName);
            layoutCrowd.setVisibility(View.VISIBLE);
        } else {
            layoutCrowd.setVisibility(View.INVISIBLE);
        }

        // A rating of 0 or less hides the forecast stars. For example, a rating of 3 fills three
        // stars.
        int rating = checkin.getRating();
        if(rating > 0){
            ratingForecast.setRating(rating);
            layoutForecast.setVisibility(View.VISIBLE);
        }else{
            layoutForecast.setVisibility(View.INVISIBLE);
        }

        Date date = checkin.getDate();
        if(date != null)
            txtDate.setText(DateUtils.showTimelineDateAmdTimeShort(date));
        // The social subrow is bound last, with the same action and the same position.
        social.fillData(context,action, spotRepository, timelineRepository,position);
    }

    /**
     * Called directly for the TimelineCheckin form, or from the repository callback for the
     * Checkin form.
     */
    private void fillSpotData(Spot spot){
        String name = spot.getName();
        txtSpotName.setText(name);

        String location = spot.getFormattedLocation();
        txtSpotLocation.setText(location);
    }

    /**
     * The comment starts collapsed at four lines with an ending ellipsis. A new listener is set on
     * each bind, so its expanded flag starts false for every bound comment.
     */
    private void configureCommentView(String comment, boolean hasComment){
        if(hasComment) {
            txtComments.setText(comment);
            txtComments.setVisibility(View.VISIBLE);
            txtComments.getLayoutParams().height  = ViewGroup.LayoutParams.WRAP_CONTENT;
            txtComments.setEllipsize(TextUtils.TruncateAt.END);
            txtComments.setMaxLines(4);
            txtComments.setOnClickListener(new View.OnClickListener() {
                boolean expanded = false;
                @Override
                public void onClick(View v) {
                    // Expansion happens only once. Later taps do nothing, and there is no
                    // collapse.
                    if (!expanded) {
                        expanded = true;
                        // Fixing the height at the current measured value before lifting the line
                        // limit stops the view from jumping to full height before the animation
                        // starts.
                        int originallyOnScreen=txtComments.getMeasuredHeight();

                        final ViewGroup.LayoutParams layoutParams = txtComments.getLayoutParams();
                        layoutParams.height = originallyOnScreen;
                        txtComments.setLayoutParams(layoutParams);

                        txtComments.setMaxLines(Integer.MAX_VALUE);
                        txtComments.setEllipsize(null);

                        // Animate from the collapsed height to the full text height once laid out
                        txtComments.post(() -> {
                            int currentlyOnScreen = originallyOnScreen;
                            // The target height is the padding plus line height times line count.
                            // For example, 8 + 8 + 20 * 6 = 136 px.
                            int finalContentlyOnScreen = (int) (txtComments.getPaddingBottom() + txtComments.getPaddingTop() + txtComments.getLineHeight() * txtComments.getLineCount());

                            // Taking the max means the animation never shrinks the view below its
                            // collapsed height.
                            ValueAnimator animator = ValueAnimator.ofInt(currentlyOnScreen, (int) Math.max(currentlyOnScreen, finalContentlyOnScreen));

                            animator.setDuration(300);

                            // Each frame writes the animated height into the layout params, so the
                            // view grows step by step over 300 ms.
                            animator.addUpdateListener(valueAnimator -> {
                                final ViewGroup.LayoutParams layoutParams1 = txtComments.getLayoutParams();
                                layoutParams1.height = (int) valueAnimator.getAnimatedValue();
                                txtComments.setLayoutParams(layoutParams1);
                            });

                            animator.start();
                        });
                    }
                }
            });

        }else {
            // With no comment, the view is removed from layout entirely.
            txtComments.setVisibility(View.GONE);
        }

    }

}
