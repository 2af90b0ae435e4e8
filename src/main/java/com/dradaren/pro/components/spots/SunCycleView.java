/*
 * Shows sunrise and sunset times in two texts. The constructor inflates the layout, finds both
 * texts, builds a dimming animation and sets the Roboto typeface; setData stores the two strings
 * and converts each for display. A non-empty time is passed to DateUtils for 12-hour formatting,
 * while a null or empty one shows "--:--" dimmed to 40 percent opacity.
 */
package com.dradaren.pro.components.spots;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradaren.pro.R;
import com.dradaren.pro.util.DateUtils;
import com.dradaren.pro.util.Typefaces;

/**
 * This class shows the sun cycle information in a Spot
 */

public class SunCycleView extends FrameLayout {
    private static final String TAG = "SunCycleView";

    // COMPONENTS
    private TextView txtSunrise;
    private TextView txtSunset;
    // TYPEFACE
    private Typeface helveticaLight;

    // DATA
    private String sunrise;
    private String sunset;
    // Animation
    private AlphaAnimation alphaAnimation;

    public SunCycleView(Context context) {
        this(context, null);
    }

    public SunCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.suncycle_view, this, true);

        recoverComponents();
        initializeAlphaAnimation();
        initializeFonts();
        setFonts();
    }

    public void setData(String sunrise, String sunset) {
        this.sunrise = sunrise;
        this.sunset = sunset;
        fillData();
    }

    private void recoverComponents() {
        txtSunrise = (TextView) findViewById(R.id.suncycle_txtSunrise);
        txtSunset = (TextView) findViewById(R.id.suncycle_txtSunset);
    }

    private void initializeAlphaAnimation() {
        // Zero duration with fillAfter applies the 0.4 alpha immediately and keeps it; this one
        // instance serves both texts.
        alphaAnimation = new AlphaAnimation(1, 0.4f);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setDuration(0);
    }

    private void initializeFonts() {
        helveticaLight = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
    }

    private void setFonts() {
        txtSunrise.setTypeface(helveticaLight);
        txtSunset.setTypeface(helveticaLight);
    }

    private void fillData() {
        putHourInTextView(sunrise, txtSunrise);
        putHourInTextView(sunset, txtSunset);
    }

    private void putHourInTextView(String date, TextView textView) {
        if (date != null && date.length() > 0) {
            // If the conversion throws, the exception is only logged and the text keeps its
            // previous content; the other time is still processed, because fillData handles each
            // one in its own call.
            try {
                textView.setText(DateUtils.get12HoursFormatFrom24HoursFormat(date));
            } catch (Exception e) {
                Log.e(getClass().getName(), "", e);
            }
        } else {
            textView.setText("--:--");
            textView.startAnimation(alphaAnimation);
        }
    }
}
