/*
 * Image view that moves itself by up to MAX_OFFSET_DP in each axis, following accelerometer
 * readings through a simple low-pass filter. It only moves between registerSensorManager and
 * unregisterSensorManager, which the host has to pair.
 */
package com.dradaren.pro.components;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Background image that shifts a few dp against the device tilt (accelerometer) while registered.
 */
public class ParallaxImageView extends AppCompatImageView implements SensorEventListener {

    private static final float MAX_OFFSET_DP = 7.5f;
    private static final float SMOOTHING = 0.1f;

    private SensorManager sensorManager;
    private float offsetX, offsetY;

    public ParallaxImageView(Context context) {
        this(context, null);
    }

    public ParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerSensorManager() {
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // Without an accelerometer the image simply stays still.
            if (accelerometer != null) sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void unregisterSensorManager() {
        if (sensorManager != null) sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Maximum shift in pixels, for example 15 px at density 2.
        float max = MAX_OFFSET_DP * getResources().getDisplayMetrics().density;
        // Acceleration divided by g gives about -1..1 at full tilt, which is then scaled and
        // clamped. For example, values[0] = 4.9 at density 2 gives a target of about 7.5 px. The y
        // reading is negated.
        float targetX = Math.max(-max, Math.min(max, event.values[0] / SensorManager.GRAVITY_EARTH * max));
        float targetY = Math.max(-max, Math.min(max, -event.values[1] / SensorManager.GRAVITY_EARTH * max));
        // Each event moves 10% of the remaining distance to the target, smoothing sensor jitter.
        offsetX += (targetX - offsetX) * SMOOTHING;
        offsetY += (targetY - offsetY) * SMOOTHING;
        setTranslationX(offsetX);
        setTranslationY(offsetY);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
