/*
 * Static helpers around Spot: building a Google Static Maps image URL that centres on one spot and
 * marks its neighbours, measuring distances between spots, turning numeric spot attribute codes
 * into localized labels, and showing the add-spot dialogs. showSpotImageMap ties several of these
 * together. It sizes the image from the display, fetches nearby spots through NearSpotsChecker,
 * passes them to createUrlForMap and hands the URL to Glide. The list formatters call the matching
 * single-code formatter for each entry and join the results with commas. The only shared state is
 * a lazily created placeholder spot that every getMockSpot caller receives.
 */
package com.dradaren.pro.clean.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.AlertDialogFragment;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.spots.addSpot.AddSpotActivity;
import com.dradaren.pro.util.GlideApp;
import com.dradaren.pro.util.Util;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class SpotUtil {

  /**
   * Marker icon URLs: blue marks the centre spot and red marks each other spot drawn on the static
   * map.
   */
  private static final String MARKER_BLUE = "https://s3-eu-west-1.amazonaws.com/awesome-server-v2/img/map_spot_blue.png";
  private static final String MARKER_RED = "https://s3-eu-west-1.amazonaws.com/awesome-server-v2/img/map_spot.png";

  /**
   * URL fragments that createUrlForMap joins in this order; each parameter after the first carries
   * its own leading '&'. LABEL and SPACE both contain '|', which separates marker style from
   * location inside a markers parameter.
   */
  private static final String HTTP_MAPS_GOOGLEAPIS_COM_MAPS_API_STATICMAP = "https://maps.googleapis.com/maps/api/staticmap?";
  private static final String CENTER = "center=";
  private static final String ZOOM_14 = "&zoom=14";
  private static final String SIZE = "&size=";
  private static final String MAPTYPE_HYBRID = "&maptype=hybrid";
  private static final String MARKERS_ICON = "&markers=icon:";
  private static final String SPACE = "|";
  private static final String LABEL = "|label:G|";
  private static final String SENSOR_TRUE = "&sensor=true";
  private static final String KEY = "&key=";

  /**
   * Placeholder spot, created on first use by getMockSpot and then shared; the only field set on
   * it is a localized name.
   */
  private static Spot MOCK_SPOT;

  //region 'maps.googleapis.com' requests construction
  public static String createUrlForMap(Spot centerSpot, List<Spot> allSpots, int imageWidth, int imageHeight) {
    // Always includes markers; use the five-argument form to get a map without them.
    return createUrlForMap(centerSpot, allSpots, imageWidth, imageHeight, true);
  }

  public static String createUrlForMap(Spot centerSpot, List<Spot> allSpots, int imageWidth, int imageHeight, boolean addMarkers) {

    // Example: a centre at 43.1,-2.5 and a 1080x525 image give the prefix followed by
    // center=43.1,-2.5&zoom=14&size=1080x525&maptype=hybrid, then markers if requested, then the
    // sensor flag and the key.
    StringBuffer url = new StringBuffer();

    url.append(HTTP_MAPS_GOOGLEAPIS_COM_MAPS_API_STATICMAP);
    url.append(CENTER).append(centerSpot.getLatitude()).append(",").append(centerSpot.getLongitude());
    url.append(ZOOM_14);
    url.append(SIZE).append(imageWidth).append("x").append(imageHeight);
    url.append(MAPTYPE_HYBRID);

    // When this is false, allSpots is never read, so the map shows only the centred area.
    if (addMarkers) {
      // Current spot
      url.append(MARKERS_ICON);
      url.append(MARKER_BLUE);
      url.append(LABEL);
      url.append(centerSpot.getLatitude()).append(",").append(centerSpot.getLongitude());

      // Rest of the spots
      for (Spot spot : allSpots) {
        // Spots are matched by id, not by position, so the centre spot is skipped even when the
        // list holds a separate copy of it. A different spot at the same coordinates still gets
        // its own red marker.
        if (!spot.getId().equals(centerSpot.getId())) {
          url.append(MARKERS_ICON);
          url.append(MARKER_RED);
          url.append(SPACE);
          url.append(spot.getLatitude()).append(",").append(spot.getLongitude());
        }
      }
    }
    url.append(SENSOR_TRUE);
    // The key is read from Firebase Remote Config on every call, so each URL uses whatever value
    // is current at that moment.
    url.append(KEY).append(MyApplication.getInstance().getFirebaseRemoteConfig().getString("maps_static_account"));
    return url.toString();
  }
  //endregion

  public static double distanceToSpot(Spot me, Spot other) {
    // Straight-line distance in metres from Location.distanceBetween. A null other yields
    // Double.MAX_VALUE, so such a spot compares as the farthest.
    double dist = Double.MAX_VALUE;
    if (other != null) {
      float[] results = new float[1];
      Location.distanceBetween(me.latitude, me.longitude, other.latitude, other.longitude, results);
      dist = results[0];
    }
    return dist;
  }

  /**
   * Cheap proximity score, not a real distance: the sum of the absolute latitude and longitude
   * differences in degrees. For example, 1.0,2.0 and 1.5,1.0 score 0.5 + 1.0 = 1.5. A null other
   * scores Double.MAX_VALUE.
   */
  public static double clusterDistanceToSpot(Spot me, Spot other) {
    double dist = Double.MAX_VALUE;
    if (other != null) {
      dist = Math.abs(me.latitude - other.latitude) + Math.abs(me.longitude - other.longitude);
    }
    return dist;
  }

  /**
   * Repeats the null check under the class lock, so two callers that both saw null in getMockSpot
   * do not each create a placeholder. The string lookup needs the application context to be
   * available.
   */
  private static synchronized void createMockSpot() {
    if (MOCK_SPOT == null) {
      MOCK_SPOT = new Spot();
      MOCK_SPOT.name = MyApplication.getContext().getString(R.string.UTILS_UNKNOWN);
    }
  }

  public static Spot getMockSpot() {
    // Unlocked fast path; only callers that find no spot yet enter the synchronized creation.
    if(MOCK_SPOT == null) {
      SpotUtil.createMockSpot();
    }
    return MOCK_SPOT;
  }

    /**
     * Shows a confirm dialog where OK chains into showAdviceNewSpotsMustBeApproved and Cancel does
     * nothing. The activity must be a GLBaseActivity, because its support fragment manager hosts
     * the dialog.
     */
    public static void showAdviceAddSpot(final Activity activity) {

      AlertDialogFragment alert = AlertDialogFragment.newInstance(R.string.CHECK_IN_NO_SPOTS_NEARBY_TITLE, R.string.CHECK_IN_NO_SPOTS_NEARBY_MESSAGE, R.string.CHECK_IN_ADD_SPOT, R.string.UTILS_CANCEL,
              new AlertDialogFragment.OptionListener() {
                @Override
                public void okPressed() {
                  showAdviceNewSpotsMustBeApproved(activity);
                }

                @Override
                public void cancelPressed() {

                }
              });
      // With a null activity nothing is shown, and the dialog built above is simply dropped.
      if (activity != null) {
        alert.show(((GLBaseActivity) activity).getSupportFragmentManager(), null);
      }
    }

    /**
     * Second step of the add-spot flow: a popup whose OK starts AddSpotActivity from the given
     * activity, which must be a GLBaseActivity.
     */
    public static void showAdviceNewSpotsMustBeApproved (final Activity activity){

      Util.showPopup((GLBaseActivity) activity,
              R.string.CHECK_IN_ADD_SPOT_TITLE, R.string.CHECK_IN_ADD_SPOT_MESSAGE, new AlertDialogFragment.OptionListener() {

                @Override
                public void okPressed() {
                  Intent addSpot = new Intent(activity, AddSpotActivity.class);
                  activity.startActivity(addSpot);
                }

                @Override
                public void cancelPressed() {
                }
              });
    }

  //region Spot info transformation to String
  public static String getSpotTypeString(Context context, int type) {
      // The single-code formatters below share one pattern. A known code maps to a string
      // resource, and any other code, including 0 or a negative, returns an empty string. Here
      // codes 1 to 4 are spot types.
      String typeText = "";
      switch (type) {
          case 1: {
              typeText = context.getString(R.string.SPOT_TYPE_BEACH_BREAK);
              break;
          }
          case 2: {
              typeText = context.getString(R.string.SPOT_TYPE_POINT_BREAK);
              break;
          }
          case 3: {
              typeText = context.getString(R.string.SPOT_TYPE_REEF);
              break;
          }
          case 4: {
              typeText = context.getString(R.string.SPOT_TYPE_RIVERMOUTH);
              break;
          }
      }
      return typeText;
  }

  public static String getWaveDirectionString(Context context, int direction) {
    // Codes 1 to 3, where 3 means both directions.
    String dirText = "";
    switch (direction) {
      case 1: {
        dirText = context.getString(R.string.SPOT_WAVE_DIRECTION_RIGHTS);
        break;
      }
      case 2: {
        dirText = context.getString(R.string.SPOT_WAVE_DIRECTION_LEFTS);
        break;
      }
      case 3: {
        dirText = context.getString(R.string.SPOT_WAVE_DIRECTION_RIGHTS_AND_LEFTS);
        break;
      }
    }
    return dirText;
  }

  public static String getBottomTypeString(Context context, int type) {
    // Codes 1 to 4 for the bottom material.
    String typeText = "";
    switch (type) {
      case 1: {
        typeText = context.getString(R.string.SPOT_BOTTOM_TYPE_SAND);
        break;
      }
      case 2: {
        typeText = context.getString(R.string.SPOT_BOTTOM_TYPE_ROCKS);
        break;
      }
      case 3: {
        typeText = context.getString(R.string.SPOT_BOTTOM_TYPE_CORAL);
        break;
      }
      case 4: {
        typeText = context.getString(R.string.SPOT_BOTTOM_TYPE_VOLCANIC_LAVA_ROCKS);
        break;
      }
    }
    return typeText;
  }

  public static String getRecommendedLevelString(Context context, int level) {
    // Codes 1 to 5; the numbering does not follow difficulty, since 3 is all levels and 4 is pro.
    String levelText = "";
    switch (level){
      case 1: {
        levelText = context.getString(R.string.SPOT_RECOMMENDED_LEVEL_BEGINNER);
        break;
      }
      case 2: {
        levelText = context.getString(R.string.SPOT_RECOMMENDED_LEVEL_ADVANCED);
        break;
      }
      case 3: {
        levelText = context.getString(R.string.SPOT_RECOMMENDED_LEVEL_ALL_LEVELS);
        break;
      }
      case 4: {
        levelText = context.getString(R.string.SPOT_RECOMMENDED_LEVEL_PRO);
        break;
      }
      case 5: {
        levelText = context.getString(R.string.SPOT_RECOMMENDED_LEVEL_BIG_WAVE_RIDERS);
        break;
      }
    }
    return levelText;
  }

  public static String getFrequencyString(Context context, int frequency) {
    // Codes 1 to 4 for how often the spot works.
    String frequencyText = "";
    switch (frequency){
      case 1: {
        frequencyText = context.getString(R.string.SPOT_FREQUENCY_USUAL);
        break;
      }
      case 2: {
        frequencyText = context.getString(R.string.SPOT_FREQUENCY_RARELY);
        break;
      }
      case 3: {
        frequencyText = context.getString(R.string.SPOT_FREQUENCY_RIGHT_SEASON);
        break;
      }
      case 4: {
        frequencyText = context.getString(R.string.SPOT_FREQUENCY_BIGGEST_SWELLS);
        break;
      }
    }
    return frequencyText;
  }

  public static String getTideString(Context context, int tide) {
    // Codes 1 to 5 for the best tide; getTidesString calls this once per list entry.
    String tideText = "";
    switch (tide) {
      case 1: {
        tideText = context.getString(R.string.SPOT_BEST_TIDE_LOW);
        break;
      }
      case 2: {
        tideText = context.getString(R.string.SPOT_BEST_TIDE_MID);
        break;
      }
      case 3: {
        tideText = context.getString(R.string.SPOT_BEST_TIDE_HIGH);
        break;
      }
      case 4: {
        tideText = context.getString(R.string.SPOT_BEST_TIDE_ALL);
        break;
      }
      case 5: {
        tideText = context.getString(R.string.SPOT_BEST_TIDE_NEGLIGIBLE);
        break;
      }
    }
    return tideText;
  }

  public static String getSeasonString(Context context, int season) {
    // Codes 1 to 7: 1 is all year, 2 to 5 are the four seasons, and 6 and 7 are the wet and dry
    // seasons.
    String seasonText = "";
    switch (season) {
      case 1: {
        seasonText = context.getString(R.string.SPOT_SEASON_ALL_THE_YEAR);
        break;
      }
      case 2: {
        seasonText = context.getString(R.string.SPOT_SEASON_SPRING);
        break;
      }
      case 3: {
        seasonText = context.getString(R.string.SPOT_SEASON_SUMMER);
        break;
      }
      case 4: {
        seasonText = context.getString(R.string.SPOT_SEASON_AUTUMN);
        break;
      }
      case 5: {
        seasonText = context.getString(R.string.SPOT_SEASON_WINTER);
        break;
      }
      case 6: {
        seasonText = context.getString(R.string.SPOT_SEASON_WET_SEASON);
        break;
      }
      case 7: {
        seasonText = context.getString(R.string.SPOT_SEASON_DRY_SEASON);
        break;
      }
    }
    return seasonText;
  }
  //endregion

  //region Spot info transformation to String for lists

  public static String getTidesString(Context context, List<String> tides) {
    // Entries are numeric strings, and a non-numeric one makes Integer.valueOf throw
    // NumberFormatException. Every entry but the last gets a trailing ", ", so ["1","3"] becomes
    // the low and high tide labels separated by a comma. An empty list gives an empty string.
    StringBuffer tidesString = new StringBuffer();
    if (tides.size() > 0) {
      for (int i = 0; i < tides.size() - 1; i++) {
        int tide = Integer.valueOf(tides.get(i));
        tidesString.append(getTideString(context, tide));
        tidesString.append(", ");
      }
      int lastTide = Integer.valueOf(tides.get(tides.size() - 1));
      tidesString.append(getTideString(context, lastTide));
    }
      return tidesString.toString();
  }

  public static String getSeasonsString(Context context, List<String> seasonTypes) {
    StringBuffer buffer = new StringBuffer();
    int i = 0;
    // Stops one short of the end so that the last entry is appended without a separator; for a
    // 3-entry list, i ends at 2.
    for (; i < seasonTypes.size() - 1; i++) {
      int id = Integer.valueOf(seasonTypes.get(i));
      buffer.append(getSeasonString(context, id));
      buffer.append(", ");
    }
    // After the loop, i is size - 1 (or 0 for an empty list), so this appends the last entry. An
    // empty list skips it and returns an empty string.
    if (seasonTypes.size() >= i && seasonTypes.size() > 0) {
      int id = Integer.valueOf(seasonTypes.get(i));
      buffer.append(getSeasonString(context, id));
    }
    return buffer.toString();
  }

  public static String getBottomTypesString(Context context, List<String> bottomTypes) {
    StringBuffer buffer = new StringBuffer();
    // Same joining as getSeasonsString but with no empty-list guard. The list must hold at least
    // one entry, because the final get(i) runs with i = 0 even when the list is empty.
    int i = 0;
    for (; i < bottomTypes.size() - 1; i++) {
      int type = Integer.valueOf(bottomTypes.get(i));
      buffer.append(getBottomTypeString(context, type));
      buffer.append(", ");
    }
    int type = Integer.valueOf(bottomTypes.get(i));
    buffer.append(getBottomTypeString(context, type));
    return buffer.toString();
  }

  public static String getSpotTypesString(Context context, List<String> spotTypes) {
    StringBuffer buffer = new StringBuffer();
    // Same joining as getBottomTypesString, with the same rule that the list must not be empty.
    int i = 0;
    for (; i < spotTypes.size() - 1; i++) {
      int type = Integer.valueOf(spotTypes.get(i));
      buffer.append(getSpotTypeString(context, type));
      buffer.append(", ");
    }
    int type = Integer.valueOf(spotTypes.get(i));
    buffer.append(getSpotTypeString(context, type));
    return buffer.toString();
  }
  //endregion

  public static void showSpotImageMap(final SpotRepository spotRepository, final Spot spot, final ImageView imgSpot, final Context context) {
    // The image width is the full display width in pixels, and the height is 200dp converted to
    // pixels; for example, a density of 2.625 gives 525.
    WindowManager windowManager = ((WindowManager) MyApplication.getContext().getSystemService(Context.WINDOW_SERVICE));
    final int width = windowManager.getDefaultDisplay().getWidth();
    final int height = (int) (200 * MyApplication.getContext().getResources().getDisplayMetrics().density);

    // Nearby spots arrive through a callback, and the map URL is built only there, so nothing is
    // loaded until the lookup succeeds.
    NearSpotsChecker nearSpotsChecker = NearSpotsChecker.newInstance(spotRepository, new LatLng(spot.getLatitude(), spot.getLongitude()), null);
    nearSpotsChecker.getSpotsIn5kmRadius(new ResponseListener<List<Spot>>() {
      @Override
      public void responseSuccessful(List<Spot> allSpots) {
        try {
          // createUrlForMap gives this spot the blue marker and skips its id among the neighbours,
          // so it is not marked twice.
          String url = SpotUtil.createUrlForMap(spot, allSpots, width, height);
          // Glide crops the image to the view and rounds its corners by 40 px. Any exception while
          // building or loading is only logged, leaving the view as it was.
          GlideApp.with(context)
                  .load(url)
                  .transform(new CenterCrop(), new RoundedCorners(40))
                  .into(imgSpot);
        } catch (Exception e) {
          Log.e("KK", "", e);
        }

      }

      // A failed lookup is ignored, so the image view keeps whatever it showed before.
      @Override
      public void responseFailed(APIError error) {

      }
    });
  }

  /**
   * Returns true at the first entry that inSameDirection accepts; an empty list gives false. Each
   * entry must be a numeric string.
   */
  public static boolean isBestDirection(float direction, List<String> bestDirections) {
    boolean isBestForYou = false;
    for (String dir : bestDirections) {
      if (inSameDirection(direction, dir)) {
        isBestForYou = true;
        break;
      }
    }
    return isBestForYou;
  }

  /**
   * Mirrors the incoming direction (360 minus it, wrapped at 360), since the sectors below run
   * counter-clockwise from N, before matching it against the sector for the given code. For
   * example, 161 becomes 199, in the "S" sector of 158 to 202, and 270 becomes 90, in the "W"
   * sector of 68 to 112; the "N" sector runs from 338 across 0 to 22.
   * bestDirection must be a numeric string.
   */
  public static boolean inSameDirection(float direction, String bestDirection) {
      direction = (360 - direction) % 360;
      switch (Spot.getSwellString(Integer.parseInt(bestDirection))) {
        case "N": return (direction >= 338 || direction < 22);
        case "NW": return (direction >= 22 && direction < 68);
        case "W": return (direction >= 68 && direction < 112);
        case "SW": return (direction >= 112 && direction < 158);
        case "S": return (direction >= 158 && direction < 202);
        case "SE": return (direction >= 202 && direction < 248);
        case "E": return (direction >= 248 && direction < 292);
        case "NE": return (direction >= 292 && direction < 338);
      }
    // Reached when getSwellString returns none of the eight labels handled above.
    return false;
  }
}
