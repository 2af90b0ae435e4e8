/*
 * Turns an integer row type into a RecyclerView holder: createView picks and inflates the row
 * layout, then getViewHolderForType wraps it in the holder class for the same type. The inflater,
 * and for type 20 the activity, must be set before the first call. The parent passed to
 * getViewHolderForType is kept in a field so inflateView can use it for the new row's layout
 * parameters. Both switches must list the same types, since a type known to only one of them gets
 * a mismatched layout or holder.
 */
package com.dradaren.pro.social.timeline;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.pro.R;

public class TimelineViewFactory {

    /**
     * Kept between calls; parent holds the last container passed in, so inflateView called on its
     * own inflates against that container, or none.
     */
    private Activity       activity;
    private LayoutInflater inflater;
    private ViewGroup      parent;

    public void setActivity(Activity activity) { this.activity = activity; }
    public LayoutInflater getInflater() { return inflater; }
    public void setInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    /**
     * Several types share one layout: 2, 6, 11 and 12 use the spot row, 8, 15 and 16 the comment
     * row, and 9 and 22 the session row. The holder switch tells them apart.
     */
    private View createView(int type) {
        View view;
        switch (type) {
            case 1:
                view = inflateView(R.layout.timeline_checkin_row);
                break;
            case 2:
            case 6:
            case 11:
            case 12:
                view = inflateView(R.layout.timeline_spot_row);
                break;
            case 3:
                view = inflateView(R.layout.timeline_friendship_row);
                break;
            case 4:
                view = inflateView(R.layout.timeline_level_up_row);
                break;
            case 5:
                view = inflateView(R.layout.timeline_link_row);
                break;
            case 7:
                view = inflateView(R.layout.timeline_image_row);
                break;
            case 8:
            case 15:
            case 16:
                view = inflateView(R.layout.timeline_comment_row);
                break;
            case 9:
            case 22:
                view = inflateView(R.layout.timeline_session_row);
                break;
            case 10:
                view = inflateView(R.layout.timeline_signup_row);
                break;
            case 13:
                view = inflateView(R.layout.timeline_status_row);
                break;
            case 14:
                view = inflateView(R.layout.timeline_video_row);
                break;
            case 17:
                view = inflateView(R.layout.timeline_announcement_row);
                break;
            case 19:
                view = inflateView(R.layout.timeline_load_more_row);
                break;
            case 20:
                view = inflateView(R.layout.timeline_pymk_row_new);
                break;
            default:
                // Types with no entry, such as 18 or 21, get a placeholder row that takes no
                // space.
                view = inflateView(R.layout.timeline_mock_row);
                view.setVisibility(View.GONE);
                break;
        }

        return view;
    }

    public RecyclerView.ViewHolder getViewHolderForType(ViewGroup parent, int viewType) {
        // Stored before createView because inflateView reads it.
        this.parent = parent;
        View view = createView(viewType);
        // Row view holder for the action type
        RecyclerView.ViewHolder vh;

        switch (viewType) {
            case 1:
                vh = new ViewHolderCheckin(view);
                break;
            case 2:
                // Each spot type shares one layout but gets its own holder, while 8, 15 and 16 all
                // get ViewHolderComment.
                vh = new ViewHolderSpotFavorite(view);
                break;
            case 3:
                vh = new ViewHolderFriendship(view);
                break;
            case 4:
                vh = new ViewHolderLevelUp(view);
                break;
            case 5:
                vh = new ViewHolderLink(view);
                break;
            case 6:
                vh = new ViewHolderSpotLocal(view);
                break;
            case 7:
                vh = new ViewHolderImage(view);
                break;
            case 8:
                vh = new ViewHolderComment(view);
                break;
            case 9:
            case 22:
                vh = new ViewHolderSession(view);
                break;
            case 10:
                vh = new ViewHolderSignUp(view);
                break;
            case 11:
                vh = new ViewHolderSpotEdit(view);
                break;
            case 12:
                vh = new ViewHolderSpotNew(view);
                break;
            case 13:
                vh = new ViewHolderStatus(view);
                break;
            case 14:
                vh = new ViewHolderVideo(view);
                break;
            case 15:
                vh = new ViewHolderComment(view);
                break;
            case 16:
                vh = new ViewHolderComment(view);
                break;
            case 17:
                vh = new ViewHolderAnnouncement(view);
                break;
            case 19:
                vh = new ViewHolderLoadMore(view);
                break;
            case 20:
                // Only this holder takes the activity, so setActivity must have been called before
                // any type 20 row is built.
                vh = new ViewHolderPeopleYouMayKnow(view, activity);
                break;
            // Only the row is hidden, as in createView; the list stays shown.
            default:
                vh = new ViewHolderMock(view);
                view.setVisibility(View.GONE);
                break;
        }

        return vh;
    }

    public View inflateView(int type) {
        // With attachToRoot false the row is not added to parent; parent only supplies layout
        // params, and RecyclerView adds the row itself.
        return getInflater().inflate(type, parent,  false);
    }

}
