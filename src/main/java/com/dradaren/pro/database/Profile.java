/*
 * Room row for a user profile that can also be passed between Android components as a Parcelable.
 * Plain columns hold the profile text, flags and counters, while the feature list, user and spot
 * objects are ignored by Room; features are saved as ProfileFeature rows, linked by the profile id
 * that getFeatures stamps onto each item. Typed accessors for units, stance, body measures and the
 * local spot read and write named entries in that list through findFeature and setFeature. They
 * parse the stored strings into numbers and fall back to defaults when an entry is missing.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.dradaren.pro.database;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Clase que representa al usuario en nuestra plataforma.
 */
@Entity(indices = {
        @Index(name = "profile_id", value = {"id"})
})
public class Profile implements Parcelable {
    public static final int PRIVACY_EVERYBODY = 3;
    public static final int PRIVACY_ONLY_ME = 1;
    public static final int PRIVACY_ONLY_FRIENDS = 2;
    // Action strings that friendship_status is compared with: isYou matches SAME_USER ignoring
    // case, while isFriend compares the literal remove_friend with exact case.
    public static final String ADD_FRIEND = "add_friend";
    public static final String CONFIRM_FRIEND_REQUEST = "confirm_request";
    public static final String REMOVE_FRIEND = "remove_friend";
    public static final String CANCEL_REQUEST = "cancel_request";
    public static final String SAME_USER = "same_user";
    @PrimaryKey
    public int id;
    // Not a column; saved as ProfileFeature rows. It starts null, and getFeature, findFeature and
    // getFeatures all treat null as no features.
    @Ignore
    public List<ProfileFeature> features = null;
    @Ignore
    public User user;
    public Integer user_id; //Este es el usuario. El de arriba es el objeto.

    // Only spot_id is a column. No getter here reads spot_id; the spot helpers use this object or
    // the LOCAL_SPOT feature instead.
    @Ignore
    public Spot spot;
    public int spot_id;

    // Read by isYou and isFriend, which compare it with the action strings above.
    public String friendship_status;

    public String username;
    public String description;
    public String status;
    public String photo_resource;
    public String background_resource;
    public String status_date; //status updated_at
    public int show_profile_view;
    public Boolean search;
    public Boolean enabled;
    public Boolean verified;
    public Boolean approved;
    public String heading;
    public String website;
    public String about_me;
    public Integer friends_count;
    public Integer views_count;
    public String updated_at; //perfil updated_at
    public int comment_profileviewers;
    // Not written to the parcel, so a Profile rebuilt from a Parcel always has false here;
    // isFriend reads this field, while isYou reads friendship_status.
    public boolean is_you;
    public Integer sport; //sport index


    public Profile() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    // Copies this profile's id onto every feature on each read, so entries appended by setFeature
    // or received without a profileId are linked before they are saved. If id changes later,
    // calling this again restamps them.
    public List<ProfileFeature> getFeatures() {
        if (features != null) {
            for (ProfileFeature f : features) {
                f.setProfileId(id);
            }
        }
        return features;
    }

    public void setFeatures(List<ProfileFeature> features) {
        this.features = features;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFriendStatus() {
        return friendship_status;
    }

    public void setFriendStatus(String friendStatus) {
        this.friendship_status = friendStatus;
    }

    public String getPhoto_resource() {
        return photo_resource;
    }

    public void setPhoto_resource(String photo_resource) {
        this.photo_resource = photo_resource;
    }

    public String getBackground_resource() {
        return background_resource;
    }

    public void setBackground_resource(String background_resource) {
        this.background_resource = background_resource;
    }


    // A missing (null) search flag counts as true.
    public boolean getSearch() {
        return search != null ? search : true;
    }

    public void setSearch(Boolean search) {
        this.search = search;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Boolean getVerified() {
        return verified;
    }

    public void setVerified(Boolean verified) {
        this.verified = verified;
    }

    public Boolean getApproved() {
        return approved;
    }

    public void setApproved(Boolean approved) {
        this.approved = approved;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    // Matches the feature name ignoring case and takes the first hit. When nothing matches (or
    // features was never set) it returns an empty Feature, never null.
    public Feature getFeature(String featureName) {
        if (features != null) for (Feature f : features) {
            if (f.getFeature().equalsIgnoreCase(featureName)) {
                return f;
            }
        }
        return new Feature();
    }

    public Spot getSpot() {
        return spot;
    }

    public int getShow_profile_view() {
        return show_profile_view;
    }

    public String getFriendship_status() {
        return friendship_status;
    }


    @Override
    public String toString() {
        return "Profile{" +
                "id=" + id +
                ", features=" + features +
                ", user=" + user +
                ", user_id=" + user_id +
                ", spot=" + spot +
                ", username='" + username + '\'' +
                ", description='" + description + '\'' +
                ", status='" + status + '\'' +
                ", photoResource='" + photo_resource + '\'' +
                ", backgroundResource='" + background_resource + '\'' +
                ", statusDate='" + status_date + '\'' +
                ", showProfileView=" + show_profile_view +
                ", search=" + search +
                ", enabled=" + enabled +
                ", verified=" + verified +
                ", approved=" + approved +
                ", heading='" + heading + '\'' +
                ", website='" + website + '\'' +
                ", about_me='" + about_me + '\'' +
                ", friends_count=" + friends_count +
                ", views_count=" + views_count +
                ", updated_at='" + updated_at + '\'' +
                ", comment_profileviewers=" + comment_profileviewers +
                ", sport=" + sport +
                ", friendship_status=" + friendship_status +
                '}';
    }

    /**
     * @param profile el perfil con el spot que queremos saber el identificador
     * @return identificador del spot, o 0 en otro caso
     */
    public static int getUserSpotId(Profile profile) {
        // Unlike getLocalSpotId, this looks only at the spot object and never at the LOCAL_SPOT
        // feature.
        int spotId = 0;
        if (profile == null) {
            return spotId;
        }
        spotId = profile.getSpot() == null ? 0 : profile.getSpot().getId();
        return spotId;
    }

    public void setSpot(Spot spot) {
        this.spot = spot;
    }

    // Keeps the object and also records its id as the LOCAL_SPOT feature string, so the choice is
    // carried in the feature rows Room stores. spot must be non-null, since its id is read at
    // once.
    public void setLocalSpot(Spot spot) {
        setSpot(spot);
        setFeature(ProfileFeature.LOCAL_SPOT, String.valueOf(spot.getId()));
    }

    // Prefers the in-memory spot; otherwise it builds a Spot from the LOCAL_SPOT feature.
    // getFeature returns an empty Feature rather than null when nothing matches, so the feature
    // branch runs whenever spot is null.
    public Spot getLocalSpot() {
        if (spot != null) {
            return spot;
        }
        Feature f = getFeature(ProfileFeature.LOCAL_SPOT);
        if (f != null) {
            Spot localSpot = new Spot();
            // An empty stored value yields a fixed default spot; any other value must parse as an
            // int, or parseInt throws NumberFormatException.
            if (f.getValue().equalsIgnoreCase("")) {
                localSpot.setId(21);
                localSpot.setName("Mundaka");
            } else {
                localSpot.setId(Integer.parseInt(f.getValue()));
            }
            return localSpot;
        }
        return null;
    }

    // True only when friendship_status equals SAME_USER ignoring case; a null status gives false
    // because the constant is the receiver.
    public boolean isYou() {
        return SAME_USER.equalsIgnoreCase(friendship_status);
    }

    // Returns the first feature whose name matches ignoring case, or null when the list is null,
    // empty or has no match.
    private ProfileFeature findFeature(String featureName) {
        if (features != null && features.size() > 0) {
            for (ProfileFeature f : features) {
                if (featureName.equalsIgnoreCase(f.getFeature())) {
                    return f;
                }
            }
        }
        return null;
    }

    // The stored value is parsed as an int option id: 10 gives cm, while 9, any other number and a
    // missing entry all give in. A non-numeric value throws NumberFormatException.
    public String getBoardUnit() {
        ProfileFeature feat = findFeature(ProfileFeature.BOARD_UNIT);
        if (feat != null) {
            int v = Integer.valueOf(feat.getValue());
            switch (v) {
                case 9:
                    return "in";
                case 10:
                    return "cm";
                default:
                    return "in";
            }
        }
        return "in";
    }

    // Upserts by name: an existing entry is changed in place, otherwise a new one is appended with
    // profileId left at its default until getFeatures stamps it. Appending needs features to be
    // non-null.
    private void setFeature(String featureName, String value) {
        ProfileFeature feat = findFeature(featureName);
        if (feat != null) {
            feat.setValue(value);
        } else {
            feat = new ProfileFeature();
            feat.setFeature(featureName);
            feat.setValue(value);
            features.add(feat);
        }
    }

    // Same upsert as the String overload, but it stores a list of values through the list setter
    // of Feature.
    private void setFeature(String key, List<String> values) {
        ProfileFeature feat = findFeature(key);
        if (feat != null) {
            feat.setValue(values);
        } else {
            feat = new ProfileFeature();
            feat.setFeature(key);
            feat.setValue(values);
            features.add(feat);
        }
    }

    // Turns each setting into its id as a string, e.g. settings with ids 4 and 7 give ["4", "7"],
    // and replaces the DISABLED_NOTIFICATIONS entry with that list; an empty input stores an empty
    // list.
    public void setNotificationSettings(List<SettingNotification> notifications) {
        List<String> values = new ArrayList<>();
        for (SettingNotification notificationSetting : notifications) {
            values.add(String.valueOf(notificationSetting.getId()));
        }
        setFeature(ProfileFeature.DISABLED_NOTIFICATIONS, values);
    }

    // Stored as a one-element list, while getBoardUnit reads it back through getValue and parses
    // it as an int.
    public void setBoardUnit(String unit) {
        setFeature(ProfileFeature.BOARD_UNIT, Collections.singletonList(unit));
    }

    // 1 gives m and 2 gives ft; any other number, or no entry, gives m.
    public String getHeightUnit() {
        ProfileFeature feat = findFeature(ProfileFeature.HEIGHT_UNIT);
        if (feat != null) {
            int v = Integer.valueOf(feat.getValue());
            switch (v) {
                case 1:
                    return "m";
                case 2:
                    return "ft";
                default:
                    return "m";
            }
        }
        return "m";
    }

    public void setHeightUnit(String unit) {
        setFeature(ProfileFeature.HEIGHT_UNIT, Collections.singletonList(unit));
    }

    // 3 gives km/h, 4 m/s, 5 mph and 6 kts; anything else, or no entry, gives km/h.
    public String getSpeedUnit() {
        ProfileFeature feat = findFeature(ProfileFeature.SPEED_UNIT);
        if (feat != null) {
            int v = Integer.valueOf(feat.getValue());
            switch (v) {
                case 3:
                    return "km/h";
                case 4:
                    return "m/s";
                case 5:
                    return "mph";
                case 6:
                    return "kts";
                default:
                    return "km/h";
            }
        }
        return "km/h";
    }

    public void setSpeedUnit(String unit) {
        setFeature(ProfileFeature.SPEED_UNIT, Collections.singletonList(unit));
    }

    // 7 gives C and 8 gives F; any other number, or no entry, gives C.
    public String getTempUnit() {
        ProfileFeature feat = findFeature(ProfileFeature.TEMP_UNIT);
        if (feat != null) {
            int v = Integer.valueOf(feat.getValue());
            switch (v) {
                case 7:
                    return "C";
                case 8:
                    return "F";
                default:
                    return "C";
            }
        }
        return "C";
    }

    public void setTempUnit(String unit) {
        setFeature(ProfileFeature.TEMP_UNIT, Collections.singletonList(unit));
    }

    // 16 gives g and 17 gives r; other values fall out of the switch to the same r that a missing
    // entry returns.
    public String getStance() {
        ProfileFeature feat = findFeature(ProfileFeature.STANCE);
        if (feat != null) {
            int v = Integer.valueOf(feat.getValue());
            switch (v) {
                case 16:
                    return "g";
                case 17:
                    return "r";
            }
        }
        return "r";
    }

    // Unlike the unit setters, stance is stored as a single string, not as a list.
    public void setStance(int stance) {
        setFeature(ProfileFeature.STANCE, String.valueOf(stance));
    }

    public String getNameAscii() {
        // NFD splits accented letters into a base letter plus combining marks, and the regex then
        // drops every non-ASCII char, so Ñu Álamo becomes Nu Alamo; letters with no ASCII base
        // vanish. Needs a non-null user.
        String nameNormalize = Normalizer.normalize(getUser().getFirstname() + " " + getUser().getLastname(), Normalizer.Form.NFD);
        return nameNormalize.replaceAll("[^\\p{ASCII}]", "");
    }

    // Order of sources: the spot object if its id is positive, then LOCAL_SPOT parsed as an int,
    // then -1 (getUserSpotId uses 0 instead). Unlike getLocalSpot, an empty stored value gets no
    // default here and makes Integer.valueOf throw.
    public int getLocalSpotId() {
        if (spot != null && spot.getId() > 0) {
            return spot.getId();
        }
        ProfileFeature feat = findFeature(ProfileFeature.LOCAL_SPOT);
        if (feat != null) {
            return Integer.valueOf(feat.getValue());
        }
        return -1;
    }

    // -1 marks a missing weight; the value goes through Float.valueOf, so 72.5 stored by
    // setBodyWeight via String.valueOf reads back as 72.5.
    public float getBodyWeight() {
        ProfileFeature feat = findFeature(ProfileFeature.BODY_WEIGHT);
        if (feat != null) {
            return Float.valueOf(feat.getValue());
        }
        return -1;
    }

    public float getBodyHeight() {
        ProfileFeature feat = findFeature(ProfileFeature.BODY_HEIGHT);
        if (feat != null) {
            return Float.valueOf(feat.getValue());
        }
        return -1;
    }

    // A missing entry falls back to the code 26 (27 for weight below); these codes are returned as
    // they are, not mapped to labels like the unit getters above.
    public int getBodyHeightUnit() {
        ProfileFeature feat = findFeature(ProfileFeature.BODY_HEIGHT_UNIT);
        if (feat != null) {
            return Integer.valueOf(feat.getValue());
        }
        return 26;
    }

    public int getBodyWeightUnit() {
        ProfileFeature feat = findFeature(ProfileFeature.BODY_WEIGHT_UNIT);
        if (feat != null) {
            return Integer.valueOf(feat.getValue());
        }
        return 27;
    }

    public void setBodyWeighUnit(int value) {
        setFeature(ProfileFeature.BODY_WEIGHT_UNIT, String.valueOf(value));
    }

    public void setBodyHeightUnit(int value) {
        setFeature(ProfileFeature.BODY_HEIGHT_UNIT, String.valueOf(value));
    }

    public String getAbout_me() {
        return about_me;
    }

    public void setBodyWeight(float value) {
        setFeature(ProfileFeature.BODY_WEIGHT, String.valueOf(value));
    }

    public void setBodyHeight(float value) {
        setFeature(ProfileFeature.BODY_HEIGHT, String.valueOf(value));
    }

    // Orders profiles by getNameAscii ignoring case, so accents do not change the order: Élan
    // sorts as elan, after dado.
    public static final Comparator<Profile> compara_nombre = new
            Comparator<Profile>() {
                public int compare(Profile v1, Profile v2) {
                    // The same instance, or a null on either side (instanceof is false for null),
                    // compares as equal. Both profiles need a user, since getNameAscii reads it.
                    if (v1 != v2) {
                        if (v1 instanceof Profile && v2 instanceof Profile) {
                            String name1 = v1.getNameAscii();
                            String name2 = v2.getNameAscii();
                            if (name1.compareToIgnoreCase(name2) == 0) {
                                return 0;
                            } else {
                                return name1.compareToIgnoreCase(name2);
                            }
                        }
                    }
                    return 0;
                }
            };

    // Null and empty both mean no photo; a string of spaces still counts as one.
    public boolean hasPhoto() {
        return photo_resource != null && !photo_resource.equals("");
    }

    public boolean hasBackground() {
        return background_resource != null && !background_resource.equals("");
    }

    /**
     * User id de respuesta al llamar al profile. El id no es el id del objeto en BBDD local,
     * sino el del usuario.
     *
     * @return user id o 0 si es null
     */
    public int getUserId() {
        return user_id != null ? user_id : 0;
    }

    public void setShow_profile_view(int show_profile_view) {
        this.show_profile_view = show_profile_view;
    }


    // The ternary binds after &&, so is_you and the null check both guard the equals call. The
    // comparison with remove_friend is case-sensitive, unlike isYou.
    public boolean isFriend() {
        return !is_you && friendship_status != null ? friendship_status.equals("remove_friend") : false;
    }

    /**
     * Obtenemos la feature de notificaciones deshabilitadas como texto.
     *
     * @return la feature como String, o "" si no existe
     */
    public String getDisabledNotifications() {
        String list = "";
        ProfileFeature feat = findFeature(ProfileFeature.DISABLED_NOTIFICATIONS);
        if (feat != null) {
            // The text is the whole ProfileFeature toString, e.g. ProfileFeature{profileId=5,
            // feature='disabled_notifications', value=...}, not only the values.
            list = feat.toString();
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor read for read; boxed fields use
        // writeValue so null survives, and primitives use writeInt.
        dest.writeInt(this.id);
        dest.writeList(this.features);
        dest.writeParcelable(this.user, flags);
        dest.writeValue(this.user_id);
        dest.writeParcelable(this.spot, flags);
        dest.writeInt(this.spot_id);
        dest.writeString(this.friendship_status);
        dest.writeString(this.username);
        dest.writeString(this.description);
        dest.writeString(this.status);
        dest.writeString(this.photo_resource);
        dest.writeString(this.background_resource);
        dest.writeString(this.status_date);
        dest.writeInt(this.show_profile_view);
        dest.writeValue(this.search);
        dest.writeValue(this.enabled);
        dest.writeValue(this.verified);
        dest.writeValue(this.approved);
        dest.writeString(this.heading);
        dest.writeString(this.website);
        dest.writeString(this.about_me);
        dest.writeValue(this.friends_count);
        dest.writeValue(this.views_count);
        dest.writeString(this.updated_at);
        dest.writeInt(this.comment_profileviewers);
        dest.writeValue(this.sport);
    }

    protected Profile(Parcel in) {
        this.id = in.readInt();
        // readList fills an existing list, so a fresh one is made first; after a round trip,
        // features is a list even if it was null before.
        this.features = new ArrayList<ProfileFeature>();
        in.readList(this.features, ProfileFeature.class.getClassLoader());
        this.user = in.readParcelable(User.class.getClassLoader());
        this.user_id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.spot = in.readParcelable(Spot.class.getClassLoader());
        this.spot_id = in.readInt();
        this.friendship_status = in.readString();
        this.username = in.readString();
        this.description = in.readString();
        this.status = in.readString();
        this.photo_resource = in.readString();
        this.background_resource = in.readString();
        this.status_date = in.readString();
        this.show_profile_view = in.readInt();
        // Casts match the writeValue calls above; a null written there reads back as null here.
        this.search = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.enabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.verified = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.approved = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.heading = in.readString();
        this.website = in.readString();
        this.about_me = in.readString();
        this.friends_count = (Integer) in.readValue(Integer.class.getClassLoader());
        this.views_count = (Integer) in.readValue(Integer.class.getClassLoader());
        this.updated_at = in.readString();
        this.comment_profileviewers = in.readInt();
        this.sport = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    // Android uses this creator to rebuild a Profile from a Parcel through the protected
    // constructor.
    public static final Parcelable.Creator<Profile> CREATOR = new Parcelable.Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel source) {
            return new Profile(source);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };
}
