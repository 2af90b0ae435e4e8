/*
 * Pairs a spot id with a user id. The fields are private, and only toString reads them.
 */
package com.dradaren.pro.database;

public class SpotFavorite {
    private int spot_id;
    private int user_id;

    @Override
    public String toString() {
        return "SpotFavorite{" +
                "spot_id=" + spot_id +
                ", user_id=" + user_id +
                '}';
    }
}
