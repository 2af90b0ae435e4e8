/*
 * A Resource attached to a Session. Room stores it with session_id as a foreign key to Session.id,
 * so its rows are removed when the session is deleted, and it passes between components as a
 * Parcelable. writeToParcel and the Parcel constructor move the same five fields, session_id and
 * then the inherited id, created_at, updated_at and resource, in one order that both must keep.
 */
package com.dradaren.pro.database;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.ForeignKey;

@Entity(foreignKeys = @ForeignKey(entity = Session.class,
        parentColumns = "id",
        childColumns = "session_id",
        onDelete = ForeignKey.CASCADE))
public class SessionResource extends Resource implements Parcelable {

    public static final Creator<SessionResource> CREATOR = new Creator<SessionResource>() {
        @Override
        public SessionResource createFromParcel(Parcel in) {
            return new SessionResource(in);
        }

        @Override
        public SessionResource[] newArray(int size) {
            return new SessionResource[size];
        }
    };

    /**
     * Session.getResources sets this to the owning session's id.
     */
    public int session_id;

    public int getSession_id() {
        return session_id;
    }

    public void setSession_id(int session_id) {
        this.session_id = session_id;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(session_id);
        parcel.writeInt(id);
        parcel.writeString(created_at);
        parcel.writeString(updated_at);
        parcel.writeString(resource);
    }


    public SessionResource() {
    }

    protected SessionResource(Parcel in) {
        session_id = in.readInt();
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
