/*
 * Shows a spot's descriptive attributes in ten title and value rows: spot type, bottom type,
 * frequency, tide, wave size, wave direction, level, best swell, best wind and season. setSpot
 * stores the spot and height unit, then refills every value row. Each row except wave size follows
 * one rule: known data is written and the text made fully opaque, while missing data shows the
 * unknown string and the text is dimmed to 40 percent opacity. Lists count as missing when null or
 * empty, and ids and the wave direction when zero or below. Types, tides, seasons, levels and
 * frequency are turned into text by SpotUtil; swells and winds use the spot's own string methods.
 */
package com.dradaren.pro.components.spots;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradaren.pro.R;
import com.dradaren.pro.clean.util.SpotUtil;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.util.TempUtils;
import com.dradaren.pro.util.Typefaces;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * This class shows basic data about some Spot
 */

public class SpotDetailsView extends FrameLayout {
    private static final String TAG = "SpotDetailsView";

    // TEXTVIEW FOR VALUES
    private TextView txtSpotTypeValue;
    private TextView txtBottomTypeValue;
    private TextView txtFrequencyValue;
    private TextView txtTideValue;
    private TextView txtWaveSizeValue;
    private TextView txtWaveDirectionValue;
    private TextView txtLevelValue;
    private TextView txtBestSwellValue;
    private TextView txtBestWindValue;
    private TextView txtSeasonValue;
    // TEXTVIEW FOR TITLES
    private TextView txtSpotTypeTitle;
    private TextView txtBottomTypeTitle;
    private TextView txtFrequencyTitle;
    private TextView txtTideTitle;
    private TextView txtWaveSizeTitle;
    private TextView txtWaveDirectionTitle;
    private TextView txtLevelTitle;
    private TextView txtBestSwellTitle;
    private TextView txtBestWindTitle;
    private TextView txtSeasonTitle;
    // DATA
    private Spot spot = Spot.getMockSpot();
    // TYPEFACES
    private Typeface robotoRegular;
    // ANIMATIONS
    private AlphaAnimation dismissAlphaAnimation;
    private AlphaAnimation showAlphaAnimation;
    // WAVE HEIGHT
    private String heightUnit;

    public SpotDetailsView(Context context) {
        this(context, null);
    }

    public SpotDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflation must happen before retrieveComponents, whose lookups search this view's
        // children.
        LayoutInflater.from(context).inflate(R.layout.spot_details_view, this, true);

        // The animations are built before any show method can start them; the constructor fills no
        // data, so the rows keep their layout defaults until setSpot is called.
        initializeAlphaAnimations();
        retrieveComponents();
        initializeFonts();
        setFonts();
    }

    /**
     * Replacing the spot always triggers a full refill, so a second call overwrites every value
     * row of the previous spot.
     */
    public void setSpot(Spot spot, String heightUnit) {
        this.spot = spot;
        this.heightUnit = heightUnit;
        fillData();
    }

    private void fillData() {
        showSpotType();
        showWaveDirection();
        showBottomType();
        showExperience();
        showFrequency();
        showBestSwell();
        showTide();
        showBestWind();
        showWaveSize();
        showSeason();
    }

    private void showSpotType() {
        // A non-empty list is turned into text by SpotUtil and shown at full opacity; a null or
        // empty list shows the unknown string dimmed.
        if (spot.getSpotTypes() != null && spot.getSpotTypes().size() != 0) {
            txtSpotTypeValue.setText(SpotUtil.getSpotTypesString(getContext(), spot.getSpotTypes()));
            txtSpotTypeValue.startAnimation(showAlphaAnimation);
        } else {
            txtSpotTypeValue.setText(R.string.UTILS_UNKNOWN);
            txtSpotTypeValue.startAnimation(dismissAlphaAnimation);
        }
    }

    private void showWaveDirection() {
        // A direction of zero or below counts as unknown.
        if (spot.getWaveDirection() > 0) {
            txtWaveDirectionValue.setText(SpotUtil.getWaveDirectionString(getContext(), spot.getWaveDirection()));
            txtWaveDirectionValue.startAnimation(showAlphaAnimation);
        } else {
            txtWaveDirectionValue.setText(R.string.UTILS_UNKNOWN);
            txtWaveDirectionValue.startAnimation(dismissAlphaAnimation);
        }
    }

    private void showBottomType() {
        if (spot.getBottomTypes() != null && spot.getBottomTypes().size() != 0) {
            txtBottomTypeValue.setText(SpotUtil.getBottomTypesString(getContext(), spot.getBottomTypes()));
            txtBottomTypeValue.startAnimation(showAlphaAnimation);
        } else {
            txtBottomTypeValue.setText(R.string.UTILS_UNKNOWN);
            txtBottomTypeValue.startAnimation(dismissAlphaAnimation);
        }
    }

    private void showExperience() {
        // Only a positive level id is looked up; zero or a negative id is shown as unknown.
        if (spot.getRecommendedLevelId() > 0) {
            txtLevelValue.setText(SpotUtil.getRecommendedLevelString(getContext(), spot.getRecommendedLevelId()));
            txtLevelValue.startAnimation(showAlphaAnimation);
        } else {
            txtLevelValue.setText(R.string.UTILS_UNKNOWN);
            txtLevelValue.startAnimation(dismissAlphaAnimation);
        }
    }

    private void showFrequency() {
        if (spot.getFrequencyId() > 0) {
            txtFrequencyValue.setText(SpotUtil.getFrequencyString(getContext(), spot.getFrequencyId()));
            txtFrequencyValue.startAnimation(showAlphaAnimation);
        } else {
            txtFrequencyValue.setText(R.string.UTILS_UNKNOWN);
            txtFrequencyValue.startAnimation(dismissAlphaAnimation);
        }
    }

    private void showBestSwell() {
        if (spot.getSwells() != null && spot.getSwells().size() != 0) {
            // Uses the spot's own string form of its swells rather than SpotUtil, though the
            // emptiness check is the same as for the other lists.
            txtBestSwellValue.setText(spot.getSwellsString());
            txtBestSwellValue.startAnimation(showAlphaAnimation);
        } else {
            txtBestSwellValue.setText(R.string.UTILS_UNKNOWN);
            txtBestSwellValue.startAnimation(dismissAlphaAnimation);
        }
    }

    private void showTide() {
        if (spot.getBestTides() != null && spot.getBestTides().size() != 0) {
            txtTideValue.setText(SpotUtil.getTidesString(getContext(), spot.getBestTides()));
            txtTideValue.startAnimation(showAlphaAnimation);
        } else {
            txtTideValue.setText(R.string.UTILS_UNKNOWN);
            txtTideValue.startAnimation(dismissAlphaAnimation);
        }
    }

    private void showBestWind() {
        if (spot.getWinds() != null && spot.getWinds().size() != 0) {
            txtBestWindValue.setText(spot.getWindsString());
            txtBestWindValue.startAnimation(showAlphaAnimation);
        } else {
            txtBestWindValue.setText(R.string.UTILS_UNKNOWN);
            txtBestWindValue.startAnimation(dismissAlphaAnimation);
        }
    }

    private void showWaveSize() {
        // Wave size has no unknown case and no dimming: zero bounds still print, as 0 followed by
        // the unit.
        double minWaveSize = spot.getWaveSizeMin();
        double maxWaveSize = spot.getWaveSizeMax();
        // Values are taken as metres and converted only when the unit is ft; any other unit prints
        // the metre values with that unit text appended.
        if ("ft".equalsIgnoreCase(heightUnit)) {
            minWaveSize = TempUtils.m2ft((float) minWaveSize);
            maxWaveSize = TempUtils.m2ft((float) maxWaveSize);
        }
        // Locale.US fixes the decimal separator to a point and at most one fraction digit is kept,
        // so 1.5 and 2.0 with unit m show as "1.5m - 2m".
        NumberFormat formatter = NumberFormat.getInstance(Locale.US);
        formatter.setMaximumFractionDigits(1);
        txtWaveSizeValue.setText(formatter.format(minWaveSize) + heightUnit + " - " + formatter.format(maxWaveSize) + heightUnit);
    }

    private void showSeason() {
        if (spot.getSeasons() != null && spot.getSeasons().size() != 0) {
            txtSeasonValue.setText(SpotUtil.getSeasonsString(getContext(), spot.getSeasons()));
            txtSeasonValue.startAnimation(showAlphaAnimation);
        } else {
            txtSeasonValue.setText(R.string.UTILS_UNKNOWN);
            txtSeasonValue.startAnimation(dismissAlphaAnimation);
        }
    }

    private void initializeAlphaAnimations() {
        // Zero duration with fillAfter true applies the end alpha at once and keeps it: dismiss
        // leaves a text at 40 percent opacity, and show brings it back to full. The same two
        // instances are started on every value row.
        dismissAlphaAnimation = new AlphaAnimation(1, 0.4f);
        dismissAlphaAnimation.setFillAfter(true);
        dismissAlphaAnimation.setDuration(0);

        showAlphaAnimation = new AlphaAnimation(0.4f, 1);
        showAlphaAnimation.setFillAfter(true);
        showAlphaAnimation.setDuration(0);
    }

    private void retrieveComponents() {
        txtSpotTypeValue = (TextView) findViewById(R.id.spot_details_txtSpotTypeValue);
        txtSpotTypeTitle = (TextView) findViewById(R.id.spot_details_txtSpotTypeTitle);
        txtBottomTypeValue = (TextView) findViewById(R.id.spot_details_txtBottomTypeValue);
        txtBottomTypeTitle = (TextView) findViewById(R.id.spot_details_txtBottomTypeTitle);
        txtFrequencyValue = (TextView) findViewById(R.id.spot_details_txtFrequencyValue);
        txtFrequencyTitle = (TextView) findViewById(R.id.spot_details_txtFrequencyTitle);
        txtTideValue = (TextView) findViewById(R.id.spot_details_txtBestTideValue);
        txtTideTitle = (TextView) findViewById(R.id.spot_details_txtBestTideTitle);
        txtWaveSizeValue = (TextView) findViewById(R.id.spot_details_txtWaveSizeValue);
        txtWaveSizeTitle = (TextView) findViewById(R.id.spot_details_txtWaveSizeTitle);
        txtWaveDirectionValue = (TextView) findViewById(R.id.spot_details_txtWaveDirectionValue);
        txtWaveDirectionTitle = (TextView) findViewById(R.id.spot_details_txtWaveDirectionTitle);
        txtLevelValue = (TextView) findViewById(R.id.spot_details_txtLevelValue);
        txtLevelTitle = (TextView) findViewById(R.id.spot_details_txtLevelTitle);
        txtBestSwellValue = (TextView) findViewById(R.id.spot_details_txtBestSwellValue);
        txtBestSwellTitle = (TextView) findViewById(R.id.spot_details_txtBestSwellTitle);
        txtBestWindValue = (TextView) findViewById(R.id.spot_details_txtBestWindValue);
        txtBestWindTitle = (TextView) findViewById(R.id.spot_details_txtBestWindTitle);
        txtSeasonValue = (TextView) findViewById(R.id.spot_details_txtSeasonValue);
        txtSeasonTitle = (TextView) findViewById(R.id.spot_details_txtSeasonTitle);
    }

    private void initializeFonts() {
        robotoRegular = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
    }

    /**
     * Titles are only touched here; the show methods change values alone.
     */
    private void setFonts() {
        txtSpotTypeValue.setTypeface(robotoRegular);
        txtSpotTypeTitle.setTypeface(robotoRegular);
        txtBottomTypeValue.setTypeface(robotoRegular);
        txtBottomTypeTitle.setTypeface(robotoRegular);
        txtFrequencyValue.setTypeface(robotoRegular);
        txtFrequencyTitle.setTypeface(robotoRegular);
        txtTideValue.setTypeface(robotoRegular);
        txtTideTitle.setTypeface(robotoRegular);
        txtWaveSizeValue.setTypeface(robotoRegular);
        txtWaveSizeTitle.setTypeface(robotoRegular);
        txtWaveDirectionValue.setTypeface(robotoRegular);
        txtWaveDirectionTitle.setTypeface(robotoRegular);
        txtLevelValue.setTypeface(robotoRegular);
        txtLevelTitle.setTypeface(robotoRegular);
        txtBestSwellValue.setTypeface(robotoRegular);
        txtBestSwellTitle.setTypeface(robotoRegular);
        txtBestWindValue.setTypeface(robotoRegular);
        txtBestWindTitle.setTypeface(robotoRegular);
        txtSeasonValue.setTypeface(robotoRegular);
        txtSeasonTitle.setTypeface(robotoRegular);
    }
}
