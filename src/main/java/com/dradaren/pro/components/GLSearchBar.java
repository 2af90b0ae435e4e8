/*
 * Search row built in code from a search icon and a single-line EditText. A TextWatcher passes the
 * whole text to the one listener, if set, after every edit. The field's hint comes only from
 * setHintTitle.
 */
package com.dradaren.pro.components;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Search field with a hint title; every change of the text is passed to its listener.
 */
public class GLSearchBar extends LinearLayout {

    public interface GLSearchBarListener {
        void onSearchChanged(String newText);
    }

    private EditText editText;
    private GLSearchBarListener searchBarListener;

    public GLSearchBar(Context context) {
        this(context, null);
    }

    public GLSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        ImageView icon = new ImageView(context);
        icon.setImageResource(android.R.drawable.ic_menu_search);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setSingleLine(true);
        // Zero width with weight 1 lets the field take all the width left beside the icon.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs after each change, so the listener gets the full current text rather than the
            // edited part, and an empty string when the field is cleared. Edits made before a
            // listener is set are not passed on later.
            @Override
            public void afterTextChanged(Editable s) {
                if (searchBarListener != null) {
                    searchBarListener.onSearchChanged(s.toString());
                }
            }
        });
    }

    public void setHintTitle(String hint) {
        editText.setHint(hint);
    }

    public void setSearchBarListener(GLSearchBarListener searchBarListener) {
        this.searchBarListener = searchBarListener;
    }
}
