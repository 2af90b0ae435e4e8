/*
 * Builds a form row with a title label above an editable value, inflated into this FrameLayout.
 * The constructor keeps a fixed order: inflate, read the title, hint and right-drawable
 * attributes, find the child views, apply the font, then copy the attributes into the children;
 * finding children needs the inflated layout, and filling them needs both. Setters update the
 * stored field and the child together, and clicks are handed to the edit box.
 */
package com.dradaren.pro.components.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradaren.pro.R;
import com.dradaren.pro.util.Typefaces;

public class SimpleEditField extends FrameLayout {

    private int drawableRightReference;
    private String title;
    private String valueHint;
    private TextView txtTitle;
    private EditText txtValue;


    public SimpleEditField(Context context) {
        this(context, null);
    }

    public SimpleEditField(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.simple_edit_field, this, true);

        // Only copied values are kept, so the TypedArray is recycled straight after reading.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleField, 0, 0);
        retrieveAttributes(a);
        a.recycle();

        retrieveComponents();

        setFonts();

        fillComponentsWithData();

    }

    /**
     * Styleable indexes: 0 is the right drawable resource (0 when absent, meaning none), 1 the
     * title, 2 the hint; missing strings come back null.
     */
    protected void retrieveAttributes(TypedArray a) {
        title = a.getString(1);
        valueHint = a.getString(2);
        drawableRightReference = a.getResourceId(0, 0);
    }

    private void retrieveComponents() {
        txtTitle = (TextView) findViewById(R.id.simple_edit_field_txtTitle);
        txtValue = (EditText) findViewById(R.id.simple_edit_field_editValue);
    }

    private void setFonts() {
        // Layout editor previews skip loading the custom typeface.
        if(!isInEditMode())
        {
            Typeface light = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
            txtTitle.setTypeface(light);
            txtValue.setTypeface(light);
        }
    }


    protected void fillComponentsWithData() {
        // Null checks keep any text or hint already set in the inflated layout.
        if(title != null)
        {
            txtTitle.setText(title);
        }

        if(valueHint != null)
        {
            txtValue.setHint(valueHint);
        }


        // A resource id of 0 leaves the right side without a drawable.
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

    /**
     * Passed straight to the EditText, for example to switch the keyboard to numbers.
     */
    public void setInputType(int inputType) {
        txtValue.setInputType(inputType);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l){
        txtValue.setOnClickListener(l);
    }
}
