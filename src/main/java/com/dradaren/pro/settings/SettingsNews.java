/*
 * Lists release notes grouped by version. onCreate binds an adapter to versionsStringList while
 * that list is still empty, reads the notes JSON through SettingsNewsUtil, parses it into Version
 * objects, and flattens them into one string list. notifyDataSetChanged then redraws. The adapter
 * shows a row as a header or a child depending on the row's text, and the back key and left menu
 * button both close the screen.
 */
package com.dradaren.pro.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dradaren.pro.R;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.util.JSONReader;
import com.dradaren.pro.util.SettingsNewsUtil;
import com.dradaren.pro.util.Typefaces;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SettingsNews extends GLBaseActivity {

	/**
	 * Raw JSON text; it starts empty and is filled in onCreate before getVersionsFromJson parses
	 * it.
	 */
	private String appNewsJson = "";

	private BasicMenu basicMenu;

	private ListView listViewVersions;

	/**
	 * Stays as the empty initial list when parsing throws, so createVersionsStringList then
	 * produces no rows.
	 */
	private List<SettingsNewsUtil.Version> versionsList = new ArrayList<>();
	/**
	 * The adapter holds this exact list object, so it is cleared and refilled in place and never
	 * reassigned; a new list would leave the adapter showing the old one.
	 */
	private List<String> versionsStringList = new ArrayList<>();
	private VersionsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_news);
		retrieveComponents();
		// The adapter is created before any data exists, which is why notifyDataSetChanged at the
		// end of onCreate is needed to show the filled list.
		configureAdapter();
		configureNavigationBar();

		appNewsJson = SettingsNewsUtil.createJsonFromFile();

		getVersionsFromJson();
		createVersionsStringList();

		adapter.notifyDataSetChanged();
	}

	private void retrieveComponents(){
		basicMenu = (BasicMenu) findViewById(R.id.settings_news_basicMenu);
		listViewVersions = (ListView) findViewById(R.id.settings_news_listView);
	}

	private void configureAdapter(){
		adapter = new VersionsAdapter(this);
		listViewVersions.setAdapter(adapter);
	}

	private void configureNavigationBar(){
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		};

		basicMenu.setButtonLeftListener(listener);
	}

	/**
	 * Flattens each version into its version string followed by its news lines. For example, one
	 * version "v2" with news ["a", "b"] gives ["v2", "a", "b"]. Header and child rows are told
	 * apart later only by their text.
	 */
	private void createVersionsStringList(){
		versionsStringList.clear();

		for (int i = 0; i < versionsList.size(); i++){
			versionsStringList.add(versionsList.get(i).getVersion());

			List<String> news = versionsList.get(i).getNews();
			for (int j = 0; j < news.size(); j++){
				versionsStringList.add(news.get(j));
			}
		}
	}

	// List of versions
	private void getVersionsFromJson(){
		Type listaFechas = new TypeToken<List<SettingsNewsUtil.Version>>(){}.getType();
		// A parse exception is printed and swallowed, leaving versionsList unchanged.
		try {
			versionsList = JSONReader.gson.fromJson(appNewsJson, listaFechas);
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through the left menu button so it also just finishes. True is returned
		// for every key code, so every key-down is reported as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			basicMenu.getButtonLeft().performClick();
		}
		return true;
	}

	private class VersionsAdapter extends ArrayAdapter<String> {

		private Activity context;

		private final static int TYPE_HEADER = 0;
		private final static int TYPE_CHILD = 1;
		private final static int TYPE_COUNT = 2;

		VersionsAdapter(Activity context) {
			// The layout id passed to the superclass is not used for drawing, since getView
			// inflates its own layouts for both row types.
			super(context, R.layout.settings_news_child_row, versionsStringList);
			this.context = context;
		}

		@Override
		public int getItemViewType(int position) {
			// Header detection rests on the text prefix only: a news line that starts with the
			// same prefix is drawn as a header, and a version string without it is drawn as a
			// child.
			if (versionsStringList.get(position).startsWith("Glassy v"))
				return TYPE_HEADER;
			else
				return TYPE_CHILD;
		}

		@Override
		public int getViewTypeCount() {
			// Declaring two view types makes ListView hand back a convertView of the same type as
			// the row, which is what makes the holder casts in getView match.
			return TYPE_COUNT;
		}

		@Override
		public int getCount(){
			return versionsStringList.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View item = null;
			HeaderHolder groupHolder;
			ChildHolder childHolder;
			LayoutInflater layoutInflater = context.getLayoutInflater();

			if (getItemViewType(position) == TYPE_HEADER) {
				if (convertView == null) {
					item = layoutInflater.inflate(R.layout.settings_news_group_row, parent, false);
					groupHolder = new HeaderHolder();
					groupHolder.txtVersion = (TextView) item.findViewById(R.id.settings_news_group_row_txtVersion);
					item.setTag(groupHolder);
				} else {
					item = convertView;
					groupHolder = (HeaderHolder) item.getTag();
				}

				// The typeface is set on every bind, including for recycled views, and it is
				// looked up through the Typefaces cache each time.
				groupHolder.txtVersion.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf"));
				groupHolder.txtVersion.setText(versionsStringList.get(position));
			} else {
				if (convertView == null) {
					item = layoutInflater.inflate(R.layout.settings_news_child_row, parent, false);
					childHolder = new ChildHolder();
					childHolder.txtNews = (TextView) item.findViewById(R.id.settings_news_child_row_txtNews);
					item.setTag(childHolder);
				} else {
					item = convertView;
					childHolder = (ChildHolder) item.getTag();
				}

				childHolder.txtNews.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf"));
				childHolder.txtNews.setText(versionsStringList.get(position));
			}

			return item;
		}

		private class HeaderHolder {
			private TextView txtVersion;
		}

		private class ChildHolder {
			private TextView txtNews;
		}
	}
}
