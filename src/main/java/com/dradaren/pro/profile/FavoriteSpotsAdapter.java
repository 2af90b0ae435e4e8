/*
 * Lists favorite spots, optionally preceded by a caller-supplied header view and optionally
 * replaced by a single empty-state image. getItemCount and getItemViewType both derive the layout
 * from emptyUrl, the spot count and showProfileHeader, and onBindViewHolder shifts positions by
 * one when the header is shown. The empty row loads the image from emptyUrl and opens the Map
 * activity on tap; spot rows show the name and a local-spot icon, and report their adapter
 * position on tap.
 */
package com.dradaren.pro.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.pro.R;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.spots.Map;
import com.dradaren.pro.util.GlideApp;
import com.dradaren.pro.util.Typefaces;

import java.util.List;

public class FavoriteSpotsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * View-type ids; only their distinctness matters to RecyclerView.
	 */
	private static final int TYPE_PROFILE_HEADER = 2;
	private static final int TYPE_SPOT = 1;
	private static final int TYPE_EMPTY = 3;

	private Activity context;
	private List<Spot> spotsList;
	private OnItemClickedListener onItemClickedListener;
	private View profileHeaderView;
	private boolean showProfileHeader;
	/**
	 * Null unless the three-argument constructor is used, in which case an empty spot list shows
	 * the empty-state row.
	 */
	private String emptyUrl;

	public FavoriteSpotsAdapter(Activity context, List<Spot> spotsList, String emptyUrl) {
		init(context, spotsList);
		this.emptyUrl = emptyUrl;
	}

	public FavoriteSpotsAdapter(Activity context, List<Spot> spotsList) {
		init(context, spotsList);
	}

	private void init(Activity context, List<Spot> spotsList) {
		this.context = context;
		this.spotsList = spotsList;
	}

	public Spot getSpot(int position) {
		return spotsList.get(position);
	}

	public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
		this.onItemClickedListener = onItemClickedListener;
	}

	/**
	 * No notify call is made, so this should be set before the list is first laid out for the
	 * header row to appear.
	 */
	public void setProfileHeaderView(View profileHeaderView) {
		this.profileHeaderView = profileHeaderView;
		this.showProfileHeader = true;
	}

	/**
	 * Replaces the list reference and rebinds every row.
	 */
	public void setSpots(List<Spot> spotsList) {
		this.spotsList = spotsList;
		notifyDataSetChanged();

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder vh = null;

		if (viewType == TYPE_PROFILE_HEADER) {
			// The header holder wraps the caller's existing view instead of inflating one.
			vh = new ProfileHeaderViewHolder(profileHeaderView);
		} else if (viewType == TYPE_EMPTY) {
			vh = new EmptyViewHolder(context.getLayoutInflater().inflate(R.layout.no_favorite_spots, parent, false));
		} else {
			vh = new FavoriteSpotViewHolder(context.getLayoutInflater().inflate(R.layout.item_spot_favorite, parent, false));
		}

		return vh;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		if (holder.getItemViewType() == TYPE_EMPTY){
			((EmptyViewHolder)holder).onBind(emptyUrl);
		}else if (holder.getItemViewType() != TYPE_PROFILE_HEADER) {
			// Spot rows are shifted by one when the profile header is shown
			Spot spot = spotsList.get(position - (showProfileHeader ? 1 : 0));
			((FavoriteSpotViewHolder) holder).onBind(spot.getName(), spot.is_local_spot);
			// The reported position includes the header offset: with the header shown, tapping the
			// second spot reports 2, and callers must subtract 1 before passing it to getSpot,
			// which does not adjust.
			holder.itemView.setOnClickListener(v -> onItemClickedListener.clicked(position));
		}
	}

	@Override
	public int getItemCount() {
		// With emptyUrl set and no spots the count is 1, for the single empty-state row.
		if (emptyUrl!=null && spotsList.size() == 0){
			return 1;
		}
		// Example: header shown with 3 spots gives 4 rows; no emptyUrl, header shown and no spots
		// gives 1, the header alone.
		return spotsList.size() + (showProfileHeader ? 1 : 0);
	}

	@Override
	public int getItemViewType(int position) {
		// The empty type is only chosen when the list is empty; with spots and emptyUrl the rows
		// are the header and spots.
		if (emptyUrl!=null && spotsList.size() == 0){
			return TYPE_EMPTY;
		}else
		if (position == 0 && showProfileHeader) {
			return TYPE_PROFILE_HEADER;
		} else {
			return TYPE_SPOT;
		}
	}

	public interface OnItemClickedListener {
		void clicked(int position);
	}

	public class EmptyViewHolder extends  RecyclerView.ViewHolder {

		private ImageView emptyMap;

		public EmptyViewHolder(View itemView) {
			super(itemView);
			emptyMap = (ImageView) itemView.findViewById(R.id.empty_no_favs);
		}

		/**
		 * The image is reloaded from the URL on each bind, and tapping it opens the map.
		 */
		public void onBind(String emptyIcon) {

			GlideApp.with(context)
					.load(emptyIcon)
					.into(emptyMap);

			emptyMap.setOnClickListener(v -> {
				Intent i = new Intent(context, Map.class);
				context.startActivity(i);
			});
		}
	}

	/**
	 * Holds the header view with no binding; its content is managed by whoever supplied it.
	 */
	public class ProfileHeaderViewHolder extends RecyclerView.ViewHolder {

		public ProfileHeaderViewHolder(View itemView) {
			super(itemView);
		}
	}

	public class FavoriteSpotViewHolder extends RecyclerView.ViewHolder {

		private ImageView next;
		private TextView title;
		private ImageView icon;
		private Drawable defaultIcon;

		private void setTypefaces() {
			Typeface normal = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
			title.setTypeface(normal);
		}

		public FavoriteSpotViewHolder(View itemView) {
			super(itemView);
			next = (ImageView) itemView.findViewById(R.id.spot_item_next);
			title = (TextView) itemView.findViewById(R.id.spot_item_title);
			icon = (ImageView) itemView.findViewById(R.id.spot_item_image);
			// Captured before any Glide load touches the view, so it is the drawable from the
			// inflated layout.
			defaultIcon = icon.getDrawable();
			setTypefaces();
		}

		public void onBind(String title, boolean isLocalSpot) {
			this.title.setText(title);

			// Non-local spots get the icon the row was inflated with.
			if (isLocalSpot) {
				GlideApp.with(context)
						.load(R.drawable.spots_favorites_localspot)
						.fitCenter()
						.into(icon);
			} else {
				// Clearing cancels any pending Glide load into this view, so a local-spot load
				// from the row's previous binding cannot overwrite the default icon.
				GlideApp.with(context).clear(icon);
				icon.setImageDrawable(defaultIcon);
			}
		}
	}
}
