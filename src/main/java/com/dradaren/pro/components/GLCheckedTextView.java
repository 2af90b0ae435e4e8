/*
 * Checkable text view that flips its own checked state on each tap before any extra listener runs.
 */
package com.dradaren.pro.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckedTextView;

/**
 * CheckedTextView that toggles itself when tapped and then calls the secondary listener.
 * A listener given through setOnClickListener replaces the toggle.
 */
public class GLCheckedTextView extends AppCompatCheckedTextView {

    private View.OnClickListener secondaryOnClickListener;

    public GLCheckedTextView(Context context) {
        this(context, null);
    }

    public GLCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When the layout gives no check mark, the theme's multiple-choice indicator is used; the
        // TypedArray is recycled once the drawable has been read.
        if (getCheckMarkDrawable() == null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.listChoiceIndicatorMultiple});
            setCheckMarkDrawable(a.getDrawable(0));
            a.recycle();
        }
        // The toggle runs before the secondary listener, so that listener already sees the new
        // checked state.
        super.setOnClickListener(v -> {
            toggle();
            if (secondaryOnClickListener != null) secondaryOnClickListener.onClick(v);
        });
    }

    public void setSecondaryOnClickListener(View.OnClickListener listener) {
        secondaryOnClickListener = listener;
    }
}
