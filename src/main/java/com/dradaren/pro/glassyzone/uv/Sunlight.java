/*
 * Shows a UV history screen. `loadData` fetches a list of days, gives the whole list to the
 * vertical list, and charts it in pages of seven bars moved with next and prev buttons.
 * `uvDayList`, `currentPage` and `maxPages` are shared by the button handlers, `fillData` and the
 * x-axis formatter. Every refresh resets paging to page 0. Tapping a list row opens SunlightDetail
 * with the whole list and that row's index.
 */
package com.dradaren.pro.glassyzone.uv;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.GlassyZoneRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.clean.util.GlassyZoneUtils;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.DividerItemDecoration;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.UVDay;
import com.dradaren.pro.glassyzone.ChartUtils;
import com.dradaren.pro.glassyzone.HistoryItemViewHolder;
import com.dradaren.pro.net.APIError;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class Sunlight extends GLBaseActivity {

	private BarChart chart;

	private BasicMenu basicMenu;

	private RecyclerView uvHistoryList;
	private UVHistoryAdapter uvHistoryAdapter;

	/**
	 * Long-style date format for list rows; `dateFormat` below gives the short labels under chart
	 * bars.
	 */
	private static final DateFormat sdf = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
	public static final String EXTRA_LIST = "uv_list";
	public static final String EXTRA_ITEM = "uv_item";

	private GLSwipeRefreshLayout refreshLayout;
	private List<SunlightItem> uvItemList = new ArrayList<>();
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM", Locale.getDefault());
	private View nextButton, prevButton;

	private List<UVDay> uvDayList;

	/**
	 * Zero-based index of the seven-day slice now charted. The x-axis formatter adds `currentPage`
	 * times 7 to each bar position to find the matching day.
	 */
	private int currentPage = 0;

	/**
	 * Set to size / 7 with integer division. For 15 days this gives 2, so pages 0 to 2 hold days 0
	 * to 6, 7 to 13, and 14.
	 */
	int maxPages = 0;
	public static final int MAX_UV = 7;

	@Inject
	GlassyZoneRepository glassyZoneRepository;

	@Inject
	UserRepository userRepository;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		((MyApplication) getApplication()).getNetComponent().inject(this);
		setContentView(R.layout.activity_sunlight);
		retrieveComponents();
		setEvents();
		setTypefaces();
		configureNavigationBarAndFloatingButtons();
		// The response callback calls `uvHistoryAdapter`, which is only created in
		// `configureAdapter`. The adapter must therefore exist before that callback runs.
		loadData();
		configureAdapter();
	}

	private void retrieveComponents() {
		basicMenu = findViewById(R.id.uv_basicMenu);
		refreshLayout = findViewById(R.id.uv_refreshLayout);
		chart = findViewById(R.id.uvHistoryChart);
		uvHistoryList = findViewById(R.id.uvHistoryList);
		nextButton = findViewById(R.id.uvNextButton);
		prevButton = findViewById(R.id.uvPrevButton);
	}

	private void setEvents() {
		// Pull-to-refresh reruns the full load, which puts the chart back on page 0.
		refreshLayout.setOnRefreshListener(() -> loadData());
		nextButton.setOnClickListener(view -> {
			// Example with 20 days, so `maxPages` is 2: on page 1, next moves to page 2 and charts
			// `subList(14, 20)`, since 20 is below 21. The button hides only when pressed again
			// while already on the last page.
			if (currentPage + 1 <= maxPages) {
				prevButton.setVisibility(View.VISIBLE);
				currentPage++;
				fillData(uvDayList.subList(currentPage * 7, uvDayList.size() >= (currentPage + 1) * 7 ? (currentPage + 1) * 7 : uvDayList.size()));
			} else {
				nextButton.setVisibility(View.GONE);
			}
		});
		prevButton.setOnClickListener(view -> {
			// Mirrors next. Moving back re-shows next, and prev hides itself only when pressed on
			// page 0.
			if (currentPage > 0) {
				nextButton.setVisibility(View.VISIBLE);
				currentPage--;
				fillData(uvDayList.subList(currentPage * 7, uvDayList.size() >= (currentPage + 1) * 7 ? (currentPage + 1) * 7 : uvDayList.size()));
			} else {
				prevButton.setVisibility(View.GONE);
			}
		});
	}

	private void setTypefaces() {
	}


	private void loadData() {
		// The spinner is switched off in both callbacks, so it stops whether the load succeeds or
		// fails.
		refreshLayout.setRefreshing(true);
		glassyZoneRepository.getUVInDays(new ResponseListener<List<UVDay>>() {
			@Override
			public void responseSuccessful(List<UVDay> obj) {
				refreshLayout.setRefreshing(false);
				uvDayList = obj;
				currentPage = 0;
				// The list always gets every day; only the chart is paged.
				uvHistoryAdapter.setContent(obj);
				maxPages = uvDayList.size() / 7;
				// Paging starts only above seven days. Exactly seven days gives `maxPages` 1 but
				// still takes the else branch, charting everything with both buttons hidden.
				if (uvDayList.size() > 7) {
					prevButton.setVisibility(View.GONE);
					nextButton.setVisibility(View.VISIBLE);
					// currentPage is reset to the first page on refresh.
					fillData(uvDayList.subList(currentPage * 7, uvDayList.size() >= (currentPage + 1) * 7 ? (currentPage + 1) * 7 : uvDayList.size()));
				} else {
					fillData(obj);
					nextButton.setVisibility(View.GONE);
					prevButton.setVisibility(View.GONE);
				}

			}

			@Override
			public void responseFailed(APIError message) {
				refreshLayout.setRefreshing(false);
			}
		});
	}

	float max = 0;

	// Maps a 0-100 value onto the 0-12 UV index range
	private int scale(int uv) {
		// For example, 50 gives 6.0, which rounds to 6; 45 gives 5.4, which rounds to 5; 100 gives
		// 12.
		return Math.round(uv * 12f / 100f);
	}

	/**
	 * Builds one bar per day in `content`. Each bar's height is the scaled average, and its color
	 * comes from `GlassyZoneUtils.getUVColor` for that same scaled value. The left axis is pinned
	 * to 0–12, and the right axis is hidden.
	 */
	private void fillData(List<UVDay> content) {
		List<BarEntry> yVals1 = new ArrayList<>();
		int[] colors = new int[content.size()];
		Calendar calendar = Calendar.getInstance();
		Log.e("UV", "uvs=" + content.size());
		for (int i = 0; i < content.size(); ++i) {
			// Bars use each day's `average`, while the list rows and the log line show `value`.
			int uv = content.get(i).average;
			calendar.setTimeInMillis(content.get(i).timestamp * 1000L);
			colors[i] = GlassyZoneUtils.getUVColor(getResources(), scale(uv));
			if (uv > max) {
				max = uv;
			}
			// X positions restart at 0 on every page. This is why `MyXAxisValueFormatter` has to
			// add the page offset to find the date.
			yVals1.add(new BarEntry(i, scale(uv)));
			Log.e("UV", "uv=" + scale(uv) + " ->" + content.get(i).value);
		}
		BarDataSet set1 = new BarDataSet(yVals1, "UV");
		BarData data = new BarData(set1);
		set1.setColors(colors);
		set1.setValueTextColor(this.getResources().getColor(R.color.white_70_alpha));
		set1.setValueFormatter(new ValueFormatter() {
			@Override
			public String getFormattedValue(float value) {
				// Values are whole numbers after `scale`, so the cast drops only the float's ".0".
				return "" + (int) value;
			}
		});
		set1.setValueTextSize(12f);
		data.setBarWidth(0.5f);
		chart.getAxisLeft().setAxisMinimum(0f);
		// Matches the top of `scale`, so a raw 100 fills the whole height.
		chart.getAxisLeft().setAxisMaximum(12f);
		chart.getAxisLeft().setGranularity(0.5f);
		chart.getAxisRight().setEnabled(false);
		chart.setData(data);
		ChartUtils.setup(this, chart);
	}


	private void configureNavigationBarAndFloatingButtons() {
		// Basic menu
		View.OnClickListener lButtonListener = view -> finish();
		this.basicMenu.setButtonLeftListener(lButtonListener);
	}

	private void configureAdapter() {
		uvHistoryAdapter = new UVHistoryAdapter();
		LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		uvHistoryList.setLayoutManager(llm);
		uvHistoryList.addItemDecoration(new DividerItemDecoration(this, 1, R.drawable.divider));
		uvHistoryList.setAdapter(uvHistoryAdapter);
	}

	/**
	 * One list row built from a `UVDay`. The same raw value is stored as both index and time, and
	 * `getIndex` returns it already scaled to 0–12.
	 */
	private class SunlightItem {

		private Date date;
		private int index;
		private int time;

		public SunlightItem(Date date, int index, int time) {
			this.date = date;
			this.index = index;
			this.time = time;
		}

		public Date getDate() {
			return date;
		}

		public int getIndex() {
			return scale(index);
		}

		public int getTime() {
			return time;
		}
	}

	private class UVHistoryAdapter extends RecyclerView.Adapter<HistoryItemViewHolder> {

		private List<SunlightItem> content = new ArrayList<>();

		public void setContent(List<UVDay> list) {
			// A new list replaces the old one. A new formatter is then built on it, so chart
			// labels and rows always come from the same load.
			content = new ArrayList<>();
			for (UVDay uvDay : list) {
				// Timestamps are in seconds and are multiplied by 1000 for `Date`; the `L` keeps
				// the product in long arithmetic.
				content.add(new SunlightItem(new Date(uvDay.timestamp * 1000L), uvDay.value, uvDay.value));
			}
			// The x-axis formatter gets the full list and adds the current page's offset to each
			// chart position.
			chart.getXAxis().setValueFormatter(new MyXAxisValueFormatter(content));
			notifyDataSetChanged();
		}

		@Override
		public HistoryItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = getLayoutInflater().inflate(R.layout.glassyzone_history_item, parent, false);
			return new HistoryItemViewHolder(view);
		}

		@Override
		public void onBindViewHolder(HistoryItemViewHolder holder, int position) {
			final SunlightItem sunlightItem = content.get(position);
			// Row text is the long date plus the UV peak label and the scaled value.
			holder.onBind(sdf.format(sunlightItem.getDate()), getString(R.string.UV_MAX_PEAK) + " " + sunlightItem.getIndex(), null, null);
			holder.setNextOnClickListener(view -> {
				Intent intent = new Intent(Sunlight.this, SunlightDetail.class);
				// Row positions equal indices in `uvDayList`, because `setContent` builds rows
				// from that list in order, so the detail screen opens on the same day. The cast
				// requires the loaded list to be an `ArrayList` of `Parcelable` items.
				intent.putExtra(EXTRA_ITEM, position);
				intent.putParcelableArrayListExtra(EXTRA_LIST, (ArrayList<? extends Parcelable>) uvDayList);
				startActivity(intent);
			});
			holder.setImage(R.drawable.ic_sunlight_warning);
		}

		@Override
		public int getItemCount() {
			return content.size();
		}

	}


	private class MyXAxisValueFormatter extends ValueFormatter {

		SimpleDateFormat formatLetterDay = new SimpleDateFormat("EEE", Locale.getDefault());
		private List<SunlightItem> uvItemList;

		public MyXAxisValueFormatter(List<SunlightItem> uvItemList) {
			this.uvItemList = uvItemList;
		}

		@Override
		public String getFormattedValue(float value) {
			// Example: bar 3 on page 2 maps to day 17. Positions past the end of the list get an
			// empty label.
			int position = (int) value + currentPage * 7;
			if (position < uvItemList.size()) {
				return "" + dateFormat.format(uvItemList.get(position).getDate());
			}
			return "";
		}
	}
}
