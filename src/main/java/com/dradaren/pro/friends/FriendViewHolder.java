/*
 * Binds one person row of a friends list: a name, a spot text and a circular photo loaded through
 * Glide, with a request toggle and a tappable container. The constructor looks up the views and
 * sets fonts once, while onBind runs on each reuse of the row and picks one of three layouts from
 * isMyFriend and onlyShowName. Both click listeners are replaced on every bind, so they always act
 * on the friend last bound. Neither listener does anything unless Util.isOnline() reports a
 * connection.
 */
package com.dradaren.pro.friends;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dradaren.pro.R;
import com.dradaren.pro.database.Friend;
import com.dradaren.pro.database.User;
import com.dradaren.pro.profile.ProfileIntentFactory;
import com.dradaren.pro.util.GlideApp;
import com.dradaren.pro.util.ImageUtils;
import com.dradaren.pro.util.MixpanelManager;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;

public class FriendViewHolder extends RecyclerView.ViewHolder {

    private TextView txtName;
    private TextView txtSpot;
    private ImageView imageView;
    private ToggleButton btnSendRequest;
    private ImageView hide;
    private View container;
    private Context context;

    private User friend;

    public FriendViewHolder(View view) {
        super(view);

        context = view.getContext();

        txtName = view.findViewById(R.id.friend_child_row_txtName);
        txtSpot = view.findViewById(R.id.friend_child_row_txtLocalSpot);
        imageView = view.findViewById(R.id.friend_child_row_image);
        btnSendRequest = view.findViewById(R.id.friend_child_row_buttonSendRequest);
        container = view.findViewById(R.id.friend_child_row_container);

        // Starts unchecked here, and onBind resets it again because a reused row may keep the
        // state a user left on it.
        btnSendRequest.setChecked(false);

        txtName.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf"));
        txtSpot.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf"));
        hide = view.findViewById(R.id.friend_child_row_button_hide);
    }

    public void onBind(final Friend friend, boolean onlyShowName, boolean isMyFriend) {

        // The hide button is never shown here; INVISIBLE rather than GONE keeps its space in the
        // row.
        hide.setVisibility(View.INVISIBLE);
        btnSendRequest.setChecked(false);

        // Not a friend gives the full name and no toggle; a friend with onlyShowName gives the
        // first name and no toggle; a friend otherwise gives the first name with the toggle shown.
        if(!isMyFriend){
            btnSendRequest.setVisibility(View.GONE);

            // Zero height with weight 0.5 splits the parent's height evenly between name and spot;
            // for example, a 100px column gives each text 50px. These params only work when the
            // texts sit in a vertical LinearLayout.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    0, 0.5f);
            txtName.setLayoutParams(params);
            txtSpot.setLayoutParams(params);

            txtName.setText(friend.friend.getUser().getFirstname() + " " + friend.friend.getUser().getLastname());

            // With no spot the spot text is cleared, so a recycled row does not show the
            // previous person's spot.
            if(friend.friend.getSpot() != null) {
                txtSpot.setText(friend.friend.getSpot().getSpotNameWithCountry());
            } else {
                txtSpot.setText("");
            }

            // The generated circle is the placeholder until the photo loads, and CircleCrop crops
            // the loaded photo to a circle to match it.
            GlideApp.with(context).load(friend.friend.getPhoto_resource()).placeholder(
                    ImageUtils.createProfileDrawableCircle(null,context)).apply(new RequestOptions()
                    .transform(new CircleCrop())).into(imageView);

        } else {
            if(onlyShowName) {
                btnSendRequest.setVisibility(View.GONE);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        0, 0.5f);
                txtName.setLayoutParams(params);
                txtSpot.setLayoutParams(params);

                txtName.setText(friend.friend.getUser().getFirstname());
                if(friend.friend.getSpot() != null) {
                    txtSpot.setText(friend.friend.getSpot().getSpotNameWithCountry());
                }

                GlideApp.with(context).load(friend.friend.getPhoto_resource()).placeholder(ImageUtils
                        .createProfileDrawableCircle(null, context)).apply(new RequestOptions()
                        .transform(new CircleCrop())).into(imageView);
            } else {
                // This is the only case that shows the request toggle.
                btnSendRequest.setVisibility(View.VISIBLE);

                txtName.setText(friend.friend.getUser().getFirstname());
                if(friend.friend.getSpot() != null) {
                    txtSpot.setText(friend.friend.getSpot().getSpotNameWithCountry());
                }

                GlideApp.with(context).load(friend.friend.getPhoto_resource()).placeholder(
                        ImageUtils.createProfileDrawableCircle(null,context))
                        .apply(new RequestOptions().transform(new CircleCrop())).into(imageView);
            }
        }

        // A ToggleButton flips its checked state before the click listener runs, so isChecked() is
        // the new state: checked means a request was just sent, and unchecked means it was
        // cancelled. Nothing is tracked while offline.
        btnSendRequest.setOnClickListener((v)-> {
            //Track the friend request or its cancellation
            if(Util.isOnline()){
                int userId = friend.friend.getUser().getId();
                if(btnSendRequest.isChecked()) {
                    MixpanelManager.trackFriendRequest(userId);
                } else {
                    MixpanelManager.trackCancelFriendRequest(userId);
                }
            }
        });

        // Opening the profile needs a connection, so taps made while offline are ignored.
        container.setOnClickListener((v)-> {
            if(Util.isOnline()){
                Intent intent = ProfileIntentFactory.createIntentForProfileWithNavigation(friend.friend);
                context.startActivity(intent);
            }
        });
    }
}
