package com.dradaren.pro.components;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The circular multiple floating action button whose actions also carry a label, given to each
 * action button as its content description.
 */
public class MultipleFloatingActionButton extends CircularMultipleFloatingActionButton {

    public MultipleFloatingActionButton(Context context) {
        super(context);
    }

    public MultipleFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The label is not drawn; it becomes the content description read by accessibility services.
     */
    public void addAction(int drawableRes, String label, OnClickListener onClickListener) {
        addAction(drawableRes, onClickListener);
        // addAction puts the new button at index 0
        getChildAt(0).setContentDescription(label);
    }
}
