/*
 * Fragment that inflates the spot conditions layout and keeps the spot and profile passed in
 * through setSpot.
 */
package com.dradaren.pro.spots.spotDetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradaren.pro.R;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Spot;

public class SpotConditionsFragment extends GLBaseFragment{

	private Spot spot;
	private Profile profile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_spot_conditions, container, false);

	}	
	
	
	
	/**
	 * Setters
	 */
	public void setSpot(Spot spot, Profile profile) {
		// Only stores references, so it can be called before or after the view is created.
		this.spot = spot;
		this.profile = profile;
	}
}
