/*
 * Binds a friend-added action to a row. The row holds a header for the subject user, a card for
 * the new friend (name, spot, location, round photo and rounded background image) and the social
 * subrow. Taps on the photo, the background or the name open the friend's profile, and a tap on
 * the spot name opens the spot details. The listeners are set once in the constructor and read the
 * friend and spot fields, which fillData replaces on each bind. Null checks on those fields ignore
 * taps made before a bind, or when the friend has no spot.
 */
package com.dradaren.pro.social.timeline;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.TimelineRepository;
import com.dradaren.pro.components.ImageViewAAWidth;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.database.TimelineAction;
import com.dradaren.pro.profile.ProfileIntentFactory;
import com.dradaren.pro.spots.SpotsIntentFactory;
import com.dradaren.pro.util.Typefaces;

public class ViewHolderFriendship extends RecyclerView.ViewHolder implements ViewHolderTimeline {

    public ViewHolderUserSubrow user;
    private Spot spot;
    private Profile friend;
    /**
     * Starts as the item view's context and is replaced by the Context passed to each fillData
     * call.
     */
    private Context context;

    private ImageViewAAWidth imgFriendBackground;
    private ImageView imgFriendProfileImage;
    private TextView txtFriendName, txtFriendSpot,txtFriendSpotLocation;
    public ViewHolderSocialSubrow social;

    public ViewHolderFriendship(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        user = new ViewHolderUserSubrow();
        user.retrieveComponentsFromView(itemView);
        imgFriendBackground = (ImageViewAAWidth) itemView.findViewById(R.id.timeline_img_friend_background);
        imgFriendProfileImage = (ImageView) itemView.findViewById(R.id.timeline_img_friend_profile_image);
        imgFriendProfileImage.setOnClickListener(view -> openFriendProfileIfValidFriend());
        imgFriendBackground.setOnClickListener(view -> openFriendProfileIfValidFriend());
        txtFriendName = (TextView) itemView.findViewById(R.id.timeline_txt_friend_name);
        txtFriendName.setOnClickListener(view -> openFriendProfileIfValidFriend());
        txtFriendSpot = (TextView) itemView.findViewById(R.id.timeline_txt_friend_spot);
        txtFriendSpot.setOnClickListener(view -> openFriendSpotIfValidFriendSpot());
        txtFriendSpotLocation = (TextView) itemView.findViewById(R.id.timeline_txt_friend_spot_location);
        social = new ViewHolderSocialSubrow();
        social.retrieveComponentsFromView(itemView);
        imgFriendBackground.setRatio(1.618f);
        setFonts();
    }

    private void openFriendProfileIfValidFriend() {
        if(friend != null){
            openFriendProfile();
        }
    }

    private void openFriendProfile() {
        // NEW_TASK is required because the activity is started from the application context.
        Intent intent = ProfileIntentFactory.createIntentForProfileWithNavigation(friend).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getContext().startActivity(intent);
    }

    private void openFriendSpotIfValidFriendSpot() {
        if(spot != null){
            openFriendSpot();
        }
    }

    private void openFriendSpot() {
        // Uses the id of the spot bound last, which the null check in the caller ensures is
        // present.
        Intent intent = SpotsIntentFactory.createIntentForSpotDetails(spot.getId());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getContext().startActivity(intent);
    }

    public void setFonts() {
        Typeface fontRobotoRegular = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
        txtFriendName.setTypeface(fontRobotoRegular);
        txtFriendSpot.setTypeface(fontRobotoRegular);
        txtFriendSpotLocation.setTypeface(fontRobotoRegular);
    }

    @Override
    public void fillData(Context context, TimelineAction action, SpotRepository sRepository, TimelineRepository timelineRepository, int position){
        this.context = context;
        // The action object is read as the new friend's Profile. friend.getUser() is read below
        // without a null check.
        friend = action.getObject(Profile.class);
        // The verb and body strings come from the application context, not from the Context
        // parameter.
        Resources resources = MyApplication.getContext().getResources();
        String verb = resources.getString(R.string.TIMELINE_ADDED_A_FRIEND);
        String body = resources.getString(R.string.TIMELINE_FRIEND);
        user.fillData(action.getSubjectAsProfile(), verb, body,action.getDate(), false, position, R.drawable.friend);

        // A null first name shows the anonymous-surfer label. Otherwise the first and last names
        // are joined with a space.
        if(friend.getUser().getFirstname() == null) {
            txtFriendName.setText(context.getString(R.string.ANONYMOUS_SURFER));
        } else {
            txtFriendName.setText(friend.getUser().getFirstname() + " " + friend.getUser().getLastname());
        }

        // The spot is stored for the tap handler. When it is null, both spot texts are cleared so
        // a reused row shows nothing from an earlier friend.
        spot = friend.getSpot();
        // When the friend has no spot, the spot texts are cleared.
        if (spot != null) {
            String name = spot.getName();
            txtFriendSpot.setText(name);

            String location = spot.getFormattedLocation();
            txtFriendSpotLocation.setText(location);
        } else {
            txtFriendSpot.setText("");
            txtFriendSpotLocation.setText("");
        }
        String url = friend.getPhoto_resource();
        // The center crop fills the square first, then the circle crop masks it, so the photo
        // fills the whole circle.
        Glide
                .with(context)
                .load(url)
                .transform(new CenterCrop(), new CircleCrop()).into(imgFriendProfileImage);
        String backgroundUrl = friend.getBackground_resource();
        // setClipToOutline exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imgFriendBackground.setClipToOutline(true);
        }
        // RoundedCorners takes a radius in pixels (40 here), not in dp. The placeholder drawable
        // shows until the background loads.
        Glide
                .with(context)
                .load(backgroundUrl).transform(new CenterCrop(), new RoundedCorners(40)).placeholder(R.drawable.supertubes_1).into(imgFriendBackground);
        // The social subrow is bound last, with the same action, repositories and position.
        social.fillData(context, action, sRepository, timelineRepository, position);
    }
}
