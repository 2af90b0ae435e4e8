/*
 * Animates a row of three dots as a loading indicator, lighting one dot at a time in a repeating
 * cycle. init inflates the layout, collects the three dot views, prepares shared fade animations
 * and builds a 400 ms interval stream. start subscribes to that stream on the main thread so each
 * tick calls onNext, which lights the current dot, dims the previous one and advances the index
 * around the three dots. stop disposes the subscription and resets the index to the first dot.
 */
package com.dradaren.pro.components.glassyzone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradaren.pro.R;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ValueAnimator;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class DotsLoadingView extends LinearLayout {

    private Animation fadeIn;
    private Animation fadeOut;

    private ValueAnimator colorAnimationBlue;
    private ValueAnimator colorAnimationDark;

    private View[] dots;
    public static final int MAX_DOTS = 3;
    public static final int INTERVAL_TUME = 400;

    private int currentIndex = 0;
    private int previousIndex = -1;

    private Disposable disposable;
    private Observable observable;


    public DotsLoadingView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DotsLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DotsLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dots_loading, this, true);

        // The array size must match the three ids looked up below, because onNext indexes it from
        // 0 up to MAX_DOTS - 1.
        this.dots = new View[MAX_DOTS];
        this.dots[0] = findViewById(R.id.dot1);
        this.dots[1] = findViewById(R.id.dot2);
        this.dots[2] = findViewById(R.id.dot3);

        this.fadeOut = new AlphaAnimation(1.0f, 0.0f);
        this.fadeOut.setInterpolator(new DecelerateInterpolator());
        this.fadeOut.setStartOffset(0);
        this.fadeOut.setDuration(200);

        this.fadeIn = new AlphaAnimation(0.0f, 1.0f);
        this.fadeIn.setInterpolator(new AccelerateInterpolator());
        this.fadeIn.setStartOffset(0);
        this.fadeIn.setDuration(200);

        final int colorBlue = getResources().getColor(R.color.palete_blue);
        final int colorDark = getResources().getColor(R.color.dark_background);

        this.colorAnimationBlue = ValueAnimator.ofObject(new ArgbEvaluator(), colorDark, colorBlue);
        this.colorAnimationBlue.setDuration(500);

        this.colorAnimationDark = ValueAnimator.ofObject(new ArgbEvaluator(), colorBlue, colorDark);
        this.colorAnimationDark.setDuration(500);

        // Nothing ticks until start subscribes, and each subscription counts from its own start,
        // with the first tick after 400 ms.
        this.observable = Observable.interval(INTERVAL_TUME, TimeUnit.MILLISECONDS);

    }

    public void start() {

        this.currentIndex = 0;

        // Interval ticks arrive on a background scheduler, so observeOn moves onNext to the main
        // thread where the views may be changed.
        this.disposable = this.observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    onNext();
                });

    }

    private void onNext() {


        this.dots[this.currentIndex].setBackground(getResources().getDrawable(R.drawable.circle_icon_blue));
        this.dots[this.currentIndex].setVisibility(View.VISIBLE);
        this.dots[this.currentIndex].setAnimation(fadeIn);
        fadeIn.start();

        // previousIndex is -1 only before the first tick ever, so that tick lights dot 0 without
        // dimming anything. start does not reset it, so after a stop and start the dot lit last is
        // dimmed on the first tick.
        if (previousIndex > -1) {
            this.dots[this.previousIndex].setBackground(getResources().getDrawable(R.drawable.circle_icon_disabled));
            // Alpha is set back to fully opaque before the fade-out is attached.
            this.dots[this.previousIndex].setAlpha(1f);

            this.dots[this.previousIndex].setAnimation(fadeOut);
            fadeOut.start();
        }

        this.previousIndex = this.currentIndex;

        this.currentIndex++;

        // Wraps the cycle: with three dots the index runs 0, 1, 2, 0, and on the tick after index
        // 2 the dot at 2 becomes the previous one and is dimmed.
        if (this.currentIndex > MAX_DOTS - 1) this.currentIndex = 0;

    }

    public void stop() {
        // disposable is null only if start was never called; disposing ends the ticks, so onNext
        // no longer runs.
        if (this.disposable != null) this.disposable.dispose();
        this.currentIndex = 0;
    }

}
