/*
 * Holds a user's profile as a Room row and a Parcelable, with constant codes for stance, gender
 * and privacy. Resource, stats and features are not columns. getStats and getUserFeatures write
 * this user's id into them before returning them, so saved stats and features carry the owner's
 * key. Country is kept flat as an id and a name and rebuilt into a Country on request. The
 * birthday string is converted to and from a Date through DateUtils.
 */
package com.dradaren.pro.database;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.dradaren.pro.database.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Adds an index named user_id on the id column, which UserFeature rows reference through their
 * foreign key.
 */
@Entity(indices = {@Index(value = "id", name = "user_id")})
public class User implements Parcelable {
    public static final String STANCE_GOOFY = "g";
    public static final String STANCE_GOOFY_STRING = "Goofy";
    public static final String STANCE_REGULAR = "r";
    public static final String STANCE_REGULAR_STRING = "Regular";

    public static final String GENDER_MALE = "male";
    public static final String GENDER_FEMALE = "female";

    // Two separate privacy groups that both start at 0, so PRIVACY_SHOW_IN_SEARCHES and
    // PRIVACY_OWNER share a value and must not be compared across groups.
    public static final int PRIVACY_SHOW_IN_SEARCHES = 0;
    public static final int PRIVACY_HIDE_IN_SEARCHES = 1;

    public static final int PRIVACY_OWNER = 0;
    public static final int PRIVACY_FRIENDS = 1;
    public static final int PRIVACY_ALL_REGISTERED = 3;

    @PrimaryKey
    public int id;
    public String last_login;
    public String email;
    public String firstname;
    public String lastname;
    public String joined;
    public boolean is_active;
    public boolean is_admin;
    @Ignore
    public Resource resource;
    @Ignore
    public Stats stats;
    public String timezone;
    public String country_name;
    public int country;
    public String gender;
    public String birthday;
    public String language;
    public String city;
    @Ignore
    public List<UserFeature> features;


    public String getEmail() {
        return email;
    }

    public String getLastname() {
        return lastname;
    }

    public String getBirthday() {
        return birthday;
    }

    public List<UserFeature> getUserFeatures() {
        if (features != null) {
            for (UserFeature feature : features) {
                // Sets each feature's userId, the foreign key column of UserFeature, so inserting
                // the list ties every row to this user.
                feature.setUserId(id);
            }
        }
        return features;
    }

    public void setStats(Stats stats) {
        this.stats = stats;
    }

    public int getId() {
        return id;
    }

    public Stats getStats() {
        if (stats != null)
            stats.user = id;
        return stats;
    }

    public void setFeatures(List<UserFeature> features) {
        this.features = features;
    }

    public int getCountBoards() {
        return 0;
    }

    public int getCountSpots() {
        return 0;
    }

    public int getCountFriends() {
        return 0;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getCountryName() {
        return country_name;
    }

    public int getCountryId() {
        return country;
    }

    public String getGender() {
        return gender;
    }

    @Override
    public String toString() {
        return "User{" +
                "id=" + id +
                ", lastlogin='" + last_login + '\'' +
                ", email='" + email + '\'' +
                ", firstname='" + firstname + '\'' +
                ", lastname='" + lastname + '\'' +
                ", joined='" + joined + '\'' +
                ", isActive=" + is_active +
                ", isAdmin=" + is_admin +
                ", resource=" + resource +
                ", stats=" + stats +
                ", timezone='" + timezone + '\'' +
                ", country='" + country_name + '\'' +
                ", gender='" + gender + '\'' +
                ", birthday='" + birthday + '\'' +
                ", language='" + language + '\'' +
                ", city='" + city + '\'' +
                ", features=" + features +
                '}';
    }

    public boolean isMale() {
        // The constant goes first, so a null gender gives false instead of throwing; case is
        // ignored.
        return GENDER_MALE.equalsIgnoreCase(gender);
    }

    public boolean isYou() {
        return false;
    }

    public Date getDateOfBirth() {
        // Parsing is left to DateUtils.getBirthdayDate; setDateOfBirth below writes the string
        // back through DateUtils.dateToStringDateOfBirth.
        return DateUtils.getBirthdayDate(birthday);
    }

    public void setDateOfBirth(Date date) {
        birthday = DateUtils.dateToStringDateOfBirth(date);
    }

    public void setEmail(String email) {
        this.email = email;
    }


    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }


    public void setLastname(String lastname) {
        this.lastname = lastname;
    }


    public void setGender(String gender) {
        this.gender = gender;
    }


    public boolean hasCountry() {
        // An empty name counts as no country, even when the numeric id is set.
        return country_name != null && country_name.length() > 0;
    }

    public void setCountry(Country country) {
        // Takes the id and name from the given Country; a null argument throws
        // NullPointerException.
        this.country = country.getId();
        this.country_name = country.getName();
    }

    public Country getCountry() {
        // Builds a new Country on each call, so changing the returned object does not change this
        // user.
        Country country = new Country();
        country.id = this.country;
        country.name = this.country_name;
        return country;
    }




    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in User(Parcel) field for field. Booleans
        // go as one byte each, and resource and stats go through Java serialization.
        dest.writeInt(this.id);
        dest.writeString(this.last_login);
        dest.writeString(this.email);
        dest.writeString(this.firstname);
        dest.writeString(this.lastname);
        dest.writeString(this.joined);
        dest.writeByte(this.is_active ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_admin ? (byte) 1 : (byte) 0);
        dest.writeSerializable(this.resource);
        dest.writeSerializable(this.stats);
        dest.writeString(this.timezone);
        dest.writeString(this.country_name);
        dest.writeInt(this.country);
        dest.writeString(this.gender);
        dest.writeString(this.birthday);
        dest.writeString(this.language);
        dest.writeString(this.city);
        dest.writeList(this.features);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public User() {
    }

    protected User(Parcel in) {
        this.id = in.readInt();
        this.last_login = in.readString();
        this.email = in.readString();
        this.firstname = in.readString();
        this.lastname = in.readString();
        this.joined = in.readString();
        this.is_active = in.readByte() != 0;
        this.is_admin = in.readByte() != 0;
        // The casts mirror the writeSerializable calls, so the objects read back must be the same
        // types that were written.
        this.resource = (Resource) in.readSerializable();
        this.stats = (Stats) in.readSerializable();
        this.timezone = in.readString();
        this.country_name = in.readString();
        this.country = in.readInt();
        this.gender = in.readString();
        this.birthday = in.readString();
        this.language = in.readString();
        this.city = in.readString();
        // The list is created here before readList fills it, so features is never null after
        // unparceling.
        this.features = new ArrayList<>();
        in.readList(this.features, UserFeature.class.getClassLoader());
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
