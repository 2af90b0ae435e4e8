/*
 * Five-star selector built in code. Each star's click listener stores its own number as the
 * rating, redraws the stars, then notifies the listener. The rating starts at 0 with every star
 * off and changes only by tapping.
 */
package com.dradaren.pro.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Row of five stars; tapping the n-th star sets the rating to n and tells the listener.
 */
public class GLRating extends LinearLayout {

    private static final int STARS = 5;

    private int rating;
    private OnRatingChangedListener onRatingChangedListener;

    public GLRating(Context context) {
        this(context, null);
    }

    public GLRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 1; i <= STARS; i++) {
            // Each lambda captures its own final copy, 1 to 5, since the loop variable changes.
            final int value = i;
            ImageView star = new ImageView(context);
            star.setOnClickListener(v -> {
                rating = value;
                showRating();
                if (onRatingChangedListener != null) onRatingChangedListener.onRatingChanged(rating);
            });
            // Zero width with weight 1 gives each star an equal share of the row.
            addView(star, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        showRating();
    }

    private void showRating() {
        // Child i is lit when i is below the rating: a rating of 3 lights children 0, 1 and 2.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < rating
                    ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
    }

    public void setOnRatingChangedListener(OnRatingChangedListener onRatingChangedListener) {
        this.onRatingChangedListener = onRatingChangedListener;
    }

    public interface OnRatingChangedListener {
        void onRatingChanged(int newRating);
    }
}
