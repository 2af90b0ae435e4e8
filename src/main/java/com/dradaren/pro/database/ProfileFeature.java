/*
 * Room row for one named option of a profile: it stores the feature name and value inherited from
 * Feature plus the owning profileId. The unique index on feature and profileId allows only one row
 * per name per profile, and the foreign key deletes a profile's rows when that profile row is
 * deleted. The string constants are the names that Profile looks up, matched ignoring case.
 */
package com.dradaren.pro.database;

import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;

import java.io.Serializable;

/**
 * Estas features son opciones de un perfil en particular.
 * Algunas son opciones del usuario (por ejemplo BOARD_UNIT y HEIGHT_UNIT).
 * Otras hablan de las preferencias de las notificaciones.
 */
@Entity( indices = {@Index(unique = true, value = {"feature","profileId"}) }, foreignKeys = @ForeignKey(
        entity = Profile.class, parentColumns = "id", childColumns = "profileId",
        onDelete = ForeignKey.CASCADE))
public class ProfileFeature extends Feature implements Serializable {

    public static final String DISABLED_NOTIFICATIONS = "disabled_notifications";
    public static final String LOCAL_SPOT = "spot";
    public static final String BOARD_UNIT = "boardunit";
    public static final String WIND_UNIT = "windunit";
    public static final String HEIGHT_UNIT = "heightunit";
    public static final String SPEED_UNIT = "speedunit";
    public static final String TEMP_UNIT = "tempunit";
    public static final String STANCE = "gvsr";
    public static final String NOTIFICATIONS_EMAIL = "emails";
    public static final int NOTIFICATIONS_EMAIL_ID = 28;
    public static final String NOTIFICATIONS_PUSH = "push";
    public static final int NOTIFICATIONS_PUSH_ID = 29;
    public static final String BODY_WEIGHT = "body_weight";
    public static final String BODY_HEIGHT = "body_height";
    public static final String BODY_WEIGHT_UNIT = "body_weight_unit";
    public static final String BODY_HEIGHT_UNIT = "body_height_unit";

    // Filled in by Profile.getFeatures, which copies the profile id onto every item.
    public int profileId;

    public ProfileFeature() {
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    // Profile.getDisabledNotifications returns this text as it is.
    @Override
    public String toString() {
        return "ProfileFeature{" +
                "profileId=" + profileId +
                ", feature='" + feature + '\'' +
                ", value=" + value +
                '}';
    }

}
