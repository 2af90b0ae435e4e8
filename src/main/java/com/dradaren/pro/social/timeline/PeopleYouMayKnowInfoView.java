/*
 * A header row for the suggestions section. It inflates its layout into this LinearLayout, keeps
 * references to the title and the show-more button, and gives the title the Roboto Regular
 * typeface. Unlike the other views in this package, it applies the font without an isInEditMode
 * check.
 */
package com.dradaren.pro.social.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradaren.pro.R;
import com.dradaren.pro.util.Typefaces;

public class PeopleYouMayKnowInfoView extends LinearLayout {

    private TextView title;
    private ImageButton showMoreButton;

    public PeopleYouMayKnowInfoView(Context context) {
        this(context, null);
    }
    public PeopleYouMayKnowInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.timeline_pymk_cell_all_suggestions, this, true);

        title = (TextView) findViewById(R.id.timeline_pymk_cell_all_suggestions);
        showMoreButton = (ImageButton)findViewById(R.id.timeline_pymk_cell_show_more);

        // The typeface comes from the shared Typefaces cache, looked up by asset path.
        title.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf"));
    }

}
