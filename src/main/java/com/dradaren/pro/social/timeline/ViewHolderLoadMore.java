/*
 * Holds the row that carries the load-more message; the constructor finds that message view and
 * gives it a light typeface.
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

public class ViewHolderLoadMore extends RecyclerView.ViewHolder implements ViewHolderTimeline {

    private TextView txtLoadMoreMessage;


    public ViewHolderLoadMore(View convertView) {
        super(convertView);
        txtLoadMoreMessage = (TextView) convertView.findViewById(R.id.timeline_txt_load_more);
        setFonts();
    }

    private void setFonts() {

        Typeface thin = Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf");
        txtLoadMoreMessage.setTypeface(thin);
    }


    /**
     * Binding ignores every argument, so the row keeps whatever text and state its inflated layout
     * provides, whichever action is passed in.
     */
    @Override
    public void fillData(Context context, TimelineAction timelineAction, SpotRepository spotRepository, TimelineRepository timelineRepository,  int position) {
    }


}
