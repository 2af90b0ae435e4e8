/*
 * Stores a friendship record for Room and carries it between Android components as a Parcelable.
 * The linked Profile is not a Room column and travels only inside the Parcel. fromProfile wraps a
 * profile in an otherwise empty record, and the name comparator sorts records by that profile's
 * ASCII name.
 */
package com.dradaren.pro.database;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.util.Comparator;

@Entity(indices = {@Index(name = "friend_id", value = {"id"})})
public class Friend implements Parcelable {
    public static final String FRIEND_REQUEST_ADD = "add";
    public static final String FRIEND_REQUEST_CANCEL = "cancel";
    public static final String FRIEND_REQUEST_CONFIRM = "confirm";
    public static final String FRIEND_REQUEST_MULTIPLE_ADD = "madd";
    public static final String FRIEND_REQUEST_REJECT = "reject";
    public static final String FRIEND_REQUEST_REMOVE = "remove";
    public static final String FRIEND_STATUS_ADD_FRIEND = "add_friend";
    public static final String FRIEND_STATUS_CANCEL_REQUEST = "cancel_request";
    public static final String FRIEND_STATUS_CONFIRM_REQUEST = "confirm_request";
    public static final String FRIEND_STATUS_REMOVE_FRIEND = "remove_friend";
    // Rebuilds friends through the protected Parcel constructor.
    public static final Parcelable.Creator<Friend> CREATOR = new FriendCreator();
    // Case-insensitive order on each friend's ASCII name; both friend profiles must be set.
    public static final Comparator<Friend> compara_nombre = new NameComparator();
    public String confirmedAt;
    public String createdAt;
    // Ignored by Room, so a record loaded from the database has no profile until one is assigned.
    @Ignore
    public Profile friend;
    @PrimaryKey
    public int id;
    public boolean isApproved;
    public int profile_id;
    public int spot_id;
    public int sport;
    public int user_id;

    static class FriendCreator implements Parcelable.Creator<Friend> {
        FriendCreator() {
        }

        @Override
        public Friend createFromParcel(Parcel source) {
            return new Friend(source);
        }

        @Override
        public Friend[] newArray(int size) {
            return new Friend[size];
        }
    }

    // Orders friends by their ASCII name, ignoring case
    static class NameComparator implements Comparator<Friend> {
        NameComparator() {
        }

        @Override
        public int compare(Friend o1, Friend o2) {
            // The same reference, including two nulls, counts as equal.
            if (o1 == o2) {
                return 0;
            }
            // A null argument fails instanceof, so a null compares as equal to anything here.
            if (!(o1 instanceof Friend) || !(o2 instanceof Friend)) {
                return 0;
            }
            // Both names must be non-null: s1 is the receiver of compareToIgnoreCase and s2 is its
            // argument.
            String s1 = o1.friend.getNameAscii();
            String s2 = o2.friend.getNameAscii();
            if (s1.compareToIgnoreCase(s2) == 0) {
                return 0;
            }
            return s1.compareToIgnoreCase(s2);
        }
    }

    // Only the profile is set; id, sport and the other fields keep their defaults of 0, false or
    // null.
    public static Friend fromProfile(Profile profile) {
        Friend friend = new Friend();
        friend.friend = profile;
        return friend;
    }

    @Override
    public String toString() {
        return "Friend{id=" + this.id + ", friend=" + this.friend + ", profile_id=" + this.profile_id + ", createdAt='" + this.createdAt + '\'' + ", confirmedAt='" + this.confirmedAt + '\'' + ", isApproved=" + this.isApproved + ", sport=" + this.sport + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Writes seven fields in the order the Parcel constructor reads them; spot_id and user_id are
    // not written, so they are 0 after unparcelling.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeParcelable(this.friend, flags);
        dest.writeInt(this.profile_id);
        dest.writeString(this.createdAt);
        dest.writeString(this.confirmedAt);
        dest.writeByte(this.isApproved ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sport);
    }

    public Friend() {
    }

    // Reads in the same order writeToParcel writes; the profile is read back with Profile's class
    // loader.
    protected Friend(Parcel in) {
        this.id = in.readInt();
        this.friend = (Profile) in.readParcelable(Profile.class.getClassLoader());
        this.profile_id = in.readInt();
        this.createdAt = in.readString();
        this.confirmedAt = in.readString();
        this.isApproved = in.readByte() != (byte) 0;
        this.sport = in.readInt();
    }
}
