/*
 * Shows one timeline action with its comments in a list and lets the user post new ones. The
 * caller hands over the action and the user id through the setters before the view is created, and
 * both survive recreation through the saved state. onCreateView puts the action itself at adapter
 * index 0, then recoverComments pages backwards from the newest comments. Each older page is
 * inserted just below the action, under a load-more row at index 1 while older comments remain. A
 * post is appended at the end and raises the action's comment count, which drives the title.
 */
package com.dradaren.pro.social.timeline;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.TimelineRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.DividerItemDecoration;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.TimelineAction;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.net.response.Comment;
import com.dradaren.pro.util.Typefaces;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class TimelineCommentsFragment extends GLBaseFragment {

    private static final String              TAG            = "TimelineCommentsActivity";
    public static final String TIMELINE_ACTIVITY_EXTRA    = "timeline_activity";
    public static final String TIMELINE_USER_EXTRA    = "timeline_user";

    private TextView                         txtTitle;

    private ImageButton                      btnMenu;
    private EditText                         editTextComment;

    private TextView                         txtSendPost;

    private RecyclerView                     timelineActivityListView;
    private GLSwipeRefreshLayout             refreshLayout;

    private TimelineAdapter                  timelineAdapter;

    /**
     * Both repositories are filled by injection in onCreate, so neither may be used before that
     * call.
     */
    @Inject
    TimelineRepository                       timelineRepository;

    @Inject
    SpotRepository                           spotRepository;

    /**
     * Root of the inflated layout; every lookup in recoverComponents reads from it, so it must be
     * assigned first.
     */
    private View                             view;

    /**
     * The action whose comments are shown; without it onCreateView leaves the screen. Its comment
     * count is changed in place after each successful post.
     */
    private TimelineAction timelineActivity;

    /**
     * Page size and start of the next comments request. offset starts at the comment count minus
     * limit and steps down one page per response, while limit shrinks on the final page so it
     * covers only what is left.
     */
    private int                              limit          = 10;
    private int                              offset         = 0;

    /**
     * Cleared once a response brings fewer than limit comments, or none; after that
     * recoverComments does nothing.
     */
    private boolean                          thereAreMoreElements = true;
    /**
     * True until the first non-empty page arrives; that page scrolls the list to its end, and
     * later pages scroll to just below what they inserted.
     */
    private boolean                          isFirstLoad          = true;

    /**
     * The load-more row, kept at adapter index 1 while the request offset is above zero, and null
     * when there is no such row.
     */
    private TimelineAction activityLoadMore = null;
    private int userId;

    public TimelineCommentsFragment() {
        super();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The action is optional in the bundle, which is why onCreate checks containsKey before
        // reading it back.
        if (timelineActivity != null) {
            outState.putSerializable(TIMELINE_ACTIVITY_EXTRA, timelineActivity);
        }
        outState.putInt(TIMELINE_USER_EXTRA, userId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs right after this call, before onCreateView builds the adapter from the
        // two repositories.
        super.onCreate(savedInstanceState);
        ((MyApplication)getActivity().getApplication()).getNetComponent().inject(this);

        // Restores only on recreation; on a fresh start the values come from setTimelineActivity
        // and setUserId.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(TIMELINE_ACTIVITY_EXTRA)) {
                timelineActivity = (TimelineAction)savedInstanceState.getSerializable(TIMELINE_ACTIVITY_EXTRA);
            }
            if (savedInstanceState.containsKey(TIMELINE_USER_EXTRA)) {
                userId =  savedInstanceState.getInt(TIMELINE_USER_EXTRA);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hide navigation toolbar if present
        if (context instanceof Timeline) {
            ((Timeline)getActivity()).hideNavigation();
        }
    }

    @Override
    public void onDetach() {
        // Show navigation toolbar again if present
        if (getActivity() instanceof Timeline) {
            ((Timeline)getActivity()).showNavigation();
        }
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {

        // With no action there is nothing to show, so the fragment removes itself from the back
        // stack and returns no view.
        if (timelineActivity == null) {
            Log.i(TAG, "You cannot open TimelineCommentsFragment without TimelineActivity");
            getFragmentManager().popBackStack();
            return null;
        }

        view = inflater.inflate(R.layout.timeline_comments_activity, container, false);

        // Order matters: the views must be found before the list, events and title use them, and
        // the adapter must exist before configureEvents sets its click listener. The action must
        // sit at index 0 before recoverComments inserts below it, and the offset must be set
        // before the first request.
        recoverComponents();
        configureTimelineActivityList();
        configureEvents();
        configureMenuTitle();
        fillTimelineActivitiyData();
        setInitialOffset();
        configureTypefaces();

        recoverComments();

        return view;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Must be called before the view is created; onCreateView pops the fragment when this is still
     * null.
     */
    public void setTimelineActivity(TimelineAction timelineActivity){
        this.timelineActivity = timelineActivity;
    }


    @Override
    public void onResume() {
        super.onResume();

        if (timelineActivity != null){
            // The flag on the shared action is true only while this screen is in the foreground
            // and is cleared again in onPause.
            timelineActivity.setShowComments(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (timelineActivity != null){
            timelineActivity.setShowComments(false);
        }
    }

    private void recoverComponents() {
        txtTitle = (TextView)view.findViewById(R.id.menu_title);
        btnMenu = (ImageButton)view.findViewById(R.id.menu_main_button);

        refreshLayout = (GLSwipeRefreshLayout)view.findViewById(R.id.timeline_refresh);
        timelineActivityListView = (RecyclerView)view.findViewById(R.id.timeline_listView);

        editTextComment = (EditText) view.findViewById(R.id.timeline_edit_text_comment);
        txtSendPost = (TextView) view.findViewById(R.id.timeline_txt_send_post);
    }

    private void configureTimelineActivityList() {
        // The list starts empty and receives the action and comments later. userId is read here,
        // so setUserId has to come before the view is built.
        timelineAdapter = new TimelineAdapter(getActivity(), new ArrayList<>(), spotRepository, timelineRepository, userId);

        // Attach layout manager and adapter to the list.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        timelineActivityListView.setLayoutManager(llm);
        timelineActivityListView.addItemDecoration(new DividerItemDecoration(getActivity(), 1, R.drawable.divider));
        timelineActivityListView.setAdapter(timelineAdapter);
    }

    private void configureEvents() {
        btnMenu.setOnClickListener(view1 -> {
            hideKeyboard();

            // The back button pops this fragment when there is a back stack entry, and otherwise
            // closes the whole activity.
            FragmentManager fm = getActivity().getSupportFragmentManager();
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();
            } else {
                getActivity().finish();
            }

        });
        txtSendPost.setOnClickListener(view12 -> sendPost());
        // Pull-to-refresh only stops the spinner; older comments are loaded through the load-more
        // row, not by refreshing.
        refreshLayout.setOnRefreshListener(() -> refreshLayout.setRefreshing(false));

        timelineAdapter.setOnItemClickedListener(timelineAction -> {
            // Only items of action type 19 fetch the next, older page; the view factory builds
            // that type from the load-more row layout.
            switch (timelineAction.getActionType()) {
                case 19:
                    recoverComments();
                    break;
                default:
                    break;
            }
        });
    }

    private void sendPost() {

        if (checkValidPost()) {
            // The reply is added only when the server answers, while the field is cleared and the
            // keyboard hidden right away.
            String commentText = editTextComment.getText().toString();
            timelineRepository.commentActivity(userId, timelineActivity.getId(), commentText, new ResponseListener<Comment>() {
                @Override
                public void responseSuccessful(Comment comment) {
                    // The returned comment becomes one more action appended after all loaded
                    // comments, and the shared action's count grows by one, so a title built from
                    // 3 now reads 4.
                    List<TimelineAction> timelineActivities = Arrays.asList(comment.transformCommentIntoTimelineActivity());
                    timelineAdapter.addActivitiesAtEnd(timelineActivities);
                    timelineAdapter.notifyDataSetChanged();
                    timelineActivity.setCommentsCount(timelineActivity.getCommentsCount()+1);
                    // The user may have left the screen before the reply; its title is gone with it.
                    if (!isAdded()) return;

                    animateLastPost();

                    moveTimelineListToLastPosition();
                    configureMenuTitle();
                }

                @Override
                public void responseFailed(APIError error) {

                }
            });

            clearPost();
            hideKeyboard();
        }
    }

    private void animateLastPost() {
        // Marks the newly appended last row so the adapter animates it when bound.
        timelineAdapter.setNextPositionToAnimate(timelineAdapter.getItemCount()-1);
    }

    private void moveTimelineListToLastPosition() {
        RecyclerView.LayoutManager layoutManager = timelineActivityListView.getLayoutManager();
        layoutManager.scrollToPosition(timelineAdapter.getItemCount()-1);
    }

    private boolean checkValidPost() {
        // Any non-empty text passes, spaces included.
        return editTextComment.getText().length() > 0;
    }

    private void clearPost() {
        editTextComment.setText("");
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editTextComment.getWindowToken(), 0);
    }

    private void configureMenuTitle() {
        // The title embeds the action's current comment count, so it is redrawn after each post.
        String menuText = getString(R.string.TIMELINE_COMMENTS_TITLE, timelineActivity.getCommentsCount());
        txtTitle.setText(menuText);
    }

    private void fillTimelineActivitiyData() {
        List<TimelineAction> timelineActivities = Arrays.asList(timelineActivity);
        // Puts the action itself at index 0; recoverComments relies on this when it inserts the
        // load-more row and comments from index 1 on.
        timelineAdapter.addActivitiesAtFirst(timelineActivities);
    }

    private void setInitialOffset() {
        // Example: 25 comments with limit 10 give offset 15, so the first request covers the ten
        // newest; with 7 comments the offset is 0 and one request gets them all.
        offset = Math.max( 0, timelineActivity.getCommentsCount() - limit);
    }

    private void configureTypefaces() {
        Typeface robotoTypeface = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
        txtTitle.setTypeface(robotoTypeface);

        Typeface robotoLightTypeface = Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf");
        editTextComment.setTypeface(robotoLightTypeface);
        txtSendPost.setTypeface(robotoLightTypeface);
    }

    private void recoverComments() {
        if (thereAreMoreElements) {
            Log.e(TAG, "recovering comments:");
            // The spinner stays on until either callback turns it off.
            refreshLayout.setRefreshing(true);
            timelineRepository.getComments(userId, timelineActivity.getId(), 0, limit, offset, new ResponseListener<List<Comment>>() {
                @Override
                public void responseSuccessful(List<Comment> response) {
                    refreshLayout.setRefreshing(false);
                    Log.e(TAG, "recovering comments:" + response.size());

                    if (isValidListComments(response)) {

                        // offset here is still the one the request used: above zero means older
                        // comments remain, so the load-more row is added once at index 1, and at
                        // zero it is removed. For 25 comments the row appears with the first page
                        // (offset 15), stays with the second (offset 5) and goes with the third
                        // (offset 0).
                        if (offset > 0) {
                            if (activityLoadMore == null) {
                                Comment comment = new Comment();
                                comment.setBody("Load more");
                                activityLoadMore = comment.transformCommentIntoTimelineActivity();
                                activityLoadMore.setActionType(TimelineAction.TYPE_ACTIVITY_LOAD_MORE_ID);
                                timelineAdapter.addActivitiesAtIndex(Arrays.asList(activityLoadMore), 1);
                            }
                        } else if (activityLoadMore != null) {
                            timelineAdapter.clearActivityAtIndex(1);
                            activityLoadMore = null;
                        }

                        // Steps back one page for the next request, for example 15, 5, 0, and
                        // never goes below zero; the last page holds only the comments left before.
                        recoverNextOffset();

                        List<TimelineAction> commentsTransformed = transformCommentsIntoActivities(response);
                        // Comments go below the action and, when present, below the load-more row,
                        // so each older page stacks above the ones already shown.
                        int start = 1;
                        if (activityLoadMore != null) {
                            start++;
                        }
                        timelineAdapter.addActivitiesAtIndex(commentsTransformed, start);

                        if (isFirstLoad) {
                            RecyclerView.LayoutManager layoutManager = timelineActivityListView.getLayoutManager();
                            layoutManager.scrollToPosition(timelineAdapter.getItemCount()-1);
                        }else{
                            // Keeps the view at the boundary between the new page and the old
                            // ones; with start 2 and 10 new comments it scrolls to position 12.
                            timelineActivityListView.getLayoutManager().scrollToPosition( start + response.size());
                        }
                        isFirstLoad = false;
                    }
                    // Runs also for an empty or null reply, after any insert or removal above.
                    timelineAdapter.notifyDataSetChanged();

                    // Compared against limit as already updated by recoverNextOffset; an empty or
                    // null reply also stops further loading.
                    if (response == null || response.size() < limit) {
                        thereAreMoreElements = false;
                    }
                }

                @Override
                public void responseFailed(APIError error) {
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    private boolean isValidListComments(List<Comment> response) {
        return response != null && response.size() > 0;
    }

    private void recoverNextOffset() {
        // Trace with offset 15 and limit 10: limit stays 10 and offset becomes 5; next time limit
        // becomes 5 and offset 0, so the last request fetches only the five oldest comments. At
        // offset 0 nothing changes, and the smaller limit is kept for later requests.
        if (offset > 0) {
            limit = Math.min(limit, offset);
            offset = offset - limit;
        }
    }

    public List<TimelineAction> transformCommentsIntoActivities(List<Comment> comments) {
        // Called only after isValidListComments, so comments is not null here; the output keeps
        // the input order.
        List<TimelineAction> activities = new ArrayList<>(comments.size());
        for (Comment comment : comments) {
            TimelineAction activity = comment.transformCommentIntoTimelineActivity();
            activities.add(activity);
        }
        return activities;
    }

}
