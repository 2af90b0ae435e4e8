/*
 * Asks the spot repository for spots inside a square of latitude and longitude offsets around a
 * stored position, then reduces the answer for the caller. The factory stores the repository,
 * position and name; the setters replace them, and each request reads the current fields. Every
 * public query builds a SpotsByCoordinatesRequest, calls SpotRepository.getSpotsByCoords, and
 * forwards either a derived value or the APIError to the caller's ResponseListener. The radius
 * queries also recompute distances and sort the list, and getClosestSpot and thereAreCloserSpots
 * are built on getSpotsIn1kmRadius.
 */
package com.dradaren.pro.clean.util;

import android.util.Log;

import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.net.APIError;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/***
 * This class is used to make request to server in order to check if there are near spots
 * to the provided position (latLng)
 *
 */
public class NearSpotsChecker {

    /**
     * The kilometre constants are ten times the hundred and five hundred metre values. The
     * literals in the private checks below are half of the two private constants, so those boxes
     * are exactly as wide as these values.
     */
    private static final double ONE_HUNDRED_METERS_IN_DEGREES = 0.000898311174991;
    public static final double ONE_KILOMETER_IN_DEGREES = 0.00898311174991;
    private static final double FIVE_HUNDRED_METERS_IN_DEGREES = 0.004491555874955;
    public static final double FIVE_KILOMETER_IN_DEGREES = 0.04491555874955;

    private LatLng position;
    private SpotRepository spotRepository;
    private String spotName;

    /**
     * Instances come only from newInstance, which fills all three fields.
     */
    private NearSpotsChecker() {

    }

    public static NearSpotsChecker newInstance(SpotRepository spotRepository, LatLng position, String spotName) {
        NearSpotsChecker nearSpotsChecker = new NearSpotsChecker();
        nearSpotsChecker.position = position;
        nearSpotsChecker.spotName = spotName;
        nearSpotsChecker.spotRepository = spotRepository;
        return nearSpotsChecker;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setSpotName(String spotName) {
        this.spotName = spotName;
    }
    /**
     * Reports whether a spot already sits near the stored position. With no name it checks a box
     * 0.000898311174991 degrees wide; otherwise it checks a box five times wider for spots whose
     * names are close to spotName. If position is null nothing is requested and the listener is
     * never called.
     */
    public void thereAreSpotsNear(final ResponseListener<Boolean> responseListener) {
        if (this.position != null) {
            // An empty name is handled like a null one, so only non-empty names reach the name
            // comparison.
            if (this.spotName == null || "".equals((this.spotName))) {
                this.thereAreSpotsNear(this.position, new ResponseListener<Boolean>() {
                    @Override
                    public void responseSuccessful(Boolean thereAreSpots) {
                        responseListener.responseSuccessful(thereAreSpots);
                    }

                    @Override
                    public void responseFailed(APIError error) {
                        responseListener.responseFailed(error);
                    }
                });
            } else {
                this.thereAreSpotsNearWithSimilarNames(this.position, this.spotName, new ResponseListener<Boolean>() {
                    @Override
                    public void responseSuccessful(Boolean thereAreSpots) {
                        responseListener.responseSuccessful(thereAreSpots);
                    }

                    @Override
                    public void responseFailed(APIError error) {
                        responseListener.responseFailed(error);
                    }
                });
            }

        }
    }

    private void thereAreSpotsNear(LatLng position, final ResponseListener<Boolean> responseListener) {
        // The offset 0.0004491555874955 is half of ONE_HUNDRED_METERS_IN_DEGREES, so the box is
        // that constant wide on each axis. Longitude gets the same degree offset as latitude.
        SpotsByCoordinatesRequest spotsByCoordinatesRequest = new SpotsByCoordinatesRequest.SpotsByCoordinatesRequestBuilder()
                .setTopRightLatitude(position.latitude + 0.0004491555874955)
                .setTopRightLongitude(position.longitude + 0.0004491555874955)
                .setBottomLeftLatitude(position.latitude - 0.0004491555874955)
                .setBottomLeftLongitude(position.longitude - 0.0004491555874955)
                .build();

        this.spotRepository.getSpotsByCoords(spotsByCoordinatesRequest, new ResponseListener<List<Spot>>() {
            @Override
            public void responseSuccessful(List<Spot> nearSpots) {
                // Any returned spot counts, so an empty list is the only false result.
                responseListener.responseSuccessful(nearSpots.size() > 0);
            }

            @Override
            public void responseFailed(APIError error) {
                responseListener.responseFailed(error);
            }
        });
    }

    private void thereAreSpotsNearWithSimilarNames(LatLng position, final String spotName, final ResponseListener<Boolean> responseListener) {
        // Here the offset 2.2457779374775E-3 is half of FIVE_HUNDRED_METERS_IN_DEGREES, giving a
        // box five times wider than the plain proximity check.
        SpotsByCoordinatesRequest spotsByCoordinatesRequest = new SpotsByCoordinatesRequest.SpotsByCoordinatesRequestBuilder()
                .setTopRightLatitude(position.latitude + 2.2457779374775E-3)
                .setTopRightLongitude(position.longitude + 2.2457779374775E-3)
                .setBottomLeftLatitude(position.latitude - 2.2457779374775E-3)
                .setBottomLeftLongitude(position.longitude - 2.2457779374775E-3)
                .build();

        this.spotRepository.getSpotsByCoords(spotsByCoordinatesRequest, new ResponseListener<List<Spot>>() {
            @Override
            public void responseSuccessful(List<Spot> nearSpots) {
                // spotName is the final parameter captured when the request was made, so a later
                // setSpotName does not change this comparison.
                boolean thereAreSimilar = thereAreSpotsWithSimilarNames(nearSpots, spotName);
                responseListener.responseSuccessful(thereAreSimilar);

            }


            @Override
            public void responseFailed(APIError error) {
                responseListener.responseFailed(error);
            }
        });
    }

    /**
     * Returns true on the first spot whose non-null name is within 10 edits of spotName, and false
     * for an empty list. The comparison is case-sensitive, so "Pier" and "pier" already differ by
     * one edit. Null spots and spots without a name are skipped.
     */
    private boolean thereAreSpotsWithSimilarNames(List<Spot> nearSpots, String spotName) {

        for (Spot spot : nearSpots) {
            if (spot != null && spot.getName() != null) {
                // -1 means the distance is above the threshold of 10
                int levenshteinDistance = StringUtils.getLevenshteinDistance(spot.getName(), spotName, 10);
                if (levenshteinDistance != -1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Despite the parameter name, radius is the full width of the square: each edge sits radius/2
     * from the centre. With ONE_KILOMETER_IN_DEGREES (0.00898311174991) the half-width is
     * 0.004491555874955, the value of FIVE_HUNDRED_METERS_IN_DEGREES. position must be set,
     * because it is read here without a null check.
     */
    public void getSpotsInRadius(double radius, final ResponseListener<List<Spot>> responseListener) {
        double multiplier = radius/2;
        SpotsByCoordinatesRequest spotsByCoordinatesRequest = new SpotsByCoordinatesRequest.SpotsByCoordinatesRequestBuilder()
                .setTopRightLatitude(position.latitude + multiplier)
                .setTopRightLongitude(position.longitude + multiplier)
                .setBottomLeftLatitude(position.latitude - multiplier)
                .setBottomLeftLongitude(position.longitude - multiplier)
                .build();

        this.spotRepository.getSpotsByCoords(spotsByCoordinatesRequest, new ResponseListener<List<Spot>>() {
            @Override
            public void responseSuccessful(List<Spot> nearSpots) {
                Log.e("GLBaseActivity", "near:" + nearSpots);

                // This callback reads the position field when the response arrives, so a
                // setPosition call made while the request is pending changes the point that
                // distances are measured from. Distances are updated before sorting so that the
                // order reflects this position.
                Spot.updateDistanceOfSpots(position.latitude, position.longitude, nearSpots);
                Spot.sortSpotsByDistance(nearSpots);

                responseListener.responseSuccessful(nearSpots);
            }

            @Override
            public void responseFailed(APIError error) {
                responseListener.responseFailed(error);
            }
        });
    }

    /**
     * The closest spot is taken as the first element of the sorted 1 km list. An empty list is
     * reported as a failure with APIError code 100 and message "no spots", not as a null success.
     */
    public void getClosestSpot(final ResponseListener<Spot> closestSpot){
        getSpotsIn1kmRadius(new ResponseListener<List<Spot>>() {
            @Override
            public void responseSuccessful(List<Spot> nearSpots) {
                Log.e("View","near="+nearSpots.size());
                if(nearSpots.size()>0) {
                    closestSpot.responseSuccessful(nearSpots.get(0));
                }else{
                    closestSpot.responseFailed(new APIError(100,"no spots"));
                }
            }

            @Override
            public void responseFailed(APIError error) {
                closestSpot.responseFailed(error);
            }


        });
    }

    public void getSpotsIn1kmRadius(final ResponseListener<List<Spot>> spots) {
        getSpotsInRadius(ONE_KILOMETER_IN_DEGREES,spots);
    }

    public void getSpotsIn5kmRadius(final ResponseListener<List<Spot>> spots) {
        getSpotsInRadius(FIVE_KILOMETER_IN_DEGREES,spots);
    }

    /**
     * Uses the same box as getSpotsIn1kmRadius, reduced to whether it holds any spot. Unlike
     * thereAreSpotsNear, it ignores the spot name.
     */
    public void thereAreCloserSpots(final ResponseListener<Boolean> thereAreCloserSpotsListener) {
        this.getSpotsIn1kmRadius(new ResponseListener<List<Spot>>() {
            @Override
            public void responseSuccessful(List<Spot> nearSpots) {
                thereAreCloserSpotsListener.responseSuccessful(nearSpots.size() > 0);
            }

            @Override
            public void responseFailed(APIError error) {
                thereAreCloserSpotsListener.responseFailed(error);
            }
        });
    }

}
