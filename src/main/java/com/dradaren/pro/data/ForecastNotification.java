/*
 * Holds one forecast alert rule for a spot as Gson maps it: a wind speed, sets of 16-point wind
 * and swell direction ids, a swell size range, a period and an active flag. The base-8 getters
 * fold the direction ids into eight buckets with integer arithmetic. The swell range methods ask
 * UserLogic for the current user's height unit on each call, so defaults and formatted text follow
 * whichever user UserLogic returns at that moment.
 */
package com.dradaren.pro.data;

import com.dradaren.pro.logic.UserLogic;
import com.dradaren.pro.util.Util;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Comparator;

public class ForecastNotification implements Serializable {

    private static final long serialVersionUID = -2163335124952544467L;

    /**
     * Ceilings for the swell range in each unit: getSwellSizeMax substitutes them for an unset
     * maximum, and isSwellSizeMax tests against them.
     */
    public static final double SWELL_SIZE_MAX_FEET = 26d;
    public static final double SWELL_SIZE_MAX_METERS = 8d;

    private Spot spot = new Spot();
    @SerializedName("wind_speed")
    private int windSpeed;
    /**
     * Direction ids on the 1 to 16 scale of Forecast's WIND_ constants; both arrays start empty,
     * but setters can replace them with null.
     */
    @SerializedName("wind_dir")
    private int[] windDir = new int[]{};
    @SerializedName("swell_dir")
    private int[] swellDir = new int[]{};
    @SerializedName("swell_size")
    private double swellSizeMin;
    @SerializedName("swell_size_max")
    private double swellSizeMax;
    private int period;
    private int active;

    public Spot getSpot() {
        return spot;
    }

    public void setSpot(Spot spot) {
        this.spot = spot;
    }

    public int getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(int windSpeed) {
        this.windSpeed = windSpeed;
    }

    public double getSwellSizeMin() {
        return swellSizeMin;

    }

    public void setSwellSizeMin(double swellSizeMin) {
        this.swellSizeMin = swellSizeMin;
    }

    /**
     * A stored 0 is read as no upper limit and becomes 8 for unit "m" or 26 for "ft"; with any
     * other unit the 0 is returned as is. A nonzero value is returned unchanged whatever the unit.
     */
    public double getSwellSizeMax() {
        if (swellSizeMax == 0.0 && UserLogic.getInstance().getCurrentUser(false).getHeightUnit().equals("m")) {
            return SWELL_SIZE_MAX_METERS;
        } else if (swellSizeMax == 0.0 && UserLogic.getInstance().getCurrentUser(false).getHeightUnit().equals("ft")) {
            return SWELL_SIZE_MAX_FEET;
        }

        return swellSizeMax;
    }

    /**
     * Compares the raw field, not the defaulted getter value, so an unset 0 gives false; an
     * unknown unit also gives false.
     */
    public boolean isSwellSizeMax(){
        if (UserLogic.getInstance().getCurrentUser(false).getHeightUnit().equals("m")) {
            return swellSizeMax == SWELL_SIZE_MAX_METERS;
        } else if (UserLogic.getInstance().getCurrentUser(false).getHeightUnit().equals("ft")) {
            return swellSizeMax == SWELL_SIZE_MAX_FEET;
        }

        return false;
    }
    public void setSwellSizeMax(double swellSizeMax) {
        this.swellSizeMax = swellSizeMax;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int[] getWindDir() {
        return windDir;
    }

    /**
     * Uses integer division: 1 gives 0 + 1 = 1, 2 and 3 give 2, 14 and 15 give 8 % 8 = 0, and 16
     * gives 9 % 8 = 1. Each pair of ids thus shares a bucket, and ids 1 and 16 both land in bucket
     * 1.
     */
    public int[] getWindDirBase8() {
        int[] base8Dir = new int[this.windDir.length];
        for(int x=0;x<this.windDir.length;x++){
            int currentDir = windDir[x];
            currentDir = (currentDir/2 + 1) % 8;
            base8Dir[x] = currentDir;
        }
        return base8Dir;
    }

    public void setWindDir(int[] windDir) {
        this.windDir = windDir;
    }

    public int[] getSwellDir() {
        return swellDir;
    }

    /**
     * Same folding as getWindDirBase8, but a null array returns null instead of being read.
     */
    public int[] getSwellDirBase8() {
        int[] base8Dir;
        if(this.swellDir != null) {
            base8Dir = new int[this.swellDir.length];
            for (int x = 0; x < this.swellDir.length; x++) {
                int currentDir = swellDir[x];
                currentDir = (currentDir / 2 + 1) % 8;
                base8Dir[x] = currentDir;
            }
        } else {
            return null;
        }
        return base8Dir;
    }

    public void setSwellDir(int[] swellDir) {
        this.swellDir = swellDir;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    /**
     * Builds "min unit - max unit", with both numbers formatted by Util.showHeightValue and the
     * current user's unit appended to each; with unit "m", both values end in m.
     */
    public static String getSwellValuesString(double swellValueMin, double swellValueMax) {
        String heightUnit = UserLogic.getInstance().getCurrentUser(false).getHeightUnit();
        return String.format("%s%s - %s%s",
                Util.showHeightValue((float) swellValueMin), heightUnit,
                Util.showHeightValue((float) swellValueMax), heightUnit);
    }

    /**
     * Orders rules by spot name, ignoring case. The same reference, or any argument that is not a
     * ForecastNotification, compares as 0.
     */
    public static final Comparator comparatorName = new Comparator() {
        @Override
        public int compare(Object o, Object t1) {
            int retn = 0;
            if (o != t1 && o instanceof ForecastNotification && t1 instanceof ForecastNotification) {
                ForecastNotification aob = (ForecastNotification) o;
                ForecastNotification bob = (ForecastNotification) t1;
                String name1 = ((ForecastNotification) aob).getSpot().getSpotName();
                String name2 = ((ForecastNotification) bob).getSpot().getSpotName();

                if (name1.compareToIgnoreCase(name2) != 0) {
                    retn = name1.compareToIgnoreCase(name2);
                }
            }
            return retn;
        }
    };
}
