package com.dradaren.pro.util;

import java.util.List;

/**
 * Joins lists into strings for SQL IN lists and display texts.
 */
public class StringUtils {

    /**
     * Comma-separated values, e.g. [1, 2, 3] gives "1,2,3".
     */
    public static String implode(List<?> values) {
        return implode(values, ",");
    }

    public static String implode(List<?> values, String separator) {
        StringBuilder builder = new StringBuilder();
        // An empty list gives an empty string. The separator goes only between values, never
        // before the first or after the last.
        for (int i = 0; i < values.size(); i++) {
            builder.append(i > 0 ? separator : "").append(values.get(i));
        }
        return builder.toString();
    }

    public static String[] toStringArray(List<String> values) {
        return values.toArray(new String[0]);
    }
}
