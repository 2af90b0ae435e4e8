/*
 * Binds a timeline entry for a shared link. The action's body serves as the link text. The header
 * is told whether that text is non-empty, and the comment text and its divider are either shown
 * with it or both hidden. The constructor loads two typefaces: a light one for the comment and URL
 * fields and another for the title.
 */
package com.dradaren.pro.social.timeline;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.TimelineRepository;
import com.dradaren.pro.database.TimelineAction;
import com.dradaren.pro.util.Typefaces;

public class ViewHolderLink extends RecyclerView.ViewHolder implements ViewHolderTimeline {

    public ViewHolderUserSubrow user = new ViewHolderUserSubrow();
    public ViewHolderSocialSubrow social = new ViewHolderSocialSubrow();

    private View clickContainer;
    public TextView txtComments;
    public View commentDivider;
    public TextView txtTitle;
    public TextView txtUrl;

    public ViewHolderLink(View convertView) {
        super(convertView);
        user.retrieveComponentsFromView(convertView);
        clickContainer = convertView.findViewById(R.id.timeline_link_clickContainer);
        txtComments = (TextView) convertView.findViewById(R.id.timeline_link_txtComments);
        commentDivider = convertView.findViewById(R.id.timeline_link_commentDivider);
        txtTitle = (TextView) convertView.findViewById(R.id.timeline_link_txtTitle);
        txtUrl = (TextView) convertView.findViewById(R.id.timeline_link_txtUrl);

        social.retrieveComponentsFromView(convertView);

        setFonts();
    }

    private void setFonts() {

        Typeface thin = Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf");
        Typeface med = Typefaces.getInstance().getTypeface("fonts/NimbusSanConReg.otf");
        txtComments.setTypeface(thin);
        txtTitle.setTypeface(med);
        txtUrl.setTypeface(thin);

    }


    @Override
    public void fillData(Context context, TimelineAction timelineAction, SpotRepository spotRepository, TimelineRepository timelineRepository, int position) {
        Log.e("link", "" + timelineAction.toString());
        // The body may be null or empty; both cases hide the comment block below and clear the
        // header's comment flag.
        final String url = timelineAction.getBody();
        Resources resources = MyApplication.getContext().getResources();
        final String uploadedALabel = resources.getString(R.string.TIMELINE_SHARED_A_LINK);
        final String activityLabel = resources.getString(R.string.TIMELINE_LINK);
        user.fillData(timelineAction.getSubjectAsProfile(), uploadedALabel, activityLabel, timelineAction.getDate(), url != null && url.length() > 0, position, R.drawable.logo);

        // Divider and text are toggled together, so a recycled holder never shows a divider
        // without text or text without a divider.
        if (url != null && url.length() > 0) {
            commentDivider.setVisibility(View.VISIBLE);
            txtComments.setVisibility(View.VISIBLE);
            txtComments.setText(url);
        } else {
            commentDivider.setVisibility(View.GONE);
            txtComments.setVisibility(View.GONE);
        }

        social.fillData(context, timelineAction, spotRepository, timelineRepository, position);

        // Registering a listener makes the container clickable, so taps on it are consumed here
        // without any action.
        clickContainer.setOnClickListener(v -> {
        });

    }


}
