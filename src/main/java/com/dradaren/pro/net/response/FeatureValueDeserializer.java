/*
 * Builds a SpotFeature from a JSON object by hand and sorts its "value" array into one of three
 * lists. The "feature" string is always copied. When "value" is an array, primitive items go to a
 * string list, and object items become Tide entries if the feature is "peaks" in any letter case,
 * or Prediction entries otherwise. Only one list is set on the result, and the kind of the last
 * object item chooses which.
 */
package com.dradaren.pro.net.response;

import com.dradaren.pro.database.Prediction;
import com.dradaren.pro.database.SpotFeature;
import com.dradaren.pro.database.Tide;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FeatureValueDeserializer implements JsonDeserializer<SpotFeature> {

    private static final int VALUE = 0;
    private static final int FORECAST = 1;
    private static final int TIDE = 2;

    @Override
    public SpotFeature deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();

        SpotFeature spotFeature = new SpotFeature();
        spotFeature.feature = jsonObject.get("feature").getAsString();
        // A "value" that is not an array leaves value, forecast and tides all unset.
        if (jsonObject.get("value").isJsonArray()) {

            List<String> stringValue = new ArrayList<>();
            List<Prediction> predictionValue = new ArrayList<>();
            List<Tide> tideValue = new ArrayList<>();

            // Stays VALUE unless some item is an object; for an array such as ["a", {...}] with a
            // non-peaks feature, only forecast is set and the string list is not stored.
            int type = VALUE;

            for (JsonElement element : jsonObject.get("value").getAsJsonArray()) {
                if (element.isJsonPrimitive()) {
                    stringValue.add(element.getAsString());
                } else {
                    if ("peaks".equalsIgnoreCase(spotFeature.feature)) {
                        Tide item = context.deserialize(element, Tide.class);
                        tideValue.add(item);
                        type = TIDE;
                    } else {
                        Prediction prediction = context.deserialize(element, Prediction.class);
                        predictionValue.add(prediction);
                        type = FORECAST;
                    }
                }
            }

            if (type == VALUE) {
                spotFeature.value = stringValue;
            }
            if (type == FORECAST) {
                spotFeature.forecast = predictionValue;
            }
            if (type == TIDE) {
                spotFeature.tides = tideValue;
            }
        }

        return spotFeature;
    }
}
