/*
 * Fills a list of session friends, one row per Friend, showing the friend's full name and a
 * circular profile photo. getView recycles rows through a holder kept in the view's tag, so views
 * are looked up only when a row is first inflated. The light typeface, loaded once in the
 * constructor, is applied at that point.
 */
package com.dradaren.pro.sessions;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dradaren.pro.R;
import com.dradaren.pro.database.Friend;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.util.GlideApp;
import com.dradaren.pro.util.ImageUtils;
import com.dradaren.pro.util.Typefaces;

import java.util.List;

public class SessionFriendsAdapter extends ArrayAdapter<Friend> {

    private LayoutInflater inflater;

    private Typeface robotoLight;

    public SessionFriendsAdapter(Context context, int resource, List<Friend> objects) {
        super(context, resource, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        robotoLight = Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf");
    }

    @Override
    public int getCount() {
        // Defers to ArrayAdapter, so the count is the size of the list passed to the constructor.
        return super.getCount();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        SessionFriendsAdapter.SessionFriendHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.session_friend_row, parent, false);
            holder = new SessionFriendsAdapter.SessionFriendHolder();
            holder.imgUser = convertView.findViewById(R.id.session_friend_row_image);
            holder.txtUserName = convertView.findViewById(R.id.session_friend_row_txtName);
            holder.txtUserName.setTypeface(robotoLight);
            convertView.setTag(holder);
        } else {
            holder = (SessionFriendsAdapter.SessionFriendHolder) convertView.getTag();
        }

        Log.e("SessionRepo", "friend:" + getItem(position));

        Profile profile = getItem(position).friend;

        // Rows without a profile or user are left unchanged, so a recycled row keeps the name and
        // photo it showed before.
        if (profile != null && profile.getUser() != null) {

            holder.txtUserName.setText(profile.getUser().getFirstname() + " " + profile.getUser().getLastname());

            // A circular default profile drawable shows until the photo loads, and CircleCrop
            // clips the loaded photo to a circle.
            GlideApp.with(getContext()).load(profile.getPhoto_resource())
                    .placeholder(ImageUtils.createProfileDrawableCircle(null, getContext()))
                    .apply(new RequestOptions().transform(new CircleCrop()))
                    .into(holder.imgUser);
        }

        return convertView;
    }

    /**
     * Holds a row's views so getView need not search the layout again on reuse.
     */
    private class SessionFriendHolder {
        private TextView txtUserName;
        private ImageView imgUser;
    }

}
