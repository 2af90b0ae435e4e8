/*
 * Hosts the wave_detail_view layout inside a FrameLayout; each constructor calls init, which only
 * inflates that layout.
 */
package com.dradaren.pro.components.glassyzone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradaren.pro.R;

public class WaveDetailView extends FrameLayout {
    public WaveDetailView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public WaveDetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WaveDetailView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * attachToRoot true adds the inflated views as children of this frame, so callers find them
     * through this view instead of a returned root.
     */
    private void init(final Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        /** Inflating the xml, the UI is attached to this view. */
        inflater.inflate(R.layout.wave_detail_view, this, true);
    }

}
