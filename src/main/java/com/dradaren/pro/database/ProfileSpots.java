/*
 * Join row linking one profile to one spot in the profile_spot_join table. The composite primary
 * key keeps each pair only once, each column has its own index for lookups from either side, and
 * both foreign keys need the referenced Profile and Spot rows to exist. The fields are final, so a
 * pair is set only through the constructor.
 */
package com.dradaren.pro.database;

import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;

/**
 * Clase para guardar los spots del perfil del usuario en BBDD
 */

@Entity(
        tableName = "profile_spot_join",
        primaryKeys = {"profileId", "spotId"}, indices = {
        @Index(name = "profile_spot_join_profileId", value = {"profileId"}),
        @Index(name = "profile_spot_join_spotId", value = {"spotId"})
},
        foreignKeys = {
                @ForeignKey(
                        entity = Profile.class,
                        parentColumns = "id",
                        childColumns = "profileId"),
                @ForeignKey(
                        entity = Spot.class,
                        parentColumns = "id",
                        childColumns = "spotId"
                )
        }
)
public class ProfileSpots {
    public final int profileId;
    public final int spotId;

    public ProfileSpots(int profileId, int spotId) {
        this.profileId = profileId;
        this.spotId = spotId;
    }
}
