/*
 * Shows a banner suggesting a check-in at the closest spot, and hides it again when the user acts
 * on it. showIfNecessary hides the banner, and asks NearSpotsChecker for the closest spot only
 * when the stored EXTRA_TIMESTAMP preference is older than Checkin.SHOW_SUGGESTION_TIME_LIMIT. The
 * asynchronous answer fills the spot field, builds the highlighted message and shows the banner.
 * Both buttons log an analytics event and rewrite that same timestamp: check in opens
 * CheckinPhotoActivity, while not now collapses the banner and then notifies the close listener.
 */
package com.dradaren.pro.components;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradaren.pro.R;
import com.dradaren.pro.checkins.CheckinPhotoActivity;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.clean.util.NearSpotsChecker;
import com.dradaren.pro.database.Checkin;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.CustomTypefaceSpan;
import com.dradaren.pro.util.LocationUtils;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.analytics.AnalyticsManager;
import com.google.android.gms.maps.model.LatLng;

public class CheckinSuggestionView extends LinearLayout {

    /**
     * Kept for reading preferences and strings and for starting the check-in activity after
     * construction.
     */
    private Context context;
    private LinearLayout layoutRoot;
    private TextView txtCheckinSuggestion;
    private TextView txtCheckIn;
    private TextView txtNotNow;

    private OnCheckinListener onCheckinListener;
    private OnCloseListener onCloseListener;

    /**
     * Set only by a successful closest-spot response; setMessage reads it, so it must not run
     * before that response arrives.
     */
    private Spot spot;

    public CheckinSuggestionView(Context context){
        this(context, null);
    }

    public CheckinSuggestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.checkin_suggestion_view, this, true);

        retrieveComponents();
        setEvents();
        setTypefaces();
    }

    private void retrieveComponents() {
        layoutRoot              = (LinearLayout)findViewById(R.id.checkin_suggestion_root);
        txtCheckinSuggestion    = (TextView)findViewById(R.id.checkin_suggestion_txtCheckinSuggestion);
        txtCheckIn              = (TextView)findViewById(R.id.checkin_suggestion_txtCheckin);
        txtNotNow               = (TextView)findViewById(R.id.checkin_suggestion_txtNotNow);
    }

    private void setEvents() {
        txtCheckIn.setOnClickListener(view -> {
            AnalyticsManager.sendEvent("/checkins/suggestion/checkin");
            openCheckin();
        });
        txtNotNow.setOnClickListener(v -> {
            AnalyticsManager.sendEvent("/checkins/suggestion/notnow");
            closeCheckinSuggestion();
        });
    }

    private void setTypefaces() {
        if (!isInEditMode()){
            txtCheckinSuggestion.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Thin.ttf"));
            txtCheckIn.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf"));
            txtNotNow.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf"));
        }
    }

    public void showIfNecessary(SpotRepository spotRepository) {
        // Hidden first, so the banner only appears after a fresh successful lookup; when the time
        // check fails, nothing else runs and the banner stays hidden.
        layoutRoot.setVisibility(View.GONE); //By default

        LatLng myPosition = LocationUtils.getMyPosition();
        if (lastCheckinWasAtLeast1hourAgo()) {
            NearSpotsChecker.newInstance(spotRepository, myPosition, null)
                    .getClosestSpot(new ResponseListener<Spot>() {
                        @Override
                        public void responseSuccessful(Spot closestSpot) {
                            // The spot is stored before setMessage runs, because setMessage builds
                            // its text from this field.
                            spot = closestSpot;
                            setMessage();
                            layoutRoot.setVisibility(VISIBLE);
                        }
                        @Override
                        public void responseFailed(APIError error) {
                            layoutRoot.setVisibility(GONE);
                        }
                    });
        }
    }

    private boolean lastCheckinWasAtLeast1hourAgo() {
        // Gives the milliseconds elapsed since the stored time; with no stored value, the default
        // 0 makes the full current time the value compared against the limit.
        long lastCheckin = System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(context).getLong("EXTRA_TIMESTAMP", 0);
        return lastCheckin > Checkin.SHOW_SUGGESTION_TIME_LIMIT; //1 hour
    }

    private void setMessage() {
        if (!isInEditMode()){
            // A missing name becomes "", which indexOf finds at 0, so both spans are then empty.
            String spotName = spot.getName() != null ? spot.getName() : "";
            String suggestionMsg = context.getString(R.string.CHECK_IN_SUGGESTION_TEXT, spotName);

            CustomTypefaceSpan boldtextSpan = new CustomTypefaceSpan("",
                    Typefaces.getInstance().getTypeface("fonts/Roboto-Medium.ttf"));
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.checkin_suggestion_checkin));

            if (suggestionMsg != null) {
                // The span bounds come from finding the name in the formatted string, so the
                // string resource must contain it unchanged. For example, a 7-character name found
                // at 26 spans 26 to 33.
                int indexStartSpotName = suggestionMsg.indexOf(spotName);
                int indexEndSpotName = indexStartSpotName + spotName.length();
                Spannable spannableMsg = new SpannableString(suggestionMsg);
                spannableMsg.setSpan(colorSpan,indexStartSpotName, indexEndSpotName, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The colour span and the Roboto Medium span cover the same range, which is the
                // spot name only.
                spannableMsg.setSpan(boldtextSpan, indexStartSpotName, indexEndSpotName, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                txtCheckinSuggestion.setText(spannableMsg);
            }
        } else {
            // Fixed sample text for the layout editor preview, where no spot lookup runs.
            txtCheckinSuggestion.setText("It appears that you are near Mundaka. Check-in to tell everyone where you are and how's the surf!");
        }
    }

    private void closeCheckinSuggestion() {
        // Animates the root height from its measured size down to 0 over 500 ms, writing the new
        // height into its layout params on each frame. The close listener fires on end only, not
        // on cancel.
        ValueAnimator va = ValueAnimator.ofInt(layoutRoot.getMeasuredHeight(), 0);
        va.setDuration(500);
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {}

            @Override
            public void onAnimationEnd(Animator animator) {
                fireOnCloseListener();
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
        va.addUpdateListener(animation -> {
            // Update Height
            int value = (Integer) animation.getAnimatedValue();

            ViewGroup.LayoutParams layoutParams = layoutRoot.getLayoutParams();
            layoutParams.height = value;
            layoutRoot.setLayoutParams(layoutParams);
        });
        va.start();
        // The timestamp is written as soon as the collapse starts, not when it ends, so a
        // dismissal counts towards the time limit right away.
        updateLastCheckinTimestamp();
    }

    private void fireOnCloseListener() {
        if (onCloseListener != null)
            onCloseListener.onClose();
    }

    private void fireOnCheckinListener() {
        if (onCheckinListener != null) {
            onCheckinListener.onCheckin();
        }
    }

    private void updateLastCheckinTimestamp() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong("EXTRA_TIMESTAMP", System.currentTimeMillis());
        editor.apply();
    }

    private void openCheckin() {
        // The timestamp is stored before the activity starts, so a later showIfNecessary call
        // within the limit keeps the banner hidden.
        updateLastCheckinTimestamp();
        Intent intent = new Intent(context, CheckinPhotoActivity.class);
        context.startActivity(intent);
        // The listener runs once startActivity has returned, not when the check-in is finished.
        fireOnCheckinListener();
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    public void setOnCheckinListener(OnCheckinListener onCheckinListener) {
        this.onCheckinListener = onCheckinListener;
    }

    /**
     * Notified when the collapse animation started by not now ends.
     */
    public interface OnCloseListener {
        void onClose();
    }

    /**
     * Notified after the check-in screen has been launched.
     */
    public interface OnCheckinListener {
        void onCheckin();
    }

}
