/*
 * A named feature of a Spot stored by Room. The unique (feature, spotId) index allows one row per
 * name per spot, and the row is removed with its spot. forecast and tides are marked @Ignore, so
 * they exist only in memory and in a Parcel. The Parcel form carries spotId, forecast and tides,
 * in that order, in both writeToParcel and the Parcel constructor.
 */
package com.dradaren.pro.database;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Ignore;
import androidx.room.Index;

import java.util.ArrayList;
import java.util.List;

@Entity(indices = {@Index(value = {"feature", "spotId"}, unique = true)},
        foreignKeys = @ForeignKey(entity = Spot.class, parentColumns = "id", childColumns = "spotId",
                onDelete = ForeignKey.CASCADE))
public class SpotFeature extends Feature implements Parcelable {

    public int spotId;

    @Ignore
    public List<Prediction> forecast;
    @Ignore
    public List<Tide> tides;

    public SpotFeature() {

    }


    public static final Creator<SpotFeature> CREATOR = new Creator<SpotFeature>() {
        @Override
        public SpotFeature createFromParcel(Parcel in) {
            return new SpotFeature(in);
        }

        @Override
        public SpotFeature[] newArray(int size) {
            return new SpotFeature[size];
        }
    };

    public void setSpotId(int spotId) {
        this.spotId = spotId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(spotId);
        parcel.writeTypedList(forecast);
        parcel.writeList(tides);
    }

    // Rebuilds forecast with Prediction.CREATOR to match writeTypedList, and tides through the
    // class loader to match writeList.
    protected SpotFeature(Parcel in) {
        spotId = in.readInt();
        forecast = in.createTypedArrayList(Prediction.CREATOR);
        tides = new ArrayList<>();
        in.readList(tides, Tide.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
