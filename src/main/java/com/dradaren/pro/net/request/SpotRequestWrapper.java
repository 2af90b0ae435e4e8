/*
 * Converts a Spot into a nested spot body with name, coordinates, description, rating and a
 * filtered feature list. SpotWrapper's constructor calls the outer createFeatures, which keeps
 * only features that have at least one value.
 */
package com.dradaren.pro.net.request;

import com.dradaren.pro.database.Spot;
import com.dradaren.pro.database.SpotFeature;

import java.util.ArrayList;
import java.util.List;

public class SpotRequestWrapper {

    private SpotWrapper spot;

    public SpotRequestWrapper(Spot spot) {
        this.spot = new SpotWrapper(spot);
    }

    class SpotWrapper {
        String name;
        String sport;
        double latitude;
        double longitude;
        String description;
        double rating;
        List<SpotFeatureWrapper> features;

        SpotWrapper(Spot spot) {
            this.name = spot.getName();
            // Sport is always the string "1" here, whatever the spot holds.
            this.sport = String.valueOf(1);
            this.latitude = spot.getLatitude();
            this.longitude = spot.getLongitude();
            this.description = spot.getDescription();
            this.rating = spot.getRating();
            this.features = createFeatures(spot.getFeatures());
        }
    }

    /**
     * Returns an empty list, not null, when the input is null. Features with null or empty values
     * are left out, so entries a:["x"] and b:[] yield only a.
     */
    private List<SpotFeatureWrapper> createFeatures(List<SpotFeature> spotFeatures) {
        List<SpotFeatureWrapper> features = new ArrayList<>();
        if (spotFeatures != null) {
            for (SpotFeature feature : spotFeatures) {
                if (feature.getValues() != null && !feature.getValues().isEmpty())
                    features.add(new SpotFeatureWrapper(feature.getFeature(), feature.getValues()));
            }
        }
        return features;
    }

    class SpotFeatureWrapper {
        String feature;
        List<String> value;

        /**
         * Keeps the given value list reference; createFeatures passes only lists that are non-null
         * and non-empty.
         */
        SpotFeatureWrapper(String feature, List<String> value) {
            this.feature = feature;
            this.value = value;
        }
    }
}
