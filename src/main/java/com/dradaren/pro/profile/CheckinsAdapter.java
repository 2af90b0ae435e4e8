/*
 * Shows a user's check-ins as RecyclerView rows, each with its first photo, a title and a
 * formatted date. Each bind asks the SpotRepository for the check-in's spot and fills the row only
 * inside that callback. On success the title is built from a string resource with the wave size,
 * height unit and spot name; on failure it falls back to wave size and spot id. The holder is
 * tagged with its check-in so that a callback arriving after the row was recycled is dropped. The
 * optional click listener reports the bound position.
 */
package com.dradaren.pro.profile;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.database.Checkin;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.GlideApp;
import com.dradaren.pro.util.Typefaces;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

public class CheckinsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Activity context;
	private SpotRepository spotRepository;
	private List<Checkin> checkinList;
	private OnItemClickedListener onItemClickedListener;
	private PrettyTime prettyTime = new PrettyTime();
	/**
	 * Unit text placed right after the wave size in the resource-based title, passed in once by
	 * the caller.
	 */
	private String heightUnit;

	public CheckinsAdapter(Activity context, SpotRepository spotRepository, List<Checkin> checkinList, String heightUnit) {
		this.context = context;
		this.checkinList = checkinList;
		this.spotRepository = spotRepository;
		this.heightUnit = heightUnit;
	}

	/**
	 * Only rows bound after this call get a click handler, so set it before the list is shown.
	 */
	public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
		this.onItemClickedListener = onItemClickedListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		CheckinViewHolder vh = new CheckinViewHolder(context.getLayoutInflater().inflate(R.layout.item_session_short, parent, false));
		return vh;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		final Checkin checkin = checkinList.get(position);
		if (onItemClickedListener != null){
			// The lambda captures the position at bind time, so the listener receives the row's
			// index in checkinList as it was when bound.
			holder.itemView.setOnClickListener(v -> onItemClickedListener.clicked(position));
		}

		// The holder is tagged with its checkin so a late result for an earlier position is ignored
		// once the view has been recycled.
		holder.itemView.setTag(checkin);
		spotRepository.getSpot(checkin.spot, new ResponseListener<Spot>() {
			@Override
			public void responseSuccessful(Spot obj) {
				// Identity comparison with the tag: if the holder has since been rebound to
				// another check-in, this result belongs to an old row and is discarded.
				if (holder.itemView.getTag() != checkin) return;
				// The resource format takes three arguments in order: wave size, height unit, then
				// spot name.
				String title = String.format(context.getString(R.string.profile_checkins_title_item), checkin.getWaveSize(),heightUnit,obj.getName());
				((CheckinViewHolder) holder).onBind(checkin.getFirstPhoto(), title, checkin.getDate());
			}

			@Override
			public void responseFailed(APIError error) {
				if (holder.itemView.getTag() != checkin) return;
				// Fall back to the spot id when the spot can't be loaded
				String title = String.format("%s at %s", checkin.getWaveSize(), checkin.getSpot());
				((CheckinViewHolder) holder).onBind(checkin.getFirstPhoto(), title, checkin.getDate());
			}
		});
	}

	@Override
	public int getItemCount() {
		return checkinList.size();
	}

	private class CheckinViewHolder extends RecyclerView.ViewHolder {

		private ImageView image;
		private ImageView next;
		private TextView title;
		private TextView subtitle;

		/**
		 * Both text views share the regular Roboto face, cached by the Typefaces singleton.
		 */
		private void setTypefaces() {
			Typeface normal = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
			title.setTypeface(normal);
			subtitle.setTypeface(normal);
		}

		public CheckinViewHolder(View itemView) {
			super(itemView);
			image = (ImageView) itemView.findViewById(R.id.session_item_image);
			next = (ImageView) itemView.findViewById(R.id.session_item_next);
			title = (TextView) itemView.findViewById(R.id.session_item_title);
			subtitle = (TextView) itemView.findViewById(R.id.session_item_subtitle);
			setTypefaces();
		}

		/**
		 * The placeholder shows while the photo loads and stays when imageUrl is null.
		 */
		public void onBind(String imageUrl, String title, Date date){
			GlideApp.with(context)
					.load(imageUrl)
					.placeholder(R.drawable.ic_no_camera)
					.into(image);
			this.title.setText(title);
			// Pattern gives abbreviated weekday, stand-alone full month name, unpadded day and
			// four-digit year in the default locale; a new formatter is made on every bind.
			subtitle.setText(new SimpleDateFormat("EEE, LLLL d, yyyy").format(date));
		}
	}

	/**
	 * Callback receiving the adapter position of the tapped row.
	 */
	public interface OnItemClickedListener {
		void clicked(int position);
	}
}
