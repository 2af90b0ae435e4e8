/*
 * Room row for a UV value at a timestamp, with an extra average field, that can also travel as a
 * Parcelable.
 */
package com.dradaren.pro.database;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

@Entity
public class UVDay implements Parcelable {
    @ColumnInfo(name = "timestamp")
    public long timestamp;

    @ColumnInfo(name = "value")
    public int value;
    public int average;

    public UVDay() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only timestamp and value are written; average is left out, so a copy rebuilt from the
        // parcel has average 0.
        dest.writeLong(this.timestamp);
        dest.writeInt(this.value);
    }

    protected UVDay(Parcel in) {
        // Reads follow the write order, long then int; changing one side alone shifts every later
        // value.
        this.timestamp = in.readLong();
        this.value = in.readInt();
    }

    public static final Parcelable.Creator<UVDay> CREATOR = new Parcelable.Creator<UVDay>() {
        @Override
        public UVDay createFromParcel(Parcel source) {
            return new UVDay(source);
        }

        @Override
        public UVDay[] newArray(int size) {
            return new UVDay[size];
        }
    };

    @Override
    public String toString() {
        return "UVDay{" +
                "timestamp=" + timestamp +
                ", value=" + value +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
