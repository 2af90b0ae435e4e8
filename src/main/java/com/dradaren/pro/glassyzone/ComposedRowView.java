/*
 * A row layout with an icon, a label, a value, a lastLine view and an arrow, set up from the
 * ComposedRowView XML attributes. The layout is inflated and its views found before the attributes
 * are read, and the setters can change the texts and the arrow afterwards. Both texts use Roboto
 * Regular.
 */
package com.dradaren.pro.glassyzone;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradaren.pro.R;
import com.dradaren.pro.util.Typefaces;

public class ComposedRowView extends LinearLayout {

    private View lastRow;
    private View icon;
    private TextView label;
    private TextView value;
    private View arrow;

    public ComposedRowView(Context context) {
        // Delegates to the two-argument constructor so init runs once; with null attrs every
        // attribute takes its default.
        this(context, null);
    }

    public ComposedRowView(Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ComposedRowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.glassyzone_compose_row_view, this, true);
        retrieveComponents();
        // Reading the attributes needs the views found just before, because it writes into them.
        retrieveAttributes(context.obtainStyledAttributes(attrs,R.styleable.ComposedRowView, 0, 0));
        setFonts();
    }

    private void retrieveComponents(){
        icon = findViewById(R.id.row_image);
        label = findViewById(R.id.label);
        value = findViewById(R.id.value);
        lastRow = findViewById(R.id.lastLine);
        arrow = findViewById(R.id.arrow);
    }



    /**
     * Indices are positions in the ComposedRowView styleable: 1 is the label text, 4 the value
     * text and 3 shows lastLine, which stays hidden by default; index 2 is not read here. Any
     * exception, such as an icon without a background, is logged instead of ending inflation.
     */
    private void retrieveAttributes(TypedArray attr){
        try{
            label.setText(attr.getText(1));
            value.setText(attr.getText(4));
            lastRow.setVisibility(attr.getBoolean(3, false) ? View.VISIBLE : View.GONE);
            // Index 0 holds the icon tint color
            if(attr.hasValue(0)){
                icon.setVisibility(View.VISIBLE);
                // The black fallback is not reached because hasValue was checked. SRC_ATOP paints
                // the color only where the background has pixels, so the icon keeps its shape.
                icon.getBackground().setColorFilter(attr.getColor(0, getResources().getColor(R.color.black)),
                        PorterDuff.Mode.SRC_ATOP);
            }
            invalidate();
        }catch (Exception e){
            Log.e(this.getClass().getName(), "attr failed", e);
        }
    }


    private void setFonts(){
        // Both texts use the font that the shared Typefaces instance returns for this asset path.
        label.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf"));
        value.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf"));
    }

    public void setLabelText(String text){
        label.setText(text);
    }

    public void setValueText(String text){
        value.setText(text);
    }

    /**
     * GONE also removes the arrow's space from the row.
     */
    public void showArrow(boolean show){
        if(show){
            arrow.setVisibility(View.VISIBLE);
        }else{
            arrow.setVisibility(View.GONE);
        }
    }


}
