/*
 * Shows one timeline activity with its comments, identified by an int id. onCreate injects the
 * repositories and keeps the saved state. On each onResume, if the comments fragment is not yet
 * attached, the id is read from the intent or the saved state. The current profile is loaded next,
 * because the fetch needs the user id. The fetched activity is then shown in a new
 * TimelineCommentsFragment. Either request failing closes the screen.
 */
package com.dradaren.pro.social.timeline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.TimelineRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.TimelineAction;
import com.dradaren.pro.net.APIError;

import javax.inject.Inject;

public class TimelineActivityActivity extends GLBaseActivity {

    private static final String TAG = "TimelineActivityActivity";

    public static final String EXTRA_TIMELINE_ACTIVITY_ID = "EXTRA_TIMELINE_ACTIVITY_ID";

    private static final String TAG_TIMELINE_COMMENTS_FRAGMENT = "TAG_TIMELINE_COMMENTS_FRAGMENT";

    private GLSwipeRefreshLayout refreshLayout;

    /**
     * Zero means no id has been read yet. Only positive ids are written to the saved state.
     */
    private int timelineActivityId;

    private TimelineCommentsFragment timelineCommentsFragment;

    /**
     * The creation bundle is kept because the loading happens in onResume, where no bundle is
     * passed.
     */
    private Bundle savedInstanceState;

    @Inject
    TimelineRepository timelineRepository;

    @Inject
    UserRepository userRepository;

    private Profile profile;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (timelineActivityId > 0)
            outState.putInt(EXTRA_TIMELINE_ACTIVITY_ID, timelineActivityId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((MyApplication) getApplication()).getNetComponent().inject(this);

        setContentView(R.layout.activity_timeline_activity);

        refreshLayout = (GLSwipeRefreshLayout) findViewById(R.id.activity_timeline_activity_refresh);

        this.savedInstanceState = savedInstanceState;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A fragment restored by the FragmentManager means the data is already on screen, so
        // nothing is refetched. Until the fragment is added, every resume retries the load.
        timelineCommentsFragment = (TimelineCommentsFragment) getSupportFragmentManager().findFragmentByTag(TAG_TIMELINE_COMMENTS_FRAGMENT);
        if (timelineCommentsFragment == null) {
            retrieveTimelineActivity(savedInstanceState);
        }
    }

    private void retrieveTimelineActivity(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();

        // The intent extra wins over the saved state. If neither holds the key, nothing is
        // requested and the screen stays on its empty layout.
        if ((extras != null) && extras.containsKey(EXTRA_TIMELINE_ACTIVITY_ID)) {
            timelineActivityId = extras.getInt(EXTRA_TIMELINE_ACTIVITY_ID);
            getProfile();
        } else if ((savedInstanceState != null) && savedInstanceState.containsKey(EXTRA_TIMELINE_ACTIVITY_ID)) {
            timelineActivityId = savedInstanceState.getInt(EXTRA_TIMELINE_ACTIVITY_ID);
            getProfile();
        }
    }

    /**
     * The profile must be stored before retrieveTimelineActivityFromService runs, because that
     * method dereferences profile.getUser().
     */
    private void getProfile() {
        userRepository.getCurrentProfile(new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile profile) {
                TimelineActivityActivity.this.profile = profile;
                retrieveTimelineActivityFromService(timelineActivityId);
            }

            @Override
            public void responseFailed(APIError error) {
                // A failed profile load closes the screen.
                finish();
            }
        });
    }

    private void retrieveTimelineActivityFromService(final int timelineActivityId) {
        refreshLayout.setRefreshing(true);
        // The spinner is turned on here, and both callbacks turn it off before doing anything
        // else.
        timelineRepository.getActivity(profile.getUser().getId(), timelineActivityId, new ResponseListener<TimelineAction>() {
            @Override
            public void responseSuccessful(TimelineAction response) {
                refreshLayout.setRefreshing(false);

                timelineCommentsFragment = new TimelineCommentsFragment();
                timelineCommentsFragment.setUserId(profile.getUser().getId());
                timelineCommentsFragment.setTimelineActivity(response);

                // The response can arrive after onSaveInstanceState. A plain commit would then
                // throw, so state loss is allowed here.
                getSupportFragmentManager().beginTransaction().replace(R.id.activity_timeline_activity_root, timelineCommentsFragment, TAG_TIMELINE_COMMENTS_FRAGMENT).commitAllowingStateLoss();
            }

            @Override
            public void responseFailed(APIError error) {
                refreshLayout.setRefreshing(false);
                finish();
            }
        });
    }

    /**
     * When the caller passes the application context, there is no activity task to join. NEW_TASK
     * is then required to start the activity from it.
     */
    public static Intent createIntent(Context context, int timelineActivityId) {
        Intent intent = new Intent(context, TimelineActivityActivity.class);

        if (context == MyApplication.getContext()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra(EXTRA_TIMELINE_ACTIVITY_ID, timelineActivityId);

        return intent;
    }

}
