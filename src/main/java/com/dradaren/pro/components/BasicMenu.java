/*
 * Builds a reusable toolbar view. It inflates its layout into itself, reads the title, icons and
 * visibility flags from XML attributes, finds the child views, sets the title font and pushes the
 * attribute values into those children. The constructor order matters: the children only exist
 * after inflation, and fillComponentsWithData reads the fields that retrieveAttributes filled.
 * After construction, callers change the buttons through the public setters, which cover icons,
 * click listeners, selected state, visibility and a count badge.
 */
package com.dradaren.pro.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.dradaren.pro.R;
import com.dradaren.pro.util.Typefaces;

import org.apache.commons.lang3.text.WordUtils;

public class BasicMenu extends FrameLayout {

    private ImageButton btnSecundaryLeft;
    private ImageButton btnLeft;
    private ImageButton btnRight;
    private ImageButton btnSecondaryRight;
    private View viewDivider;
    private TextView txtTitle;
    /**
     * Count badge, found by the secondary-right notification id; it is hidden in
     * fillComponentsWithData and afterwards driven only by setNotificationsBtnRight.
     */
    private TextView txtNotificationsBtnRight;
    private Drawable actionLeftIcon;
    private Drawable actionRightIcon;
    private Drawable actionSecondaryRightIcon;
    private String title;
    private boolean showDivider;
    private boolean showActionLeft;
    private boolean showActionRight;
    private boolean showActionSecondaryRight;

    public BasicMenu(Context context) {
        this(context, null);
    }

    public BasicMenu(Context context, AttributeSet attrs) {
        super(context, attrs);

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the layout to this view (attachToRoot true), so the findViewById calls in
        // retrieveComponents can reach its children.
        inflater.inflate(R.layout.basic_menu, this, true);

        TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.BasicMenu, 0, 0);
        retrieveAttributes(attributes);
        // Recycled right after reading, because the values have already been copied into the
        // fields.
        attributes.recycle();

        retrieveComponents();
        setFonts();
        fillComponentsWithData();
    }

    /**
     * Indexes are positions in the BasicMenu styleable: 7 is the title; 5, 4, 3 and 6 are the
     * divider, right, left and secondary right flags; 1, 2 and 0 are the right, secondary right
     * and left icons. Left and right actions default to shown, while the divider and secondary
     * right action default to hidden.
     */
    private void retrieveAttributes(TypedArray attributes) {
        title = attributes.getString(7);

        showDivider = attributes.getBoolean(5, false);
        showActionRight = attributes.getBoolean(4, true);
        showActionLeft = attributes.getBoolean(3, true);
        showActionSecondaryRight = attributes.getBoolean(6, false);

        // Before API 21 the icons are built with VectorDrawableCompat from their resource ids, and
        // only for actions that are shown. From API 21 on, getDrawable reads all three directly.
        // If any compat creation throws, the catch re-reads only the left icon with getDrawable,
        // and icons created before the throw stay set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                if (showActionRight) {
                    int rawResId = attributes.getResourceId(1, -1);
                    actionRightIcon = VectorDrawableCompat.create(getContext().getResources(),
                            rawResId, getContext().getTheme());
                }
                if (showActionSecondaryRight) {
                    int rawResId = attributes.getResourceId(2, -1);
                    actionSecondaryRightIcon = VectorDrawableCompat.create(getContext().getResources(),
                            rawResId, getContext().getTheme());
                }
                if (showActionLeft) {
                    int rawResId = attributes.getResourceId(0, -1);
                    actionLeftIcon = VectorDrawableCompat.create(getContext().getResources(),
                            rawResId, getContext().getTheme());
                }
            } catch (Exception e) {
                actionLeftIcon = attributes.getDrawable(0);
            }
        } else {
            actionRightIcon = attributes.getDrawable(1);
            actionSecondaryRightIcon = attributes.getDrawable(2);
            actionLeftIcon = attributes.getDrawable(0);
        }
    }

    private void retrieveComponents() {
        txtTitle   = (TextView)    findViewById(R.id.basic_menu_title);
        btnLeft    = (ImageButton) findViewById(R.id.basic_menu_btnLeft);
        btnRight   = (ImageButton) findViewById(R.id.basic_menu_btnRight);
        btnSecondaryRight   = (ImageButton) findViewById(R.id.basic_menu_btnSecondaryRight);
        viewDivider = (View)        findViewById(R.id.basic_menu_viewDivider);
        btnSecundaryLeft    = (ImageButton) findViewById(R.id.basic_menu_btnSecondLeft);
        txtNotificationsBtnRight = (TextView)findViewById(R.id.basic_menu_btnSecondaryRight_notification);
    }

    private void setFonts() {
        // Skipped in the layout editor preview; the title then keeps the font from the layout.
        if (!isInEditMode()){
            Typeface robotoTypeface = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
            txtTitle.setTypeface(robotoTypeface);
        }
    }

    private void fillComponentsWithData() {
        if (title != null) {
            // Lowercases before capitalising each word, so "NORTH BEACH" becomes "north beach" and
            // then "North Beach".
            title = WordUtils.capitalize(title.toLowerCase());
            txtTitle.setText(title);
        }
        // Left and right use INVISIBLE and keep their space in the layout, while the secondary
        // right button and the divider use GONE and give theirs up.
        btnRight.setVisibility(showActionRight ? View.VISIBLE : View.INVISIBLE);
        btnLeft.setVisibility(showActionLeft ? View.VISIBLE : View.INVISIBLE);
        btnSecondaryRight.setVisibility(showActionSecondaryRight ? View.VISIBLE : View.GONE);
        // An icon is applied only when one was supplied, so a null icon leaves the one defined in
        // the layout.
        if (actionRightIcon != null) btnRight.setImageDrawable(actionRightIcon);
        if (actionSecondaryRightIcon != null) btnSecondaryRight.setImageDrawable(actionSecondaryRightIcon);
        if (actionLeftIcon != null) btnLeft.setImageDrawable(actionLeftIcon);
        viewDivider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        txtNotificationsBtnRight.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        // Applies the same case transformation as fillComponentsWithData; title must not be null,
        // because toLowerCase is called on it directly.
        this.title = WordUtils.capitalize(title.toLowerCase());
        txtTitle.setText(this.title);
    }

    public void setButtonLeftIcon(int resource){
        btnLeft.setImageResource(resource);
    }

    public void setButtonSecundaryLeftConfig(int resource){
    }

    public void setButtonLeftConfig(int resource, OnClickListener listener){
        btnLeft.setImageResource(resource);
        btnLeft.setOnClickListener(listener);
    }

    public void setButtonRightConfig(int resource, OnClickListener listener){
        btnRight.setImageResource(resource);
        btnRight.setOnClickListener(listener);
    }

    public void setButtonSecondaryRightConfig(int resource, OnClickListener listener){
        btnSecondaryRight.setImageResource(resource);
        btnSecondaryRight.setOnClickListener(listener);
    }

    /**
     * Registers one listener on both the left and the second-left button, so a tap on either runs
     * the same handler.
     */
    public void setButtonLeftListener(OnClickListener listener) {
        btnLeft.setOnClickListener(listener);
        btnSecundaryLeft.setOnClickListener(listener);
    }

    public ImageButton getButtonSecondaryLeft() {
        return btnSecundaryLeft;
    }

    public void setButtonRightListener(OnClickListener listener) {
        btnRight.setOnClickListener(listener);
    }

    public void setButtonSecondaryRightListener(OnClickListener listener) {
        btnSecondaryRight.setOnClickListener(listener);
    }


    public void setButtonLeftSelected(boolean selected) {
        btnLeft.setSelected(selected);
    }

    public void setButtonRightSelected(boolean selected) {
        btnRight.setSelected(selected);
    }

    public void setButtonSecondaryRightSelected(boolean selected) {
        btnSecondaryRight.setSelected(selected);
    }

    public ImageButton getButtonLeft(){
        return btnLeft;
    }

    public ImageButton getButtonRight(){
        return btnRight;
    }

    public ImageButton getButtonSecondaryRight(){
        return btnSecondaryRight;
    }

    public void setButtonRightVisible(){
        btnRight.setVisibility(VISIBLE);
    }

    public void setButtonRightInvisible(){
        btnRight.setVisibility(INVISIBLE);
    }

    public void setButtonSecondaryRightVisible(){
        btnSecondaryRight.setVisibility(VISIBLE);
    }

    public void setButtonSecondaryRightInvisible(){
        // Uses GONE, so the button also gives up its space, unlike setButtonRightInvisible, which
        // uses INVISIBLE.
        btnSecondaryRight.setVisibility(GONE);
    }

    /**
     * A positive count shows the badge with the number, so 3 shows "3". Zero or a negative count
     * hides the badge, although its text is still updated.
     */
    public void setNotificationsBtnRight(int num) {
        txtNotificationsBtnRight.setVisibility(num > 0? VISIBLE : GONE);
        txtNotificationsBtnRight.setText(String.valueOf(num));
    }
}
