/*
 * Flattens an Alert into a request with public fields, replacing the spot object with its numeric
 * id and copying the user, active flag, name and feature list.
 */
package com.dradaren.pro.net.request;

import com.dradaren.pro.database.Alert;
import com.dradaren.pro.database.AlertFeature;

import java.util.List;

public class AlertRequest {

    public int spot;
    public boolean active;
    public int user;
    public String name;
    public List<AlertFeature> features;

    public AlertRequest(Alert alert) {
        // Calls getId() on the alert's spot, so an alert without a spot fails here; features below
        // stores whatever list getFeatures() returns.
        this.spot = alert.getSpot().getId();
        this.user = alert.user;
        this.active = alert.isActive();
        this.name = alert.getName();
        this.features = alert.getFeatures();
    }

}
