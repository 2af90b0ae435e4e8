/*
 * Lets the user pick one wind setting from twelve toggle buttons and returns it as EXTRA_WIND_ID.
 * There are eight compass directions plus glassy, onshore, sideshore and offshore. An incoming
 * EXTRA_WIND_ID is stored in windId and shown as the checked button. Tapping a button replaces
 * windId, leaves only that button checked and returns the new id with RESULT_OK at once. The left
 * button and back return the current windId unchanged, also with RESULT_OK.
 */
package com.dradaren.pro.sessions;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ToggleButton;

import com.dradaren.pro.R;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.util.Typefaces;

public class SessionWind extends GLBaseActivity {

    /** Components **/
	private BasicMenu basicMenu;
	private ToggleButton btnN;
	private ToggleButton btnNE;
	private ToggleButton btnE;
	private ToggleButton btnSE;
	private ToggleButton btnS;
	private ToggleButton btnSW;
	private ToggleButton btnW;
	private ToggleButton btnNW;
	private ToggleButton btnGlassy;
	private ToggleButton btnOnshore;
	private ToggleButton btnSideshore;
	private ToggleButton btnOffshore;
	
	/** Attributes **/
	private int windId;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_session_wind);

		recoverComponents();
		// Extras are read after the buttons are looked up, because recoverExtras ends by checking
		// the matching button.
		recoverExtras();
		configureNavigationBar();
		setEvents();
		setTypefaces();
	}
		

	private void recoverComponents() {
		basicMenu = (BasicMenu) findViewById(R.id.session_wind_basicMenu);
	
		btnN = (ToggleButton) findViewById(R.id.session_wind_btnN);
		btnNE = (ToggleButton) findViewById(R.id.session_wind_btnNE);
		btnE = (ToggleButton) findViewById(R.id.session_wind_btnE);
		btnSE = (ToggleButton) findViewById(R.id.session_wind_btnSE);
		btnS = (ToggleButton) findViewById(R.id.session_wind_btnS);		
		btnSW = (ToggleButton) findViewById(R.id.session_wind_btnSW);
		btnW = (ToggleButton) findViewById(R.id.session_wind_btnW);
		btnNW = (ToggleButton) findViewById(R.id.session_wind_btnNW);
		btnGlassy = (ToggleButton) findViewById(R.id.session_wind_btnGlassy);
		btnOnshore = (ToggleButton) findViewById(R.id.session_wind_btnOnshore);
		btnSideshore = (ToggleButton) findViewById(R.id.session_wind_btnSideshore);
		btnOffshore = (ToggleButton) findViewById(R.id.session_wind_btnOffshore);
	}
	
	
	private void recoverExtras() {	
		Bundle extras = getIntent().getExtras();
		if (extras != null) {		
			// The id is read only when the key is present. Otherwise windId keeps its default of
			// 0, which matches no button, so nothing is checked and 0 is what the left button
			// returns.
			if (extras.containsKey("EXTRA_WIND_ID"))	windId = extras.getInt("EXTRA_WIND_ID", 1);
		}	
		
		showSelectedButtons();
	}
	
	
	private void configureNavigationBar() {		
		// Set listeners
		final View.OnClickListener listener = v -> finishAndSetResult();
		
		// Activate left button
		basicMenu.setButtonLeftListener(listener);		
	}
	
	
	/**
	 * A toggle button flips its own checked state when clicked. So all buttons are cleared and the
	 * one matching the new id is checked again; tapping an already checked N therefore still ends
	 * with N checked.
	 */
	private void setOnClickButton(int windId) {
		// Set wind id
		this.windId = windId;		
		
		// Unselect buttons and select new one
		unselectAllButtons();
		showSelectedButtons();	
		
		// Finish
		finishAndSetResult();
	}	
	
	
	private void finishAndSetResult() {
		// Set wind id in intent
		final Intent intent = new Intent();
		// Always carries windId, whether it came from a tap or from the incoming extra.
		intent.putExtra("EXTRA_WIND_ID", windId);
		setResult(RESULT_OK, intent);
		
		// Finish
		finish();		
	}
	
	
	private void setEvents() {
		// Set buttons events
		btnN.setOnClickListener(v -> setOnClickButton(1));
		btnNE.setOnClickListener(v -> setOnClickButton(2));
		btnE.setOnClickListener(v -> setOnClickButton(3));		
		btnSE.setOnClickListener(v -> setOnClickButton(4));					
		
		btnS.setOnClickListener(v -> setOnClickButton(5));		
		btnSW.setOnClickListener(v -> setOnClickButton(6));
		btnW.setOnClickListener(v -> setOnClickButton(7));		
		btnNW.setOnClickListener(v -> setOnClickButton(8));
		btnGlassy.setOnClickListener(v -> setOnClickButton(9));
		
		btnOnshore.setOnClickListener(v -> setOnClickButton(10));
		btnSideshore.setOnClickListener(v -> setOnClickButton(12));
		btnOffshore.setOnClickListener(v -> setOnClickButton(11));		
		
	}
	
	
	private void setTypefaces() {
		btnN.setTypeface( Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf"));
		btnNE.setTypeface( Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf"));
		btnE.setTypeface( Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf"));
		btnSE.setTypeface( Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf"));
		btnS.setTypeface( Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf"));
		btnSW.setTypeface( Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf"));
		btnW.setTypeface( Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf"));
		btnNW.setTypeface( Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf"));
		btnGlassy.setTypeface( Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf"));
		btnOnshore.setTypeface( Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf"));
		btnSideshore.setTypeface( Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf"));
		btnOffshore.setTypeface( Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf"));		
	}		
	
	
	private void unselectAllButtons() {
		btnN.setChecked(false);
		btnNE.setChecked(false);
		btnE.setChecked(false);
		btnSE.setChecked(false);
		btnS.setChecked(false);
		btnSW.setChecked(false);
		btnW.setChecked(false);
		btnNW.setChecked(false);
		btnGlassy.setChecked(false);
		btnOnshore.setChecked(false);
		btnSideshore.setChecked(false);
		btnOffshore.setChecked(false);
	}
	
	
	/**
	 * Checks only the button matching windId and leaves the others as they are, so
	 * unselectAllButtons runs first when a selection changes. Ids outside 1 to 12 check nothing.
	 */
	private void showSelectedButtons()	 {
		switch (windId) {
		case 1:
			btnN.setChecked(true);
			break;
		case 2:
			btnNE.setChecked(true);
			break;
		case 3:
			btnE.setChecked(true);
			break;
		case 4:
			btnSE.setChecked(true);
			break;
		case 5:
			btnS.setChecked(true);
			break;
		case 6:
			btnSW.setChecked(true);
			break;
		case 7:
			btnW.setChecked(true);
			break;
		case 8:
			btnNW.setChecked(true);
			break;
		case 9:
			btnGlassy.setChecked(true);
			break;
		case 10:
			btnOnshore.setChecked(true);
			break;
		case 11:
			btnOffshore.setChecked(true);
			break;
		case 12:
			btnSideshore.setChecked(true);
			break;
		}
	}	
	
    /*******************************************************/
    /***                 KEY EVENT METHODS               ***/
    /*******************************************************/		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  {	    
        // LEFT BUTTON PRESSED
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	// Back runs the left button's handler, so it too returns windId with RESULT_OK.
	    	basicMenu.getButtonLeft().performClick();
	    }
	    // Every key is reported as handled.
	    return true;
	}	


}
