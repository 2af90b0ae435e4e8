/*
 * Shows a spot's name and formatted location beside two toggle buttons, favorite and local, and
 * reports clicks on them to one optional listener. The constructor inflates the layout into this
 * view, finds the child views, applies the Roboto typeface and wires the click handlers, so a
 * listener can be set at any later point. setSpot fills the two texts, while setFavorite and
 * setLocal set the toggles directly.
 */
package com.dradaren.pro.components.spots;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dradaren.pro.R;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.util.AppMode;
import com.dradaren.pro.util.Typefaces;

public class BasicInfoSpotView extends FrameLayout {
	private static final String TAG = "BasicInfoSpotView";
	
	/**
	 * Receives the toggle state after a click; in guest mode the value is always false, because
	 * the handler unchecks the button before calling.
	 */
	public interface BasicInfoSpotListener {
		public void favoriteClicked(boolean isChecked);
		public void localClicked(boolean isChecked);
	}
	
	// COMPONENTS
	private TextView txtSpotName;
	private TextView txtSpotLocation;
	private ToggleButton btnFavorite;
	private ToggleButton btnLocal;	
	// DATA
	private Spot spot;
	// TYPEFACES
	private Typeface robotoRegular;
	private BasicInfoSpotListener basicInfoSpotListener;
	
	public BasicInfoSpotView(Context context) {
        this(context, null);		
	}
	
	public BasicInfoSpotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
		// Inflation with attach true must come first, since the lookups that follow search this
		// view's children.
		LayoutInflater.from(context).inflate(R.layout.basic_info_spot_view, this, true);
		
		recoverComponents();
		initializeFonts();
		setFonts();
		setEvents();
	}
	
	private void recoverComponents() {
		txtSpotName = (TextView) findViewById(R.id.spot_details_basic_info_txtSpotName);
		txtSpotLocation = (TextView) findViewById(R.id.spot_details_basic_info_txtSpotLocation);
		btnFavorite = (ToggleButton) findViewById(R.id.spot_details_basic_info_btnFavorite);
		btnLocal = (ToggleButton) findViewById(R.id.spot_details_basic_info_btnLocalSpot);
	}
	
	private void initializeFonts() {
		robotoRegular = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
	}
	
	private void setFonts() {
		txtSpotName.setTypeface(robotoRegular);
		txtSpotLocation.setTypeface(robotoRegular);
	}
	
	private void setEvents() {
		// A ToggleButton flips its checked state before this handler runs, so isChecked gives the
		// new state; with no listener set, a click only changes the button.
		btnFavorite.setOnClickListener((v) -> {
			if (AppMode.getInstance().isModeGuest()) {
				btnFavorite.setChecked(false);
			}
			if (basicInfoSpotListener != null) {
				basicInfoSpotListener.favoriteClicked(btnFavorite.isChecked());
			}
		});
		btnLocal.setOnClickListener((v) -> {
			if (AppMode.getInstance().isModeGuest()) {
				btnLocal.setChecked(false);
			}
			if (basicInfoSpotListener != null) {
				basicInfoSpotListener.localClicked(btnLocal.isChecked());
			}
		});
	}
	
	public void setBasicInfoSpotListener(BasicInfoSpotListener basicInfoSpotListener) {
		this.basicInfoSpotListener = basicInfoSpotListener;
	}
	
	/**
	 * Setting the checked state here does not reach the listener, which only hears clicks.
	 */
	public void setFavorite(boolean favorite) {
		btnFavorite.setChecked(favorite);
	}
	
	public void setLocal(boolean local) {
		btnLocal.setChecked(local);
	}
	
	public void setSpot(Spot spot) {
		this.spot = spot;
		fillData();
	}
	
	private void fillData() {
		// With a null spot both texts keep whatever they showed before.
		if(spot != null) {
			txtSpotName.setText(spot.getName());
			txtSpotLocation.setText(spot.getFormattedLocation());
		}
	}
}
