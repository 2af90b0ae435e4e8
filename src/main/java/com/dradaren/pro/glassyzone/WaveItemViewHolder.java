/*
 * Holds one wave row, showing three text values and a progress bar. The bar turns red when a row's
 * progress reaches the total, and it is reset when a recycled row is bound again.
 */
package com.dradaren.pro.glassyzone;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.pro.R;

public class WaveItemViewHolder extends RecyclerView.ViewHolder {

    private ProgressBar progressBar;
    private TextView value1;
    private TextView value2;
    private TextView value3;

    public WaveItemViewHolder(View itemView) {
        super(itemView);
        this.value1 = itemView.findViewById(R.id.waveNumber);
        this.value2 = itemView.findViewById(R.id.waveDistance);
        this.value3 = itemView.findViewById(R.id.waveSpeed);
        this.progressBar = itemView.findViewById(R.id.waveProgress);
    }

    public void onBind(String value1, String value2, String value3, float progress, float totalProgress) {
        this.value1.setText(value1);
        if(value2 == null)
            this.value2.setVisibility(View.GONE);
        else {
            this.value2.setVisibility(View.VISIBLE);
            this.value2.setText(value2);
        }
        this.value3.setText(value3);
        // The maximum is set before the progress, because ProgressBar clamps progress to the
        // current maximum. Both floats are truncated, so a progress of 7.9 out of 10.0 shows as 7.
        this.progressBar.setMax((int) totalProgress);
        this.progressBar.setProgress((int) progress);
        // The comparison uses the float values before truncation, so 9.5 out of 10 is not coloured
        // even though the bar shows 9.
        if(progress == totalProgress){
            // mutate() gives this bar its own drawable state, so the red filter does not spread to
            // other bars sharing the drawable. The else branch clears it for recycled rows.
            Drawable progressDrawable = progressBar.getProgressDrawable().mutate();
            progressDrawable.setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
            progressBar.setProgressDrawable(progressDrawable);
        } else {
            progressBar.getProgressDrawable().clearColorFilter();
        }
    }
}
