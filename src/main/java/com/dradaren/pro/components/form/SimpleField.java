/*
 * Builds a read-only form row: a title label over a value TextView with an optional hint and
 * right-hand drawable, from an inflated layout. Construction runs inflate, attribute reading,
 * child lookup, font setup and data fill in that order, since each step needs the one before.
 * Setters write both the stored field and the visible child.
 */
package com.dradaren.pro.components.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradaren.pro.R;
import com.dradaren.pro.util.Typefaces;

public class SimpleField extends FrameLayout {

    private int drawableRightReference;
    private String title;
    private String valueHint;
    private TextView txtTitle;
    private TextView txtValue;


    public SimpleField(Context context) {
        this(context, null);
    }

    public SimpleField(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.simple_field, this, true);

        // Shares the SimpleField styleable with the editable and direction rows, so the same XML
        // attributes work on all three.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleField, 0, 0);
        retrieveAttributes(a);
        a.recycle();

        retrieveComponents();

        setFonts();

        fillComponentsWithData();

    }

    /**
     * Index 0 gives the drawable resource (0 if unset), 1 the title, 2 the hint, null when
     * missing.
     */
    protected void retrieveAttributes(TypedArray a) {
        title = a.getString(1);
        valueHint = a.getString(2);
        drawableRightReference = a.getResourceId(0, 0);
    }

    private void retrieveComponents() {
        txtTitle = (TextView) findViewById(R.id.simple_field_txtTitle);
        txtValue = (TextView) findViewById(R.id.simple_field_txtValue);
    }

    private void setFonts() {
        if(!isInEditMode())
        {
            // Light weight font here; design-time previews skip it.
            Typeface light = Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf");
            txtTitle.setTypeface(light);
            txtValue.setTypeface(light);
        }
    }


    protected void fillComponentsWithData() {
        if(title != null)
        {
            txtTitle.setText(title);
        }

        if(valueHint != null)
        {
            txtValue.setHint(valueHint);
        }


        // Runs even when no drawable was given, since an id of 0 simply shows none.
        txtValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRightReference, 0);
    }


    public void setTitle(String title) {
        this.title = title;

        txtTitle.setText(title);
    }

    public void setValueHint(String valueHint) {
        this.valueHint = valueHint;
        txtValue.setHint(valueHint);
    }


    /**
     * Text and hint are independent: the hint shows only while the text is empty.
     */
    public void setText(String text) {
        txtValue.setText(text);
    }

    public String getText()
    {
        return txtValue.getText().toString();
    }



    public void setDrawableRightReference(int drawableRightReference) {
        this.drawableRightReference = drawableRightReference;
        txtValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRightReference, 0);
    }


    @Override
    public void setOnClickListener(View.OnClickListener l){
        txtValue.setOnClickListener(l);
    }
}
