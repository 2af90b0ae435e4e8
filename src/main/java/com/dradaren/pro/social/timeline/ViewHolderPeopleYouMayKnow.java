/*
 * Shows a timeline row of people-you-may-know suggestions. The constructor injects
 * friendsRepository through the application's net component, finds the row's views and wires the
 * see-all link. fillData then requests suggestions once per holder, and processResult shuffles
 * them, optionally keeps only those at one spot, and splits them between the cards on screen and a
 * reserve list. The inner adapter and card holder share that reserve through friendshipUsers, so
 * each hidden or added card is replaced by a random pick from it. Card clicks reach a listener
 * that the adapter sets on each bind, which opens a profile, sends a friend request or removes the
 * card.
 */
package com.dradaren.pro.social.timeline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.FriendsRepository;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.TimelineRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.DividerItemDecoration;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.TimelineAction;
import com.dradaren.pro.friends.pymk.PeopleYouMayKnowActivity;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.profile.ProfileIntentFactory;
import com.dradaren.pro.util.MixpanelManager;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.inject.Inject;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

/**
 * Timeline row that loads people-you-may-know suggestions once and shows a few of them in a
 * horizontal list; hiding or adding a person removes that card and appends another random
 * suggestion from the ones not shown yet.
 */
public class ViewHolderPeopleYouMayKnow extends RecyclerView.ViewHolder implements ViewHolderTimeline {
    private static final int MAX_PEOPLE = 30;
    /**
     * Number of cards shown when a result is first applied; everyone past it waits in
     * friendshipUsers.
     */
    private static final int MAX_PEOPLE_ROWS = 5;
    /**
     * Filled by the inject call in the constructor, so it is ready before fillData can request
     * suggestions.
     */
    @Inject
    FriendsRepository friendsRepository;
    private View container;
    private View rootView;
    private View parentView;
    private Context context;
    private ProgressBar progressBar;
    private RecyclerView friendsList;
    private View seeAll;
    private TextView txtTitle;
    /**
     * Set before the first request and never cleared in this class, so later fillData calls on the
     * same holder only update context.
     */
    private boolean isLoading;
    /**
     * Reserve of people not on screen yet; it stays null until the first successful response,
     * which is why hideFriend checks it for null.
     */
    private List<Profile> friendshipUsers;
    private PYMKAdapter pymkAdapter;
    private Activity activity;
    private View titleContainer;
    /**
     * Spot id that suggestions are filtered by; zero or less keeps every suggestion. It is read
     * only when a response is processed.
     */
    private int objectId;

    /**
     * The activity's application must be a MyApplication, since it is cast before injection.
     * Injection runs before any view lookup or click wiring.
     */
    public ViewHolderPeopleYouMayKnow(final View parentView, Activity activity) {
        super(parentView);
        MyApplication application = (MyApplication) activity.getApplication();
        application.getNetComponent().inject(this);
        this.activity = activity;
        this.parentView = parentView;
        txtTitle = (TextView) parentView.findViewById(R.id.timeline_pymk_txtTitle);
        seeAll = parentView.findViewById(R.id.timeline_pymk_txtTitle_see_all);
        friendsList = parentView.findViewById(R.id.timeline_pymk_list);
        progressBar = parentView.findViewById(R.id.timeline_pymk_progress);
        rootView = parentView.findViewById(R.id.timeline_pymk_root);
        container = parentView.findViewById(R.id.timeline_pymk_container);
        titleContainer = parentView.findViewById(R.id.timeline_pymk_title_container);
        this.context = parentView.getContext();
        setEvents();
        setFonts();
    }

    /**
     * processResult calls this on each non-empty result, before a new adapter is attached; the
     * layout is horizontal and not reversed.
     */
    public void configureAdapter() {
        LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        friendsList.setLayoutManager(llm);
        friendsList.addItemDecoration(new DividerItemDecoration(context, 1, R.drawable.divider));
        friendsList.setItemAnimator(new FadeInAnimator());
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    private void setEvents() {
        // Starts the full suggestions screen from the context captured at construction, or from
        // the one last passed to fillData.
        seeAll.setOnClickListener(view -> {
            Intent intent = new Intent(context, PeopleYouMayKnowActivity.class);
            context.startActivity(intent);
        });
    }

    private void setFonts() {
        Typeface typeface = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
        txtTitle.setTypeface(typeface);
    }

    @Override
    public void fillData(Context context, TimelineAction saction, SpotRepository spotRepository,
                         TimelineRepository timelineRepository, int position) {
        // Kept so later work, such as building the adapter's inflater and loading card photos,
        // uses the latest context.
        this.context = context;
        if (!isLoading) {
            isLoading = true;
            // Both paging arguments are zero; the request is asynchronous and processResult runs
            // only when the success callback fires.
            friendsRepository.getPYMK(0, 0, new ResponseListener<List<Profile>>() {
                @Override
                public void responseSuccessful(List<Profile> result) {
                    processResult(result);
                }

                @Override
                public void responseFailed(APIError error) {

                }
            });
        }
    }

    /**
     * Any exception while processing is logged and swallowed, so the row stays as it was at that
     * point. Example with objectId 7 and eight results, three of them at spot 7: all eight are
     * shuffled, the three are kept, all three become cards and the reserve is left empty.
     */
    private void processResult(List<Profile> result) {
        try {
            // Seeding with nanoTime gives a new order on each load, so the first cards vary. The
            // caller's list is reordered in place.
            Collections.shuffle(result, new Random(System.nanoTime()));
            friendshipUsers = new ArrayList<Profile>();
            for (Profile profile : result) {
                if (objectId > 0) {
                    // A profile with no spot is skipped.
                    if (profile.getSpot() != null && profile.getSpot().getId() == objectId) {
                        friendshipUsers.add(profile);
                    }
                } else {
                    friendshipUsers.add(profile);
                }
            }
            // Visibility is decided by the filtered list size.
            if (friendshipUsers.size() > 0) {
                container.setVisibility(View.VISIBLE);
                friendsList.setVisibility(View.VISIBLE);
                titleContainer.setVisibility(View.VISIBLE);
                // Clears child views left from an earlier result before the new adapter is
                // attached.
                friendsList.removeAllViews();
                configureAdapter();
                // At most MAX_PEOPLE_ROWS cards are shown first, e.g. 12 results show 5. The cards
                // get their own list, and friendshipUsers keeps only the people not shown yet.
                List<Profile> firstPeople = friendshipUsers.subList(0, Math.min(friendshipUsers.size(), MAX_PEOPLE_ROWS));
                pymkAdapter = new PYMKAdapter(new ArrayList<>(firstPeople));
                // Clearing the subList view removes those entries from friendshipUsers itself,
                // after the copy above has taken them.
                firstPeople.clear();
                friendsList.setAdapter(pymkAdapter);
                friendsList.invalidate();
            } else {
                container.setVisibility(View.GONE);
                titleContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("VV", "", e);
        }
    }

    /**
     * Click callbacks for one card; the adapter installs a fresh implementation each time a card
     * is bound.
     */
    public interface PeopleYouMayKnowCellViewListener {
        void viewFriendProfile(Profile friendshipUser);

        void addFriend(View view, Profile friendshipUser);

        void hideFriend(View view, Profile friendshipUser);
    }

    /**
     * The adapter holds the list it is given; hiding removes a card and a replacement is appended.
     */
    private class PYMKAdapter extends RecyclerView.Adapter<PYMKViewHolder> {

        private List<Profile> pymk;
        /**
         * Built when the adapter is created, from the holder's context at that moment.
         */
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        /**
         * Keeps the given list as is, so removals and additions here change the cards directly;
         * processResult passes its own copy.
         */
        public PYMKAdapter(List<Profile> data) {
            this.pymk = data;
        }

        /**
         * Appends and notifies only that position, e.g. with four cards the new one lands at index
         * 4.
         */
        public void addNewFriend(Profile profile) {
            pymk.add(profile);
            notifyItemInserted(pymk.size() - 1);
        }

        @NonNull
        @Override
        public PYMKViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = inflater.inflate(R.layout.timeline_pymk_cell_new, viewGroup, false);
            return new PYMKViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PYMKViewHolder holder, int position) {
            // Each bind refills the card and replaces its listener, so a recycled holder doesn't
            // keep the previous person's callbacks.
            holder.setFriendshipUser(pymk.get(position));
            holder.setListener(new PeopleYouMayKnowCellViewListener() {
                @Override
                public void viewFriendProfile(Profile friendshipUser) {
                    // Nothing happens when the device is offline.
                    if (Util.isOnline()) {
                        Intent intent = ProfileIntentFactory.createIntentForProfileWithNavigation(friendshipUser);
                        activity.startActivity(intent);
                    }
                }

                @Override
                public void addFriend(View view, Profile friendshipUser) {
                    if (friendshipUser != null) {
                        // The status is changed locally and the card is removed at once, without
                        // waiting for the request to answer.
                        friendshipUser.setFriendStatus("add_friend");
                        MixpanelManager.trackCancelFriendRequest(friendshipUser.getUser().getId());
                        friendsRepository.addFriend(friendshipUser.getUser().getId(), new ResponseListener<Boolean>() {
                            @Override
                            public void responseSuccessful(Boolean result) {

                            }

                            @Override
                            public void responseFailed(APIError error) {

                            }
                        });
                        // Replaces the card with one from the reserve, the same way the close
                        // button does.
                        hideFriend(view, friendshipUser);
                    }
                }

                @Override
                public void hideFriend(View view, Profile friendshipUser) {
                    // The current adapter position is used, since the one bound earlier goes stale
                    // once an earlier card is removed.
                    int currentPosition = holder.getAdapterPosition();
                    if (currentPosition == RecyclerView.NO_POSITION) return;
                    // Example: with cards A, B, C, D, E and C hidden, position 2 goes, leaving A,
                    // B, D, E; a reserve pick then becomes the fifth card.
                    pymk.remove(currentPosition);
                    notifyItemRemoved(currentPosition);
                    // Picks at random from the people not shown yet, and takes each out of that
                    // list, so no one is shown twice.
                    if (friendshipUsers != null && !friendshipUsers.isEmpty()) {
                        Random random = new Random();
                        int randomInt = random.nextInt(friendshipUsers.size());
                        // pymkAdapter is the adapter doing this bind, so the pick is appended to
                        // this same pymk list.
                        pymkAdapter.addNewFriend(friendshipUsers.remove(randomInt));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts only the cards on screen, not the reserve.
            return pymk.size();
        }
    }

    public static final String TIMELINE_SHOW_FRIENDS_SUGGESTIONS = "timeline_show_friends_suggestions";

    /**
     * One suggestion card. Its click handlers are set once at construction and call whatever
     * listener the latest bind installed, passing the current friendshipUser.
     */
    private class PYMKViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private Profile friendshipUser;
        private ImageView imgProfile;
        private TextView txtName;
        private TextView txtSpot;
        private Button imgFriendship;
        private PeopleYouMayKnowCellViewListener listener;
        private ImageButton closeButton;

        public void setListener(PeopleYouMayKnowCellViewListener listener) {
            this.listener = listener;
        }

        /**
         * Views must be found before fonts and click handlers use them, which fixes the order of
         * these calls.
         */
        public PYMKViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            retrieveComponents(itemView);
            setFonts();
            setEvents();
        }

        private void retrieveComponents(View root) {
            imgFriendship = (Button) root.findViewById(R.id.timeline_pymk_cell_imageFriendship);
            imgProfile = (ImageView) root.findViewById(R.id.timeline_pymk_cell_imageProfile);
            txtName = (TextView) root.findViewById(R.id.timeline_pymk_cell_txtName);
            txtSpot = (TextView) root.findViewById(R.id.timeline_pymk_cell_spot_name);
            closeButton = (ImageButton) root.findViewById(R.id.timeline_pymk_cell_hide);
        }

        private void setFonts() {
            Typeface typeface = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
            txtName.setTypeface(typeface);
            txtSpot.setTypeface(typeface);

        }

        private void setEvents() {
            imgFriendship.setOnClickListener((view) -> {
                // Clicks before the first bind are ignored, because listener is still null.
                if (listener != null) {
                    listener.addFriend(view, friendshipUser);
                }
            });
            closeButton.setOnClickListener((view) -> {
                if (listener != null) {
                    listener.hideFriend(view, friendshipUser);
                }
            });
            imgProfile.setOnClickListener((view) -> {
                if (listener != null) {
                    listener.viewFriendProfile(friendshipUser);
                }
            });
            // Tapping the whole card opens the profile, just as tapping the photo does.
            view.setOnClickListener((view) -> {
                if (listener != null) {
                    listener.viewFriendProfile(friendshipUser);
                }
            });
        }

        /**
         * Called on each bind; it redraws the name, spot, photo and button so a recycled card
         * shows the new person.
         */
        public void setFriendshipUser(Profile user) {
            this.friendshipUser = user;
            fillData();
        }

        private void fillData() {
            // With a null profile the card's views keep whatever they showed before.
            if (friendshipUser != null) {
                String photoResource = friendshipUser.getPhoto_resource();
                // Glide loads through the outer holder's context and crops the photo to a circle.
                Glide.with(context).load(photoResource).apply(new RequestOptions().transform(new CircleCrop())).into(imgProfile);
                txtName.setText(friendshipUser.getUser().getFirstname() + " " + friendshipUser.getUser().getLastname());
                // With no spot, txtSpot is cleared.
                if (friendshipUser.getSpot() != null) {
                    txtSpot.setText(friendshipUser.getSpot().getName());
                } else {
                    txtSpot.setText("");
                }
                imgFriendship.setVisibility(View.VISIBLE);
                // getFriendStatus must not return null here, since equals is called on it.
                // "cancel_request" shows a disabled button with the PROFILE_FRIEND_REQUEST text,
                // and any status other than "confirm_request" enables the button.
                if (friendshipUser.getFriendStatus().equals("cancel_request")) {
                    imgFriendship.setEnabled(false);
                    imgFriendship.setText(R.string.PROFILE_FRIEND_REQUEST);
                } else if (friendshipUser.getFriendStatus().equals("confirm_request")) {
                    // The button is hidden here; it is made visible again before these checks.
                    imgFriendship.setVisibility(View.GONE);
                } else {
                    imgFriendship.setEnabled(true);
                }
            }
        }
    }
}
