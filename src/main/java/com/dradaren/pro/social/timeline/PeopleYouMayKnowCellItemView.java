/*
 * A card that suggests one Profile as a possible friend, showing a round photo, the full name, a
 * spot name and a friendship button, plus a close button. Construction inflates the layout, looks
 * up the children, applies fonts and wires the click handlers once. setFriendshipUser supplies the
 * profile later and refreshes the content. Each click is forwarded to the
 * PeopleYouMayKnowCellViewListener with the current profile, so the card can be rebound to another
 * profile without rewiring. Clicks made before a listener is set are ignored.
 */
package com.dradaren.pro.social.timeline;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dradaren.pro.R;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.util.Typefaces;

public class PeopleYouMayKnowCellItemView extends FrameLayout {

    private TextView txtName;
    private TextView txtSpot;
    private Button imgFriendship;
    private ImageView imgProfile;
    private ImageButton closeButton;
    /**
     * The click handlers read this field when a click happens, so they pass the most recently
     * bound profile, or null before any binding.
     */
    private Profile friendshipUser;
    private PeopleYouMayKnowCellViewListener listener;
    /**
     * The card itself; assigned in retrieveComponents before setEvents uses it.
     */
    private View container;

    public PeopleYouMayKnowCellItemView(Context context) {
        this(context, null);
    }
    public PeopleYouMayKnowCellItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.timeline_pymk_cell_new, this, true);

        retrieveComponents();
        setFonts();
        // setEvents must follow retrieveComponents, because it attaches listeners to the views and
        // the container assigned there.
        setEvents();
    }

    private void retrieveComponents() {
        imgFriendship = (Button) findViewById(R.id.timeline_pymk_cell_imageFriendship);
        imgProfile = (ImageView) findViewById(R.id.timeline_pymk_cell_imageProfile);
        txtName = (TextView) findViewById(R.id.timeline_pymk_cell_txtName);
        txtSpot = (TextView) findViewById(R.id.timeline_pymk_cell_spot_name);
        closeButton = (ImageButton)findViewById(R.id.timeline_pymk_cell_hide);
        container = this;
    }

    private void setFonts() {
        if (!this.isInEditMode()) {
            Typeface robotoRegularTf = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
            txtName.setTypeface(robotoRegularTf);
            txtSpot.setTypeface(robotoRegularTf);
        }
    }

    private void setEvents() {
        // addFriend and hideFriend also receive this view, so the listener can change or remove
        // the card that raised the event.
        imgFriendship.setOnClickListener(v -> {
            if (listener != null) {
                listener.addFriend(this, friendshipUser);
            }
        });

        closeButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.hideFriend(PeopleYouMayKnowCellItemView.this, friendshipUser);
            }
        });

        // The photo and the card body both lead to viewFriendProfile with the same profile.
        imgProfile.setOnClickListener(v -> {
            if (listener != null) {
                listener.viewFriendProfile(friendshipUser);
            }
        });

        // This handler is on the card itself, so a tap anywhere that a child view does not consume
        // opens the profile.
        container.setOnClickListener(v -> {
            if (listener != null) {
                listener.viewFriendProfile(friendshipUser);
            }
        });
    }

    /**
     * Rebinding refreshes the content at once. Passing null leaves the previous content on screen,
     * because fillData does nothing for null.
     */
    public void setFriendshipUser(Profile friendshipUser) {
        this.friendshipUser = friendshipUser;
        fillData();
    }

    private void fillData() {
        if (friendshipUser != null) {

            String imageUrl = friendshipUser.getPhoto_resource();

            Glide.with(getContext())
                    .load(imageUrl)
                    .apply(new RequestOptions().transform(new CircleCrop()))
                    .into(imgProfile);

            // getUser must be non-null. For example, first name "Ana" and last name "Ruiz" become
            // "Ana Ruiz", joined by one space.
            txtName.setText(friendshipUser.getUser().getFirstname() + " " + friendshipUser.getUser().getLastname());

            // Without a spot, the spot text is cleared.
            if (friendshipUser.getSpot() != null) {
                txtSpot.setText(friendshipUser.getSpot().getName());
            } else {
                txtSpot.setText("");
            }

            // getFriendStatus must not be null here. "confirm_request" hides the button; every
            // other status enables it, and it is made visible again first.
            imgFriendship.setVisibility(View.VISIBLE);
            if (friendshipUser.getFriendStatus().equals("cancel_request")) {
                imgFriendship.setEnabled(true);
            } else if (friendshipUser.getFriendStatus().equals("confirm_request")) {
                imgFriendship.setVisibility(View.GONE);
            } else {
                imgFriendship.setEnabled(true);
            }
        }
    }

    /**
     * Can be set before or after binding, since every handler checks for null at click time.
     */
    public void setListener(PeopleYouMayKnowCellViewListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the card's actions. The view parameters let the receiver act on the card that
     * raised the event.
     */
    public interface PeopleYouMayKnowCellViewListener {

        void addFriend(View view, Profile user);
        void viewFriendProfile(Profile user);
        void hideFriend(View peopleYouMayKnowItemView, Profile user);
    }

}
