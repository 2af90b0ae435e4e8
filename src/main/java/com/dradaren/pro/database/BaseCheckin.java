/*
 * Room entity and Serializable for a check-in report: comment, rating, coordinates and a date
 * string, plus crowd and wave-size features and photo resources kept outside the row. Feature
 * setters remove any entry with the same name before appending, so each name appears at most once.
 * `getFeatures` and `getResources` stamp the check-in id on their items so they link correctly
 * when stored. `Checkin` extends this with user and spot ids.
 */
package com.dradaren.pro.database;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.dradaren.pro.database.util.DateUtils;
import com.dradaren.pro.database.util.Util;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@Entity(indices = { @Index(value = "id", name = "checkin_id") })
public class BaseCheckin implements Serializable {
    private static final String CROWD = "crowd";
    private static final String WAVE_SIZE = "wave_size";

    @PrimaryKey
    public int id;

    // Not columns: features and resources are stored as rows linked by the check-in id.
    @Ignore
    List<CheckinFeature> features = new ArrayList<>();

    @Ignore
    List<CheckinResource> resources = new ArrayList<>();

    public String comment;
    public int rating;
    public double longitude;
    public double latitude;
    // Kept as text; `setCurrentDate` writes it as "yyyy-MM-dd'T'HH:mm:ss", and the date getters
    // parse it through `DateUtils`.
    public String date;

    public int crowdId;
    public int resourceId;

    // Null-tolerant: if the list was set to null, this returns null without stamping.
    public List<CheckinFeature> getFeatures() {
        if(features != null){
            for (CheckinFeature feature : features) {
                feature.setCheckinId(this.id);
            }
        }

        return features;
    }
    public void setFeatures(List<CheckinFeature> features) {
        this.features = features;
    }
    public void setResources(List<CheckinResource> resources) {
        this.resources = resources;
    }

    @Override
    public String toString() {
        return "Checkin{" +
                "comment='" + comment + '\'' +
                ", rating=" + rating +
                ", resourceId=" + resourceId +
                ", crowdId=" + crowdId +
                ", longitude=" + longitude +
                ", date='" + date + '\'' +
                ", latitude=" + latitude +
                ", id=" + id +
                ", features=" + features +
                ", resources=" + resources +
                '}';
    }

    public String getComment() {
        return this.comment;
    }

    public int getRating() {
        return this.rating;
    }

    public int getResourceId() {
        return resourceId;
    }

    public int getCrowdId() {
        return crowdId;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public String getDateString() {
        return date;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public int getId() {
        return id;
    }

    public List<CheckinResource> getResources() {
        if(resources != null){
            for (CheckinResource resource : resources) {
                resource.setCheckinId(this.id);
            }
        }

        return resources;
    }

    public Date getDate() {
        return DateUtils.getDate(date);
    }

    // First resource's string, or null when there are none; unlike `hasPhoto`, this does not check
    // the string itself.
    public String getFirstPhoto(){
        return resources!=null && resources.size() > 0 ? resources.get(0).getResource() : null;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setCrowdId(int crowdId) {
        this.crowdId = crowdId;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setCurrentDate() {
        // `Locale.US` keeps the pattern output fixed regardless of the device locale; the pattern
        // carries no zone marker.
        Date dateInUtc = DateUtils.dateToUtc(new Date());
        this.date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(dateInUtc);
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    // Returns the same value as `getRating`.
    public int getForecastRating(){
        return this.rating;
    }

    /**
     * Find a feature by name (keywords)
     * @param keyWord
     */
    private CheckinFeature findFeature(String keyWord) {
        CheckinFeature checkinFeatureTemp = null;

        if (features != null && features.size() > 0) {
            for (CheckinFeature checkinFeature : features) {
                if (keyWord.equalsIgnoreCase(checkinFeature.getFeature())) {
                    checkinFeatureTemp = checkinFeature;
                    break;
                }
            }
        }

        return checkinFeatureTemp;
    }

    /**
     * Set a new feature
     * @param key
     * @param value
     */
    private void setFeature(String key, String value) {
        // Always appends; callers remove the old entry first to keep the (feature, checkinId) pair
        // unique.
        CheckinFeature checkinFeature = new CheckinFeature();
        checkinFeature.feature = key;
        List<String> values = new ArrayList<>();
        values.add(value);
        checkinFeature.setValue(values);

        this.features.add(checkinFeature);
    }

    public void setWaveSize(float value) {
        removeFeature(WAVE_SIZE);

        setFeature(WAVE_SIZE, String.valueOf(value));
    }

    private void removeFeature(String waveSize) {
        CheckinFeature feature = this.findFeature(waveSize);

        // Removing a missing (null) feature changes nothing. This goes through `getFeatures`, so a
        // null list would throw here.
        this.getFeatures().remove(feature);
    }

    public float getWaveSize(){
        CheckinFeature checkinFeature = findFeature(WAVE_SIZE);

        // Stored by `String.valueOf(float)`, for example "1.5", which parses back exactly; absent
        // gives 0.
        return checkinFeature != null ? Float.parseFloat(checkinFeature.getValue()) : 0;
    }

    public void setCrowdRating(int value) {
        removeFeature(CROWD);

        setFeature(CROWD, String.valueOf(value));
    }

    public int getCrowdRating(){
        CheckinFeature checkinFeature = findFeature(CROWD);

        return checkinFeature != null ? Integer.parseInt(checkinFeature.getValue()) : 0;
    }

    // Requires the first resource's string to be non-null as well, so `getPhotoUrl` returns null
    // in that case.
    public boolean hasPhoto(){
        return resources!=null
                && resources.size() > 0
                && resources.get(0).getResource() != null;
    }

    public String getPhotoUrl(){
        return hasPhoto() ? resources.get(0).getResource() : null;
    }

    public String getWaveSizeWithUnits(String heightUnitAbrevation){
        // The unit text is passed both to the formatter and as the suffix, for example a value
        // followed by "ft".
        return String.format("%s%s", Util.showHeightValue(heightUnitAbrevation, this.getWaveSize()), heightUnitAbrevation);
    }

    public Date getDateInUserTimezone(){
        return DateUtils.dateToLocalTime(date);
    }
}
