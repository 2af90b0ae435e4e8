/*
 * Gson exclusion strategy that leaves out profile_id, user_id and spot_id when they are declared
 * by Friend, and never skips a whole class. A field with the same name in another class is still
 * converted, because every check also compares the declaring class.
 */
package com.dradaren.pro.net.response;

import com.dradaren.pro.database.Friend;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * Class used to  ignore field during Json conversion
 */
public class GlassyExclussion implements ExclusionStrategy {

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        boolean toSkip = false;
        toSkip = (f.getDeclaringClass() == Friend.class && f.getName().equals("profile_id"));
        toSkip = toSkip || (f.getDeclaringClass() == Friend.class && f.getName().equals("user_id"));
        toSkip = toSkip || (f.getDeclaringClass() == Friend.class && f.getName().equals("spot_id"));
        return toSkip;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
