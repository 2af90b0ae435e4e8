/*
 * Groups three arrays of resource records, one each for session, spot and instagram, each returned
 * by its own getter. Session records implement Parcelable so Android can pass them between
 * components. Spot photo records implement Serializable and can be built from a stored
 * SpotResource. Instagram records have no parceling or serialization.
 */
package com.dradaren.pro.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.dradaren.pro.database.SpotResource;

import java.io.Serializable;
import java.util.Arrays;

public class SpotResourceResponse implements Serializable {

    public static class SpotSessionResource implements Parcelable {
        private int id;
        private String created_at;
        private String updated_at;
        private String resource;

        public int getId() {
            return id;
        }

        public String getResource() {
            return resource;
        }

        @Override
        public int describeContents() {
            // Zero means the parcel carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
                // The order here is id, created_at, updated_at, resource; the Parcel constructor
                // must read back in the same order, or every later value shifts.
                parcel.writeInt(id);
                parcel.writeString(created_at);
                parcel.writeString(updated_at);
                parcel.writeString(resource);
        }

        /**
         * Android finds this public static CREATOR field to rebuild instances from a Parcel;
         * newArray gives it typed arrays of the requested size.
         */
        public static final Parcelable.Creator<SpotSessionResource> CREATOR
                = new Parcelable.Creator<SpotSessionResource>() {
            public SpotSessionResource createFromParcel(Parcel in) {
                return new SpotSessionResource(in);
            }

            public SpotSessionResource[] newArray(int size) {
                return new SpotSessionResource[size];
            }
        };

        /**
         * Empty constructor for building instances outside parceling; all fields keep their
         * defaults.
         */
        public SpotSessionResource(){}

        protected SpotSessionResource(Parcel in){
              id = in.readInt();
              created_at = in.readString();
              updated_at = in.readString();
              resource = in.readString();
        }

        @Override
        public String toString() {
            return "SpotSessionResource{" +
                    "id=" + id +
                    ", created_at='" + created_at + '\'' +
                    ", updated_at='" + updated_at + '\'' +
                    ", resource='" + resource + '\'' +
                    '}';
        }
    }

    /**
     * Has the same four fields as the session record but no parceling; only id and resource have
     * getters.
     */
    public static class InstagramResource {
        private int id;
        private String created_at;
        private String updated_at;
        private String resource;

        public int getId() {
            return id;
        }

        public String getResource() {
            return resource;
        }

        @Override
        public String toString() {
            return "InstagramResource{" +
                    "id=" + id +
                    ", created_at='" + created_at + '\'' +
                    ", updated_at='" + updated_at + '\'' +
                    ", resource='" + resource + '\'' +
                    '}';
        }
    }

    /**
     * Photo record that adds spot, count, profile and user ints to the text fields.
     */
    public static class SpotPhotoResource implements Serializable {
        private int id;
        private int spot;
        private String created_at;
        private String updated_at;
        private String resource;
        private String title;
        private String description;
        private int view_count;
        private int comments_count;
        private int profile;
        private int user;

        /**
         * spotResource must not be null. Only resource, id, title and description are copied;
         * spot, timestamps, counts, profile and user stay at 0 or null, so toString of a converted
         * record shows spot=0 and created_at='null'.
         */
        public static SpotPhotoResource fromSpotResource(SpotResource spotResource) {
            final SpotPhotoResource resource = new SpotPhotoResource();
            resource.resource = spotResource.resource;
            resource.id = spotResource.id;
            resource.title = spotResource.title;
            resource.description = spotResource.description;

            return resource;
        }

        public int getId() {
            return id;
        }

        public String getResource() {
            return resource;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        @Override
        public String toString() {
            return "SpotPhotoResource{" +
                    "id=" + id +
                    ", spot=" + spot +
                    ", created_at='" + created_at + '\'' +
                    ", updated_at='" + updated_at + '\'' +
                    ", resource='" + resource + '\'' +
                    ", title='" + title + '\'' +
                    ", description='" + description + '\'' +
                    ", view_count=" + view_count +
                    ", comments_count=" + comments_count +
                    ", profile=" + profile +
                    ", user=" + user +
                    '}';
        }
    }

    /**
     * These arrays stay null until filled; the getters return them directly, so callers share the
     * same array.
     */
    private SpotSessionResource[] session;
    private SpotPhotoResource[] spot;
    private SpotResourceResponse.InstagramResource[] instagram;

    public SpotSessionResource[] getSession() {
        return session;
    }

    public SpotPhotoResource[] getSpot() {
        return spot;
    }

    public SpotResourceResponse.InstagramResource[] getInstagram() {
        return instagram;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each element through its own toString and prints null for an
        // unset array instead of throwing.
        return "SpotResourceResponse{" +
                "session=" + Arrays.toString(session) +
                ", spot=" + Arrays.toString(spot) +
                ", instagram=" + Arrays.toString(instagram) +
                '}';
    }
}
