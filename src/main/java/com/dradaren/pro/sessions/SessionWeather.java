/*
 * Offers seven weather choices and hands the picked one back to the calling activity. A click on
 * any text view stores a fixed weather id in the EXTRA_WEATHER_ID result extra with RESULT_OK and
 * finishes at once. The left navigation button or back closes without setting any result.
 */
package com.dradaren.pro.sessions;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dradaren.pro.R;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.util.Typefaces;

public class SessionWeather extends GLBaseActivity {

    /** Components **/
	private BasicMenu basicMenu;	
	private TextView txtSunny;
	private TextView txtPartlyCloudy;
	private TextView txtCloudy;
	private TextView txtMostlyCloudy;
	private TextView txtRainy;
	private TextView txtVeryRainy;
	private TextView txtSnowy;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_session_weather);

		recoverComponents();
		configureNavigationBar();
		setEvents();
		setTypefaces();
	}
		

	private void recoverComponents() {
		basicMenu = (BasicMenu) findViewById(R.id.session_weather_basicMenu);
		txtSunny = (TextView) findViewById(R.id.session_weather_txtSunny);
		txtPartlyCloudy = (TextView) findViewById(R.id.session_weather_txtPartlyCloudy);
		txtCloudy = (TextView) findViewById(R.id.session_weather_txtCloudy);
		txtMostlyCloudy = (TextView) findViewById(R.id.session_weather_txtMostlyCloudy);
		txtRainy = (TextView) findViewById(R.id.session_weather_txtRainy);
		txtVeryRainy = (TextView) findViewById(R.id.session_weather_txtVeryRainy);
		txtSnowy = (TextView) findViewById(R.id.session_weather_txtSnowy);
	}
	
	
	private void configureNavigationBar() {		
		// Set listeners
		final View.OnClickListener listener = v -> finish();
		
		// Activate left button
		basicMenu.setButtonLeftListener(listener);		
	}
	
	
	/**
	 * Sends the chosen id back as an int extra and closes. Nothing is stored in fields, so the
	 * screen has no selected state to show or restore.
	 */
	private void setOnClickButton(int weatherId) {
		// Set weather id in intent
		final Intent intent = new Intent();
		intent.putExtra("EXTRA_WEATHER_ID", weatherId);
		setResult(RESULT_OK, intent);
		
		// Finish
		finish();
	}
	
	
	private void setEvents() {
		// Buttons events
		txtSunny.setOnClickListener(v -> setOnClickButton(1));
		txtPartlyCloudy.setOnClickListener(v -> setOnClickButton(6));
		txtCloudy.setOnClickListener(v -> setOnClickButton(5));		
		txtMostlyCloudy.setOnClickListener(v -> setOnClickButton(4));
		txtRainy.setOnClickListener(v -> setOnClickButton(7));
		txtVeryRainy.setOnClickListener(v -> setOnClickButton(2));
		txtSnowy.setOnClickListener(v -> setOnClickButton(3));			
	}
	
	
	private void setTypefaces() {
		txtSunny.setTypeface( Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf"));
		txtPartlyCloudy.setTypeface( Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf"));
		txtCloudy.setTypeface( Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf"));
		txtMostlyCloudy.setTypeface( Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf"));
		txtRainy.setTypeface( Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf"));
		txtVeryRainy.setTypeface( Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf"));
		txtSnowy.setTypeface( Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf"));			
	}		
	
	
    /*******************************************************/
    /***                 KEY EVENT METHODS               ***/
    /*******************************************************/		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  {	    
        // LEFT BUTTON PRESSED
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	// Back runs the left button's handler, so it also closes without a result.
	    	basicMenu.getButtonLeft().performClick();
	    }
	    // Every key is reported as handled.
	    return true;
	}	


}
