/*
 * Text view that calls its tick listener every 100 ms while running. It never sets its own text,
 * so the listener does all formatting and can read getBase. start and stop drive one
 * self-reposting runnable; detach and attach pause and resume it without changing the running
 * flag.
 */
package com.dradaren.pro.components;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Chronometer that ticks every tenth of a second; the tick listener draws the text, so it can show
 * tenths, which android.widget.Chronometer cannot.
 */
public class GLChronometer extends AppCompatTextView {

    private static final long TICK_MS = 100;

    /**
     * Set to elapsedRealtime at construction; start does not reset it.
     */
    private long base;
    private boolean running;
    private OnChronometerTickListener onChronometerTickListener;

    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (running) {
                dispatchChronometerTick();
                // Reposts only while running, so clearing the flag ends the loop even if a run is
                // already queued.
                postDelayed(this, TICK_MS);
            }
        }
    };

    public GLChronometer(Context context) {
        this(context, null);
    }

    public GLChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        base = SystemClock.elapsedRealtime();
    }

    public void setBase(long base) {
        this.base = base;
        // Ticks at once, so a new base is shown even while stopped.
        dispatchChronometerTick();
    }

    public long getBase() {
        return base;
    }

    public void start() {
        // The guard keeps a second start from queuing a second chain, which would tick twice as
        // often.
        if (!running) {
            running = true;
            post(tickRunnable);
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(tickRunnable);
    }

    public void setOnChronometerTickListener(OnChronometerTickListener listener) {
        onChronometerTickListener = listener;
    }

    public OnChronometerTickListener getOnChronometerTickListener() {
        return onChronometerTickListener;
    }

    private void dispatchChronometerTick() {
        if (onChronometerTickListener != null) {
            onChronometerTickListener.onChronometerTick(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tickRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            // Removing first keeps just one chain queued after reattaching.
            removeCallbacks(tickRunnable);
            post(tickRunnable);
        }
    }

    public interface OnChronometerTickListener {
        void onChronometerTick(GLChronometer chronometer);
    }
}
