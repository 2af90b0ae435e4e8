/*
 * Checks Alert's rule handling on plain model objects, with no screens and no server. A stored
 * swell maximum of 0 reads as the ceiling of the profile's height unit, while a real value comes
 * back unchanged. Setting a rule twice keeps a single feature, and decimals in the form the server
 * sends are read as integers.
 */
package com.dradaren.pro.alerts;

import com.dradaren.pro.database.Alert;
import com.dradaren.pro.database.AlertFeature;
import com.dradaren.pro.database.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AlertRulesTest {

    private static Profile profileIn(String heightUnitCode) {
        Profile p = new Profile();
        p.setFeatures(new ArrayList<>());
        p.setHeightUnit(heightUnitCode);
        return p;
    }

    @Test
    public void storedMaximumOfZeroMeansTheCeilingOfTheProfilesUnit() {
        // Per the assertions below, code "1" selects the metres ceiling and "2" the feet one.
        Profile metres = profileIn("1"), feet = profileIn("2");
        Alert alert = new Alert();
        alert.setSwellSizeMax(0);
        assertEquals(Alert.SWELL_SIZE_MAX_METERS, alert.getSwellSizeMax(metres), 0);
        assertEquals(Alert.SWELL_SIZE_MAX_FEET, alert.getSwellSizeMax(feet), 0);
        assertTrue(alert.isSwellSizeMax(feet));

        alert.setSwellSizeMax(3.5);
        assertEquals(3.5, alert.getSwellSizeMax(feet), 0);
        // 3.5 is not taken as the maximum in metres.
        assertFalse(alert.isSwellSizeMax(metres));
    }

    @Test
    public void eachRuleIsOneFeatureAndServerValuesAreRead() {
        Alert alert = new Alert();
        alert.setWindSpeed(10);
        alert.setWindSpeed(25);
        // Two calls still leave one feature; which of the two values survives is not checked here.
        assertEquals(1, alert.getFeatures().size());

        // The server sends numbers back as decimals.
        AlertFeature speed = new AlertFeature();
        speed.setFeature(Alert.WIND_SPEED);
        speed.setValue(Collections.singletonList("12.0"));
        Alert fromServer = new Alert();
        fromServer.setFeatures(new ArrayList<>(Collections.singletonList(speed)));
        assertEquals(12, fromServer.getWindSpeed());
        // A rule missing from the features reads as 0.
        assertEquals(0, fromServer.getPeriod());
    }
}
