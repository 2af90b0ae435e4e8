/*
 * A media entry for a spot, with title, description, view count and comment count. Room stores it
 * with the spot column as a foreign key to Spot.id, so its rows are deleted with their spot. It is
 * both Serializable and Parcelable, and its Parcel form holds its five own fields followed by the
 * four inherited Resource fields.
 */
package com.dradaren.pro.database;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.ForeignKey;

import java.io.Serializable;

@Entity(foreignKeys = @ForeignKey(entity = Spot.class,
        parentColumns = "id",
        childColumns = "spot",
        onDelete = ForeignKey.CASCADE))
public class SpotResource extends Resource implements Serializable, Parcelable {

    public int view_count;
    public String description;
    public String title;
    /**
     * Holds the id of the owning Spot and is the foreign key's child column; it is not a Spot
     * object.
     */
    public int spot;
    public int commentCount;

    public static final Creator<SpotResource> CREATOR = new Creator<SpotResource>() {
        @Override
        public SpotResource createFromParcel(Parcel in) {
            return new SpotResource(in);
        }

        @Override
        public SpotResource[] newArray(int size) {
            return new SpotResource[size];
        }
    };

    public int getView_count() {
        return view_count;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public int getSpot() {
        return spot;
    }

    public int getCommentCount() {
        return commentCount;
    }

    @Override
    public String toString() {
        return "SpotResource{" +
                "view_count=" + view_count +
                ", description='" + description + '\'' +
                ", title='" + title + '\'' +
                ", spot=" + spot +
                ", commentCount=" + commentCount +
                ", id=" + id +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", resource='" + resource + '\'' +
                '}';
    }

    public SpotResource() {
    }

    /**
     * This order, own fields first and then id, created_at, updated_at and resource, must match
     * the Parcel constructor field for field. A mismatch makes every later read pick up the wrong
     * value.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(view_count);
        parcel.writeString(description);
        parcel.writeString(title);
        parcel.writeInt(spot);
        parcel.writeInt(commentCount);
        parcel.writeInt(id);
        parcel.writeString(created_at);
        parcel.writeString(updated_at);
        parcel.writeString(resource);
    }

    protected SpotResource(Parcel in) {
        view_count = in.readInt();
        description = in.readString();
        title = in.readString();
        spot = in.readInt();
        commentCount = in.readInt();
        id = in.readInt();
        created_at = in.readString();
        updated_at = in.readString();
        resource = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
