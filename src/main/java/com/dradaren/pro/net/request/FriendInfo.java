/*
 * Represents a contact with a social id, name, photo URL, email and an invited flag. It can pass
 * between Android components as a Parcelable, compares equal by social id and sorts by name
 * through compara_nombre. Parceling writes and reads the five fields in one fixed order, so any
 * new field must be added to both writeToParcel and the Parcel constructor at the same position.
 */
package com.dradaren.pro.net.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class FriendInfo implements Parcelable {
    private String social_id;
    private String name;
    /**
     * Defaults to an empty string, so the no-argument constructor leaves photo non-null while
     * social_id, name and email stay null.
     */
    private String photo = "";
    /**
     * Every value constructor leaves invited false; only setInvited or unparceling changes it.
     */
    private boolean invited = false;
    private String email;

    public FriendInfo() {
    }

    /**
     * Reads fields in the order writeToParcel writes them.
     */
    protected FriendInfo(Parcel in) {
        social_id = in.readString();
        name = in.readString();
        photo = in.readString();
        invited = in.readByte() != 0;
        email = in.readString();
    }

    public FriendInfo(String social_id, String name, String photo) {
        this.social_id = social_id;
        this.name = name;
        this.photo = photo;
    }

    /**
     * Only this constructor sets email; the three-argument one leaves it null.
     */
    public FriendInfo(String social_id, String name, String photo, String email) {
        this.social_id = social_id;
        this.name = name;
        this.photo = photo;
        this.email = email;
    }

    public String getSocialId() {
        return social_id;
    }

    public void setSocialId(String social_id) {
        this.social_id = social_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoUrl() {
        return photo;
    }

    public void setPhotoUrl(String photo) {
        this.photo = photo;
    }

    public boolean isInvited() {
        return invited;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setInvited(boolean invited) {
        this.invited = invited;
    }

    @Override
    public String toString() {
        return "FriendInfo{" +
                "social_id='" + social_id + '\'' +
                ", name='" + name + '\'' +
                ", photo='" + photo + '\'' +
                ", invited=" + invited +
                ",email=" + email +
                '}';
    }

    /**
     * Two FriendInfo objects are equal only when both social_id values are non-null and equal,
     * regardless of name, photo or email. Any object that is not a FriendInfo falls back to
     * identity via Object.equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FriendInfo) {
            String social_id = ((FriendInfo) obj).social_id;
            return (social_id != null && this.social_id != null && this.social_id.equals(social_id));
        }
        return super.equals(obj);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(social_id);
        dest.writeString(name);
        dest.writeString(photo);
        dest.writeByte((byte) (invited ? 1 : 0));
        dest.writeString(email);
    }

    /**
     * Lets Android rebuild FriendInfo objects and arrays from a Parcel, delegating to the
     * protected Parcel constructor.
     */
    public static final Creator<FriendInfo> CREATOR = new Creator<FriendInfo>() {
        @Override
        public FriendInfo createFromParcel(Parcel in) {
            return new FriendInfo(in);
        }

        @Override
        public FriendInfo[] newArray(int size) {
            return new FriendInfo[size];
        }
    };

    /**
     * Orders contacts by name ignoring case, so "ana" sorts before "Bob". The same instance or a
     * null argument gives 0, because instanceof is false for null; otherwise both names must be
     * non-null.
     */
    public final static Comparator<FriendInfo> compara_nombre = new Comparator<FriendInfo>() {
        @Override
        public int compare(FriendInfo arg0, FriendInfo arg1) {
            if ((arg0 == arg1) || !(arg0 instanceof FriendInfo) || !(arg1 instanceof FriendInfo))
                return 0;
            String nombre1 = arg0.getName();
            String nombre2 = arg1.getName();

            return (nombre1.compareToIgnoreCase(nombre2) == 0) ? 0 : nombre1.compareToIgnoreCase(nombre2);
        }
    };

}
