/*
 * Binds FriendshipUser items into list rows that show a round profile image, the user's first name
 * and an add-friend button. Rows are recycled with the view-holder pattern: a new row is inflated
 * and its children are cached in its tag, and a reused row reads that holder back. Tapping add
 * marks the item as sent, sets navigationDisabled, and calls notifyDataSetChanged, so the row
 * redraws with the added icon and no click listener. Callers can read navigationDisabled to learn
 * that a request was made.
 */
package com.dradaren.pro.social.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dradaren.pro.R;
import com.dradaren.pro.util.Typefaces;

import java.util.List;

class PeopleYouMayKnowAdapter extends ArrayAdapter<FriendshipUser> {

    private LayoutInflater inflater;
    /**
     * Starts false and is set true by any add-friend tap. Inside this class only the setter can
     * change it back.
     */
    private boolean navigationDisabled;

    public boolean isNavigationDisabled() {
        return navigationDisabled;
    }

    public void setNavigationDisabled(boolean navigationDisabled) {
        this.navigationDisabled = navigationDisabled;
    }

    public PeopleYouMayKnowAdapter(Context context, int resource, List<FriendshipUser> objects) {
        super(context, resource, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE );
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PeopleYouMayKnowCellHolder peopleYouMayKnowCellHolder;

        // A null convertView means the list has no row to recycle. The holder is then built once
        // and stored as the tag, so later binds skip findViewById.
        if(convertView==null){
            convertView = inflater.inflate(R.layout.timeline_pymk_cell, parent, false);
            peopleYouMayKnowCellHolder = new PeopleYouMayKnowCellHolder();
            peopleYouMayKnowCellHolder.imgProfile = (ImageView) convertView.findViewById(R.id.timeline_pymk_cell_imageProfile);
            peopleYouMayKnowCellHolder.imgFriendship = (ImageButton) convertView.findViewById(R.id.timeline_pymk_cell_imageFriendship);
            peopleYouMayKnowCellHolder.txtName = (TextView) convertView.findViewById(R.id.timeline_pymk_cell_txtName);

            convertView.setTag(peopleYouMayKnowCellHolder);
        }else{
            peopleYouMayKnowCellHolder = (PeopleYouMayKnowCellHolder) convertView.getTag();
        }

        final FriendshipUser friendshipUser = getItem(position);

        Glide.with(getContext())
                .load("")
                .apply(new RequestOptions().transform(new CircleCrop()))
                .into(peopleYouMayKnowCellHolder.imgProfile);

        // Each item's getUser must be non-null, since its first name is read without a check.
        peopleYouMayKnowCellHolder.txtName.setText(friendshipUser.getUser().getFirstname());
        peopleYouMayKnowCellHolder.txtName.setTypeface(Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf"));

        // Both branches set the icon and the listener, because a recycled row may still carry the
        // other state's values.
        if (friendshipUser.isFriendshipSent()) {
            peopleYouMayKnowCellHolder.imgFriendship.setImageResource(R.drawable.timeline_pymk_added);
            peopleYouMayKnowCellHolder.imgFriendship.setOnClickListener(null);
        } else {
            peopleYouMayKnowCellHolder.imgFriendship.setImageResource(R.drawable.timeline_pymk_add_friend);

            // A recycled row's earlier listener is replaced here, and cleared by the sent branch.
            peopleYouMayKnowCellHolder.imgFriendship.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // friendshipUser is the final item captured for this bind. Marking it sent and
                    // notifying makes getView run again for it, which then takes the sent branch.
                    PeopleYouMayKnowAdapter.this.navigationDisabled = true;
                    friendshipUser.setFriendshipSent(true);
                    PeopleYouMayKnowAdapter.this.notifyDataSetChanged();
                }
            });
        }

        return convertView;
    }

    /**
     * Caches one row's child views so rebinding a recycled row needs no lookups.
     */
    private class PeopleYouMayKnowCellHolder {
        private ImageView imgProfile;
        private ImageButton imgFriendship;
        private TextView txtName;
    }
}
