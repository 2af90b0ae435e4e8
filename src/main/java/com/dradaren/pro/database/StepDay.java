/*
 * Carries one day's step total with its timestamp and year, month and day strings, and can be
 * passed between Android components as a Parcelable.
 */
package com.dradaren.pro.database;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;

public class StepDay implements Parcelable {

    @ColumnInfo(name = "timestamp")
    public long timestamp;

    @ColumnInfo(name = "total")
    public int total;

    public String year;
    public String month;
    public String day;

    public StepDay()
    {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only timestamp and total go into the parcel, so a StepDay rebuilt from it has null year,
        // month and day.
        dest.writeLong(this.timestamp);
        dest.writeInt(this.total);
    }

    protected StepDay(Parcel in) {
        // Reads must follow the write order in writeToParcel: the long first, then the int.
        this.timestamp = in.readLong();
        this.total = in.readInt();
    }

    public static final Creator<StepDay> CREATOR = new Creator<StepDay>() {
        @Override
        public StepDay createFromParcel(Parcel source) {
            return new StepDay(source);
        }

        @Override
        public StepDay[] newArray(int size) {
            return new StepDay[size];
        }
    };

    @Override
    public String toString() {
        return "StepDay{" +
                "timestamp=" + timestamp +
                ", total=" + total +
                ", year='" + year + '\'' +
                ", month='" + month + '\'' +
                ", day='" + day + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
