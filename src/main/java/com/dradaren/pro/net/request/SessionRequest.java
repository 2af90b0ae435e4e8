/*
 * Turns a Session into a request body wrapped under a single session field. SessionRequestParams
 * copies the session's scalar values and copies its features into a new list. It drops the
 * wind_direction feature when the wind id is 0, sends equipment only for positive ids, and packs
 * friend user ids into one string. Gson writes equipmentId and spotId under the keys "equipment"
 * and "spot".
 */
package com.dradaren.pro.net.request;

import com.dradaren.pro.database.Friend;
import com.dradaren.pro.database.Session;
import com.dradaren.pro.database.SessionFeature;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SessionRequest {

    private SessionRequestParams session;

    public SessionRequest(Session session) {
        // Values are taken once here, so later changes to the Session's scalar fields or friends
        // do not reach this request.
        this.session = new SessionRequestParams(session);
    }

    public SessionRequestParams getSession() {
        return session;
    }

    @Override
    public String toString() {
        return "SessionRequest{" +
                "session=" + session +
                '}';
    }

    public class SessionRequestParams {

        public int id;
        public float total_time;
        public int rating;
        public int userId;
        public String created_at;
        /**
         * Serialized as "equipment" and left null for an id of 0 or below, so 0 is omitted while 7
         * is sent as 7.
         */
        @SerializedName("equipment")
        public Integer equipmentId;             // if > 0 then include else null
        public String updated_at;
        public String place;
        public double longitude;
        /**
         * Serialized under "spot" instead of the field name.
         */
        @SerializedName("spot")
        public int spotId;
        public double latitude;
        public String comment;
        public int likes_count;
        public int comment_count;
        public String friends;                  // serialized array of ids, "[30, 20]"
        /**
         * Private, unlike the other fields, but still set from isPrivateSession() and printed by
         * toString.
         */
        private boolean privateSession;
        /**
         * Starts as an empty list owned by this object, so removals below do not touch the
         * session's own list.
         */
        public List<SessionFeature> features = new ArrayList<>();

        public SessionRequestParams(Session session) {
            this.id = session.id;
            this.total_time = session.total_time;
            this.rating = session.rating;
            this.userId = session.userId;
            this.created_at = session.created_at;
            // if > 0 then include
            if(session.equipmentId > 0)
                this.equipmentId = session.equipmentId;
            this.updated_at = session.updated_at;
            this.place = session.place;
            this.longitude = session.longitude;
            this.spotId = session.spotId;
            this.latitude = session.latitude;
            this.comment = session.comment;
            this.likes_count = session.likes_count;
            this.comment_count = session.comment_count;
            this.privateSession = session.isPrivateSession();
            // Copies the feature references into this request's own list; the feature objects
            // themselves are shared with the session.
            this.features.addAll(session.getFeatures());
            // When getWindId() returns 0, the feature that findFeature returns for
            // "wind_direction" is removed from the request list. remove uses equals, so it drops
            // the first matching element.
            if (session.getWindId() == 0) {
                SessionFeature feature = session.findFeature("wind_direction");
                if (feature != null) {
                    features.remove(feature);
                }
            }
            // serialized array of ids
            if (session.hasFriends()) {
                // idUsers is sized for every friend, but friends whose friend.user is null are
                // skipped, so i can end below the array length.
                int largo = session.getFriends().size();
                int idUsers[] = new int[largo];
                int i = 0;
                for (Friend user : session.getFriends()) {
                    // Each Friend and its friend field must be non-null; only the nested user may
                    // be null.
                    if (user.friend.user != null) {
                        int id = user.friend.user.id;
                        idUsers[i++] = id;
                    }
                }
                // Trims to the i filled slots before formatting. Three friends, one with no user,
                // give [30, 20, 0] with i = 2, which is sent as "[30, 20]". Without friends, this
                // field stays null.
                friends = Arrays.toString(Arrays.copyOf(idUsers, i));
            }
        }

        /**
         * Lists every field including the private flag; equipmentId prints as null when it was
         * omitted.
         */
        @Override
        public String toString() {
            return "SessionRequestParams{" +
                    "id=" + id +
                    ", total_time=" + total_time +
                    ", rating=" + rating +
                    ", userId=" + userId +
                    ", created_at='" + created_at + '\'' +
                    ", equipmentId=" + equipmentId +
                    ", updated_at='" + updated_at + '\'' +
                    ", place='" + place + '\'' +
                    ", longitude=" + longitude +
                    ", spotId=" + spotId +
                    ", latitude=" + latitude +
                    ", comment='" + comment + '\'' +
                    ", likes_count=" + likes_count +
                    ", comment_count=" + comment_count +
                    ", privateSession=" + privateSession +
                    ", features=" + features +
                    ", friends='" + friends + '\'' +
                    '}';
        }
    }

    /**
     * Feature entry that wraps its single value in a one-element array, so ("f", "x") gives value
     * ["x"].
     */
    class TrashFeature {
        String feature;
        String[] value;

        public TrashFeature(String feature, String value) {
            this.feature = feature;
            this.value = new String[]{value};
        }
    }
}
