/*
 * A bottom navigation bar with four tabs, an expandable add button and a notification badge.
 * Construction inflates the layout, sets the icons, dims all four, hides the badge and registers
 * the add button's four actions. A tab tap highlights its icon and calls a NavigationListener. The
 * default listener opens the matching screen and finishes the host activity, unless that tab is
 * already current. The host must call setActivity before any tap, call setSpotRepository before a
 * check-in tap, and call setCurrentView to mark the tab it shows, because the default listener
 * compares taps against that tab.
 */
package com.dradaren.pro.glassyzone;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.dradaren.pro.R;
import com.dradaren.pro.checkins.CheckinPhotoActivity;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.components.MultipleFloatingActionButton;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.dashboard.Dashboard;
import com.dradaren.pro.inbox.InboxActivity;
import com.dradaren.pro.sessions.SessionNew;
import com.dradaren.pro.settings.Settings;
import com.dradaren.pro.social.timeline.Timeline;
import com.dradaren.pro.spots.FavoritesIntentFactory;
import com.dradaren.pro.spots.Map;
import com.dradaren.pro.spots.addSpot.AddSpotActivity;
import com.dradaren.pro.util.AppMode;
import com.dradaren.pro.util.Util;
import com.dradaren.pro.util.analytics.AnalyticsManager;

public class BottomNavigationBar extends LinearLayout implements View.OnClickListener{

    /**
     * Tab codes accepted by setCurrentView; any other value leaves both tint and current tab
     * unchanged.
     */
    public static final int VIEW_DASHBOARD = 0;
    public static final int VIEW_SPOTS = 1;
    public static final int VIEW_TIMELINE = 2;
    public static final int VIEW_SETTINGS = 3;

    private ImageView dashboard;
    /**
     * Stays null until setCurrentView runs, and then no tab counts as current, so every tap on a
     * tab navigates.
     */
    private ImageView currentView;
    private ImageView spots;
    private ImageView timeline;
    private ImageView settings;
    private TextView notifications;

    private MultipleFloatingActionButton add;

    private GLBaseActivity activity;

    private SpotRepository spotRepository;

    private LayoutInflater inflater;

    /**
     * Each branch finishes the host after starting the next screen, so moving between tabs
     * replaces the screen instead of stacking it; a tap on the current tab does nothing.
     */
    private NavigationListener listener = new NavigationListener() {

        @Override
        public void dashboardClicked() {
            if (currentView != dashboard) {
                Intent intent = new Intent(activity, Dashboard.class);
                activity.startActivity(intent);
                activity.finish();
            }
        }

        @Override
        public void spotsClicked() {
            if (currentView != spots) {
                Intent intent;
                // Offline, the spots tab opens the user's favorites instead of the map.
                if (Util.isOnline()) {
                    intent = new Intent(activity, Map.class);
                } else {
                    intent = FavoritesIntentFactory.createIntentForUserFavorites();
                }
                activity.startActivity(intent);
                activity.finish();
            }
        }

        @Override
        public void timelineClicked() {
            // Offline, nothing happens here, but the icon keeps the highlight that onClick already
            // gave it.
            if (currentView != timeline && Util.isOnline()) {
                Intent intent = new Intent(activity, Timeline.class);
                activity.startActivity(intent);
                activity.finish();
            }
        }

        @Override
        public void settingsClicked() {
            if (currentView != settings) {
                Intent intent = new Intent(activity, Settings.class);
                activity.startActivity(intent);
                activity.finish();
            }
        }
    };

    public BottomNavigationBar(Context context) {
        super(context);
        init(context);
    }

    public BottomNavigationBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public BottomNavigationBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setActivity(GLBaseActivity activity){
        this.activity = activity;
    }

    public void setSpotRepository(SpotRepository spotRepository) {
        this.spotRepository = spotRepository;
    }

    /**
     * Order matters: the layout must be inflated before findViewById can find the views. The icons
     * must be set before setEvents dims them, because changeImageTint tints whatever drawable the
     * view already holds.
     */
    private void init(Context context){
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.bottom_navigation_bar, this, true);
        retrieveComponents();
        setEvents();
        addActions();
    }

    private void retrieveComponents(){
        dashboard = findViewById(R.id.nav_dashboard);
        spots = findViewById(R.id.nav_spots);
        timeline = findViewById(R.id.nav_timeline);
        settings = findViewById(R.id.nav_settings);
        add = findViewById(R.id.nav_add);
        notifications = findViewById(R.id.nav_notification);
        setDrawables();
    }

    private void setDrawables(){
        // The icons are built with the context's theme so that theme attributes inside the vectors
        // resolve.
        VectorDrawableCompat dashboardIcon =  VectorDrawableCompat.create(getContext().getResources(),
                R.drawable.ic_bar_dashboard,
                getContext().getTheme());
        dashboard.setImageDrawable(dashboardIcon);


        VectorDrawableCompat mapIcon =  VectorDrawableCompat.create(getContext().getResources(),
                R.drawable.ic_bar_map,
                getContext().getTheme());

        spots.setImageDrawable(mapIcon);

        VectorDrawableCompat timelineIcon =  VectorDrawableCompat.create(getContext().getResources(),
                R.drawable.ic_bar_timeline,
                getContext().getTheme());
        timeline.setImageDrawable(timelineIcon);

        VectorDrawableCompat settingsIcon =  VectorDrawableCompat.create(getContext().getResources(),
                R.drawable.ic_bar_settings,
                getContext().getTheme());
        settings.setImageDrawable(settingsIcon);
    }

    private void setEvents(){
        dashboard.setOnClickListener(this);
        spots.setOnClickListener(this);
        timeline.setOnClickListener(this);
        settings.setOnClickListener(this);
        // The notifications badge opens the inbox it counts.
        notifications.setOnClickListener(view -> activity.startActivity(new Intent(activity, InboxActivity.class)));

        // All tabs start dimmed with the badge hidden; setCurrentView later highlights one tab.
        disableIcons();
        cleanNotifications();

    }

    @Override
    public void onClick(View view) {
        // Every tab is dimmed first so only the tapped one ends blue; an id outside the four cases
        // leaves all of them dimmed.
        disableIcons();
        switch (view.getId()){
            case R.id.nav_dashboard:
                changeImageTint(dashboard, R.color.palete_blue);
                listener.dashboardClicked();
                break;
            case R.id.nav_spots:
                changeImageTint(spots, R.color.palete_blue);
                listener.spotsClicked();
                break;
            case R.id.nav_timeline:
                changeImageTint(timeline, R.color.palete_blue);
                listener.timelineClicked();
                break;
            case R.id.nav_settings:
                changeImageTint(settings, R.color.palete_blue);
                listener.settingsClicked();
                break;
        }
    }


    /**
     * Only the chosen tab is tinted and nothing is dimmed, so it relies on the dimming done at
     * construction or by onClick.
     */
    public void setCurrentView(int view){
        switch (view){
            case VIEW_DASHBOARD:
                changeImageTint(dashboard, R.color.palete_blue);
                currentView = dashboard;
                break;
            case VIEW_SPOTS:
                changeImageTint(spots, R.color.palete_blue);
                currentView = spots;
                break;
            case VIEW_SETTINGS:
                changeImageTint(settings, R.color.palete_blue);
                currentView = settings;
                break;
            case VIEW_TIMELINE:
                changeImageTint(timeline, R.color.palete_blue);
                currentView = timeline;
                break;
        }
    }

    private void disableIcons(){
        changeImageTint(dashboard, R.color.white_50_alpha);
        changeImageTint(spots,R.color.white_50_alpha);
        changeImageTint(timeline,R.color.white_50_alpha);
        changeImageTint(settings, R.color.white_50_alpha);
    }

    /**
     * The tint is set on the view's own drawable, and setting that drawable back on the view
     * redraws it with the new color.
     */
    private void changeImageTint(ImageView imageView, int color){
        ColorStateList colorIconTint = AppCompatResources.getColorStateList(getContext(), color);
        Drawable drawable = imageView.getDrawable();
        DrawableCompat.setTintList(drawable, colorIconTint);
        imageView.setImageDrawable(drawable);
    }

    /**
     * Forwards to the add button, which shows each action with its icon, label and tap handler.
     */
    public void addAction(int drawable, String label, View.OnClickListener onClickListener){
        add.addAction(drawable, label, onClickListener);
    }

    /**
     * Replaces the default listener, so the current-tab check, the offline rules and finishing the
     * host then depend on the new listener.
     */
    public void setListener(NavigationListener listener){
        this.listener = listener;
    }

    public void cleanNotifications(){
        notifications.setVisibility(View.GONE);
    }

    public void setNotifications(int number){
        // A count of zero or less hides the badge; the text is set anyway, so a later visible
        // state shows the last number passed.
        notifications.setVisibility(number>0 ? View.VISIBLE : View.GONE);
        notifications.setText(String.valueOf(number));
    }

    private void addActions(){
        // The lambdas read activity when tapped, not when built, so calling setActivity after
        // construction is enough. Session and spot screens always receive Dashboard as the
        // previous screen and "dashboard" as the origin, whichever screen hosts the bar.
        View.OnClickListener onClickListenerSession = view -> {
            Intent intent = new Intent(activity, SessionNew.class);
            intent.putExtra("EXTRA_PREVIOUS_SCREEN", Dashboard.class.getCanonicalName());
            intent.putExtra("EXTRA_ORIGIN", "dashboard");
            activity.startActivity(intent);
        };

        View.OnClickListener onClickListenerCheckin = view -> {
            AnalyticsManager.sendEvent("/checkins/icon");
            // Check-in handling goes to the host activity with whatever repository
            // setSpotRepository stored.
            activity.manageCheckinSituations(spotRepository);
        };

        View.OnClickListener onClickListenerSpot = view -> {
            // Outside logged-in mode the spot action does nothing.
            if (AppMode.getInstance().isModeUserLogged()) {
                Intent intent = new Intent(activity, AddSpotActivity.class);
                intent.putExtra("EXTRA_PREVIOUS_SCREEN", Dashboard.class.getCanonicalName());
                intent.putExtra("EXTRA_ORIGIN", "dashboard");
                activity.startActivity(intent);

            }
        };
        View.OnClickListener onClickListenerPhotos = view -> {
            Intent intent = new Intent(activity, CheckinPhotoActivity.class);
            intent.putExtra("timeline_photo", true);
            activity.startActivity(intent);
        };

        addAction(R.drawable.ic_spot_white, getContext().getString(R.string.UTILS_SPOT), onClickListenerSpot);
        addAction(R.drawable.ic_camera_white, getContext().getString(R.string.MEDIA_TITLE),onClickListenerPhotos);
        addAction(R.drawable.ic_report_white, getContext().getString(R.string.CHECK_IN_TITLE), onClickListenerCheckin);
        addAction(R.drawable.ic_session_white, getContext().getString(R.string.TIMELINE_SESSION), onClickListenerSession);
    }

    /**
     * Callbacks for the four tabs, each called from onClick after the tapped icon has been
     * highlighted.
     */
    public interface NavigationListener{
        void dashboardClicked();

        void spotsClicked();

        void timelineClicked();

        void settingsClicked();
    }
}
