/*
 * Lists suggested people from the friends repository and lets the user send or cancel a friend
 * request, hide a row, or open a profile. onCreateView injects the repositories, sets up the list
 * and starts one load. Results are appended to a list that the fragment and its adapter share by
 * reference, so rows change by mutating that list and notifying the adapter. Each row's toggle
 * updates the profile's friend status locally and then calls addFriend or cancelOrDeleteFriend,
 * with the swipe layout acting only as a busy spinner. Hiding a row removes it from the shared
 * list with no server call.
 */
package com.dradaren.pro.friends.pymk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.FriendsRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.DividerItemDecoration;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.profile.ProfileIntentFactory;
import com.dradaren.pro.util.GlideApp;
import com.dradaren.pro.util.ImageUtils;
import com.dradaren.pro.util.MixpanelManager;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;

public class PeopleYouMayKnowFragment extends GLBaseFragment {

    private static final String TAG = PeopleYouMayKnowFragment.class.getSimpleName();
    private BasicMenu basicMenu;
    private GLSwipeRefreshLayout refreshLayout;
    private RecyclerView list;
    /**
     * Replaced in configureList; the adapter keeps that new instance, so this field and the
     * adapter's list are the same object.
     */
    private List<Profile> users = new ArrayList<>();
    private PeopleYouMayKnowAdapter adapter;

    /**
     * Remove animation length in milliseconds; the hide handler waits this plus 100 ms before a
     * full rebind.
     */
    private static int ANIMATION_DURATION = 400;

    @Inject UserRepository userRepository;
    @Inject FriendsRepository friendsRepository;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.people_you_may_know_fragment, container, false);
        ((MyApplication) getActivity().getApplication()).getNetComponent().inject(this);
        recoverComponents(view);
        configureList();
        setEvents();
        // A load starts only while the spinner is off, so a load already in progress is not
        // started twice.
        if (!refreshLayout.isRefreshing()) getPYMK();
        return view;
    }

    private void recoverComponents(View view) {
        basicMenu = view.findViewById(R.id.people_you_may_know_menu);
        refreshLayout = view.findViewById(R.id.people_you_may_know_refreshLayout);
        list = view.findViewById(R.id.people_you_may_know_list);
    }

    private void configureList() {
        // The adapter must receive this same list instance, since getPYMK and the hide handler
        // change rows only through it.
        users = new ArrayList<>();
        adapter = new PeopleYouMayKnowAdapter(getActivity(), users);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(llm);
        list.addItemDecoration(new DividerItemDecoration(getActivity(), 1, R.drawable.divider));
        list.setItemAnimator(new SlideInLeftAnimator());
        // Sets how long the slide-out of a removed row lasts.
        list.getItemAnimator().setRemoveDuration(ANIMATION_DURATION);
        list.setAdapter(adapter);
    }

    private void setEvents() {
        // Back goes through the activity's back handling rather than finishing the activity
        // directly.
        basicMenu.setButtonLeftListener(view -> getActivity().onBackPressed());
    }

    private void getPYMK() {
        refreshLayout.setRefreshing(true);
        // Both arguments are 0. A failed call only hides the spinner.
        friendsRepository.getPYMK(0, 0, new ResponseListener<List<Profile>>() {
            @Override
            public void responseSuccessful(List<Profile> userList) {
                refreshLayout.setRefreshing(false);
                if (userList != null) {
                    // Results are appended rather than replacing earlier rows; a null list leaves
                    // the rows as they are.
                    users.addAll(userList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void responseFailed(APIError error) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * The result only stops the spinner; the friend status set by the toggle handler before this
     * call stays as it is either way.
     */
    private void sendFriendCancel(Profile user) {
        refreshLayout.setRefreshing(true);
        friendsRepository.cancelOrDeleteFriend(user.getUser().getId(), new ResponseListener<Boolean>() {
            @Override
            public void responseSuccessful(Boolean resultResponse) {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void responseFailed(APIError error) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Mirrors sendFriendCancel but calls addFriend; only the spinner reacts to the outcome.
     */
    private void sendFriendRequest(Profile user) {
        refreshLayout.setRefreshing(true);
        friendsRepository.addFriend(user.getUser().getId(), new ResponseListener<Boolean>() {
            @Override
            public void responseSuccessful(Boolean resultResponse) {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void responseFailed(APIError error) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    class PeopleYouMayKnowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater inflater;
        /**
         * Same list object as the fragment's users, so the appends and removals made there are
         * what this adapter counts and binds.
         */
        private List<Profile> users;

        public PeopleYouMayKnowAdapter(Context context, List<Profile> users) {
            this.users = users;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated without a parent.
            return new UserViewHolder(inflater.inflate(R.layout.friend_child_row, null, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((UserViewHolder) holder).onBind(users.get(position), position);
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView txtName;
            TextView txtSpot;
            ImageView imageView;
            ToggleButton btnSendRequest;
            ImageButton closeButton;

            /**
             * Profile last bound to this holder; the row click opens it.
             */
            Profile friend;

            public UserViewHolder(View view) {
                super(view);
                txtName = (TextView) view.findViewById(R.id.friend_child_row_txtName);
                txtSpot = (TextView) view.findViewById(R.id.friend_child_row_txtLocalSpot);
                imageView = (ImageView) view.findViewById(R.id.friend_child_row_image);

                btnSendRequest = view.findViewById(R.id.friend_child_row_buttonSendRequest);
                // Starts unchecked; onBind then sets the real state.
                btnSendRequest.setChecked(false);

                txtName.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf"));
                txtSpot.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf"));

                closeButton = view.findViewById(R.id.friend_child_row_button_hide);

                view.setOnClickListener(this);
            }

            public void onBind(Profile friend, int position) {
                this.friend = friend;

                // Holders are reused, so the button is made visible again before a confirm_request
                // row can hide it; otherwise a recycled row would keep it hidden.
                btnSendRequest.setVisibility(View.VISIBLE);

                // A pending request shows the button checked; confirmed friends get no button
                if (this.friend.getFriendStatus().equals("cancel_request")) {
                    btnSendRequest.setEnabled(true);
                    btnSendRequest.setChecked(true);
                } else {
                    if (this.friend.getFriendStatus().equals("confirm_request")) {
                        btnSendRequest.setVisibility(View.GONE);
                    } else {
                        btnSendRequest.setEnabled(true);
                        btnSendRequest.setChecked(false);
                    }
                }

                // Shows the first and last name joined by a space.
                txtName.setText(this.friend.getUser().getFirstname() + " " + this.friend.getUser().getLastname());
                // A row without a spot gets an empty string, so a reused holder drops the previous
                // spot name.
                if (this.friend.getSpot() != null)
                    txtSpot.setText(this.friend.getSpot().getName());
                else
                    txtSpot.setText("");

                // Loads the photo cropped to a circle, with a generated circular profile drawable
                // as the placeholder while it loads.
                GlideApp.with(getContext())
                        .load(this.friend.getPhoto_resource())
                        .placeholder(ImageUtils.createProfileDrawableCircle(null, getContext()))
                        .apply(new RequestOptions().transform(new CircleCrop())).into(imageView);

                btnSendRequest.setOnClickListener(view -> {
                    if (Util.isOnline()) {
                        int idProfile = this.friend.getUserId();
                        // By the time this runs the toggle has already flipped, so checked means
                        // the user just turned it on. Example: tapping an add_friend row makes it
                        // checked, sets its status to cancel_request to match the checked state
                        // onBind uses, tracks the request and calls addFriend; tapping again
                        // reverses all three.
                        if (btnSendRequest.isChecked()) {
                            this.friend.setFriendStatus("cancel_request");
                            MixpanelManager.trackFriendRequest(idProfile);
                            sendFriendRequest(this.friend);
                        } else {
                            this.friend.setFriendStatus("add_friend");
                            MixpanelManager.trackCancelFriendRequest(idProfile);
                            sendFriendCancel(this.friend);
                        }
                    } else {
                        // Offline, no request is sent and the friend status is left unchanged.
                        Toast.makeText(getActivity(), getString(R.string.UTILS_OFFLINE_TEXT), Toast.LENGTH_SHORT).show();
                    }
                });

                closeButton.setOnClickListener(view -> {
                    // The current adapter position is used, since the position captured at bind
                    // time goes stale once an earlier row is removed.
                    int currentPosition = getAdapterPosition();
                    if (currentPosition == RecyclerView.NO_POSITION) return;
                    // The row is only dropped from the local list; no server call is made.
                    users.remove(currentPosition);
                    notifyItemRemoved(currentPosition);

                    // Waits 500 ms, past the 400 ms slide-out, before rebinding every row, so the
                    // full refresh comes after the removal animation.
                    list.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PeopleYouMayKnowAdapter.this.notifyDataSetChanged();
                        }
                    }, ANIMATION_DURATION + 100);
                });

            }

            @Override
            public void onClick(View view) {
                // Opens the bound profile through ProfileIntentFactory when online; offline shows
                // a popup instead.
                if (Util.isOnline()){
                    Intent i = ProfileIntentFactory.createIntentForProfileWithNavigation(friend);
                    startActivity(i);
                }else{
                    Util.showPopup(getActivity(), R.string.UTILS_OFFLINE_TEXT);
                }
            }
        }

    }
}
