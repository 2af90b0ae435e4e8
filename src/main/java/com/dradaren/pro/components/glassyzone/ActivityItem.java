/*
 * Shows a clickable tile that stacks a CircularProgressBar with a value and a title label. Setup
 * inflates the layout, makes the tile clickable, finds the children, sets fonts and, when XML
 * attributes exist, styles the progress bar from them. Its public methods forward to the children,
 * with enable and disable recolouring the bar and toggling its enabled state.
 */
package com.dradaren.pro.components.glassyzone;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradaren.pro.R;
import com.dradaren.pro.util.Typefaces;

public class ActivityItem extends LinearLayout {

    private CircularProgressBar stats;
    private TextView value;
    private TextView title;

    public ActivityItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);

    }

    public ActivityItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.glassyzone_activity_item, this, true);

        // Focusable but not in touch mode, so a tap fires a click at once instead of first taking
        // focus.
        makeViewClickable();


        retrieveComponents();

        setFonts();

        // Construction with null attributes keeps the progress bar's own defaults.
        if(attrs != null){
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressBar, 0, 0);

            retrieveAttributes(a);
        }

    }

    public void setProgressColor(int color){
        stats.setProgressColor(color);
    }

    public CircularProgressBar getStats(){
        return stats;
    }

    /**
     * Reads the CircularProgressBar styleable by index: 4 progress colour (cyan if unset), 0
     * background (black), 3 progress (20), 1 the icon, and 5 wheel size and 2 icon padding, whose
     * fallbacks 6 and 2 are raw pixels.
     */
    private void retrieveAttributes(TypedArray a) {
        try{
            stats.setProgressColor(a.getColor(4, Color.CYAN));
            stats.setProgressBackgroundColor(a.getColor(0, Color.BLACK));
            stats.setProgress(a.getInt(3, 20));
            stats.setWheelSize((int)a.getDimension(5, 6));
            stats.setIcon(a.getDrawable(1));
            stats.setIconPadding((int)a.getDimension(2, 2));

            invalidate();
        } catch(Exception e){
            Log.e(getClass().getName(), "attr failed", e);
        }
    }

    private void makeViewClickable() {
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(false);
        setEnabled(true);
    }

    private void retrieveComponents() {
        // The layout must declare these three ids with matching view types, or the casts fail.
        stats = (CircularProgressBar) findViewById(R.id.glaassyzone_stats);
        value = (TextView) findViewById(R.id.glassyzone_stats_value);
        title = (TextView) findViewById(R.id.glassyzone_stats_title);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public void setValue(String value) {
        this.value.setText(value);
    }

    /**
     * Only the progress bar changes state; the tile itself stays clickable.
     */
    public void disable(int color) {
        stats.setProgressColor(color);
        stats.setEnabled(false);
    }

    public void enable(int color) {
        stats.setProgressColor(color);
        stats.setEnabled(true);
    }

    private void setFonts() {
        if(!isInEditMode())
        {
            Typeface light = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
            title.setTypeface(light);
            value.setTypeface(light);
    }
    }
}
