/*
 * Builds its whole layout in code: a vertical stack of a header row, with the title stretched and
 * the action text at its right, over a horizontal RecyclerView. Callers fill the texts with
 * setTexts, give the list its adapter through getRecyclerView, and register a SummaryListener. A
 * click on the action text goes to that listener, and it does nothing while no listener is set.
 * The listener is read at click time, so it may be set before or after the texts.
 */
package com.dradaren.pro.components;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.pro.util.Typefaces;

/**
 * A profile section: a title with a "see all" action over a horizontal list.
 */
public class SummaryRecyclerView extends LinearLayout {

    public interface SummaryListener {
        void onSeeAllClicked();
    }

    private final TextView txtTitle;
    private final TextView txtAction;
    private final RecyclerView recyclerView;
    private SummaryListener listener;

    public SummaryRecyclerView(Context context) {
        this(context, null);
    }

    public SummaryRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 12dp in pixels for the current screen density. The header uses half of it at the bottom,
        // so the list starts closer to its title.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(padding, padding, padding, padding / 2);
        txtTitle = new TextView(context);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Zero width with weight 1 lets the title take all the room the action text leaves.
        header.addView(txtTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        txtAction = new TextView(context);
        txtAction.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        header.addView(txtAction, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Skipped in the layout editor's preview, so only the running app loads the custom fonts.
        if (!isInEditMode()) {
            txtTitle.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf"));
            txtAction.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf"));
        }
        txtAction.setOnClickListener(v -> {
            if (listener != null) listener.onSeeAllClicked();
        });
    }

    public void setTexts(String title, String action) {
        txtTitle.setText(title);
        txtAction.setText(action);
    }

    public void setListener(SummaryListener listener) {
        this.listener = listener;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        super.setNestedScrollingEnabled(enabled);
        // Also applies the flag to the inner list. The null check covers a call made during the
        // super constructor, before the field is assigned.
        if (recyclerView != null) recyclerView.setNestedScrollingEnabled(enabled);
    }
}
