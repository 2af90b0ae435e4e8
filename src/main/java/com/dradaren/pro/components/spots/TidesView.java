/*
 * Shows one day's four tide times, each with a high or low icon, plus a maximum and a minimum
 * coefficient. setTide stores the Tide and fills the text views. When the high-tide start is later
 * than the low-tide start, the row reads low, high, low, high; otherwise it reads high, low, high,
 * low. A missing time shows "--:--" dimmed to 40% opacity, and a present one is converted to
 * 12-hour form at full opacity.
 */
package com.dradaren.pro.components.spots;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradaren.pro.R;
import com.dradaren.pro.database.Tide;
import com.dradaren.pro.util.DateUtils;
import com.dradaren.pro.util.Typefaces;

import java.util.Date;

public class TidesView extends FrameLayout {

    private static final String TAG = "TidesView";

    private Typeface robotoRegular;

    private TextView txtTide1;
    private TextView txtTide2;
    private TextView txtTide3;
    private TextView txtTide4;

    private TextView txtCoefficient1;
    private TextView txtCoefficient2;

    private AlphaAnimation showAlphaAnimation;
    private AlphaAnimation dismissAlphaAnimation;

    private Tide tide;

    /**
     * Delegates so that both constructors inflate the layout and set up the views.
     */
    public TidesView(Context context) {
        this(context, null);
    }

    public TidesView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.forecast_tide_view,this,true);

        // The views must be looked up before setTypefaces uses them.
        retrieveComponents();
        initializeAlphaAnimations();
        initializeTypefaces();
        setTypefaces();

    }

    private void retrieveComponents() {

        txtTide1 = (TextView) findViewById(R.id.forecast_tide_txtTide1);
        txtTide2 = (TextView) findViewById(R.id.forecast_tide_txtTide2);

        txtCoefficient1 = (TextView) findViewById(R.id.forecast_tide_txtCoefficient1);
        txtTide3 = (TextView) findViewById(R.id.forecast_tide_txtTide3);
        txtTide4 = (TextView) findViewById(R.id.forecast_tide_txtTide4);

        txtCoefficient2 = (TextView) findViewById(R.id.forecast_tide_txtCoefficient2);

    }

    private void initializeAlphaAnimations() {

        // A zero duration with fillAfter true applies the opacity change at once and holds it.
        // Dismiss dims to 0.4, and show returns to 1.0.
        this.dismissAlphaAnimation = new AlphaAnimation(1.0f, 0.4f);
        this.dismissAlphaAnimation.setFillAfter(true);
        this.dismissAlphaAnimation.setDuration(0);

        this.showAlphaAnimation = new AlphaAnimation(0.4f, 1.0f);
        this.showAlphaAnimation.setFillAfter(true);
        this.showAlphaAnimation.setDuration(0);

    }

    private void initializeTypefaces() {

        this.robotoRegular = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");

    }

    private void setTypefaces() {

        this.txtTide1.setTypeface(robotoRegular);
        this.txtTide2.setTypeface(robotoRegular);
        this.txtCoefficient1.setTypeface(robotoRegular);
        this.txtTide3.setTypeface(robotoRegular);
        this.txtTide4.setTypeface(robotoRegular);
        this.txtCoefficient2.setTypeface(robotoRegular);

    }

    /**
     * A null Tide is stored but leaves the views showing their previous content.
     */
    public void setTide(Tide tide) {
        this.tide = tide;
        fillData();
    }

    private void fillData() {

        if (this.tide != null) {

            String highTideStart = tide.getHighTideStart();
            Date high = DateUtils.getDateFrom24HoursFormat(highTideStart);

            String lowTideStart = tide.getLowTideStart();
            Date low = DateUtils.getDateFrom24HoursFormat(lowTideStart);

            String highTideEnd = tide.getHighTideEnd();
            String lowTideEnd = tide.getLowTideEnd();

            // If either start time yields a null date, the else branch runs and the row starts
            // with high tide.
            if (high != null && low != null && high.after(low)) {

                putHourInTextView(lowTideStart, txtTide1);
                putHourInTextView(highTideStart, txtTide2);
                putHourInTextView(lowTideEnd, txtTide3);
                putHourInTextView(highTideEnd, txtTide4);

                putLowTideDrawableLeft(txtTide1);
                putHighTideDrawableLeft(txtTide2);
                putLowTideDrawableLeft(txtTide3);
                putHighTideDrawableLeft(txtTide4);

            } else {

                putHourInTextView(highTideStart, txtTide1);
                putHourInTextView(lowTideStart, txtTide2);
                putHourInTextView(highTideEnd, txtTide3);
                putHourInTextView(lowTideEnd, txtTide4);

                putHighTideDrawableLeft(txtTide1);
                putLowTideDrawableLeft(txtTide2);
                putHighTideDrawableLeft(txtTide3);
                putLowTideDrawableLeft(txtTide4);

            }

            int coefficientMax = tide.getCoefficientMax();
            // %02d pads to two digits, so 7 shows as "07". The maximum always goes in the first
            // coefficient field and the minimum in the second, whichever tide order is used.
            this.txtCoefficient1.setText(String.format("%02d", coefficientMax));

            int coefficientMin = tide.getCoefficientMin();
            this.txtCoefficient2.setText(String.format("%02d", coefficientMin));

        }

    }

    /**
     * Each call replays an animation, so a view that was dimmed earlier regains full opacity once
     * it gets a real time.
     */
    private void putHourInTextView(String hour, TextView textView) {

        if (hour != null) {

            textView.setText(DateUtils.get12HoursFormatFrom24HoursFormat(hour));
            textView.startAnimation(showAlphaAnimation);

        } else {

            textView.setText("--:--");
            textView.startAnimation(dismissAlphaAnimation);

        }

    }

    private void putLowTideDrawableLeft(TextView textView) {

        // Setting the icon this way clears any top, right or bottom drawables, since 0 means none.
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.spot_tide_low,0,0,0);

    }

    private void putHighTideDrawableLeft(TextView textView) {

        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.spot_tide_high,0,0,0);

    }

}
