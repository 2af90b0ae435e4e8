/*
 * Binds a comment action to a row: the user header subrow shows the subject profile and date, and
 * a text view shows the action body in Roboto.
 */
package com.dradaren.pro.social.timeline;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.TimelineRepository;
import com.dradaren.pro.database.TimelineAction;
import com.dradaren.pro.util.Typefaces;

public class ViewHolderComment extends RecyclerView.ViewHolder implements ViewHolderTimeline {

    private ViewHolderUserSubrow user;
    private TextView txtComment;

    public ViewHolderComment(View itemView) {
        super(itemView);
        user = new ViewHolderUserSubrow();
        user.retrieveComponentsFromView(itemView);
        txtComment = (TextView) itemView.findViewById(R.id.timeline_comment_row_txt);
        setFonts();
    }

    private void setFonts() {
        Typeface fontRobotoRegular = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
        txtComment.setTypeface(fontRobotoRegular);
    }

    @Override
    public void fillData(Context context, TimelineAction action, SpotRepository spotRepository, TimelineRepository timelineRepository, int position) {
        // Empty strings go in the two text slots of the header, the comment flag is always true,
        // and the logo drawable is used as the icon.
        user.fillData(action.getSubjectAsProfile(), "","", action.getDate(), true, position, R.drawable.logo);
        // The body is set as-is from the action, with no null or empty check.
        txtComment.setText(action.getBody());
    }



}
