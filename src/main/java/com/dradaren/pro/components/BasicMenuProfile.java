/*
 * Builds a profile toolbar whose coloured background fades between transparent and opaque, with a
 * fixed set of navigation and friendship buttons exposed through listener setters and getters. The
 * constructor reads the title from the BasicMenu attributes, inflates the layout, finds the
 * children, sets the font, prepares the two fade animations and sets the title, in that order.
 * After that, the isTransparent flag ties setTransparentBar and setOpaqueBar together, and the
 * remaining methods switch groups of buttons on or off for the own-profile, other-user and reset
 * cases.
 */
package com.dradaren.pro.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dradaren.pro.R;
import com.dradaren.pro.util.Typefaces;

public class BasicMenuProfile extends FrameLayout {

    private View viewColoredBackground;
    private TextView txtTitle;
    private ImageButton btnMenu;
    private ImageButton btnBack;
    private ImageButton btnEdit;
    private ImageButton btnFriendPending;
    private ImageButton btnAddFriend;
    private ImageButton btnIsFriend;
    private ImageButton btnConfirmFriend;

    private String title;
    /**
     * Both fades last 150 ms, and the two animation objects are created once and reused on every
     * switch.
     */
    private static final int ANIMATION_DURATION = 150;
    private AlphaAnimation fadeOutAnim = new AlphaAnimation(1, 0);
    private AlphaAnimation fadeInAnim = new AlphaAnimation(0, 1);

    /**
     * Starts true, so setTransparentBar does nothing until setOpaqueBar has run at least once.
     */
    private boolean isTransparent = true;

    public BasicMenuProfile(Context context) {
        this(context, null);
    }

    public BasicMenuProfile(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before inflation; this works because the title is only stored here
        // and is applied in fillComponentsWithData after the children are found.
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.BasicMenu, 0, 0);
        retrieveAttributes(attributes);
        attributes.recycle();

        inflateLayout(context);
        retrieveComponents();
        setTypefaces();
        configureAnimations();
        fillComponentsWithData();
    }

    /**
     * Only index 7 of the BasicMenu styleable, the title, is used; a missing title yields null,
     * which fillComponentsWithData passes straight to setText.
     */
    private void retrieveAttributes(TypedArray attributes) {
        title = attributes.getString(7);
    }

    private void inflateLayout(Context context) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.basic_menu_profile, this, true);
    }

    private void retrieveComponents() {
        viewColoredBackground   = (View)        findViewById(R.id.basic_menu_profile_viewColoredBackground);
        txtTitle                = (TextView)    findViewById(R.id.basic_menu_profile_title);
        btnMenu                 = (ImageButton) findViewById(R.id.basic_menu_profile_btnMenu);
        btnBack                 = (ImageButton) findViewById(R.id.basic_menu_profile_btnBack);
        btnEdit                 = (ImageButton) findViewById(R.id.basic_menu_profile_btnEdit);
        btnFriendPending        = (ImageButton) findViewById(R.id.basic_menu_profile_btnFriendPending);
        btnAddFriend            = (ImageButton) findViewById(R.id.basic_menu_profile_btnAddFriend);
        btnIsFriend             = (ImageButton) findViewById(R.id.basic_menu_profile_btnIsFriend);
        btnConfirmFriend        = (ImageButton) findViewById(R.id.basic_menu_profile_btnConfirmFriend);
    }

    private void setTypefaces() {
        if (!isInEditMode()){
            Typeface robotoTypeface = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
            txtTitle.setTypeface(robotoTypeface);
        }
    }

    private void configureAnimations() {
        fadeOutAnim.setDuration(ANIMATION_DURATION);
        // setFillAfter keeps the final alpha after each fade ends, so a faded-out background stays
        // invisible even though its visibility is still VISIBLE.
        fadeOutAnim.setFillAfter(true);
        fadeInAnim.setDuration(ANIMATION_DURATION);
        fadeInAnim.setFillAfter(true);
    }

    private void fillComponentsWithData() {
        txtTitle.setText(title);
    }

    public void setBtnMenuListener(OnClickListener listener) {
        btnMenu.setOnClickListener(listener);
    }

    public void setBtnBackListener(OnClickListener listener) {
        btnBack.setOnClickListener(listener);
    }

    public void setBtnEditListener(OnClickListener listener) {
        btnEdit.setOnClickListener(listener);
    }

    public void setBtnFriendPendingListener(OnClickListener listener) {
        btnFriendPending.setOnClickListener(listener);
    }

    public void setBtnAddFriendListener(OnClickListener listener) {
        btnAddFriend.setOnClickListener(listener);
    }

    public void setBtnIsFriendListener(OnClickListener listener) {
        btnIsFriend.setOnClickListener(listener);
    }

    public void setBtnConfirmFriendListener(OnClickListener listener) {
        btnConfirmFriend.setOnClickListener(listener);
    }



    public ImageButton getBtnMenu() {
        return btnMenu;
    }

    public ImageButton getBtnBack() {
        return btnBack;
    }

    public ImageButton getBtnEdit() {
        return btnEdit;
    }

    public ImageButton getBtnFriendPending() {
        return btnFriendPending;
    }

    public ImageButton getBtnAddFriend() {
        return btnAddFriend;
    }

    public ImageButton getBtnIsFriend() {
        return btnIsFriend;
    }

    public ImageButton getBtnConfirmFriend() {
        return btnConfirmFriend;
    }

    /**
     * Acts only when the bar is currently opaque: it fades the background out and removes the
     * title, leaving the buttons as they are.
     */
    public void setTransparentBar() {
        if (!isTransparent) {
            isTransparent = true;
            viewColoredBackground.startAnimation(fadeOutAnim);
            txtTitle.setVisibility(GONE);
        }
    }

    public void setOpaqueBar() {
        if (isTransparent) {
            isTransparent = false;
            // Visibility is set before the fade-in starts, so the background appears even if it
            // was hidden before.
            viewColoredBackground.setVisibility(VISIBLE);
            viewColoredBackground.startAnimation(fadeInAnim);
            txtTitle.setVisibility(VISIBLE);
        }
    }

    /**
     * Turns only back and edit on; the menu button keeps whatever visibility it already had.
     */
    public void setMyProfileBar() {
        btnBack.setVisibility(VISIBLE);
        btnEdit.setVisibility(VISIBLE);
    }

    /**
     * Replaces the menu button with back and hides edit.
     */
    public void setOtherUserBar() {
        btnMenu.setVisibility(GONE);
        btnBack.setVisibility(VISIBLE);
        btnEdit.setVisibility(GONE);
    }

    public void initializeAllSocialButtonsGone() {
        btnFriendPending.setVisibility(GONE);
        btnAddFriend.setVisibility(GONE);
        btnIsFriend.setVisibility(GONE);

        // Clears any animation on the confirm button before hiding it, so an animation started
        // elsewhere does not keep affecting it once it is GONE. Edit is hidden here too, and a
        // later setMyProfileBar call shows it again.
        btnConfirmFriend.clearAnimation();
        btnConfirmFriend.setVisibility(GONE);
        btnEdit.setVisibility(GONE);
    }
}
