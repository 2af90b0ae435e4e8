/*
 * Room entity and Parcelable for a user's alert on a spot. Its criteria live in `features` as
 * named `AlertFeature` entries, not in the alert row. The typed getters and setters convert
 * numbers to strings and back through `findFeature` and `setAlertFeature`. An absent feature reads
 * as 0 or an empty array, and writing a feature updates the existing entry in place. Parcel
 * reading and writing must keep the same field order.
 */
package com.dradaren.pro.database;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.dradaren.pro.database.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Entity(indices = { @Index(value = "id", name = "alert_id") })
public class Alert implements Parcelable{
    // Feature names; lookups match them ignoring case.
    public static final String WIND_DIRECTIONS = "wind_directions";
    public static final String WIND_SPEED = "wind_speed";
    public static final String SWELL_SIZE = "swell_size";
    public static final String SWELL_SIZE_MAX = "swell_size_max";
    public static final String PERIOD = "period";
    public static final String SWELL_DIRECTIONS = "swell_directions";

    // Defaults returned by `getSwellSizeMax` when no maximum is stored, chosen by the profile's
    // height unit.
    public static final double SWELL_SIZE_MAX_FEET = 26;
    public static final double SWELL_SIZE_MAX_METERS = 8;

    @PrimaryKey
    public int id;

    // Not a column: features are stored as `AlertFeature` rows linked by `alertId`.
    @Ignore
    public List<AlertFeature> features = new ArrayList<>();

    public String created_at;
    public String updated_at;
    public boolean active;
    public String name;
    public int user;

    // Only `spot_id` is persisted; `setSpot` keeps the two in step.
    @Ignore
    public Spot spot;
    public int spot_id;

    public Alert() {
    }

    // Fields are read in exactly the order `writeToParcel` writes them; changing one order without
    // the other corrupts the object.
    protected Alert(Parcel in) {
        id = in.readInt();
        features = new ArrayList<>();
        in.readList(features, AlertFeature.class.getClassLoader());
        created_at = in.readString();
        updated_at = in.readString();
        active = in.readByte() != 0;
        name = in.readString();
        user = in.readInt();
        spot = in.readParcelable(Spot.class.getClassLoader());
        spot_id = in.readInt();
    }

    // Sorts alerts by spot name, ignoring case. Non-`Alert` arguments compare as equal. Both
    // alerts need a non-null spot with a non-null name, or this throws a `NullPointerException`.
    public static final Comparator comparatorName = new Comparator() {
        public int compare(Object obj1, Object obj2) {
            // Check for equality.
            if (obj1 == obj2) {
                return 0;
            }

            if (!(obj1 instanceof Alert) || !(obj2 instanceof Alert)) {
                return 0;
            }

            Alert alert1 = (Alert) obj1;
            Alert alert2 = (Alert) obj2;
            String name1 = alert1.getSpot().getName();
            String name2 = alert2.getSpot().getName();

            if(name1.compareToIgnoreCase(name2) == 0){
                return 0;
            }
            else{
                return name1.compareToIgnoreCase(name2);
            }
        }
    };

    public int getId() {
        return id;
    }

    public String getCreatedAt() {
        return created_at;
    }

    public String getUpdatedAt() {
        return updated_at;
    }

    public boolean isActive() { return active; }

    public String getName() {
        return name;
    }

    public void setActive(boolean active){
        this.active = active;
    }

    public Spot getSpot() {
        return spot;
    }

    // Stamps this alert's id on every feature each call, so features built before the id was known
    // carry the right `alertId` when saved. There is no null check here, unlike in `BaseCheckin`.
    public List<AlertFeature> getFeatures() {
        for (AlertFeature feature : features) {
            feature.setAlertId(this.id);
        }

        return features;
    }

    public void setSpot(Spot spot) {
        // A null spot clears the link to id 0.
        this.setSpotId(spot == null? 0 : spot.getId());
        this.spot = spot;
    }

    public void setSpotId(int spot_id) {
        this.spot_id = spot_id;
    }

    public void setFeatures(List<AlertFeature> features) {
        this.features = features;
    }

    @Override
    public String toString() {
        return "Alert{" +
                "id=" + id +
                ", features=" + features +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", active=" + active +
                ", name='" + name + '\'' +
                ", user=" + user +
                ", spot=" + spot +
                ", spot_id=" + spot_id +
                '}';
    }

    /*        AUX        */

    /**
     * Find a feature by name (keywords)
     * @param keyWord
     */
    private AlertFeature findFeature(String keyWord) {
        // Returns the first case-insensitive match, or null when there is none or the list is
        // empty.
        AlertFeature alertFeatureTemp = null;

        if (features != null && features.size() > 0) {
            for (AlertFeature alertFeature : features) {
                if (keyWord.equalsIgnoreCase(alertFeature.getFeature())) {
                    alertFeatureTemp = alertFeature;
                    break;
                }
            }
        }

        return alertFeatureTemp;
    }

    /**
     * Set or update a feature
     * @param key
     * @param values
     */
    private void setAlertFeature(String key, List<String> values) {
        // Updating in place keeps one entry per name, which matches the unique (feature, alertId)
        // index.
        AlertFeature alertFeature = findFeature(key);

        if(alertFeature != null){
            alertFeature.setValue(values);
        }
        else {
            alertFeature = new AlertFeature();

            alertFeature.setFeature(key);
            alertFeature.setValue(values);

            features.add(alertFeature);
        }
    }

    /* WIND SPEED */

    public int getWindSpeed() {
        AlertFeature feature = findFeature(WIND_SPEED);

        // The stored text is parsed as a double and truncated, so "12.7" gives 12.
        return feature != null ? Double.valueOf(feature.getValue()).intValue() : 0;
    }

    public void setWindSpeed(int windSpeed) {
        setAlertFeature(WIND_SPEED, Collections.singletonList(String.valueOf(windSpeed)));
    }

    /* SWELL SIZE */

    public double getSwellSizeMin() {
        AlertFeature alertFeature = findFeature(SWELL_SIZE);

        return alertFeature != null ? Double.parseDouble(alertFeature.getValue()) : 0;
    }

    public void setSwellSizeMin(double min) {
        setAlertFeature(SWELL_SIZE, Collections.singletonList(String.valueOf(min)));
    }

    public double getSwellSizeMax(Profile profile) {
        AlertFeature alertFeature = findFeature(SWELL_SIZE_MAX);
        double swellSizeMax = alertFeature != null ? Double.parseDouble(alertFeature.getValue()) : 0;

        // A stored 0 counts as unset: "m" yields 8, "ft" yields 26, and any other unit yields 0.
        // `profile` must be non-null.
        if(swellSizeMax == 0 && profile.getHeightUnit().equals("m")) {
            return SWELL_SIZE_MAX_METERS;
        }
        else if (swellSizeMax == 0 && profile.getHeightUnit().equals("ft")) {
            return SWELL_SIZE_MAX_FEET;
        }
        else {
            return swellSizeMax;
        }
    }

    // True whenever the effective maximum equals the unit's default, whether it was unset or
    // stored explicitly. For example, "ft" with no feature gives 26, so this returns true.
    public boolean isSwellSizeMax(Profile profile) {
        double swellSizeMax = this.getSwellSizeMax(profile);

        if(profile.getHeightUnit().equals("m")) {
            return swellSizeMax == SWELL_SIZE_MAX_METERS;
        }
        else if (profile.getHeightUnit().equals("ft")) {
            return swellSizeMax == SWELL_SIZE_MAX_FEET;
        }
        else {
            return false;
        }
    }

    public void setSwellSizeMax(double max) {
        setAlertFeature(SWELL_SIZE_MAX, Collections.singletonList(String.valueOf(max)));
    }

    /* PERIOD */

    public int getPeriod() {
        AlertFeature alertFeature = findFeature(PERIOD);

        // Uses `Integer.parseInt`, so a stored "12.0" would throw; `setPeriod` always writes whole
        // numbers.
        return alertFeature != null ? Integer.parseInt(alertFeature.getValue()) : 0;
    }

    public void setPeriod(int value) {
        setAlertFeature(PERIOD, Collections.singletonList(String.valueOf(value)));
    }

    /*
        WIND DIRECTIONS
     */

    public int[] getWindDir() {
        // Each stored string is parsed as an int in list order; a missing feature gives an empty
        // array, never null.
        int ret[];
        AlertFeature alertFeature = findFeature(WIND_DIRECTIONS);

        if (alertFeature != null) {
            int size = alertFeature.getValues().size();
            ret = new int[size];
            for (int j=0;j<size;j++) {
                ret[j] = Integer.parseInt((String) alertFeature.getValues().get(j));
            }
            return ret;
        }

        return new int[]{};
    }

    public int[] getWindDirBase8() {
        int ret[] = getWindDir();

        for (int j = 0;j< ret.length;j++) {
            // Integer division pairs values before the shift. Traced: 0 and 1 give 1, 2 and 3 give
            // 2, 14 and 15 give 0. The array is new on each call, so the stored values are
            // untouched.
            ret[j] = ((ret[j]/2)+1)%8;
        }

        return ret;
    }

    public void setWindDir(int[] values) {
        List<String> stringValues = new ArrayList<>();

        // Each int is boxed and stored as its decimal string, which `getWindDir` parses back.
        for (Integer value : values) {
            stringValues.add(String.valueOf(value));
        }

        setAlertFeature(WIND_DIRECTIONS, stringValues);
    }
    /*
        SWELL DIRECTIONS
     */

    public int[] getSwellDir() {
        int ret[];
        AlertFeature alertFeature = findFeature(SWELL_DIRECTIONS);

        if (alertFeature != null) {
            int size = alertFeature.getValues().size();
            ret = new int[size];
            for (int j=0;j<size;j++) {
                ret[j] = Integer.parseInt((String) alertFeature.getValues().get(j));
            }
            return ret;
        }

        return new int[]{};
    }

    public int[] getSwellDirBase8() {
        int ret[] = getSwellDir();

        for (int j=0;j<ret.length;j++) {
            // Same mapping as `getWindDirBase8`: 0 and 1 give 1, 14 and 15 give 0.
            ret[j] = ((ret[j]/2)+1)%8;
        }

        return ret;
    }

    public void setSwellDir(int[] values) {
        List<String> stringValues = new ArrayList<>();

        for (Integer value : values) {
            stringValues.add(String.valueOf(value));
        }

        setAlertFeature(SWELL_DIRECTIONS, stringValues);
    }

    public static String getSwellValuesString(double min, double max, String unit){
        // Produces "<min><unit> - <max><unit>", with each number formatted by
        // `Util.showHeightValue` for that unit after narrowing to float.
        return String.format("%s%s - %s%s",
                Util.showHeightValue(unit, (float) min), unit,
                Util.showHeightValue(unit, (float) max), unit
        );
    }

    // Factory the Android Parcelable contract requires; it delegates to the `Parcel` constructor.
    public static final Creator<Alert> CREATOR = new Creator<Alert>() {
        @Override
        public Alert createFromParcel(Parcel in) {
            return new Alert(in);
        }

        @Override
        public Alert[] newArray(int size) {
            return new Alert[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the `Parcel` constructor's read order.
        dest.writeInt(id);
        dest.writeList(features);
        dest.writeString(created_at);
        dest.writeString(updated_at);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeString(name);
        dest.writeInt(user);
        dest.writeParcelable(spot, flags);
        dest.writeInt(spot_id);
    }
}
