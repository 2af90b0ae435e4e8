/*
 * Wraps one Spot object and returns it as stored through its getter.
 */
package com.dradaren.pro.net.response;

import com.dradaren.pro.database.Spot;

public class SpotResponse {

    private Spot spot;

    public Spot getSpot() {
        return spot;
    }
}
