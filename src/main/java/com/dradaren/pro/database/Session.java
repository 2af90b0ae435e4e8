/*
 * Holds one surf session as a Room row, together with related objects that Room skips (@Ignore):
 * equipment, spot, user, and lists of features, friends and resources. Measurements such as wave
 * size, wind, weather, distances, speeds and times are not columns. They are name/value
 * SessionFeature entries in features. findFeature looks them up and the typed getters parse them;
 * setSessionFeature writes them, updating a matching entry or appending a new one. getFeatures and
 * getResources write this session's id onto each child before returning it, so call them after id
 * is set when the children are stored. The same object also travels between Android components as
 * a Parcelable, and writeToParcel and the Parcel constructor share one field order.
 */
package com.dradaren.pro.database;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.dradaren.pro.database.util.DateUtils;
import com.dradaren.pro.database.util.Util;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Surf session
 */
@Entity(indices = {@Index(value = "id", name = "session_id")})
public class Session implements Parcelable {

    public final static int NO_RATING = 0;
    public final static int DEFAULT_RATING = 3;

    // id is the primary key and the parent column of the foreign keys in SessionFeature and
    // SessionResource, whose rows are deleted with the session (CASCADE).
    @PrimaryKey
    public int id;
    public float total_time;
    public int rating;
    // The JSON key "private" is a Java keyword, so Gson maps it onto this field through
    // @SerializedName.
    @SerializedName("private")
    private boolean privateSession;
    public int userId;
    public String place;
    public double longitude;
    public double latitude;
    public int spotId;

    // Objects marked @Ignore exist only in memory and in the Parcel. Room keeps equipmentId and
    // spotId instead, and setEquipment and setSpot keep those ids in step with the objects.
    @Ignore
    public EquipmentItem equipment;

    public int equipmentId;
    public int likes_count;

    // Timestamps stay as strings here; getDate turns them into a Date through DateUtils.
    public String created_at;
    public String updated_at;

    public String comment;
    @Ignore
    public List<SessionFeature> features = new ArrayList<>();
    @Ignore
    public List<Friend> friends = new ArrayList<>();
    @Ignore
    public List<SessionResource> resources = new ArrayList<>();

    @Ignore
    public Spot spot;
    @Ignore
    public User user;
    public int comment_count;

    // Feature names looked up by findFeature, which compares them ignoring letter case.
    public final static String WAVE_SIZE = "wave_size";
    public final static String WIND_DIRECTION = "wind_direction";
    private static final String WAVE_SIZE_WITH_UNITS = "";
    public static final String EXTRA_WIND_ID = "EXTRA_WIND_ID";
    public static final String EXTRA_WEATHER_ID = "EXTRA_WEATHER_ID";
    // Rebuilds a Session through the Parcel constructor, so the Parcel is read back in the order
    // writeToParcel wrote it.
    public static final Creator<Session> CREATOR = new Creator<Session>() {
        @Override
        public Session createFromParcel(Parcel in) {
            return new Session(in);
        }

        @Override
        public Session[] newArray(int size) {
            return new Session[size];
        }
    };
    // Feature name under which getWeatherId and setWeatherId keep the weather id.
    private static final String WEATHER = "weather";

    // Sets total_time (the int widens to float), place, coordinates and spotId. id is not assigned
    // here and keeps the int default 0.
    public Session(int totalTime, int stars, String place, double longitude, double latitude, int spot) {
        total_time = totalTime;
        this.place = place;
        this.longitude = longitude;
        this.latitude = latitude;
        spotId = spot;
    }

    public Session() {
        // The no-argument constructor starts id at -1 rather than 0; setId replaces it.
        id = -1;
    }

    // Reads fields in exactly the order writeToParcel writes them. Adding or moving a field on one
    // side only shifts every later read. The lists are filled into fresh ArrayLists, and spot,
    // user and equipment come back through their own Parcelable readers, null if they were written
    // as null.
    protected Session(Parcel in) {
        id = in.readInt();
        total_time = in.readFloat();
        rating = in.readInt();
        userId = in.readInt();
        created_at = in.readString();
        equipmentId = in.readInt();
        updated_at = in.readString();
        features = new ArrayList<>();
        in.readList(features, SessionFeature.class.getClassLoader());
        friends = new ArrayList<>();
        in.readList(friends, Friend.class.getClassLoader());
        resources = new ArrayList<>();
        in.readList(resources, SessionResource.class.getClassLoader());
        spot = in.readParcelable(Spot.class.getClassLoader());
        user = in.readParcelable(User.class.getClassLoader());
        equipment = in.readParcelable(EquipmentItem.class.getClassLoader());
        place = in.readString();
        longitude = in.readDouble();
        spotId = in.readInt();
        latitude = in.readDouble();
        comment = in.readString();
        likes_count = in.readInt();
        comment_count = in.readInt();
        // The flag travels as one byte; any non-zero byte reads back as true.
        privateSession = in.readByte() != 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getTotalTime() {
        return total_time;
    }

    public void setTotalTime(float total_time) {
        this.total_time = total_time;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getCreatedAt() {
        return created_at;
    }

    public void setCreatedAt(String createdAt) {
        this.created_at = createdAt;
    }

    public int getCommentCount() {
        return comment_count;
    }

    public void setCommentCount(int comment_count) {
        this.comment_count = comment_count;
    }

    public double getLongitude() {
        return longitude;
    }

    public EquipmentItem getEquipment() {
        return equipment;
    }

    // Copies the item's id into equipmentId so the stored row keeps the link. The argument must be
    // non-null because its id is read.
    public void setEquipment(EquipmentItem equipment) {
        this.equipment = equipment;
        equipmentId = equipment.getId();
    }

    public int getEquipmentId() {
        return equipmentId;
    }

    public void setEquipmentId(int equipmentId) {
        this.equipmentId = equipmentId;
    }

    public String getUpdatedAt() {
        return updated_at;
    }

    public void setUpdatedAt(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getSpotId() {
        return spotId;
    }

    public void setSpotId(int spotId) {
        this.spotId = spotId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public List<Friend> getFriends() {
        return friends;
    }

    public void setFriends(List<Friend> friends) {
        this.friends = friends;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getLikesCount() {
        return likes_count;
    }

    public void setLikesCount(int likes_count) {
        this.likes_count = likes_count;
    }

    public boolean isPrivateSession() {
        return privateSession;
    }

    public void setPrivateSession(boolean privateSession) {
        this.privateSession = privateSession;
    }

    // Returns the raw text of the first feature named wave_size, or "0" when there is none. Unlike
    // getWaveSize, it does not parse the value.
    public String getWaveSizeWithUnits() {
        for (Feature f : features) {
            if (f.getFeature().equalsIgnoreCase(WAVE_SIZE)) {
                return f.getValue();
            }
        }
        return "0";
    }

    // Returns the live list, not a copy, after writing this session's id into each entry's
    // session_id, which is the child column of the foreign key to Session. For example, with id 42
    // every returned feature has session_id 42.
    public List<SessionFeature> getFeatures() {
        for (SessionFeature f : features) {
            f.setSession_id(id);
        }
        return features;
    }

    public void setFeatures(List<SessionFeature> features) {
        this.features = features;
    }

    public Spot getSpot() {
        return spot;
    }

    // Keeps spotId in step with the object. spot must be non-null because its id is read.
    public void setSpot(Spot spot) {
        this.spot = spot;
        spotId = spot.getId();
    }

    public User getUser() {
        return user;
    }

    public void setUser(User u) {
        user = u;
    }

    // Replaces a null list with an empty one, then writes session_id as getFeatures does. Callers
    // therefore always get a non-null list whose entries point at this session.
    public List<SessionResource> getResources() {
        if (resources == null) {
            resources = new ArrayList<>();
        }
        for (SessionResource r : resources) {
            r.setSession_id(id);
        }
        return resources;
    }

    public void setResources(List<SessionResource> resources) {
        this.resources = resources;
    }

    @Override
    public String toString() {
        return "Session{" +
                "id=" + id +
                ", total_time=" + total_time +
                ", rating=" + rating +
                ", userId=" + userId +
                ", created_at='" + created_at + '\'' +
                ", equipmentId=" + equipmentId +
                ", updated_at='" + updated_at + '\'' +
                ", features=" + features +
                ", friends=" + friends +
                ", resources=" + resources +
                ", spot=" + spot +
                ", user=" + user +
                ", equipment=" + equipment +
                ", place='" + place + '\'' +
                ", longitude=" + longitude +
                ", spotId=" + spotId +
                ", latitude=" + latitude +
                ", comment='" + comment + '\'' +
                ", likes_count=" + likes_count +
                ", comment_count=" + comment_count +
                ", privateSession=" + privateSession +
                '}';
    }

    // Prefers created_at, falls back to updated_at, and returns the current time when both are
    // null. The string parsing is done by DateUtils.getDate.
    public Date getDate() {
        Date result = new Date();

        if (created_at != null) {
            result = DateUtils.getDate(created_at);
        } else if (updated_at != null) {
            result = DateUtils.getDate(updated_at);
        }
        return result;
    }

    // Returns the resource string of the first SessionResource, or null when the list is null or
    // empty.
    public String getFirstPhoto() {
        String result = null;
        // Logs before the null check below; a null resources list is logged as "null".
        Log.e("PK", String.valueOf(resources));
        if (resources != null) {
            if (resources.size() > 0) {
                result = resources.get(0).getResource();
            }
        }
        return result;
    }

    // Parses the wave_size feature as a float, so "1.5" gives 1.5f and a missing feature gives 0.
    // A non-numeric value makes Float.parseFloat throw NumberFormatException.
    public float getWaveSize() {
        float result = 0;
        Feature f = findFeature(WAVE_SIZE);
        if (f != null) result = Float.parseFloat(f.getValue());
        return result;
    }

    // Scans the list and returns the first feature whose name equals name ignoring case, or null.
    // A null or empty list also gives null. name must be non-null because equalsIgnoreCase is
    // called on it.
    public SessionFeature findFeature(String name) {
        if (features != null && features.size() > 0) {
            for (SessionFeature sf : features) {
                if (name.equalsIgnoreCase(sf.getFeature())) return sf;
            }
        }
        return null;
    }

    // Matches the same way as findFeature but collects every hit, and returns an empty list
    // instead of null.
    private List<SessionFeature> findFeatures(String name) {
        List<SessionFeature> result = new ArrayList<>();
        if (features != null && features.size() > 0) {
            for (SessionFeature sf : features) {
                if (name.equalsIgnoreCase(sf.getFeature())) result.add(sf);
            }
        }
        return result;
    }

    // Replaces the value of an existing feature with the same name, else appends a new one, so the
    // unique (feature, session_id) index on SessionFeature never sees a second row with that name.
    private void setSessionFeature(String name, String value) {
        SessionFeature existing = findFeature(name);
        if (existing != null) {
            existing.setSingleValue(value);
            return;
        }
        // A new entry holds the value as a one-element list and has no session_id until
        // getFeatures writes it.
        SessionFeature feature = new SessionFeature();
        feature.feature = name;
        List<String> l = new ArrayList<>();
        l.add(value);
        feature.setValue(l);
        features.add(feature);
    }

    // Parses the wind_direction feature as an int, or returns 0 when it is absent.
    public int getWindId() {
        int windId = 0;
        Feature f = findFeature(WIND_DIRECTION);
        if (f != null)
            windId = Integer.parseInt(f.getValue());
        return windId;
    }

    // Changes an existing wind_direction entry in place through setValue; otherwise it adds one
    // through setSessionFeature, so repeated calls never create a second entry.
    public void setWindId(int windId) {
        Feature f = findFeature(WIND_DIRECTION);
        if (f != null)
            f.setValue(String.valueOf(windId));
        else setSessionFeature(WIND_DIRECTION, String.valueOf(windId));
    }

    // Returns 1, not 0 as the other feature getters do, when no weather feature exists.
    public int getWeatherId() {
        int weatherID = 1;
        Feature f = findFeature(WEATHER);
        if (f != null)
            weatherID = Integer.parseInt(f.getValue());
        return weatherID;
    }

    public void setWeatherId(int weatherId) {
        SessionFeature f = findFeature(WEATHER);
        if (f != null)
            f.setValue(String.valueOf(weatherId));
        else setSessionFeature(WEATHER, String.valueOf(weatherId));
    }

    // Removes the first entry with that name from the list getFeatures returns, which also writes
    // the session id onto the remaining entries.
    private void removeFeature(String feature) {
        getFeatures().remove(findFeature(feature));
    }

    // Removes every entry with that name, using the matches collected by findFeatures.
    private void removeFeatures(String feature) {
        getFeatures().removeAll(findFeatures(feature));
    }

    // Stores String.valueOf of the float, so 2.0f becomes "2.0", which getWaveSize parses back.
    public void setWaveSize(float waveSize) {
        Feature f = findFeature(WAVE_SIZE);
        if (f != null) {
            f.setSingleValue(String.valueOf(waveSize));
        } else {
            setSessionFeature(WAVE_SIZE, String.valueOf(waveSize));
        }
    }

    // Always returns an empty string.
    public String getUrl() {
        String url = "";
        return url;
    }

    public String getTotalTimeFormatted() {
        return Util.float2time(total_time);
    }

    // Returns false for both a null and an empty friends list.
    public boolean hasFriends() {
        return friends != null && friends.size() > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // This write order is the contract with the Parcel constructor. The three lists use writeList,
    // so each element must be a type Parcel can write. Nested objects receive the flags argument
    // unchanged.
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeFloat(total_time);
        parcel.writeInt(rating);
        parcel.writeInt(userId);
        parcel.writeString(created_at);
        parcel.writeInt(equipmentId);
        parcel.writeString(updated_at);
        parcel.writeList(features);
        parcel.writeList(friends);
        parcel.writeList(resources);
        parcel.writeParcelable(spot, i);
        parcel.writeParcelable(user, i);
        parcel.writeParcelable(equipment, i);
        parcel.writeString(place);
        parcel.writeDouble(longitude);
        parcel.writeInt(spotId);
        parcel.writeDouble(latitude);
        parcel.writeString(comment);
        parcel.writeInt(likes_count);
        parcel.writeInt(comment_count);
        parcel.writeByte((byte) (privateSession ? 1 : 0));
    }

    // Like setWindId and setWaveSize, this and the setters below replace an existing value, so
    // calling one twice leaves a single feature holding the latest value.
    public void setWavesNum(int waves) {
        setSessionFeature(SessionFeature.WAVES_NUM, "" + waves);
    }

    // Returns 0 when the wave_count feature is missing; otherwise it parses the value as an int.
    public int getWavesNum() {
        Feature f = findFeature(SessionFeature.WAVES_NUM);
        if (f == null) {
            return 0;
        } else {
            return Integer.parseInt(f.getValue());
        }
    }

    public void setDistanceSurf(float surfDistance) {
        setSessionFeature(SessionFeature.DISTANCE_SURF, String.valueOf(surfDistance));
    }

    public float getDistanceSurf() {
        Feature f = findFeature(SessionFeature.DISTANCE_SURF);
        if (f == null) {
            return 0;
        } else {
            return Float.parseFloat(f.getValue());
        }
    }

    public void setDistancePaddling(float paddlingDistance) {
        setSessionFeature(SessionFeature.DISTANCE_PADDLING, String.valueOf(paddlingDistance));
    }

    // Reads the distance_paddling feature that setDistancePaddling writes, returning 0 when it is
    // absent.
    public float getDistancePadding() {
        Feature f = findFeature(SessionFeature.DISTANCE_PADDLING);
        if (f == null) {
            return 0;
        } else {
            return Float.parseFloat(f.getValue());
        }
    }

    // Stores the int as given; getMaxSpeedInKmh applies the scaling when reading.
    public void setMaxSpeed(int speedMs) {
        setSessionFeature(SessionFeature.MAX_SPEED, String.valueOf(speedMs));
    }

    public int getMaxSpeed() {
        Feature f = findFeature(SessionFeature.MAX_SPEED);
        if (f == null) {
            return 0;
        } else {
            return Integer.parseInt(f.getValue());
        }
    }

    // Durations are kept as decimal text under their own feature names and parsed back with
    // Integer.parseInt.
    public void setTimeInactive(int timeMs) {
        setSessionFeature(SessionFeature.TIME_INACTIVE, String.valueOf(timeMs));
    }

    public int getTimeInactive() {
        Feature f = findFeature(SessionFeature.TIME_INACTIVE);
        if (f == null) {
            return 0;
        } else {
            return Integer.parseInt(f.getValue());
        }
    }

    public void setTimeSurfing(int timeMs) {
        setSessionFeature(SessionFeature.TIME_SURFING, String.valueOf(timeMs));
    }

    public int getTimeSurfing() {
        Feature f = findFeature(SessionFeature.TIME_SURFING);
        if (f == null) {
            return 0;
        } else {
            return Integer.parseInt(f.getValue());
        }
    }

    public void setTimePaddling(int timeMs) {
        setSessionFeature(SessionFeature.TIME_PADDLING, String.valueOf(timeMs));
    }

    public int getTimePaddling() {
        Feature f = findFeature(SessionFeature.TIME_PADDLING);
        if (f == null) {
            return 0;
        } else {
            return Integer.parseInt(f.getValue());
        }
    }

    // Uses the feature named "time", which is separate from the total_time column.
    public void setSurfTime(int time) {
        setSessionFeature(SessionFeature.TIME, String.valueOf(time));
    }

    public int getSurfTime() {
        Feature f = findFeature(SessionFeature.TIME);
        if (f == null) {
            return 0;
        } else {
            return Integer.parseInt(f.getValue());
        }
    }

    public void setMaxWaveDistance(float waveDistance) {
        setSessionFeature(SessionFeature.MAX_WAVE_DISTANCE, String.valueOf(waveDistance));
    }

    public float getMaxWaveDistance() {
        Feature f = findFeature(SessionFeature.MAX_WAVE_DISTANCE);
        if (f == null) {
            return 0;
        } else {
            return Float.parseFloat(f.getValue());
        }
    }

    // The long is stored as decimal text and read back with Long.parseLong, so values beyond the
    // int range survive the round trip.
    public void setSurfTimestamp(long timestamp) {
        setSessionFeature(SessionFeature.TIMESTAMP, String.valueOf(timestamp));
    }

    public long getSurfTimestamp() {
        Feature f = findFeature(SessionFeature.TIMESTAMP);
        if (f == null) {
            return 0;
        } else {
            return Long.parseLong(f.getValue());
        }
    }

    // Stored under the feature name "finished_at", read back by getSurfFinished.
    public void setSurfFinished(long timestamp) {
        setSessionFeature(SessionFeature.TIMESTAMP_FINISHED, String.valueOf(timestamp));
    }

    public long getSurfFinished() {
        Feature f = findFeature(SessionFeature.TIMESTAMP_FINISHED);
        if (f == null) {
            return 0;
        } else {
            return Long.parseLong(f.getValue());
        }
    }

    // Returns the image feature's value unparsed, or null when it is absent, whereas the numeric
    // getters return 0.
    public String getSurfImage() {
        Feature f = findFeature(SessionFeature.IMAGE);
        return f == null ? null : f.getValue();
    }

    // Divides the stored max_speed by 100 and multiplies by 1.852. For example, a stored 1000
    // gives 10.0 and then 18.52.
    public float getMaxSpeedInKmh() {
        float maxSpeedCm = getMaxSpeed();
        maxSpeedCm /= 100.0f;
        maxSpeedCm *= 1.852f;
        return maxSpeedCm;
    }
}
