/*
 * Holds a forecast notification's active flag, name and period, plus a list of metric name and
 * value pairs.
 */
package com.dradaren.pro.database;

import java.util.List;

public class ForecastNotification {

    public int active;
    public String name;
    public int period;

    public List<Metric> metrics = null;

    class Metric{
       public String metric;
       public String value;
    }
}
