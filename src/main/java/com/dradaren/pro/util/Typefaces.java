package com.dradaren.pro.util;

import android.graphics.Typeface;
import android.util.Log;

import com.dradaren.pro.MyApplication;

import java.util.HashMap;

/**
 * Loads each asset font once and keeps it, since Typeface.createFromAsset is slow and leaks on old
 * versions. An unreadable asset gives the default typeface.
 */
public class Typefaces {

    private static Typefaces instance;
    private final HashMap<String, Typeface> cache = new HashMap<>();

    public static synchronized Typefaces getInstance() {
        if (instance == null) instance = new Typefaces();
        return instance;
    }

    /**
     * Synchronized, so two threads asking for the same path create only one Typeface.
     */
    public synchronized Typeface getTypeface(String assetPath) {
        Typeface typeface = cache.get(assetPath);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(MyApplication.getContext().getAssets(), assetPath);
            } catch (Exception e) {
                Log.e("Typefaces", "Could not load typeface " + assetPath, e);
                // The fallback is cached too, so a bad path is tried and logged only once.
                typeface = Typeface.DEFAULT;
            }
            cache.put(assetPath, typeface);
        }
        return typeface;
    }
}
