/*
 * Full-screen activity that hosts one forecast fragment in a container. It passes the launch
 * extras to the fragment as arguments and also sets the spot id and profile on it directly. The
 * fragment is looked up by tag before one is created, so after recreation the existing instance is
 * reused and only its setters run again.
 */
package com.dradaren.pro.spots;

import android.os.Bundle;
import android.view.WindowManager;

import com.dradaren.pro.R;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Spot;

public class ForecastAll extends GLBaseActivity {
    public static final String EXTRA_PROFILE = "extra_profile";
    private static final String TAG_FORECAST_FRAGMENT = "ForecastFragmentAll";
    private Spot spot = new Spot();
    private int spotId;
    private Profile profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Bundle bundle = getIntent().getExtras();
        setContentView(R.layout.activity_forecast_all);
        findViewById(R.id.forecast_all_close).setOnClickListener((v) -> finish());
        if (bundle != null) {
            // A missing SPOT_ID reads as 0, and only a positive id is pushed to the fragment
            // below.
            spotId = bundle.getInt("SPOT_ID");
            profile = bundle.getParcelable(EXTRA_PROFILE);
        }
        ForecastFragmentAll fragment = (ForecastFragmentAll) getSupportFragmentManager().findFragmentByTag(TAG_FORECAST_FRAGMENT);
        if (fragment == null) {
            fragment = new ForecastFragmentAll();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.forecast_all_layoutForecast, fragment, TAG_FORECAST_FRAGMENT).commit();
        }
        if (spotId > 0) {
            fragment.setSpotId(spotId);
        }
        // The profile is set on every creation, and it is null when the intent had no extras.
        fragment.setProfile(profile);
    }

    @Override
    public boolean isTrackeable() {
        return false;
    }
}
