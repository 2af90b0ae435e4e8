/*
 * Drives the like and comment strip shown under each timeline row. A parent holder calls
 * retrieveComponentsFromView once with its row view to bind the widgets and fonts, then calls
 * fillData each time the row is bound; fillData stores the action, repository and user id that the
 * click handlers read later. Tapping like flips the action's liked flag and count in place,
 * redraws the label and the likers line, then sends a like or unlike request through the
 * repository. Tapping comments sends the action and user id in a local broadcast, for whatever
 * receiver has registered for that action string.
 */
package com.dradaren.pro.social.timeline;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.TimelineRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.database.TimelineAction;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.net.response.LikeResponse;
import com.dradaren.pro.util.CustomTypefaceSpan;
import com.dradaren.pro.util.Typefaces;

public class ViewHolderSocialSubrow implements ViewHolderTimeline {

    /**
     * Action string of the local broadcast sent when the comment button is tapped; a receiver must
     * register for exactly this value to get it.
     */
    public static final String TIMELINE_ACTIVITY_COMMENTS_SELECTED_ACTION = "TIMELINE_ACTIVITY_COMMENTS_SELECTED_ACTION";
    /**
     * Height of the likers line in dp; it is multiplied by the screen density to get pixels, e.g.
     * 40 × 2.0 = 80 px.
     */
    public static final int LIKES_HEIGHT = 40;
    private Button btnLike;
    private TextView txtLike;
    private View timelineContainerComment;
    private Button btnComment;
    private TextView txtComment;
    private View containerPeopleLikes;
    private TextView txtPeopleLikes;

    /**
     * Action from the most recent fillData call; it is null until then, and the click paths check
     * for that before using it.
     */
    private TimelineAction timelineActivity;
    private TimelineRepository timelineRepository;

    /**
     * setFonts replaces this with the regular face, so by the time configureLikesCount runs it
     * holds Roboto-Regular and styles the "like this" part of the likers text, while robotoMedium
     * styles the count part.
     */
    private Typeface robotoRegular = Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf");
    private Typeface robotoMedium = Typefaces.getInstance().getTypeface("fonts/Roboto-Medium.ttf");

    /**
     * User id from the most recent fillData call, sent with like and unlike requests and put in
     * the comments broadcast.
     */
    private int userId;

    /**
     * Must run before fillData: it looks up every widget from rootView, and fillData and the
     * configure methods use those fields directly.
     */
    public void retrieveComponentsFromView(View rootView) {
        btnLike = (Button) rootView.findViewById(R.id.timeline_btn_like);
        // Branches on the current liked flag, so repeated taps alternate between like and unlike;
        // it reads the bound action, so it depends on fillData having run.
        btnLike.setOnClickListener(v -> {
            if (timelineActivity.isYouLiked()) {
                addUnlikeIfValidTimelineActivity();
            } else {
                addLikeIfValidTimelineActivity();
            }
        });

        txtLike = (TextView) rootView.findViewById(R.id.timeline_txt_like);

        timelineContainerComment = rootView.findViewById(R.id.timeline_container_comment);
        btnComment = (Button) rootView.findViewById(R.id.timeline_btn_comment);
        btnComment.setOnClickListener(v -> openCommentsForTimelineActivityIfValidActivity());

        txtComment = (TextView) rootView.findViewById(R.id.timeline_txt_comments);

        containerPeopleLikes = rootView.findViewById(R.id.timeline_social_likesContainer);
        txtPeopleLikes = (TextView) rootView.findViewById(R.id.timeline_txt_social_likes);

        setFonts();
    }

    private void addLikeIfValidTimelineActivity() {
        if (isValidTimelineActivity()) {
            addLikeToTimelineActivity();
        }
    }

    private void addUnlikeIfValidTimelineActivity() {
        if (isValidTimelineActivity()) {
            addUnlikeToTimelineActivity();
        }
    }

    /**
     * An action counts as valid only when it is bound and has a positive id, so a row whose action
     * id is 0 is displayed but its like button does nothing.
     */
    private boolean isValidTimelineActivity() {
        return timelineActivity != null
                && timelineActivity.getId() > 0;
    }

    /**
     * The flag, count and views change before the request is sent; both listener callbacks are
     * empty, so the request's result does not alter the row.
     */
    private void addLikeToTimelineActivity() {
        setLiked();
        timelineRepository.likeActivity(userId, timelineActivity.getId(), timelineActivity.getId(), new ResponseListener<LikeResponse>() {
            @Override
            public void responseSuccessful(LikeResponse response) {
            }

            @Override
            public void responseFailed(APIError error) {
            }
        });
    }

    private void addUnlikeToTimelineActivity() {
        setUnliked();
        timelineRepository.unlikeActivity(userId, timelineActivity.getId(), 0, new ResponseListener<LikeResponse>() {
            @Override
            public void responseSuccessful(LikeResponse response) {
            }

            @Override
            public void responseFailed(APIError error) {
            }
        });
    }

    /**
     * Increments the count and animates the likers line only when the count has just gone from 0
     * to 1, the case where the line grows into view; going from 5 to 6 only rewrites the text.
     */
    private void setLiked() {
        timelineActivity.setYouLiked(true);
        timelineActivity.setLikesCount(timelineActivity.getLikesCount() + 1);
        configureLikeText();
        configureLikesCount(timelineActivity.getLikesCount() == 1);
    }

    /**
     * Mirrors setLiked: it animates only when the count drops to 0 and the line collapses; going
     * from 3 to 2 updates the text in place.
     */
    private void setUnliked() {
        timelineActivity.setYouLiked(false);
        timelineActivity.setLikesCount(timelineActivity.getLikesCount() - 1);
        configureLikeText();
        configureLikesCount(timelineActivity.getLikesCount() == 0);
    }

    /**
     * Unlike liking, this only needs a bound action, not a positive id.
     */
    private void openCommentsForTimelineActivityIfValidActivity() {
        if (timelineActivity != null) {
            openCommentsForTimelineActivity();
        }
    }

    /**
     * The action goes under the extra "timeline_activity" and the user id under "timeline_user";
     * putting the action in an Intent requires TimelineAction to be Serializable or Parcelable.
     */
    private void openCommentsForTimelineActivity() {
        Intent intent = new Intent(TIMELINE_ACTIVITY_COMMENTS_SELECTED_ACTION);
        intent.putExtra("timeline_activity", timelineActivity);
        intent.putExtra("timeline_user", userId);
        LocalBroadcastManager.getInstance(MyApplication.getContext()).sendBroadcast(intent);
    }

    /**
     * Besides the three text views, the reassigned field also reaches the likers span built in
     * configureLikesCount.
     */
    private void setFonts() {
        robotoRegular = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
        txtPeopleLikes.setTypeface(robotoRegular);
        txtLike.setTypeface(robotoRegular);
        txtComment.setTypeface(robotoRegular);
    }

    @Override
    public void fillData(Context context, TimelineAction timelineActivity, SpotRepository spotRepository, TimelineRepository timelineRepository, int userId) {
        this.userId = userId;
        this.timelineActivity = timelineActivity;
        this.timelineRepository = timelineRepository;

        // The whole comment container is shown or removed from layout according to the action's
        // own show-comments flag.
        if (this.timelineActivity.isShowComments()) {
            timelineContainerComment.setVisibility(View.VISIBLE);
        } else {
            timelineContainerComment.setVisibility(View.GONE);
        }

        configureLikeText();
        configureCommentsCount();
        // No animation on bind, so a recycled row takes its final height at once instead of
        // growing every time it scrolls into view.
        configureLikesCount(false);
    }

    /**
     * Liked state uses the liked string, the active icon on the left and blue text; otherwise it
     * uses the plain label, plain icon and white text. It is called after every toggle, which
     * keeps the label in step with the flag.
     */
    private void configureLikeText() {
        Resources resources = MyApplication.getContext().getResources();

        if (timelineActivity.isYouLiked()) {
            txtLike.setText(resources.getString(R.string.TIMELINE_LIKED));
            txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.timeline_button_like_active, 0, 0, 0);
            txtLike.setTextColor(MyApplication.getContext().getResources().getColor(R.color.text_blue));
        } else {
            txtLike.setText(resources.getString(R.string.TIMELINE_LIKE));
            txtLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.timeline_button_like, 0, 0, 0);
            txtLike.setTextColor(Color.WHITE);
        }
    }

    private void configureCommentsCount() {
        Resources resources = MyApplication.getContext().getResources();

        int commentsCount = timelineActivity.getCommentsCount();

        // Exactly 1 uses the singular string; above 1 formats the count into the plural string,
        // e.g. 4 gives TIMELINE_COMMENTS filled with 4; 0 or a negative count falls back to the
        // plain comment label in white.
        if (commentsCount == 1) {
            txtComment.setText(resources.getString(R.string.TIMELINE_ONE_COMMENT));
            txtComment.setTextColor(MyApplication.getContext().getResources().getColor(R.color.text_blue));
            txtComment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.timeline_button_comment_active, 0, 0, 0);
        } else if (commentsCount > 1) {
            String commentsCountText = resources.getString(R.string.TIMELINE_COMMENTS, commentsCount);
            txtComment.setText(commentsCountText);
            txtComment.setTextColor(MyApplication.getContext().getResources().getColor(R.color.text_blue));
            txtComment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.timeline_button_comment_active, 0, 0, 0);
        } else {
            txtComment.setText(resources.getString(R.string.TIMELINE_COMMENT));
            txtComment.setTextColor(Color.WHITE);
            txtComment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.timeline_button_comment, 0, 0, 0);
        }
    }

    /**
     * Builds the count phrase and the "like this" phrase as one SpannableString. With 0 or fewer
     * likes the text view keeps its old text and only the line is collapsed.
     */
    private void configureLikesCount(boolean animate) {
        Resources resources = MyApplication.getContext().getResources();

        int likesCount = timelineActivity.getLikesCount();

        boolean someoneLiked = likesCount > 0;

        if (someoneLiked) {
            String textLikes;
            String textLikeThis;

            if (likesCount == 1) {
                textLikes = resources.getString(R.string.TIMELINE_ONE_PERSON_LIKE);
                textLikeThis = resources.getString(R.string.TIMELINE_ONE_PERSON_LIKE_THIS);
            } else {
                textLikes = resources.getString(R.string.TIMELINE_PEOPLE_LIKE, likesCount);
                textLikeThis = resources.getString(R.string.TIMELINE_PEOPLE_LIKE_THIS);
            }

            // The medium face covers [0, length of the count phrase) and the regular face covers
            // the rest up to the end; with exclusive-exclusive flags the two ranges meet without
            // overlapping.
            SpannableString text = new SpannableString(textLikes + textLikeThis);
            text.setSpan(new CustomTypefaceSpan("", robotoMedium), 0, textLikes.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new CustomTypefaceSpan("", robotoRegular), textLikes.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtPeopleLikes.setText(text);
        }

        configureLikeVisibility(someoneLiked, animate);
    }

    /**
     * Sets the final height first, then, if animate is true, runs a 300 ms animator that writes
     * each frame's value into the same params object. At density 2.0 it grows from 0 to 80 px, or
     * shrinks from 80 to 0 when hiding.
     */
    private void configureLikeVisibility(boolean someoneLiked, boolean animate) {

        ViewGroup.LayoutParams params = containerPeopleLikes.getLayoutParams();

        if (someoneLiked) {
            params.height = (int) (LIKES_HEIGHT * getDensity());
        } else {
            // 0 × density is always 0, so the line is collapsed by height and keeps its
            // visibility.
            params.height = (int) (0 * getDensity());
        }

        containerPeopleLikes.setLayoutParams(params);

        if (animate) {
            ValueAnimator anim = ValueAnimator.ofInt(0, (int) (LIKES_HEIGHT * getDensity()));
            // When hiding, the growing animator is replaced by one that runs from full height down
            // to 0.
            if (!someoneLiked) {
                anim = ValueAnimator.ofInt((int) (LIKES_HEIGHT * getDensity()), 0);
            }

            anim.setDuration(300);

            anim.addUpdateListener((ValueAnimator animation) -> {
                params.height = (Integer) animation.getAnimatedValue();
                containerPeopleLikes.setLayoutParams(params);
            });
            anim.start();
        }
    }

    /**
     * Android's dp-to-pixel scale factor for the current display, e.g. 1.0 at 160 dpi and 3.0 at
     * 480 dpi.
     */
    private float getDensity() {
        return MyApplication.getContext().getResources().getDisplayMetrics().density;
    }
}
