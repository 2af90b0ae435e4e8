/*
 * Holds one row of the history list and binds a day label and three values to it. A null second
 * value collapses that view. The goal star is shown or hidden per item, and its image can be
 * swapped. A click on any part of the row goes to one listener. Fonts are set once in the
 * constructor, so rebinding a recycled row does not redo them.
 */
package com.dradaren.pro.glassyzone;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.pro.R;
import com.dradaren.pro.util.Typefaces;

public class HistoryItemViewHolder extends RecyclerView.ViewHolder {

    private View view;
    private TextView day;
    private TextView value1;
    private TextView value2;
    private TextView value3;
    private ImageView next;
    private ImageView star;

    public HistoryItemViewHolder(View itemView) {
        super(itemView);
        this.view = itemView;
        this.day = itemView.findViewById(R.id.history_item_day);
        this.value1 = itemView.findViewById(R.id.waveNumber);
        this.value2 = itemView.findViewById(R.id.waveDistance);
        this.value3 = itemView.findViewById(R.id.waveSpeed);
        this.next = itemView.findViewById(R.id.history_item_next);
        this.star = itemView.findViewById(R.id.history_item_star);
        setTypefaces();
    }

    /**
     * A null value2 hides its view; a non-null value2 shows it again.
     */
    public void onBind(String day, String value1, String value2, String value3) {
        this.day.setText(day);
        this.value1.setText(value1);
        if(value2 == null)
            this.value2.setVisibility(View.GONE);
        else {
            this.value2.setVisibility(View.VISIBLE);
            this.value2.setText(value2);
        }
        this.value3.setText(value3);
    }

    /**
     * Shows the goal star; hideGoalComplete hides it again, so a recycled row keeps no star from
     * an earlier item.
     */
    public void showGoalComplete() {
        this.star.setVisibility(View.VISIBLE);
    }

    public void hideGoalComplete() {
        this.star.setVisibility(View.INVISIBLE);
    }

    /**
     * The listener goes on the whole row view, not on the next image, so a tap anywhere on the row
     * triggers it.
     */
    public void setNextOnClickListener(View.OnClickListener onClickListener) {
        this.view.setOnClickListener(onClickListener);
    }

    /**
     * Changes only the star's image. Whether it shows still depends on showGoalComplete and
     * hideGoalComplete.
     */
    public void setImage(int resource) {
        this.star.setImageResource(resource);
    }

    /**
     * All four text views get the same font file from the Typefaces singleton.
     */
    private void setTypefaces(){
        this.value1.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf"));
        this.value2.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf"));
        this.value3.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf"));
        this.day.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf"));
    }
}
