/*
 * Builds maps that hold one parameter each; every call returns a new, mutable HashMap, and the int
 * overloads box the value to Integer.
 */
package com.prisavia.location.utils;

import java.util.HashMap;
import java.util.Map;

public class TrackingUtils {

    public static Map<String, Object> params(String key, Object value) {
        Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        return params;
    }

    public static Map<String, Object> buildParams(String key, int value) {
        return params(key, value);
    }

    public static Map<String, Object> buildTrackingValue(String key, int value) {
        return params(key, value);
    }
}
