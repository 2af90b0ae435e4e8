/*
 * Room entity for one forecast row tied to a spot, carrying swell, tide, wind and temperature
 * readings plus a raw timestamp and a local-time string. It implements Parcelable by writing its
 * fields in a fixed order and reading them back in that same order in the Parcel constructor, so
 * instances can cross Android component boundaries. Helpers derive a Date from time_local and
 * round wind and swell directions to sixteen compass sectors. A comparator orders predictions with
 * the highest id first.
 */
package com.dradaren.pro.database;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.dradaren.pro.database.util.DateUtils;

import java.util.Comparator;
import java.util.Date;

/**
 * The foreign key requires spot to match an existing Spot id when a row is written, and the index
 * lets lookups and foreign-key checks by spot avoid scanning the table.
 */
@Entity(
        foreignKeys = @ForeignKey(entity = Spot.class,
                parentColumns = "id",
                childColumns = "spot"),
        indices = {
                @Index(value = {"spot"}, name = "prediction_spot_id")
        }
)
public class Prediction implements Parcelable {

    // Supplied rather than generated, so each prediction must arrive with its own id.
    @PrimaryKey
    public int id;
    public int tide_type;
    public int spot;
    public int time;
    public float swell;
    public int swell_dir_value;
    public int wave_period;
    public float temp_sur;
    public float tide;
    public int tidal_coef;
    public float wind_speed;
    public int wind_dir_value;
    public int temp_2m;
    public int weather;
    public String timestamp;
    // Local time string that getDate parses through DateUtils on every call.
    public String time_local;

    public Date getDate() {
        return DateUtils.getDate(this.time_local);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Prediction{");
        sb.append("id=").append(id);
        sb.append(", tide_type=").append(tide_type);
        sb.append(", spot=").append(spot);
        sb.append(", time=").append(time);
        sb.append(", swell=").append(swell);
        sb.append(", swell_dir_value=").append(swell_dir_value);
        sb.append(", wave_period=").append(wave_period);
        sb.append(", temp_sur=").append(temp_sur);
        sb.append(", tide=").append(tide);
        sb.append(", tidal_coef=").append(tidal_coef);
        sb.append(", wind_speed=").append(wind_speed);
        sb.append(", wind_dir_value=").append(wind_dir_value);
        sb.append(", temp_2m=").append(temp_2m);
        sb.append(", weather=").append(weather);
        sb.append(", timestamp='").append(timestamp).append('\'');
        sb.append(", time_local='").append(time_local).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public int getSpot() {
        return spot;
    }

    public int getTime() {
        return time;
    }

    public float getSwell() {
        return swell;
    }

    public int getSwellDirValue() {
        return swell_dir_value;
    }

    public int getWavePeriod() {
        return wave_period;
    }

    public float getTempSur() {
        return temp_sur;
    }

    public float getTide() {
        return tide;
    }

    public int getTidalCoef() {
        return tidal_coef;
    }

    public float getWindSpeed() {
        return wind_speed;
    }

    public int getWindDirValue() {
        return wind_dir_value;
    }

    // temp_2m is stored as an int, so this float getter only widens it and the result never has a
    // fractional part.
    public float getTemp2m() {
        return temp_2m;
    }

    public int getWeather() {
        return weather;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTimeLocal() {
        return time_local;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the reads in Prediction(Parcel) one for one; swapping or
        // adding a field on only one side shifts every later value.
        dest.writeInt(this.id);
        dest.writeInt(this.tide_type);
        dest.writeInt(this.spot);
        dest.writeInt(this.time);
        dest.writeFloat(this.swell);
        dest.writeInt(this.swell_dir_value);
        dest.writeInt(this.wave_period);
        dest.writeFloat(this.temp_sur);
        dest.writeFloat(this.tide);
        dest.writeInt(this.tidal_coef);
        dest.writeFloat(this.wind_speed);
        dest.writeInt(this.wind_dir_value);
        dest.writeInt(this.temp_2m);
        dest.writeInt(this.weather);
        dest.writeString(this.timestamp);
        dest.writeString(this.time_local);
    }

    // Lets Parcel and Bundle rebuild predictions by delegating to the Parcel constructor.
    public static final Creator<Prediction> CREATOR = new Creator<Prediction>() {
        @Override
        public Prediction createFromParcel(Parcel source) {
            return new Prediction(source);
        }

        @Override
        public Prediction[] newArray(int size) {
            return new Prediction[size];
        }
    };

    // No-arg constructor Room uses to build rows before it fills in the fields.
    public Prediction() {
    }

    protected Prediction(Parcel in) {
        this.id = in.readInt();
        this.tide_type = in.readInt();
        this.spot = in.readInt();
        this.time = in.readInt();
        this.swell = in.readFloat();
        this.swell_dir_value = in.readInt();
        this.wave_period = in.readInt();
        this.temp_sur = in.readFloat();
        this.tide = in.readFloat();
        this.tidal_coef = in.readInt();
        this.wind_speed = in.readFloat();
        this.wind_dir_value = in.readInt();
        this.temp_2m = in.readInt();
        this.weather = in.readInt();
        this.timestamp = in.readString();
        this.time_local = in.readString();
    }

    // Sorts by id in descending order; comparing ids 9 and 5 returns -1, so 9 comes first.
    public static final Comparator<Prediction> PredictionIdComparator = new Comparator<Prediction>() {
        @Override
        public int compare(Prediction p1, Prediction p2) {
            // higher ids first
            return p1.id > p2.id ? -1 : 1;
        }
    };

    // 22.5 is 360/16, so the degree value becomes a sector index rounded to the nearest whole
    // number: 100 gives 4.44, which rounds to 4, and 350 gives 15.56, which rounds to 16, so
    // angles just under 360 yield 16 rather than 0.
    public int getWindDirectionBase16() {
        return Math.round((float) (getWindDirValue() / 22.5));
    }

    // Same sector rounding, applied to swell_dir_value.
    public int getSwellDirectionBase16() {
        return Math.round((float) (getSwellDirValue() / 22.5));
    }
}
