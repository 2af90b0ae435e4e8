/*
 * Hosts CheckinsFragment in the checkins layout and forwards back presses and restored spot and
 * checkin selection to it. The fragment is built from the launching intent's extras only when the
 * fragment manager has not already restored one under its tag.
 */
package com.dradaren.pro.checkins;

import android.os.Bundle;

import com.dradaren.pro.R;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.database.Checkin;
import com.dradaren.pro.database.Spot;

public class CheckinsActivity extends GLBaseActivity {

	private static final String CHECKINS_FRAGMENT_TAG = "CheckinsFragment";
	private CheckinsFragment checkinsFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkins);
		// The tag lookup must run first: after recreation the fragment manager restores the
		// fragment itself, and adding a new one would put a duplicate in the container.
		this.recoverFragment();
		this.recoverExtras();
	}
	
	private void recoverFragment() {
		
		this.checkinsFragment = (CheckinsFragment) getSupportFragmentManager().findFragmentByTag( CHECKINS_FRAGMENT_TAG );
		
	}
	
	private void recoverExtras() {
		if (this.checkinsFragment == null) {
			Bundle extras = getIntent().getExtras();
			this.checkinsFragment = new CheckinsFragment();
			this.checkinsFragment.setArguments(extras);
			getSupportFragmentManager().beginTransaction().add(R.id.checkins_fragmentContainer, checkinsFragment, CHECKINS_FRAGMENT_TAG).commit();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Triggers the fragment's left menu button before the base back handling runs.
		checkinsFragment.getBasicMenu().getButtonLeft().performClick();
		super.onBackPressed(true);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			// Selection is restored only when a "SPOT" entry was saved; "CHECKIN" is read
			// alongside it and is null if it was not stored.
			if (savedInstanceState.containsKey("SPOT")) {
				Spot s = (Spot) savedInstanceState.getParcelable("SPOT");
				Checkin c = (Checkin) savedInstanceState.getSerializable("CHECKIN");
				checkinsFragment.setSelectedContent(c,s);
			}
		}
	}
	
	@Override
	public boolean isTrackeable() {
		return false;
	}
}
