/*
 * Feeds a RecyclerView with timeline actions plus up to two optional header rows. Adapter
 * positions are the list index shifted by one for each shown header. Rows are built by
 * TimelineViewFactory, keyed on each action's type. Placeholder actions registered with
 * addFakeActivity are spliced into the list at fixed indexes whenever a page is added. A mock row
 * removes itself once bound. The add and clear methods do not notify the RecyclerView, so callers
 * must notify after changing the data.
 */
package com.dradaren.pro.social.timeline;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.TimelineRepository;
import com.dradaren.pro.components.CheckinSuggestionView;
import com.dradaren.pro.database.TimelineAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TimelineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "TimelineAdapter";

    public interface OnItemClickedListener {
        void clicked(TimelineAction activity);
    }

    final TimelineViewFactory timelineViewFactory = new TimelineViewFactory();

    /**
     * The constructor replaces this empty list with the caller's list. Every add, clear and remove
     * below therefore changes the caller's list too.
     */
    private List<TimelineAction> activities = new ArrayList<>(22);

    /**
     * The keys are indexes in the activities list where the mapped placeholder should appear.
     * Entries stay until clearFakeActivities, so they are injected again on every later page that
     * covers their index.
     */
    private Map<Integer, TimelineAction> fakeActivities = new HashMap<>();

    private Activity activity;

    private SpotRepository spotRepository;

    private TimelineFragment.OnLoadMoreListener listener;

    private OnItemClickedListener onItemClickedListener;

    private boolean showSuggestedSpotsHeader = false;

    private boolean showProfileHeader = false;

    private String heightUnit;

    private String speedUnit;

    public static final int NUMBER_OF_TYPES = 19;

    private int userId;

    private TimelineRepository timelineRepository;

    private boolean isLoadingMore;

    /**
     * The two header rows use negative view types. getItemViewType returns an action's own type
     * for every other row.
     */
    private static final int TYPE_SUGGESTED_SPOTS_HEADER = -100;

    private static final int TYPE_PROFILE_HEADER = -200;

    private View profileHeaderView;

    /**
     * This only sets the flag and does not notify. Call it before the list is shown, or notify
     * afterwards.
     */
    public void setProfileHeaderView(View profileHeaderView) {
        this.profileHeaderView = profileHeaderView;
        showProfileHeader = true;
    }

    public TimelineAdapter(Activity activity, List<TimelineAction> activities, SpotRepository spotRepository, TimelineRepository timelineRepository, int userId) {
        timelineViewFactory.setInflater(activity.getLayoutInflater());
        this.activities = activities;
        this.activity = activity;
        this.spotRepository = spotRepository;
        timelineViewFactory.setActivity(this.activity);
        this.timelineRepository = timelineRepository;
        this.userId = userId;
    }

    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }

    public void setShowSuggestedSpotsHeader(boolean showSuggestedSpotsHeader) {
        this.showSuggestedSpotsHeader = showSuggestedSpotsHeader;
        // The header adds or drops row 0, which moves every row after it.
        notifyDataSetChanged();
    }

    public void setHeightUnit(String heightUnit) {
        this.heightUnit = heightUnit;
    }

    public void setSpeedUnit(String speedUnit) {
        this.speedUnit = speedUnit;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setOnLoadMoreListener(TimelineFragment.OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public void clearActivities() {
        activities.clear();
    }

    /**
     * An index at or past the end is ignored. There is no notify.
     */
    public void clearActivityAtIndex(int index) {
        if ((activities != null) && (activities.size() > index)) {
            activities.remove(index);
        }
    }

    /**
     * Placeholders are injected over the new page's range. For example, with a fake at index 3 and
     * 5 new actions, the mock goes in at index 3 and the list holds 6 items.
     */
    public void changeActivities(List<TimelineAction> timelineActivities) {
        clearActivities();
        activities.addAll(timelineActivities);

        injectFakeActivities(0, timelineActivities.size());
    }

    /**
     * Both bounds are inclusive. A placeholder is inserted only when the list already has an item
     * at its index. So a fake whose index equals the list size is not appended.
     */
    private void injectFakeActivities(int firstIndex, int lastIndex) {
        Set<Integer> indexes = fakeActivities.keySet();
        for(Integer i : indexes) {
            if ((i >= firstIndex) && (i <= lastIndex)) {
                TimelineAction mockActivity = fakeActivities.get(i);
                if (activities.size() > i) {
                    activities.add(i, mockActivity);
                }
            }
        }
    }

    /**
     * The range covers the new items' final indexes. With 10 items and a page of 10, fakes keyed
     * 10 to 20 are considered.
     */
    public void addActivitiesAtEnd(List<TimelineAction> timelineActivities) {
        int firstIndex = activities.size();
        int lastIndex = firstIndex + timelineActivities.size();
        activities.addAll(timelineActivities);

        injectFakeActivities(firstIndex, lastIndex);
    }

    /**
     * The range is 0 to the batch size. So only fakes keyed inside the prepended block are
     * re-inserted.
     */
    public void addActivitiesAtFirst(List<TimelineAction> timelineActivities) {
        int lastIndex = 0 + timelineActivities.size();
        activities.addAll(0, timelineActivities);

        injectFakeActivities(0, lastIndex);
    }

    /**
     * Unlike the other add methods, no placeholders are injected here. An index past the end
     * appends the items instead.
     */
    public void addActivitiesAtIndex(List<TimelineAction> timelineActivities, int index) {
        if (index < activities.size()) {
            activities.addAll(index, timelineActivities);
        } else {
            activities.addAll(timelineActivities);
        }
    }

    /**
     * Returns 0 for an empty list. A caller paging by last id must treat 0 as having no anchor.
     */
    public int getLastTimelineActivityId() {
        int lastIndex = activities.size() - 1;
        if (lastIndex >= 0) {
            TimelineAction activity = activities.get(lastIndex);
            return activity.getId();
        }

        return 0;
    }

    /**
     * Linear scan returning the first match, or null when no action has that id.
     */
    public TimelineAction getTimelineActivityById(int id) {
        TimelineAction result = null;
        for(TimelineAction activity : activities) {
            if (activity.getId() == id) {
                result = activity;
                break;
            }
        }
        return result;
    }

    public void clearFakeActivities() {
        fakeActivities.clear();
    }

    /**
     * Only the first row is checked. A matching action elsewhere in the list is left alone.
     */
    public void clearPYMKActivity() {
        // Action type 20 is the "people you may know" entry
        if ((activities.size() > 0) && (activities.get(0).getActionType() == 20)) {
            activities.remove(0);
            notifyDataSetChanged();
        }
    }

    /**
     * A second call with the same index replaces the earlier placeholder. Nothing changes on
     * screen until the next change or add call injects it.
     */
    public void addFakeActivity(int index, TimelineAction mockActivity) {
        fakeActivities.put(index, mockActivity);
    }

    private int nextPositionToAnimate = -1;

    public void setNextPositionToAnimate(int nextPositionToAnimate) {
        this.nextPositionToAnimate = nextPositionToAnimate;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        if (viewType == TYPE_SUGGESTED_SPOTS_HEADER) {
            View view = activity.getLayoutInflater().inflate(R.layout.checkin_suggestion_header, parent, false);
            return new SuggestedSpotsHeaderViewHolder(view);
        }

        if (viewType == TYPE_PROFILE_HEADER) {
            // Every profile header holder wraps the same view instance, so at most one such row
            // can be shown.
            return new ProfileHeaderViewHolder(profileHeaderView);
        }

        return timelineViewFactory.getViewHolderForType(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder.getItemViewType() == TYPE_SUGGESTED_SPOTS_HEADER) {
            ((SuggestedSpotsHeaderViewHolder) holder).onBind();
            return;
        }

        if (holder.getItemViewType() == TYPE_PROFILE_HEADER) {
            return;
        }

        if (holder instanceof ViewHolderSession) {
            ViewHolderSession sessionViewHolder = (ViewHolderSession) holder;
            sessionViewHolder.setHeightUnit(heightUnit);
            sessionViewHolder.setSpeedUnit(speedUnit);
        }

        final boolean isPeopleYouMayKnowHolder = holder instanceof ViewHolderPeopleYouMayKnow;

        // Converts the adapter position back to a list index. With both headers shown, position 5
        // gives index 3.
        final int activityIndex = position - (showSuggestedSpotsHeader ? 1 : 0) - (showProfileHeader ? 1 : 0);
        final TimelineAction activity = getItem(activityIndex);
        // A holder that is not a ViewHolderTimeline, or a failure in fillData, is logged, and
        // binding continues with the click listener.
        try {
            final ViewHolderTimeline timelineHolder = (ViewHolderTimeline) holder;
            timelineHolder.fillData(holder.itemView.getContext(), activity, spotRepository, timelineRepository, userId);
        } catch (Exception e) {
            Log.e(TAG, "Failed to bind view", e);
        }

        if (onItemClickedListener != null) {
            // The listener captures the action bound at this moment. A recycled holder gets a
            // fresh listener on its next bind.
            holder.itemView.setOnClickListener(v -> onItemClickedListener.clicked(activity));
        }

        if (isPeopleYouMayKnowHolder) {
            ((ViewHolderPeopleYouMayKnow) holder).setObjectId(activity.getObjectId());
        }

        // A mock item is a placeholder that is dropped once it has been bound. The removal and its
        // notify are posted, since the list may not change while the RecyclerView lays it out.
        if (holder instanceof ViewHolderMock) {
            holder.itemView.post(() -> {
                // The action is looked up again when the post runs, because items may have shifted
                // since binding.
                int index = activities.indexOf(activity);
                if (index >= 0) {
                    activities.remove(index);
                    // The header offset is added back, because notifyItemRemoved takes an adapter
                    // position rather than a list index.
                    notifyItemRemoved(index + (showSuggestedSpotsHeader ? 1 : 0) + (showProfileHeader ? 1 : 0));
                }
            });
        }

    }

    public class ProfileHeaderViewHolder extends RecyclerView.ViewHolder {

        public ProfileHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class SuggestedSpotsHeaderViewHolder extends RecyclerView.ViewHolder {

        private CheckinSuggestionView checkinSuggestionView;

        public SuggestedSpotsHeaderViewHolder(View itemView) {
            super(itemView);
            checkinSuggestionView = (CheckinSuggestionView) itemView.findViewById(R.id.checkin_suggestion_header_checkinSuggestionView);
        }

        /**
         * showIfNecessary decides from the spot repository whether the suggestion view appears.
         * The listeners are then reattached on every bind.
         */
        public void onBind() {
            checkinSuggestionView.showIfNecessary(spotRepository);

            configureCheckinSuggestionView();
        }

        private void configureCheckinSuggestionView() {
            // Closing drops the header row; the setter notifies the list.
            checkinSuggestionView.setOnCloseListener(() -> setShowSuggestedSpotsHeader(false));

            checkinSuggestionView.setOnCheckinListener(() -> {
            });
        }
    }

    @Override
    public int getItemCount() {
        // Header rows count as items even when the list is empty.
        return activities.size() + (showSuggestedSpotsHeader ? 1 : 0) + (showProfileHeader ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // If both flags are set, position 0 is the suggested spots header and position 1 the
        // profile header.
        if ((position == 0) && (showSuggestedSpotsHeader)) {
            return TYPE_SUGGESTED_SPOTS_HEADER;
        }

        // The profile header sits at position 1 when the suggested spots header takes position 0,
        // and at 0 otherwise.
        if ((position == (showSuggestedSpotsHeader ? 1 : 0)) && (showProfileHeader)) {
            return TYPE_PROFILE_HEADER;
        }

        // The action type doubles as the view type that TimelineViewFactory builds for.
        return activities.get(position - (showSuggestedSpotsHeader ? 1 : 0) - (showProfileHeader ? 1 : 0)).getActionType();
    }

    private void animateViewAppear(View viewToAnimate) {
        if (viewToAnimate != null) {
            Animation animation = AnimationUtils.loadAnimation(MyApplication.getContext(), R.anim.zoom_in);
            animation.setDuration(300);
            viewToAnimate.startAnimation(animation);
        }
    }

    /**
     * The argument is a list index, not an adapter position. Callers must subtract the header
     * offset first.
     */
    public TimelineAction getItem(int position) {
        return activities.get(position);
    }

    public void onLoadMoreComplete() {
        isLoadingMore = false;
    }

    /**
     * The flag blocks repeat requests until onLoadMoreComplete resets it. A load that never
     * completes would block all later loads.
     */
    public void onLoadMore() {
        if (isLoadingMore)
            return;

        isLoadingMore = true;

        this.notifyDataSetChanged();

        if (listener != null) {
            listener.onLoadMore();
        }
    }
}
