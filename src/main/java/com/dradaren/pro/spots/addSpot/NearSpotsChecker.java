/*
 * Checks whether spots already exist close to a position, using square latitude/longitude boxes
 * centred on it and queried through SpotLogic. Instances come from newInstance with a position and
 * an optional name. With a non-empty name, thereAreSpotsNear searches a 500 m box for a spot whose
 * name is within 10 edits; without one, it searches a 100 m box for any spot at all.
 * getSpotsInRadius returns every spot in a box of the given side length, with distances refreshed
 * and sorted.
 */
package com.dradaren.pro.spots.addSpot;

import com.dradaren.pro.data.Spot;
import com.dradaren.pro.logic.SpotLogic;
import com.dradaren.pro.logic.service.request.SpotsByCoordinatesRequest;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class NearSpotsChecker {

    /**
     * The constants are box side lengths in degrees, at about 111.3 km per degree; a degree of
     * longitude spans less ground away from the equator, so boxes are narrower east to west there.
     */
    public static final double ONE_KILOMETER_IN_DEGREES = 0.00898311174991;
    public static final double FIVE_KILOMETER_IN_DEGREES = 0.04491555874955;
    private static final double ONE_HUNDRED_METERS_IN_DEGREES = 0.000898311174991;
    private static final double FIVE_HUNDRED_METERS_IN_DEGREES = 0.004491555874955;

    private LatLng position;
    private String spotName;

    /**
     * The private constructor leaves newInstance as the way to create a checker.
     */
    private NearSpotsChecker() { }

    public static NearSpotsChecker newInstance(LatLng position, String spotName) {
        NearSpotsChecker nearSpotsChecker = new NearSpotsChecker();
        nearSpotsChecker.setPosition(position);
        nearSpotsChecker.setSpotName(spotName);
        return nearSpotsChecker;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setSpotName(String spotName) {
        this.spotName = spotName;
    }

    public boolean thereAreSpotsNear() {
        boolean spotsNear = false;
        // A null position returns false without querying.
        if (position != null) {
            // A null or empty name falls back to the smaller box with no name test.
            if (spotName != null && !"".equals(spotName)) {
                spotsNear = thereAreSpotsNearWithSimilarNames(position, spotName);
            }
            else {
                spotsNear = thereAreSpotsNear(position);
            }
        }
        return spotsNear;
    }

    private boolean thereAreSpotsNear(LatLng position) {

        // The side length is halved to get the offset each way: at latitude 40.0 the box runs from
        // about 39.999551 to 40.000449.
        double distanceFromSpot = ONE_HUNDRED_METERS_IN_DEGREES / 2.0;

        SpotsByCoordinatesRequest request = new SpotsByCoordinatesRequest.SpotsByCoordinatesRequestBuilder().
                setTopRightLatitude(position.latitude + distanceFromSpot).
                setTopRightLongitude(position.longitude + distanceFromSpot).
                setBottomLeftLatitude(position.latitude - distanceFromSpot).
                setBottomLeftLongitude(position.longitude - distanceFromSpot).
                build();

        List<Spot> spotsNear = SpotLogic.getInstance().getSpots(request);
        return spotsNear.size() > 0;
    }

    private boolean thereAreSpotsNearWithSimilarNames(LatLng position, String spotName) {

        double distanceFromSpot = FIVE_HUNDRED_METERS_IN_DEGREES / 2.0;

        SpotsByCoordinatesRequest request = new SpotsByCoordinatesRequest.SpotsByCoordinatesRequestBuilder().
                setTopRightLatitude(position.latitude + distanceFromSpot).
                setTopRightLongitude(position.longitude + distanceFromSpot).
                setBottomLeftLatitude(position.latitude - distanceFromSpot).
                setBottomLeftLongitude(position.longitude - distanceFromSpot).
                build();

        List<Spot> spotsNear = SpotLogic.getInstance().getSpots(request);
        boolean thereAreSpotsNearWithSimilarNames = false;

        for (Spot spot : spotsNear) {
            // -1 means the distance is above the threshold
            double similarity = StringUtils.getLevenshteinDistance(spot.getSpotName(), spotName, 10);
            if (similarity != -1) {
                thereAreSpotsNearWithSimilarNames = true;
                break;
            }
        } return thereAreSpotsNearWithSimilarNames;
    }

    public List<Spot> getSpotsInRadius(double radius) {

        // radius is the full side of the box, so FIVE_KILOMETER_IN_DEGREES gives 2.5 km each way;
        // position must be set, since it is used without a null check.
        radius /= 2.0;

        SpotsByCoordinatesRequest request = new SpotsByCoordinatesRequest.SpotsByCoordinatesRequestBuilder().
                setTopRightLatitude(position.latitude + radius).
                setTopRightLongitude(position.longitude + radius).
                setBottomLeftLatitude(position.latitude - radius).
                setBottomLeftLongitude(position.longitude - radius).
                build();

        List<Spot> spotsNear = SpotLogic.getInstance().getSpots(request);

        // Distances are refreshed before sorting so the order reflects the fetched spots.
        Spot.updateDistanceOfSpots(spotsNear);
        Spot.sortSpotsByDistance(spotsNear);

        return spotsNear;
    }
}
