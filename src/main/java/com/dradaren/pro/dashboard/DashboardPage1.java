/*
 * Fragment for the first dashboard page that shows the user's header together with session count,
 * total hours and tallest wave. onCreateView inflates the layout, binds the header and three text
 * views, and makes a tap on the user's photo or name open the profile screen. setUser is called
 * later with a Profile and fills those views from the user's stats, formatting the wave height in
 * the profile's unit. setUser relies on the view fields, so it must not run before onCreateView.
 */
package com.dradaren.pro.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradaren.pro.R;
import com.dradaren.pro.components.UserHeader;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Stats;
import com.dradaren.pro.profile.ProfileActivity;
import com.dradaren.pro.util.Util;

public class DashboardPage1 extends GLBaseFragment {

  public static final String TAG = "DashboardPage1";

  /**
   * Root view from onCreateView; setUser dereferences it, so it is null until the view is created.
   */
  private View view;

  private UserHeader userHeader;
  private Profile profile;

  private TextView sessionNumber;
  private TextView sessionHours;
  private TextView tallestWave;

  public static DashboardPage1 create() {
    return new DashboardPage1();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.dashboard_page1, container, false);

    // binding components
    userHeader = (UserHeader) view.findViewById(R.id.dashboard_userHeader);
    sessionNumber = (TextView) view.findViewById(R.id.dashboard_session_number);
    sessionHours = (TextView) view.findViewById(R.id.dashboard_session_hours);
    tallestWave = (TextView) view.findViewById(R.id.dashboard_tallest_wave);

    // setting listeners
    userHeader.setUserHeaderListener(new UserHeader.UserHeaderListener() {
      @Override
      public void userPhotoClicked(Profile profile) {
        openMyProfile();
      }

      @Override
      public void userNameClicked(Profile profile) {
        openMyProfile();
      }

      // Starts the profile screen and finishes the host activity, so going back from the profile
      // does not return to this dashboard.
      private void openMyProfile() {
        Intent i = new Intent(getActivity(), ProfileActivity.class);
        startActivity(i);
        getActivity().finish();
      }
    });

    // Tags the new view with the last profile passed to setUser, which is null on a first
    // creation.
    view.setTag(profile);
    return view;
  }

  /**
   * Requires onCreateView to have run, and a non-null profile and user; otherwise the field and
   * getter calls throw NullPointerException.
   */
  public void setUser(Profile profile) {
    this.profile = profile;
    this.view.setTag(profile);

    // view loading
    userHeader.setProfile(profile);
    // stats
    Stats stats = profile.getUser().getStats();
    String heightUnit = profile.getHeightUnit();
    // With no stats the three text views are left as they were, and only the header changes.
    if (stats != null) {
      // If the total time is fractional the cast drops the fraction, so 3.7 shows as "3 h".
      sessionHours.setText((int) stats.getTotalTime() + " h");
      sessionNumber.setText(stats.getTotalSessions() + "");
      String tallest_wave = stats.getFeature("max_wave_size").getValue();
      // A null or empty value shows a dash with the unit, e.g. "- m" when the unit is "m";
      // non-numeric text would make parseFloat throw NumberFormatException.
      if (tallest_wave != null && !tallest_wave.isEmpty()) {
        Float tallest_wave_value = Float.parseFloat(tallest_wave);
        tallestWave.setText(
            Util.showHeightValue(tallest_wave_value, heightUnit) + " " + heightUnit);
      } else {
        tallestWave.setText("- " + heightUnit);
      }
    }
    this.view.invalidate();
  }
}
