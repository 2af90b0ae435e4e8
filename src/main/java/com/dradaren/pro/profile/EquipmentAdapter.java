/*
 * Lists equipment items with the quiver screen's BoardViewHolder and row layout. Each bind
 * delegates display to BoardViewHolder with the item, false and two nulls, then sets a click
 * handler that reports the row position to the listener; getEquipmentItem maps that position back
 * to its item.
 */
package com.dradaren.pro.profile;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.pro.R;
import com.dradaren.pro.database.EquipmentItem;
import com.dradaren.pro.quiver.BoardViewHolder;

import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

public class EquipmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Activity context;
	private List<EquipmentItem> equipmentItems;
	private OnItemClickedListener onItemClickedListener;
	private PrettyTime prettyTime = new PrettyTime();

	public EquipmentAdapter(Activity context, List<EquipmentItem> equipmentItems) {
		this.context = context;
		this.equipmentItems = equipmentItems;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		BoardViewHolder vh = new BoardViewHolder(context.getLayoutInflater().inflate(R.layout.quiver_row, parent, false));
		return vh;
	}

	public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
		this.onItemClickedListener = onItemClickedListener;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		EquipmentItem equipmentItem = equipmentItems.get(position);
		((BoardViewHolder) holder).onBind(equipmentItem, false, null, null);
		// The handler calls the listener without a null check, so setOnItemClickedListener must be
		// called before any row can be tapped.
		holder.itemView.setOnClickListener(v -> onItemClickedListener.clicked(position));
	}

	@Override
	public int getItemCount() {
		return equipmentItems.size();
	}

	/**
	 * Positions equal list indices here since there is no header row, so a clicked position can be
	 * passed straight in.
	 */
	public EquipmentItem getEquipmentItem(int position) {
		return equipmentItems.get(position);
	}

	public interface OnItemClickedListener {
		void clicked(int position);
	}
}
