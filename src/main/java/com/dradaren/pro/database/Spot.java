/*
 * Models a surf spot as a Room entity that can also be passed between Android components as a
 * Parcelable. Plain fields hold the columns, while most descriptive attributes (types, bottoms,
 * swells, winds, best tides, wave sizes, seasons, sunrise and sunset) live as named SpotFeature
 * entries in the features list. Private findFeature looks an entry up by name and setFeature
 * replaces or appends one, so the typed getters and setters are thin views over that list.
 * Forecasts and tides come from the predictions and predictionTide fields or from features, and
 * calculateForecastAndTideNow picks the entries that match the spot's local clock. Static helpers
 * fill the ignored distance field and sort lists by it.
 */
package com.dradaren.pro.database;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.dradaren.pro.database.util.Constants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

@Entity(indices = {@Index(value = "id", name = "spot_id")})
public class Spot implements Parcelable {
    // Keys that findFeature compares case-insensitively against SpotFeature names. PREDICTIONS
    // maps to the feature named "forecasts", and WINDS to "wind_directions".
    private static final String CROWD = "crowd";
    private static final String TYPES = "types";
    private static final String PEAKS = "peaks";
    private static final String SUNRISE = "sunrise";
    private static final String SUNSET = "sunset";
    private static final String BOTTOMS = "bottoms";
    private static final String PREDICTIONS = "forecasts";
    private static final String WAVE_DIRECTION = "wave_direction";
    private static final String SWELL_DIRECTIONS = "swell_directions";
    private static final String WINDS = "wind_directions";
    private static final String TIDES = "tides";
    private static final String HAZARDS = "hazards";
    private static final String EXPERIENCE = "experience";
    private static final String FREQUENCY = "frequency";
    private static final String WAVE_SIZE_MAX = "wave_size_max";
    private static final String WAVE_SIZE_MIN = "wave_size_min";
    private static final String SEASONS = "seasons";

    @PrimaryKey
    public int id;

    @Ignore
    public List<SpotFeature> features = new ArrayList<>();

    @Ignore
    public List<SpotResource> resources = new ArrayList<>();

    @Ignore
    public List<Prediction> predictions = new ArrayList<>();

    public boolean is_local_spot;

    public boolean is_owner;

    // Offset of the spot's clock from UTC in seconds. getNowInSpotTime applies it through
    // getOffsetInHours.
    public int offset;

    public int locked;

    public String name;

    public String description;

    public double rating;

    public double latitude;

    public double longitude;

    public String created_at;

    public String updated_at;

    public String observation;

    public String completed;

    public String verified;

    public int likes_count;

    public int comments_count;

    public int user;

    public int spot_region;

    public int country;

    public int experience;

    public int spot_zone;

    public int spot_subregion;

    public int sport;

    public boolean is_favorite;

    public String country_name;

    public String region_name;

    public String subregion_name;

    // Set only by calculateForecastAndTideNow and never cleared there, so a call that finds no
    // match keeps the earlier value. It is null until the first match.
    @Ignore
    private Prediction predictionNow;

    @Ignore
    private Tide tideNow;

    // Replaced by getForecastTide whenever the peaks feature carries tides, and sorted in place by
    // calculateForecastAndTideNow.
    @Ignore
    private List<Tide> predictionTide = new ArrayList<>();

    // Distance in metres, filled by the static distance helpers. It is parcelled but not stored by
    // Room.
    @Ignore
    private int distance;

    @Ignore
    private String uploadPhoto;

    @Ignore
    public boolean hasAlert;

    // Shared placeholder spot, created on first use by getMockSpot.
    private static Spot MOCK_SPOT;

    public Spot() {
    }

    // Reads fields in exactly the order writeToParcel writes them; adding or moving a field in one
    // method without the other makes every later read pick up the wrong bytes. predictionNow,
    // tideNow and uploadPhoto are not parcelled and come back null, and predictionTide comes back
    // as the empty list from its initializer.
    protected Spot(Parcel in) {
        id = in.readInt();
        features = new ArrayList<SpotFeature>();
        in.readTypedList(features, SpotFeature.CREATOR);
        resources = new ArrayList<SpotResource>();
        // resources use the generic readList with a class loader to match writeList, whereas
        // features and predictions go through their typed CREATORs.
        in.readList(resources, SpotResource.class.getClassLoader());
        predictions = new ArrayList<Prediction>();
        in.readTypedList(predictions, Prediction.CREATOR);
        // Booleans travel as one byte each; any non-zero byte reads back as true.
        is_local_spot = in.readByte() != 0;
        is_owner = in.readByte() != 0;
        offset = in.readInt();
        locked = in.readInt();
        name = in.readString();
        description = in.readString();
        rating = in.readDouble();
        latitude = in.readDouble();
        longitude = in.readDouble();
        created_at = in.readString();
        updated_at = in.readString();
        observation = in.readString();
        completed = in.readString();
        verified = in.readString();
        likes_count = in.readInt();
        comments_count = in.readInt();
        user = in.readInt();
        spot_region = in.readInt();
        country = in.readInt();
        experience = in.readInt();
        spot_zone = in.readInt();
        spot_subregion = in.readInt();
        sport = in.readInt();
        is_favorite = in.readByte() != 0;
        country_name = in.readString();
        region_name = in.readString();
        subregion_name = in.readString();
        distance = in.readInt();
        hasAlert = in.readByte() != 0;
    }

    public Integer getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getRegion() {
        return spot_region;
    }

    public int getSubregion() {
        return spot_subregion;
    }

    public Prediction getPredictionNow() {
        return predictionNow;
    }

    public List<Tide> getPredictionTide() {
        return predictionTide;
    }

    public void setPredictionTide(List<Tide> tide) {
        this.predictionTide = tide;
    }

    public List<SpotFeature> getFeatures() {
        // Stamps this spot's id onto every feature before handing the list out, so features
        // fetched after setId carry the current id. The caller gets the live list, not a copy.
        for (SpotFeature f : features)
            f.setSpotId(this.id);
        return features;
    }

    public void setPredictions(List<Prediction> predictions) {
        this.predictions = predictions;
    }

    public void setFeatures(List<SpotFeature> features) {
        this.features = features;
    }

    // Overwrites the values of the first feature with this name or appends a new one, so the typed
    // setters never add duplicates. Example: setCrowdId(2) then setCrowdId(3) leaves one crowd
    // feature holding ["3"].
    private void setFeature(String name, List<String> values) {
        SpotFeature feature = findFeature(name);
        if (feature != null)
            feature.setValue(values);
        else {
            feature = new SpotFeature();
            feature.setFeature(name);
            feature.setValue(values);
            features.add(feature);
        }
    }


    public List<SpotResource> getResources() {
        return resources;
    }

    public void setResources(List<SpotResource> resources) {
        this.resources = resources;
    }

    public Integer getLocked() {
        return locked;
    }

    // Setters that take boxed types unbox into primitive fields, so passing null throws
    // NullPointerException.
    public void setLocked(Integer locked) {
        this.locked = locked;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Double getRating() {
        return rating;
    }

    public void setRating(Double rating) {
        this.rating = rating;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getCreatedAt() {
        return created_at;
    }

    public void setCreatedAt(String createdAt) {
        this.created_at = createdAt;
    }

    public String getUpdatedAt() {
        return updated_at;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updated_at = updatedAt;
    }

    public String getObservation() {
        return observation;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    public String getCompleted() {
        return completed;
    }

    public void setCompleted(String completed) {
        this.completed = completed;
    }

    public String getVerified() {
        return verified;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }

    public Integer getUser() {
        return user;
    }

    public void setUser(Integer user) {
        this.user = user;
    }

    public Integer getCountry() {
        return country;
    }

    public void setCountry(Integer country) {
        this.country = country;
    }

    public Integer getExperience() {
        return experience;
    }

    public void setExperience(Integer experience) {
        this.experience = experience;
    }

    public Integer getSport() {
        return sport;
    }

    public void setSport(Integer sport) {
        this.sport = sport;
    }

    public boolean is_local_spot() {
        return is_local_spot;
    }

    public boolean is_owner() {
        return is_owner;
    }

    public boolean isFavorite() {
        return is_favorite;
    }

    public List<Prediction> getPredictions() {
        // Only a null or empty field triggers the fallback. It then takes the forecast list of the
        // "forecasts" feature and caches it in the field, so later calls skip the lookup.
        if (predictions == null || predictions.size() == 0) {
            SpotFeature feature = findFeature(PREDICTIONS);
            if (feature != null) {
                this.predictions = feature.forecast;
            } else {
                this.predictions = Collections.emptyList();
            }
        }
        return predictions;
    }

    // Tides come from the "peaks" feature, not from the "tides" feature, which holds best tide
    // codes. Without them (a spot from the database keeps the feature row but not its tides), the
    // tides set through setPredictionTide are kept.
    public List<Tide> getForecastTide() {
        SpotFeature feature = findFeature(PEAKS);
        if (feature != null && feature.tides != null) {
            predictionTide = feature.tides;
        }
        return predictionTide;
    }

    @Override
    public String toString() {
        // Omits distance, hasAlert, the region and country names and the computed forecast and
        // tide fields.
        return "Spot{" +
                "id=" + id +
                ", features=" + features +
                ", resources=" + resources +
                ", predictions=" + predictions +
                ", is_local_spot=" + is_local_spot +
                ", is_owner=" + is_owner +
                ", offset=" + offset +
                ", locked=" + locked +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", rating=" + rating +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", createdAt='" + created_at + '\'' +
                ", updatedAt='" + updated_at + '\'' +
                ", observation='" + observation + '\'' +
                ", completed='" + completed + '\'' +
                ", verified='" + verified + '\'' +
                ", likes_count=" + likes_count +
                ", comments_count=" + comments_count +
                ", user=" + user +
                ", spot_region=" + spot_region +
                ", country=" + country +
                ", experience=" + experience +
                ", spot_zone=" + spot_zone +
                ", spot_subregion=" + spot_subregion +
                ", sport=" + sport +
                ", isFavorite=" + is_favorite +
                '}';
    }

    public void setFavorite(boolean b) {
        this.is_favorite = b;
    }

    public String getFirstPhoto() {
        // The resource string of the first entry in list order, or null when there are no
        // resources.
        if (resources != null && resources.size() > 0)
            return resources.get(0).getResource();
        return null;
    }

    // Joins the non-null names from most to least local, each followed by ", ". Example: subregion
    // "A", region null, country "C" gives "A, C". A null country_name is appended as the text
    // "null".
    public String getFormattedLocation() {
        StringBuffer buffer = new StringBuffer();
        if (subregion_name != null) {
            buffer.append(subregion_name);
            buffer.append(", ");
        }

        if (region_name != null) {
            buffer.append(region_name);
            buffer.append(", ");
        }

        buffer.append(country_name);
        return buffer.toString();
    }

    // Counts up to 16 filled items: name, coordinates, description, twelve feature groups and the
    // rating. Wave size min and max share one point.
    public int countFilledFields() {
        int count = 0;

        if (this.name != null && !this.name.isEmpty())
            count++;

        // Either coordinate being non-zero counts, so only exactly (0, 0) reads as unset.
        if (this.latitude != 0 || this.longitude != 0)
            count++;

        if (this.description != null && !this.description.isEmpty())
            count++;

        SpotFeature feature = findFeature(TYPES);
        if (feature != null && !feature.getValues().isEmpty())
            count++;

        feature = findFeature(WAVE_DIRECTION);
        if (feature != null && !feature.getValue().isEmpty())
            count++;

        feature = findFeature(BOTTOMS);
        if (feature != null && !feature.getValues().isEmpty())
            count++;

        feature = findFeature(CROWD);
        if (feature != null && !feature.getValue().isEmpty())
            count++;

        feature = findFeature(SWELL_DIRECTIONS);
        if (feature != null && !feature.getValues().isEmpty())
            count++;

        feature = findFeature(TIDES);
        if (feature != null && !feature.getValues().isEmpty())
            count++;

        feature = findFeature(WINDS);
        if (feature != null && !feature.getValues().isEmpty())
            count++;

        feature = findFeature(WAVE_SIZE_MIN);
        SpotFeature max_feature = findFeature(WAVE_SIZE_MAX);
        // Both the min and the max feature must exist and be non-empty; one alone adds nothing.
        if (feature != null && max_feature != null && !feature.getValue().isEmpty() && !max_feature.getValue().isEmpty())
            count++;

        feature = findFeature(SEASONS);
        if (feature != null && !feature.getValues().isEmpty())
            count++;

        feature = findFeature(EXPERIENCE);
        if (feature != null && !feature.getValue().isEmpty())
            count++;

        feature = findFeature(FREQUENCY);
        if (feature != null && !feature.getValue().isEmpty())
            count++;

        feature = findFeature(HAZARDS);
        if (feature != null && !feature.getValues().isEmpty())
            count++;

        // A rating of 0 or below counts as unset.
        if (rating > 0)
            count++;

        return count;
    }

    // Returns the keys "name" and/or "coordinates" for each missing mandatory value; an empty list
    // means both are present. Coordinates are missing only when both are exactly 0.
    public List<String> getMandatoryFieldFaults() {
        List<String> faults = new ArrayList<>();
        if (this.name == null || this.name.isEmpty())
            faults.add("name");

        if (this.latitude == 0 && this.longitude == 0)
            faults.add("coordinates");

        return faults;
    }

    // Synchronized and rechecking for null, so concurrent first calls create only one instance.
    private static synchronized void createMockSpot() {
        if (MOCK_SPOT == null) {
            MOCK_SPOT = new Spot();
            MOCK_SPOT.name = "no name";
        }
    }

    public static Spot getMockSpot() {
        if (MOCK_SPOT == null)
            createMockSpot();
        return MOCK_SPOT;
    }

    // Must run before getPredictionNow or getTideNow return a current entry. Predictions match on
    // day of month and hour alone, tides on day, month and year. In each list the first match in
    // sorted order wins.
    public void calculateForecastAndTideNow() {
        Date date = getNowInSpotTime();
        List<Prediction> predictions = getPredictions();
        // This sort runs only after the null check. It also sorts the list held in this spot in
        // place, and fails if getPredictions returned the immutable empty list while it holds
        // elements.
        if (predictions != null) {
            Collections.sort(predictions, Prediction.PredictionIdComparator);
            for (Prediction predictionItem : predictions) {
                if (predictionItem != null && predictionItem.getDate() != null) {
                    // Example: with a spot time of 14:20 on the 5th, the first sorted prediction
                    // whose Date reads day 5 and hour 14 in the default time zone is chosen. That
                    // zone is why getNowInSpotTime shifts the Date.
                    if (date.getDate() == predictionItem.getDate().getDate() &&
                            date.getHours() == predictionItem.getDate().getHours()) {
                        predictionNow = predictionItem;
                        break;
                    }
                }
            }
        }

        // Rebinds predictionTide to the peaks feature's tides when present. The sort below then
        // reorders that list in place.
        predictionTide = getForecastTide();
        if (predictionTide != null) {
            Collections.sort(predictionTide, Tide.TideIdComparator);
            for (Tide tideItem : predictionTide) {
                if (tideItem != null && tideItem.getDate() != null) {
                    if (date.getDate() == tideItem.getDate().getDate() &&
                            date.getMonth() == tideItem.getDate().getMonth() &&
                            date.getYear() == tideItem.getDate().getYear()) {
                        tideNow = tideItem;
                        break;
                    }
                }
            }
        }
    }

    // Builds a Date whose default-zone getters show the spot's wall clock. Example: phone offset
    // +2 h and spot offset −5 h turn a phone reading of 12:00 into 10:00 (UTC) and then 05:00.
    private Date getNowInSpotTime() {
        TimeZone timeZone = TimeZone.getDefault();
        Date date = new Date();
        int phoneOffSet = timeZone.getOffset(date.getTime());
        // Integer division drops any remainder, so a phone offset that is not a whole number of
        // hours loses that part.
        int phoneOffSetHours = phoneOffSet / Constants.MILLISECS_PER_HOUR;
        date.setHours(date.getHours() - phoneOffSetHours);

        date.setHours(date.getHours() + getOffsetInHours());
        return date;
    }

    // Integer division truncates toward zero, so a fractional-hour offset loses its remainder in
    // either direction.
    public int getOffsetInHours() {
        return offset / Constants.SECONDS_PER_HOUR;
    }

    // Returns the first feature whose name equals featureId ignoring case, or null when the list
    // is null or empty or nothing matches. Features with a null name never match, because
    // equalsIgnoreCase(null) is false.
    private SpotFeature findFeature(String featureId) {
        if (features != null && features.size() > 0) {
            for (SpotFeature item : features) {
                if (featureId.equalsIgnoreCase(item.getFeature())) {
                    return item;
                }
            }
        }

        return null;
    }

    // Removes only the first sunrise entry; any further entries with the same name stay.
    public void clearSunrise() {
        SpotFeature item = findFeature(SUNRISE);
        if (item != null) {
            features.remove(item);
        }
    }

    public void clearSunset() {
        SpotFeature item = findFeature(SUNSET);
        if (item != null) {
            features.remove(item);
        }
    }

    // Returns "" rather than null when the spot has no sunrise feature.
    public String getSunrise() {
        SpotFeature item = findFeature(SUNRISE);
        if (item != null) {
            return item.getValue();
        }
        return "";
    }

    public String getSunset() {
        SpotFeature item = findFeature(SUNSET);
        if (item != null) {
            return item.getValue();
        }
        return "";
    }

    // Unlike setFeature, it appends without looking up an existing entry. A second call with the
    // same name leaves two features, and findFeature keeps returning the earlier one.
    private void setSessionFeature(String name, String value) {
        SpotFeature feature = new SpotFeature();
        feature.feature = name;
        List<String> values = new ArrayList<>();
        values.add(value);
        feature.setValue(values);
        features.add(feature);
    }

    public List<String> getSpotTypes() {
        SpotFeature feature = findFeature(TYPES);
        if (feature != null) {
            return feature.getValues();
        }

        return Collections.emptyList();
    }

    // Stores codes as decimal strings. A null list stores an empty list, which still creates or
    // overwrites the feature, but countFilledFields does not count it.
    public void setSpotTypes(List<Integer> types) {
        List<String> values = new ArrayList<>();
        if (types != null)
            for (Integer type : types) {
                values.add(String.valueOf(type));
            }
        setFeature(TYPES, values);
    }

    // Joins direction codes with ", "; an empty list gives "". It expects numeric strings; a
    // non-numeric value throws NumberFormatException.
    public String getSwellsString() {
        StringBuffer buffer = new StringBuffer();
        List<String> list = this.getSwells();
        if (list.size() == 0)
            return "";
        int i = 0;
        // Stops one short of the end so the last code is appended without a trailing separator.
        // Example: ["1", "4"] gives "N, SE".
        for (; i < list.size() - 1; i++) {
            int code = Integer.valueOf(list.get(i));
            buffer.append(getSwellString(code));
            buffer.append(", ");
        }

        int code = Integer.valueOf(list.get(i));
        buffer.append(getSwellString(code));

        return buffer.toString();
    }

    // Joins like getSwellsString, and wind codes go through the same getSwellString compass
    // mapping. A code outside 1 to 8 maps to "", so ["1", "9", "4"] gives "N, , SE".
    public String getWindsString() {
        StringBuffer buffer = new StringBuffer();

        List<String> list = this.getWinds();
        if (list.size() == 0)
            return "";

        int i = 0;

        for (; i < list.size() - 1; i++) {
            int code = Integer.valueOf(list.get(i));
            buffer.append(getSwellString(code));
            buffer.append(", ");
        }

        int code = Integer.valueOf(list.get(i));
        buffer.append(getSwellString(code));
        return buffer.toString();
    }

    // Maps codes 1 to 8 to the eight compass points, clockwise from N in 45-degree steps. Any
    // other value gives "".
    public static String getSwellString(int direction) {
        String swell = "";
        switch (direction) {
            case 1: {
                swell = "N";
                break;
            }
            case 2: {
                swell = "NE";
                break;
            }
            case 3: {
                swell = "E";
                break;
            }
            case 4: {
                swell = "SE";
                break;
            }
            case 5: {
                swell = "S";
                break;
            }
            case 6: {
                swell = "SW";
                break;
            }
            case 7: {
                swell = "W";
                break;
            }
            case 8: {
                swell = "NW";
                break;
            }
        }
        return swell;
    }

    // Parses the stored text as an int, which throws NumberFormatException for non-numeric text;
    // returns 0 when the feature is absent. The other single-value getters below follow the same
    // rule.
    public int getWaveDirection() {
        SpotFeature feature = findFeature(WAVE_DIRECTION);
        if (feature != null) {
            return Integer.valueOf(feature.getValue());
        }
        return 0;
    }

    public void setWaveDirection(int direction) {
        setFeature(WAVE_DIRECTION, Collections.singletonList(String.valueOf(direction)));
    }

    public int getCrowdId() {
        SpotFeature feature = findFeature(CROWD);
        if (feature != null) {
            return Integer.valueOf(feature.getValue());
        }
        return 0;
    }

    public void setCrowdId(int crowdId) {
        setFeature(CROWD, Collections.singletonList(String.valueOf(crowdId)));
    }

    public List<String> getBottomTypes() {
        SpotFeature feature = findFeature(BOTTOMS);
        if (feature != null) {
            return feature.getValues();
        }

        return Collections.emptyList();
    }

    public void setBottomTypes(List<Integer> types) {
        List<String> values = new ArrayList<>();
        if (types != null)
            for (Integer type : types) {
                values.add(String.valueOf(type));
            }
        setFeature(BOTTOMS, values);
    }

    public List<String> getHazards() {
        SpotFeature feature = findFeature(HAZARDS);
        if (feature != null) {
            return feature.getValues();
        }

        return Collections.emptyList();
    }

    public void setHazards(List<Integer> hazards) {
        List<String> values = new ArrayList<>();
        if (hazards != null)
            for (Integer hazard : hazards) {
                values.add(String.valueOf(hazard));
            }
        setFeature(HAZARDS, values);
    }

    public int getRecommendedLevelId() {
        SpotFeature feature = findFeature(EXPERIENCE);
        if (feature != null) {
            return Integer.valueOf(feature.getValue());
        }
        return 0;
    }

    public void setRecommendedLevelId(int levelId) {
        setFeature(EXPERIENCE, Collections.singletonList(String.valueOf(levelId)));
    }

    public int getFrequencyId() {
        SpotFeature feature = findFeature(FREQUENCY);
        if (feature != null) {
            return Integer.valueOf(feature.getValue());
        }
        return 0;
    }

    public void setFrequencyId(int frequencyId) {
        setFeature(FREQUENCY, Collections.singletonList(String.valueOf(frequencyId)));
    }

    public List<String> getSwells() {
        SpotFeature feature = findFeature(SWELL_DIRECTIONS);
        if (feature != null) {
            return feature.getValues();
        }

        return Collections.emptyList();
    }

    public void setSwells(List<Integer> swells) {
        List<String> values = new ArrayList<>();
        if (swells != null)
            for (Integer swell : swells) {
                values.add(String.valueOf(swell));
            }
        setFeature(SWELL_DIRECTIONS, values);
    }

    public List<String> getBestTides() {
        SpotFeature feature = findFeature(TIDES);
        if (feature != null) {
            return feature.getValues();
        }

        return Collections.emptyList();
    }

    public void setBestTides(List<Integer> tides) {
        List<String> values = new ArrayList<>();
        if (tides != null)
            for (Integer tide : tides) {
                values.add(String.valueOf(tide));
            }
        setFeature(TIDES, values);
    }

    public List<String> getWinds() {
        SpotFeature feature = findFeature(WINDS);
        if (feature != null) {
            return feature.getValues();
        }

        return Collections.emptyList();
    }

    public void setWinds(List<Integer> winds) {
        List<String> values = new ArrayList<>();
        if (winds != null)
            for (Integer wind : winds) {
                values.add(String.valueOf(wind));
            }
        setFeature(WINDS, values);
    }

    // Parses the stored text as a double; returns 0 when the feature is absent.
    public double getWaveSizeMin() {
        SpotFeature feature = findFeature(WAVE_SIZE_MIN);
        if (feature != null) {
            return Double.valueOf(feature.getValue());
        }

        return 0;
    }

    // String.valueOf on a null Double stores the text "null", which getWaveSizeMin then fails to
    // parse.
    public void setWaveSizeMin(Double size) {
        setFeature(WAVE_SIZE_MIN, Collections.singletonList(String.valueOf(size)));
    }

    public double getWaveSizeMax() {
        SpotFeature feature = findFeature(WAVE_SIZE_MAX);
        if (feature != null) {
            return Double.valueOf(feature.getValue());
        }

        return 0;
    }

    public void setWaveSizeMax(Double size) {
        setFeature(WAVE_SIZE_MAX, Collections.singletonList(String.valueOf(size)));
    }

    public List<String> getSeasons() {
        SpotFeature feature = findFeature(SEASONS);
        if (feature != null) {
            return feature.getValues();
        }

        return Collections.emptyList();
    }

    public void setSeasons(List<Integer> seasons) {
        List<String> values = new ArrayList<>();
        if (seasons != null)
            for (Integer season : seasons) {
                values.add(String.valueOf(season));
            }
        setFeature(SEASONS, values);
    }

    // Uses Location.distanceBetween to get the distance in metres over the Earth's ellipsoid. A
    // null spot gives Double.MAX_VALUE, which narrows to Integer.MAX_VALUE when cast to int.
    public double distanceToSpot(Spot spot) {
        if (spot != null) {
            float[] resultDistance = new float[1];
            Location.distanceBetween(latitude, longitude, spot.latitude, spot.longitude, resultDistance);
            return resultDistance[0];
        }
        return Double.MAX_VALUE;
    }

    // Overwrites every spot's distance with its truncated distance to referenceSpot, sorts the
    // given list in place and returns that same list.
    public static List<Spot> sortSpotsByDistanceToSpot(List<Spot> spots, Spot referenceSpot) {        // update property "distance" with distance to reference spot
        for (Spot spot : spots) {
            spot.setDistance((int) spot.distanceToSpot(referenceSpot));
        }

        // sort spots by Distance to reference Spot 
        Collections.sort(spots, comparatorDistance);

        return spots;
    }

    // Relies on distance being filled beforehand, for example by updateDistanceOfSpots. It sorts
    // in place and returns the same list.
    public static List<Spot> sortSpotsByDistance(List<Spot> spots) {
        // sort spots by Distance with property already calculated
        Collections.sort(spots, comparatorDistance);

        return spots;
    }

    // Orders spots by ascending distance. Non-Spot arguments and equal distances compare as 0, and
    // Collections.sort is stable, so ties keep their input order.
    public static final Comparator<Object> comparatorDistance = new Comparator<Object>() {
        public int compare(Object o1, Object o2) {
            int ret = 0;

            if (o1 == o2) {
                ret = 0;          //if o1 and o2 are the same object, they are equal
            } else if (o1 instanceof Spot && o2 instanceof Spot) {
                int dist1 = ((Spot) o1).getDistance();
                int dist2 = ((Spot) o2).getDistance();

                if (dist1 > dist2)
                    ret = 1;

                if (dist1 < dist2)
                    ret = -1;
            }

            return ret;
        }
    };

    // Example: "Pipe, USA". A null name is formatted as the text "null".
    public String getSpotNameWithCountry() {
        if (country_name != null)
            return String.format("%s, %s", name, country_name);
        else
            return name;
    }

    // Location.distanceTo returns metres as a float, and Math.round turns it into an int: 1234.5
    // becomes 1235. The spot name serves only as the provider label of the temporary Location.
    public static void calculateDistanceToSpot(Location location, Spot spot) {
        Location spotLocation = new Location(spot.getName());
        spotLocation.setLatitude(spot.getLatitude());
        spotLocation.setLongitude(spot.getLongitude());
        spot.setDistance(Math.round(spotLocation.distanceTo(location)));
    }

    public void updateDistance(double latitude, double longitude) {
        // A zero latitude or longitude skips the update, so the spot keeps its previous distance;
        // points exactly on the equator or the prime meridian are treated as unknown.
        if (latitude != 0 && longitude != 0) {
            Location location = new Location("");
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            calculateDistanceToSpot(location, this);
        }
    }

    public static void updateDistanceOfSpots(double latitude, double longitude, List<Spot> spots) {

        // A null list is a no-op; otherwise every spot is updated in place.
        if (spots == null)
            return;

        for (Spot s : spots) {
            s.updateDistance(latitude, longitude);
        }
    }

    public boolean hasAlert() {
        return hasAlert;
    }

    public void setHasAlert(boolean alert) {
        this.hasAlert = alert;
    }

    // Writes fields in the exact order the Parcel constructor reads them. predictionNow, tideNow,
    // predictionTide and uploadPhoto are left out.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeTypedList(features);
        dest.writeList(resources);
        dest.writeTypedList(predictions);
        dest.writeByte((byte) (is_local_spot ? 1 : 0));
        dest.writeByte((byte) (is_owner ? 1 : 0));
        dest.writeInt(offset);
        dest.writeInt(locked);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeDouble(rating);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(created_at);
        dest.writeString(updated_at);
        dest.writeString(observation);
        dest.writeString(completed);
        dest.writeString(verified);
        dest.writeInt(likes_count);
        dest.writeInt(comments_count);
        dest.writeInt(user);
        dest.writeInt(spot_region);
        dest.writeInt(country);
        dest.writeInt(experience);
        dest.writeInt(spot_zone);
        dest.writeInt(spot_subregion);
        dest.writeInt(sport);
        dest.writeByte((byte) (is_favorite ? 1 : 0));
        dest.writeString(country_name);
        dest.writeString(region_name);
        dest.writeString(subregion_name);
        dest.writeInt(distance);
        dest.writeByte((byte) (hasAlert ? 1 : 0));
    }

    // Required by Parcelable; it rebuilds a spot through the Parcel constructor.
    public static final Creator<Spot> CREATOR = new Creator<Spot>() {
        @Override
        public Spot createFromParcel(Parcel in) {
            return new Spot(in);
        }

        @Override
        public Spot[] newArray(int size) {
            return new Spot[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public Tide getTideNow() {
        return tideNow;
    }

    public String getUploadPhoto() {
        // Returns "" instead of null when no photo file name has been set.
        return uploadPhoto == null ? "" : uploadPhoto;
    }

    public void setUploadPhoto(String fileName) {
        uploadPhoto = fileName;
    }

    // Uses the predictions field directly, not getPredictions, so the feature fallback is not
    // applied here. Entries are kept when day, month and year all match the spot's current date; a
    // prediction with a null date is skipped.
    public List<Prediction> getTodayForecasts(){
        List<Prediction> todayPredictions = new ArrayList<>();

        if (predictions != null && predictions.size() > 0) {
            Date date = getNowInSpotTime();

            // Calendar.getInstance uses the default time zone, which matches the shift done in
            // getNowInSpotTime, so the day, month and year read here are the spot's local date.
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            int nowDay = cal.get(Calendar.DATE);
            int nowMonth = cal.get(Calendar.MONTH);
            int nowYear = cal.get(Calendar.YEAR);

            for (Prediction prediction : predictions) {
                if (prediction.getDate() == null)
                    continue;
                cal.setTime(prediction.getDate());
                boolean sameDay = nowDay == cal.get(Calendar.DATE) &&
                        nowMonth == cal.get(Calendar.MONTH) &&
                        nowYear == cal.get(Calendar.YEAR);
                if (sameDay) {
                    todayPredictions.add(prediction);
                }
            }
        }
        return todayPredictions;
    }
}
