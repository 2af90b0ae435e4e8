/*
 * A compound card that shows a title, message and icon, plus an optional action row with its own
 * text and icon, all inflated from one layout into this LinearLayout. The constructor works in a
 * fixed order: inflate, look up the child views, apply fonts, read the XML attributes into fields,
 * then copy those fields into the children. Each step needs the views or values the step before it
 * produced. After construction, every public setter updates both the stored field and the matching
 * child view, so the fields track what was last set.
 */
package com.dradaren.pro.social.timeline;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradaren.pro.R;
import com.dradaren.pro.util.Typefaces;

public class AlertInfoView extends LinearLayout {

    private TextView txtTitle;
    private TextView txtMessage;
    private ImageView imgIcon;

    private String title;
    private String message;
    private Drawable iconDrawable;

    /**
     * Decides whether containerAction is VISIBLE or GONE. It defaults to false, so the action row
     * stays hidden unless the XML attribute or setShowAction turns it on.
     */
    private boolean showAction;
    private View containerAction;
    private TextView txtAction;
    private ImageView imgActionIcon;
    private String action;
    private Drawable iconActionDrawable;

    public AlertInfoView(Context context) {
        this(context, null);
    }

    public AlertInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the layout's children are added directly under this view, which
        // is what lets findViewById in retrieveComponents find them.
        inflater.inflate(R.layout.alert_info_view, this, true);

        retrieveComponents();
        setFonts();

        // The TypedArray is recycled right after retrieveAttributes, so every value it holds must
        // be copied into fields before recycle runs.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AlertInfoView, 0, 0);
        retrieveAttributes(a);
        a.recycle();

        fillComponentsWithData();
    }

    private void retrieveComponents() {
        txtTitle = (TextView) findViewById(R.id.alert_info_title);
        txtMessage = (TextView) findViewById(R.id.alert_info_message);
        imgIcon = (ImageView) findViewById(R.id.alert_info_img);

        containerAction = findViewById(R.id.alert_info_containerAction);
        txtAction = (TextView) findViewById(R.id.alert_info_txtAction);
        imgActionIcon = (ImageView) findViewById(R.id.alert_info_imgAction);
    }

    private void setFonts() {
        // In the layout editor isInEditMode is true, so the Typefaces cache is skipped and the
        // default font stays.
        if (!this.isInEditMode()) {
            txtTitle.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf"));
            txtMessage.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf"));
            txtAction.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf"));
        }
    }

    // Indices follow the order of the AlertInfoView styleable attributes
    private void retrieveAttributes(TypedArray a) {
        // Missing string and drawable attributes come back null, which fillComponentsWithData
        // treats as keeping the layout's own content.
        title = a.getString(5);
        message = a.getString(3);

        iconDrawable = a.getDrawable(2);

        // Without the attribute this reads false, so the action row is hidden.
        showAction = a.getBoolean(4, false);
        action = a.getString(1);
        iconActionDrawable = a.getDrawable(0);
    }

    private void fillComponentsWithData() {
        // Each null check leaves the inflated layout's default text or image in place when the
        // attribute was not given.
        if (title != null) {
            txtTitle.setText(title);
        }

        if (message != null) {
            txtMessage.setText(message);
        }

        if (iconDrawable != null) {
            imgIcon.setImageDrawable(iconDrawable);
        }

        // Visibility is applied before the action text and icon are filled, so a hidden row still
        // gets its content and shows it when setShowAction(true) is called later.
        showContainerActionDependingOnShowAction();

        if (action != null) {
            txtAction.setText(action);
        }

        if (iconActionDrawable != null) {
            imgActionIcon.setImageDrawable(iconActionDrawable);
        }
    }

    private void showContainerActionDependingOnShowAction() {
        if (showAction) {
            containerAction.setVisibility(VISIBLE);
        } else {
            containerAction.setVisibility(GONE);
        }
    }


    public void setTitle(String title) {
        this.title = title;
        txtTitle.setText(this.title);
    }
    /**
     * The resource-id overloads resolve the id and delegate to the object version, so the field
     * and the view update exactly as they would for a direct value.
     */
    public void setTitle(int title) {
        this.setTitle(getResources().getString(title));
    }

    public void setMessage(String message) {
        this.message = message;
        txtMessage.setText(message);
        // Unlike setTitle, a null or empty message also collapses the message view with GONE so it
        // takes no space. Any other text makes it VISIBLE again.
        if(this.message == null || this.message.isEmpty()) {
            txtMessage.setVisibility(GONE);
        } else {
            txtMessage.setVisibility(VISIBLE);
        }
    }
    public void setMessage(int message) {
        this.setMessage(getResources().getString(message));
    }

    public void setIconDrawable(Drawable iconDrawable) {
        this.iconDrawable = iconDrawable;
        imgIcon.setImageDrawable(iconDrawable);
    }
    public void setIconResource(int iconDrawable) {
        this.setIconDrawable(getResources().getDrawable(iconDrawable));
    }

    /**
     * The same listener goes on both the action text and the action icon, so a tap on either one
     * fires it. Passing null clears both.
     */
    public void setOnActionClickListener(View.OnClickListener onActionClickListener) {
        txtAction.setOnClickListener(onActionClickListener);
        imgActionIcon.setOnClickListener(onActionClickListener);
    }

    /**
     * Stores the flag and applies it to the container at once, without waiting for a relayout.
     */
    public void setShowAction(boolean showAction) {
        this.showAction = showAction;
        showContainerActionDependingOnShowAction();
    }

    public void setAction(String action) {
        this.action = action;
        txtAction.setText(action);
    }
    public void setAction(int action) {
        this.setAction(getResources().getString(action));
    }

    public void setIconActionDrawable(Drawable iconActionDrawable) {
        this.iconActionDrawable = iconActionDrawable;
        imgActionIcon.setImageDrawable(iconActionDrawable);
    }
    public void setIconActionResource(int iconActionDrawable) {
        this.setIconActionDrawable(getResources().getDrawable(iconActionDrawable));
    }
}
