/*
 * Compound view that inflates a badge layout into itself and shows a count in a TextView, hiding
 * the text when the count is zero or less. init must inflate before looking up the TextView, and
 * the font and text steps need that lookup. setBadgeNumber stores the count and refreshes the text
 * and visibility.
 */
package com.dradaren.pro.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradaren.pro.R;
import com.dradaren.pro.util.Typefaces;

public class BadgeImageView extends RelativeLayout {

	private TextView txtBadgeNumber;
	private int badgeNumber = 0;
	
	/**
	 * Delegates so that init runs exactly once per instance.
	 */
	public BadgeImageView(Context context) {
		this(context, null);		
	}
	
	public BadgeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();		
	}	
	
	private void init() {
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);       
        mInflater.inflate(R.layout.badge_image_view, this, true);			
               
        makeViewClickable();
        retrieveComponents();
        setFonts();
        fillData();
	}
	
	private void makeViewClickable() {
		setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
	}
		
	private void retrieveComponents() {
		txtBadgeNumber = (TextView)findViewById(R.id.badge_txt_number);
	}
	
	private void setFonts() {
		// Font loading is skipped in the layout editor preview.
		if(!isInEditMode()) {
			 Typeface typeFace = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");				        			 
			 txtBadgeNumber.setTypeface(typeFace);	
		}
	}
	
	private void fillData() {
		// The text is set even when hidden, so it is already current if the count becomes
		// positive.
		txtBadgeNumber.setText(String.format("%d", badgeNumber));
		// Zero and negative counts both hide the number; INVISIBLE keeps its layout space, so the
		// badge does not shift.
		if(badgeNumber <= 0) {
			txtBadgeNumber.setVisibility(View.INVISIBLE);
		} else {
			txtBadgeNumber.setVisibility(View.VISIBLE);
		}
	}
	
	public void setBadgeNumber(int badgeNumber) {
		this.badgeNumber = badgeNumber;
		
		fillData();
	}
}
