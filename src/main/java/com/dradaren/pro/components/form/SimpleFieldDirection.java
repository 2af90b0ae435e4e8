/*
 * Builds a form row that pairs a title and value text with a DirectionView, so a reading can show
 * its highlighted compass wedges beside it. The constructor inflates the layout, reads title, hint
 * and drawable attributes, finds the three children, sets fonts and fills them. The directions
 * array starts unset and reaches the DirectionView only through fillComponentsWithData or
 * setDirections.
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

public class SimpleFieldDirection extends FrameLayout {

    private int drawableRightReference;
    private String title;
    private String valueHint;
    private TextView txtTitle;
    private TextView txtValue;
    private DirectionView viewDirections;
    /**
     * Direction ids as DirectionView reads them, 1-based and clockwise from the top; null until
     * setDirections is called.
     */
    private int[] directions;


    public SimpleFieldDirection(Context context) {
        this(context, null);
    }

    public SimpleFieldDirection(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.simple_field_directions, this, true);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleField, 0, 0);
        retrieveAttributes(a);
        a.recycle();

        retrieveComponents();

        setFonts();

        fillComponentsWithData();

    }

    /**
     * Same index layout as the other rows: 0 drawable resource, 1 title, 2 hint.
     */
    protected void retrieveAttributes(TypedArray a) {
        title = a.getString(1);
        valueHint = a.getString(2);
        drawableRightReference = a.getResourceId(0, 0);
    }

    private void retrieveComponents() {
        txtTitle = (TextView) findViewById(R.id.simple_field_txtTitle);
        txtValue = (TextView) findViewById(R.id.simple_field_txtValue);
        // The cast needs the layout to declare this id as a DirectionView.
        viewDirections = (DirectionView) findViewById(R.id.simple_field_directions);
    }

    private void setFonts() {
        if(!isInEditMode())
        {
            Typeface light = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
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


        txtValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRightReference, 0);

        // At construction directions is still null, which DirectionView turns into an empty array,
        // so only the dim disc shows.
        viewDirections.setDirectionsId(directions);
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
     * Kept locally and pushed to the view, which repaints itself; for example {1, 3} lights the
     * top and right wedges.
     */
    public void setDirections(int[] directions){
        this.directions = directions;
        viewDirections.setDirectionsId(directions);
    }


    public void setText(String text) {
        txtValue.setText(text);
    }

    public String getText()
    {
        return txtValue.getText().toString();
    }




    @Override
    public void setOnClickListener(View.OnClickListener l){
        txtValue.setOnClickListener(l);
    }
}
