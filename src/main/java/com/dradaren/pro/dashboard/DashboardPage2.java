/*
 * Fragment for the second dashboard page that shows step, UV, sleep and surf figures from a
 * GlassyZoneRepository in an ActivitiesStats view. On each resume it zeroes the figures, asks the
 * repository for totals to decide which tiles are enabled, and asks for current values to display.
 * A tile click opens the matching detail screen only when a band address is saved in
 * SharedPreferences and that activity's total was positive; otherwise it shows the smartband
 * dialog. The click listener is attached in onResume and removed in onStop.
 */
package com.dradaren.pro.dashboard;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.GlassyZoneRepository;
import com.dradaren.pro.clean.contract.GlassyZoneValues;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.SmartbandDialogFragment;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.components.glassyzone.ActivitiesStats;
import com.dradaren.pro.glassyzone.steps.Steps;
import com.dradaren.pro.glassyzone.surf.Surf;
import com.dradaren.pro.glassyzone.uv.Sunlight;
import com.dradaren.pro.net.APIError;

import javax.inject.Inject;

public class DashboardPage2 extends GLBaseFragment {

  private ActivitiesStats activitiesStats;
  /**
   * Set to true only when a totals response is positive; nothing here sets them back to false, so
   * once true they stay true for this fragment instance.
   */
  private boolean hasStep, hasSurf, hasUV;

  @Inject GlassyZoneRepository glassyZoneRepository;
  @Inject SharedPreferences sharedPreferences;

  /**
   * True when a band MAC address is stored under "glassyzone_mac_address"; read once per view
   * creation.
   */
  boolean hasGlassyZone;

  public DashboardPage2() {
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dashboard_page2, container, false);
    // Injection has to come first because the next line reads sharedPreferences.
    MyApplication.getInstance().getNetComponent().inject(this);

    hasGlassyZone = sharedPreferences.getString("glassyzone_mac_address", null) != null;
    // binding components
    activitiesStats = (ActivitiesStats) view.findViewById(R.id.glassyzone_activities_stats);

    view.setTag(activitiesStats);
    return view;
  }

  /**
   * initValues runs before the listener is attached, so every resume starts from zeroed figures.
   */
  @Override public void onResume() {
    super.onResume();
    initValues();
    activitiesStats.setListener(activitiesStatsListener);
  }

  @Override public void onStop() {
    super.onStop();
    activitiesStats.setListener(null);
  }

  /**
   * Zeroes first so old numbers do not stay visible while requests are pending or when they fail.
   */
  private void initValues() {
    activitiesStats.setStepCount(0);
    activitiesStats.setUvValue(0);
    activitiesStats.setSleepTime(0);
    activitiesStats.setSurfTime(0);
    activitiesStats.enableSleep(false); // Sleep is still not implemented
    // Without a repository the figures remain zero and no tiles are enabled or disabled.
    if (glassyZoneRepository != null) {
      glassyZoneRepository.getGlassyZoneTotalValues(new ResponseListener<GlassyZoneValues>() {
        @Override public void responseSuccessful(GlassyZoneValues glassyZoneValues) {
          // Each tile is enabled only for a strictly positive total; zero or negative disables it.
          if (glassyZoneValues.getNum_steps() > 0) {
            activitiesStats.enableStep(true);
            hasStep = true;
          } else {
            activitiesStats.enableStep(false);
          }
          if (glassyZoneValues.getUv_value() > 0) {
            activitiesStats.enableUV(true);
            hasUV = true;
          } else {
            activitiesStats.enableUV(false);
          }
          if (glassyZoneValues.getSurf_hours() > 0) {
            activitiesStats.enableSurf(true);
            hasSurf = true;
          } else {
            activitiesStats.enableSurf(false);
          }
        }

        // Failures are ignored, so tiles keep their previous enabled state.
        @Override public void responseFailed(APIError error) {

        }
      });
      // Issued right after the totals request rather than from its callback, so displayed values
      // do not depend on the totals succeeding.
      getCurrentValues();
    }
  }

  /**
   * Copies the current UV, step and surf values into the view; on failure the zeros from
   * initValues remain.
   */
  private void getCurrentValues() {
    glassyZoneRepository.getGlassyZoneInitValues(new ResponseListener<GlassyZoneValues>() {
      @Override public void responseSuccessful(GlassyZoneValues response) {
        activitiesStats.setUvValue(response.getUv_value());
        activitiesStats.setStepCount(response.getNum_steps());
        activitiesStats.setSurfTime(response.getSurf_hours());
      }

      @Override public void responseFailed(APIError error) {

      }
    });
  }

  /**
   * Each handler checks both the stored band address and the matching flag from the totals; if
   * either is missing, the band dialog is shown instead.
   */
  ActivitiesStats.ActivitiesStatsListener activitiesStatsListener =
      new ActivitiesStats.ActivitiesStatsListener() {
        @Override public void surfClicked() {
          Log.e("QQ", "has="+hasGlassyZone);
          if (hasGlassyZone && hasSurf) {
            startActivity(new Intent(getContext(), Surf.class));
          } else {
            forceShowBandDialog();
          }
        }

        @Override public void stepsClicked() {
          if (hasGlassyZone && hasStep) {
            startActivity(new Intent(getContext(), Steps.class));
          } else {
            forceShowBandDialog();
          }
        }

        @Override public void sleepClicked() {
          // TODO Go to sleep activity
          // TODO Still not developed sleep trackings
        }

        @Override public void uvClicked() {
          if (hasGlassyZone && hasUV) {
            startActivity(new Intent(getContext(), Sunlight.class));
          } else {
            forceShowBandDialog();
          }
        }
      };

  /**
   * Repeats the resume reset and both requests without touching the listener.
   */
  public void refreshData() {
    initValues();
  }

  /**
   * Needs an attached activity; getActivity returning null would throw here.
   */
  private void forceShowBandDialog() {
    SmartbandDialogFragment dialogFragment = new SmartbandDialogFragment();
    dialogFragment.show(getActivity().getSupportFragmentManager(), null);
  }
}
