// Stand-in for com.google.android.gms.fitness.data.Value (play-services-fitness, not served): one field's value in a data point.
package com.google.android.gms.fitness.data;

public final class Value {

    private final int format;
    private boolean set;
    private int intValue;
    private float floatValue;
    private String stringValue;

    Value(int format) {
        this.format = format;
    }

    public void setInt(int value) {
        intValue = value;
        set = true;
    }

    public void setFloat(float value) {
        floatValue = value;
        set = true;
    }

    public void setActivity(String activity) {
        stringValue = activity;
        set = true;
    }

    public float asFloat() {
        return floatValue;
    }

    @Override
    public String toString() {
        if (!set) return "unset";
        return format == Field.FORMAT_INT32 ? String.valueOf(intValue) : format == Field.FORMAT_FLOAT ? String.valueOf(floatValue) : stringValue;
    }
}
