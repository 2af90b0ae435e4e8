/*
 * Holds the views of one quiver row and fills them from an EquipmentItem. The constructor looks up
 * the child views once and sets their font. onBind runs on each reuse and sets image, name, type,
 * star and swipe state for the given board, replacing what a previous board left in the row.
 */
package com.dradaren.pro.quiver;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.pro.R;
import com.dradaren.pro.components.SwipeOptionsLayout;
import com.dradaren.pro.database.EquipmentItem;
import com.dradaren.pro.database.EquipmentType;
import com.dradaren.pro.util.GlideApp;
import com.dradaren.pro.util.Typefaces;

public class BoardViewHolder extends RecyclerView.ViewHolder {

    private ImageView imgBoard;
    private TextView txtBoardName;
    private TextView txtBoardType;
    private ImageView imgFavoriteBoard;
    private Context context;

    private SwipeOptionsLayout swipeOptionsLayout;

    public BoardViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        imgBoard = itemView.findViewById(R.id.quiver_row_imgBoard);
        txtBoardName = itemView.findViewById(R.id.quiver_row_txtBoardName);
        txtBoardType = itemView.findViewById(R.id.quiver_row_txtBoardType);
        imgFavoriteBoard = itemView.findViewById(R.id.quiver_row_imgFavoriteBoard);
        txtBoardName.setTypeface(Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf"));
        txtBoardType.setTypeface(Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf"));

        // The root item view must itself be a SwipeOptionsLayout, or this cast throws.
        swipeOptionsLayout = (SwipeOptionsLayout) itemView;
    }

    public void onBind(EquipmentItem board, boolean enabled, SwipeOptionsLayout.SwipeOptionsLayoutListener swipeOptionsLayoutListener, SwipeOptionsLayout.HideAnimationListener hideListener) {
        // Both branches go through Glide so that a recycled row gets a new request on imgBoard in
        // place of the earlier one; without a photo only the placeholder drawable is supplied.
        if (board.hasPhoto()) {
            // Load image
            GlideApp.with(context)
                    .load(board.getFirstPhoto())
                    .placeholder(R.drawable.profile_quiver)
                    .into(imgBoard);
        } else {
            // Load default image
            GlideApp.with(context)
                    .load("")
                    .placeholder(R.drawable.profile_quiver)
                    .into(imgBoard);
        }

        if (board.hasName()) {
            txtBoardName.setText(board.getName());
        } else {
            // Falls back to the localized unnamed label.
            txtBoardName.setText(context.getString(R.string.UTILS_UNNAMED));
        }

        // Type text is set only when an equipment type exists; whether the text view shows at all
        // is decided separately by hasType().
        EquipmentType equipment_type = board.getEquipment_type();
        if (equipment_type != null){
            String boardName = equipment_type.getName();
            txtBoardType.setText(boardName);
        }

        // Type
        if (board.hasType()) {
            txtBoardType.setVisibility(View.VISIBLE);
        } else {
            txtBoardType.setVisibility(View.GONE);
        }
        // star (default board)
        if (board.isDefault()) {
            imgFavoriteBoard.setVisibility(View.VISIBLE);
        } else {
            imgFavoriteBoard.setVisibility(View.GONE);
        }

        // Configure swipe layout
        swipeOptionsLayout.setEnabled(enabled);
        // Snaps a row that was left swiped open back to rest, since the view is reused for another
        // board.
        swipeOptionsLayout.moveToInitialPositionImmediatly();
        swipeOptionsLayout.setExtraData(board);
        // A null listener leaves whatever listener the layout already has in place.
        if (swipeOptionsLayoutListener != null) {
            swipeOptionsLayout.setSwipeOptionsLayoutListener(swipeOptionsLayoutListener);
        }
        if (hideListener != null) {
            swipeOptionsLayout.setHideAnimationListener(hideListener);
        }
    }

}
