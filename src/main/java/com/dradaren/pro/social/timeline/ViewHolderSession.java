/*
 * Binds a timeline action that holds a Session into a row: the constructor looks up the views,
 * sizes the photo pager and sets fonts, and fillData then fills the user subrow, comment, spot
 * texts, image area, time, swell, rating, date and friends before handing the action to the social
 * subrow. The image area takes one of three paths: a pager with the surf image plus session
 * resources when isSurfSession is set, a pager of session photos when a photo exists, or the spot
 * map drawn into imgLoading otherwise. fillData stores session and subjectUser in fields so the
 * click listeners can open spot or session details later. setHeightUnit and setSpeedUnit must be
 * called before fillData for the surf row to format distance and speed in those units.
 */
package com.dradaren.pro.social.timeline;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.TimelineRepository;
import com.dradaren.pro.clean.util.PredictionUtil;
import com.dradaren.pro.clean.util.SpotUtil;
import com.dradaren.pro.components.SquaredViewPager;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Session;
import com.dradaren.pro.database.SessionResource;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.database.TimelineAction;
import com.dradaren.pro.database.User;
import com.dradaren.pro.sessions.SessionIntentFactory;
import com.dradaren.pro.spots.SpotsIntentFactory;
import com.dradaren.pro.util.CustomTypefaceSpan;
import com.dradaren.pro.util.DateUtils;
import com.dradaren.pro.util.SimpleImageAdapter;
import com.dradaren.pro.util.TempUtils;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Timeline row showing a session.
 */
public class ViewHolderSession extends RecyclerView.ViewHolder implements ViewHolderTimeline {

    /**
     * Built only on the photo path of fillData; it is sized from the pager's current width and
     * height at bind time.
     */
    private SimpleImageAdapter simpleImageAdapter;
    /**
     * Unit passed to Util.showDistanceValue for the surf distance; null until setHeightUnit is
     * called.
     */
    private String heightUnit;
    private String speedUnit;
    /**
     * User of the action's subject, stored by fillData and read by loadSessionDetails when the
     * session info is tapped.
     */
    private User subjectUser;
    /**
     * Session of the last bound action; the click listeners read this field at tap time, so they
     * always act on the row's current binding.
     */
    private Session session;
    private Context context;

    public ViewHolderUserSubrow user = new ViewHolderUserSubrow();
    public ViewHolderSocialSubrow social = new ViewHolderSocialSubrow();

    /** Session cell views **/

    public TextView txtComment;

    public TextView txtSpotName;
    public TextView txtSpotLocation;
    private SquaredViewPager viewPager;
    public ImageView imgLoading;

    public View sessionInfoContainer;

    public TextView txtSessionTime;
    public TextView txtSessionSwell;
    public RatingBar ratingSession;
    public TextView txtSessionDate;

    public View sessionFriendsDivider;
    public TextView txtSessionFriends;


    /**
     * Metrics of the system resources, used only to turn 8 density-independent pixels into pixels
     * for the pager spacing.
     */
    private DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
    private float px;

    private Typeface robotoRegular;

    private View surfView;
    private TextView wavesNum;
    private TextView distance;
    private TextView speed;
    private View spotContainer;
    private boolean isSurfSession;

    public ViewHolderSession(View itemView) {
        super(itemView);

        context = itemView.getContext();

        user.retrieveComponentsFromView(itemView);

        txtComment = itemView.findViewById(R.id.timeline_txt_session_comments);

        txtSpotName = itemView.findViewById(R.id.timeline_txt_spot_name);
        txtSpotName.setOnClickListener(v -> {
            loadSpotDetailsIfValidSpot();
        });

        txtSpotLocation = itemView.findViewById(R.id.timeline_txt_spot_location);

        viewPager = itemView.findViewById(R.id.timeline_img_session_pager);
        imgLoading = itemView.findViewById(R.id.timeline_session_imgLoading);

        sessionInfoContainer = itemView.findViewById(R.id.timeline_session_info_container);

        txtSessionTime = itemView.findViewById(R.id.timeline_txt_session_time);
        txtSessionSwell = itemView.findViewById(R.id.timeline_txt_session_swell);
        ratingSession = itemView.findViewById(R.id.timeline_rating_session);
        txtSessionDate = itemView.findViewById(R.id.timeline_txt_session_date);

        sessionFriendsDivider = itemView.findViewById(R.id.timeline_session_friends_divider);
        txtSessionFriends = itemView.findViewById(R.id.timeline_txt_session_friends);

        surfView = itemView.findViewById(R.id.timeline_session_surf_row);
        wavesNum = itemView.findViewById(R.id.timeline_txt_session_waves_num);
        distance = itemView.findViewById(R.id.timeline_txt_session_distance_surf);
        speed = itemView.findViewById(R.id.timeline_txt_session_speed);

        social.retrieveComponentsFromView(itemView);
        spotContainer = itemView.findViewById(R.id.timeline_session_container);

        viewPager.setClipToPadding(false);
        // 8 dp in pixels: at densityDpi 480, px = 8 * 480 / 160 = 24, giving a right padding of 48
        // and a page margin of 24.
        px = (8 * (metrics.densityDpi / 160f));
        // With clipToPadding off, this right padding lets the next page peek in beside the current
        // one.
        viewPager.setPadding(0, 0, Math.round(2 * px), 0);
        viewPager.setPageMargin(Math.round(px));

        setFonts();
    }

    public void setHeightUnit(String un) {
        this.heightUnit = un;
    }

    public void setSpeedUnit(String u) {
        this.speedUnit = u;
    }

    /**
     * Public and called from the constructor; robotoRegular is kept because fillData reuses it for
     * the friends spans.
     */
    public void setFonts(){
        Typefaces typefaces = Typefaces.getInstance();
        robotoRegular = typefaces.getTypeface("fonts/Roboto-Regular.ttf");

        txtComment.setTypeface(robotoRegular);
        txtSpotLocation.setTypeface(robotoRegular);
        txtSessionDate.setTypeface(robotoRegular);
        txtSpotName.setTypeface(robotoRegular);
        txtSessionTime.setTypeface(robotoRegular);
        txtSessionSwell.setTypeface(robotoRegular);
    }


    /**
     * Called at the start of every fillData; the lambdas read the session field when tapped, so
     * re-registering is harmless.
     */
    private void setEvents(){
        viewPager.setOnClickListener(v -> loadSpotDetailsIfValidSpot());
        sessionInfoContainer.setOnClickListener(v -> loadSessionDetailsIfValidSession());
    }

    /**
     * Taps do nothing until a session with a spot has been bound.
     */
    private void loadSpotDetailsIfValidSpot() {
        if (session != null && session.getSpot() != null) {
            loadSpotDetails();
        }
    }

    private void loadSpotDetails() {
        Intent intent = SpotsIntentFactory.createIntentForSpotDetails(session.getSpot().getId());
        // The activity is started from the application context, and Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getContext().startActivity(intent);
    }

    private void loadSessionDetailsIfValidSession() {
        if (session != null) {
            loadSessionDetails();
        }
    }

    private void loadSessionDetails() {
        // subjectUser is set in fillData before the session field, so it is present whenever
        // session is non-null.
        Intent intent = SessionIntentFactory.createIntentForSessionDetailsFromInboxOrTimeline(session, subjectUser.getId());
        MyApplication.getContext().startActivity(intent);
    }

    @Override
    public void fillData(Context context, TimelineAction action, SpotRepository spotRepository, TimelineRepository timelineRepository, int position){

        setEvents();

        List<String> imgs = new ArrayList<>();

        // User:
        Profile subject = action.getSubjectAsProfile();
        // The subject profile's user; getSubjectAsProfile is expected to return a non-null
        // profile, as no check is made here.
        subjectUser = subject.getUser();

        // Session:
        session = action.getObject(Session.class);

        // With no session object, every session view is skipped and only the social subrow is
        // filled.
        if (session != null) {
            String session_comment = session.getComment();
            // A null or empty comment counts as absent; it drives both the user subrow and whether
            // txtComment is shown.
            boolean comment_exists = (session_comment != null && !session_comment.equals(""));

            Resources res = MyApplication.getContext().getResources();
            String action_text = res.getString(R.string.TIMELINE_ADDED_A_SESSION);
            String session_text = res.getString(R.string.TIMELINE_SESSION);
            user.fillData(subject, action_text, session_text, action.getDate(), comment_exists, position, R.drawable.session);

            // Comment:
            configureCommentView(session_comment, comment_exists);


            // Session with spot:
            Spot spot = session.getSpot();
            // With no spot, name and location are cleared.
            if (spot != null){
                txtSpotName.setText(spot.getName());
                txtSpotLocation.setText(spot.getFormattedLocation());
            } else {
                txtSpotName.setText("");
                txtSpotLocation.setText("");
            }

            // If the session has no first photo and spot is null, image is null.
            String image = session.getFirstPhoto() != null ? session.getFirstPhoto() : (spot != null ? spot.getFirstPhoto() : null);
            String fromTimeline = session.getSurfImage();
            try {
                // The surf path is chosen only when action_type equals 22; otherwise isSurfSession
                // is false and the photo or map path runs.
                isSurfSession = action.action_type == 22;
                Log.e("Timeline", "image="+fromTimeline + " foto="+ image);
                if (isSurfSession) {

                    // The surf image is always the first page, followed by each resource string of
                    // the session.
                    imgs.add(fromTimeline);
                            for (SessionResource image1 : session.getResources()) {
                                imgs.add(image1.resource);
                            }
                    viewPager.setAdapter(new SimpleImageAdapter(context, imgs));
                    viewPager.getAdapter().notifyDataSetChanged();
                    // A lone page gets no peek padding and its container's margins are zeroed, so
                    // the image fills the row.
                    if (imgs.size() == 1) {
                        viewPager.setPadding(0, 0, 0, 0);

                        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) spotContainer.getLayoutParams();
                        p.setMargins(0, 0, 0, 0);
                        spotContainer.invalidate();
                    }
                }
            }
            catch (Exception e) {
                // Any failure while building the surf pager is reported to Crashlytics and the
                // pager is hidden.
                Crashlytics.logException(e);
                viewPager.setVisibility(View.GONE);
            }

            // Hidden first so that a reused holder bound earlier to a surf session does not keep
            // showing the surf row.
            surfView.setVisibility(View.GONE);
            if (isSurfSession) {
                imgLoading.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                surfView.setVisibility(View.VISIBLE);
                surfView.setOnClickListener(v -> loadSessionDetailsIfValidSession());
                // Example: 12 waves with a "waves" string gives "12 waves".
                wavesNum.setText(String.format("%d %s",session.getWavesNum(), context.getString(R.string.waves)));
                // Surf distance is rounded to a whole number before formatting with the holder's
                // height unit.
                distance.setText(Util.showDistanceValue(Math.round(session.getDistanceSurf()), heightUnit));
                // The stored max speed is divided by 100, passed through knots2mps, and formatted
                // with the holder's speed unit.
                speed.setText(PredictionUtil.getWindSpeed(TempUtils.knots2mps((session.getMaxSpeed() / 100.0F)), this.speedUnit));

            }
            else if (image != null){

                // Reaching this branch with no session photo means image came from the spot, so
                // spot is non-null here and its first photo leads the list.
                if (session.getFirstPhoto() == null && spot.getFirstPhoto() != null){
                    imgs.add(spot.getFirstPhoto());
                }

                // The adapter gets the spot photo list (possibly empty) and the session resources
                // separately.
                simpleImageAdapter = new SimpleImageAdapter(context, imgs, session.getResources());
                simpleImageAdapter.setHeight(viewPager.getHeight());
                simpleImageAdapter.setWidth(viewPager.getWidth());

                viewPager.setAdapter(simpleImageAdapter);
                viewPager.requestLayout();
                // A single session resource gets the same full-width treatment as the single surf
                // page.
                if (session.getResources().size() == 1){
                    viewPager.setPadding(0, 0, 0, 0);

                    ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) spotContainer.getLayoutParams();
                    p.setMargins(0, 0, 0, 0);
                    spotContainer.invalidate();

                }
                viewPager.setVisibility(View.VISIBLE);

                viewPager.setVisibility(View.VISIBLE);
                imgLoading.setVisibility(View.GONE);
            }
            else {
                // With no photo at all, the spot map image is loaded into the loading view in
                // place of the pager; with no spot either, the loading view is hidden.
                viewPager.setVisibility(View.GONE);
                // Without a spot there is nothing to draw, so the loading view is hidden as well
                // as the pager.
                imgLoading.setVisibility(spot != null ? View.VISIBLE : View.GONE);
                if (spot != null)
                    SpotUtil.showSpotImageMap(spotRepository, spot, imgLoading, context);
            }

            // Session with time:
            String time_str = Util.float2time(session.getTotalTime());
            txtSessionTime.setText(time_str);

            // Swell + Rating:
            String unit = subject.getHeightUnit();
            // Swell is formatted in the subject's own height unit, not the heightUnit set on the
            // holder.
            String swellValue = Util.showHeightValue(session.getWaveSize(), unit);
            String swellWithUnit = String.format("%s%s", swellValue, unit);
            txtSessionSwell.setText(swellWithUnit);

            int rating = session.getRating();
            // A rating of zero or below hides the bar instead of showing empty stars.
            if (rating > 0) {
                ratingSession.setVisibility(View.VISIBLE);
                ratingSession.setRating(rating);
            } else {
                ratingSession.setVisibility(View.GONE);
            }

            // Date:
            Date date = session.getDate();
            if (date != null){
                txtSessionDate.setText(DateUtils.showTimelineDateAmdTimeShort(date));
            }

            // Friends:
            List<com.dradaren.pro.database.Friend> friends = session.getFriends();
            // An empty or null friends list hides both the text and its divider.
            if (friends != null && friends.size() > 0){
                txtSessionFriends.setVisibility(View.VISIBLE);
                sessionFriendsDivider.setVisibility(View.VISIBLE);

                String withText = res.getString(R.string.TIMELINE_WITH);
                // One friend uses its own string; more use the plural string formatted with the
                // count, for example 3 friends.
                String withPlural = withText + (friends.size() == 1 ? res.getString(R.string.TIMELINE_WITH_ONE_FRIEND) : res.getString(R.string.TIMELINE_WITH_FRIENDS, friends.size()));
                SpannableString spannableString = new SpannableString(withPlural);
                // Both halves get the same regular typeface span: the first covers the "with"
                // text, the second the rest of the string.
                spannableString.setSpan(new CustomTypefaceSpan("", robotoRegular), 0, withText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new CustomTypefaceSpan("", robotoRegular), withText.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                txtSessionFriends.setText(spannableString);

            } else {
                txtSessionFriends.setVisibility(View.GONE);
                sessionFriendsDivider.setVisibility(View.GONE);
            }
        }

        // Social:
        social.fillData(context, action, spotRepository, timelineRepository, position);
    }


    /**
     * Resets the view on every bind: height back to WRAP_CONTENT and four ellipsized lines,
     * undoing any fixed height left by an earlier expansion.
     */
    private void configureCommentView(String session_comment, boolean comment_exists) {
        if (comment_exists) {
            txtComment.setText(session_comment);
            txtComment.setVisibility(View.VISIBLE);
            txtComment.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            txtComment.setEllipsize(TextUtils.TruncateAt.END);
            txtComment.setMaxLines(4);
            // Tapping the collapsed comment animates it open to its full height
            txtComment.setOnClickListener(new View.OnClickListener() {
                // Per-listener flag; a fresh listener is set on each bind, so a reused row starts
                // collapsed and expands only once.
                boolean expanded = false;

                @Override
                public void onClick(View v) {
                    if (!expanded) {
                        expanded = true;

                        // Pinning the current collapsed height first keeps the text from jumping
                        // open when the line limit is lifted below.
                        final int startHeight = txtComment.getMeasuredHeight();
                        ViewGroup.LayoutParams layoutParams = txtComment.getLayoutParams();
                        layoutParams.height = startHeight;
                        txtComment.setLayoutParams(layoutParams);

                        txtComment.setMaxLines(Integer.MAX_VALUE);
                        txtComment.setEllipsize(null);

                        // Posted so the line count is read after the view has laid out the full
                        // text.
                        txtComment.post(() -> {
                            // Example: line height 40, 10 lines, padding 8 top and 8 bottom gives
                            // 40 * 10 + 8 + 8 = 416 pixels.
                            float finalHeight = txtComment.getLineHeight() * txtComment.getLineCount() + txtComment.getPaddingBottom() + txtComment.getPaddingTop();
                            // Never animates below the collapsed height, so short comments do not
                            // shrink.
                            finalHeight = Math.max(startHeight, finalHeight);

                            ValueAnimator animator = ValueAnimator.ofInt(startHeight, (int) finalHeight);
                            animator.setDuration(300);
                            animator.addUpdateListener(valueAnimator -> {
                                ViewGroup.LayoutParams layoutParams1 = txtComment.getLayoutParams();
                                layoutParams1.height = (Integer) valueAnimator.getAnimatedValue();
                                txtComment.setLayoutParams(layoutParams1);
                            });
                            animator.start();
                        });
                    }
                }
            });
        } else {
            txtComment.setVisibility(View.GONE);
        }
    }
}
