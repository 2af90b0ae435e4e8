/*
 * Shows a labelled data row: a title, plus either a value text or a placeholder text, inflated
 * from personal_data_line. Constructors run init, which inflates the layout, gives the three text
 * views one Roboto typeface, reads title and value from XML attributes and picks which value view
 * is shown. setValue can later swap in a value at run time.
 */
package com.dradaren.pro.components.glassyzone;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradaren.pro.R;
import com.dradaren.pro.util.Typefaces;

public class PersonalDataLine extends LinearLayout {

    /**
     * Filled by retrieveAttributes before init applies them; setValue does not update them.
     */
    private String text;
    private String empty;
    private String value;
    private TextView title;
    private TextView currentValue;
    private TextView defaultValue;

    public PersonalDataLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PersonalDataLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(final Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        /** Inflating the xml, the UI is attached to this view. */
        inflater.inflate(R.layout.personal_data_line, this, true);

        this.title = (TextView) this.findViewById(R.id.data_title);
        this.currentValue = (TextView) this.findViewById(R.id.data_value);
        this.defaultValue = (TextView) this.findViewById(R.id.data_empty);

        Typeface roboto = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
        title.setTypeface(roboto);
        currentValue.setTypeface(roboto);
        defaultValue.setTypeface(roboto);

        // With no attributes, text and value stay null, so the title keeps the layout's own text
        // and the placeholder is shown.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PersonalDataLine, 0, 0);
            retrieveAttributes(typedArray);
        }
        if (text != null){
            this.title.setText(text);
        }
        // Only one of the value and placeholder views is visible; GONE means the hidden one takes
        // no space.
        if (value != null) {
            this.currentValue.setVisibility(VISIBLE);
            this.defaultValue.setVisibility(GONE);
            this.currentValue.setText(value);
        } else {
            this.currentValue.setVisibility(GONE);
            this.defaultValue.setVisibility(VISIBLE);
        }
        requestLayout();
    }

    private void retrieveAttributes(TypedArray typedArray) {
        try {
            // Indexes follow R.styleable.PersonalDataLine: 2 feeds the title, 0 the value and 1
            // the empty text. getString gives null for an attribute not set in XML.
            this.text = typedArray.getString(2);
            this.value = typedArray.getString(0);
            this.empty = typedArray.getString(1);
            invalidate();
        } catch (Exception e) {
            Log.e(getClass().getName(), "attr failed", e);
        }
    }

    public void setValue(String value) {
        // A null value is ignored, so this method never brings the placeholder back.
        if (value != null) {
            this.currentValue.setVisibility(VISIBLE);
            this.defaultValue.setVisibility(GONE);
            this.currentValue.setText(value);
        }
    }
}
