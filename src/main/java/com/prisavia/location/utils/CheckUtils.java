package com.prisavia.location.utils;

/**
 * Null-safe unboxing: a null Boolean reads as false, and a null Integer or Long reads as zero.
 */
public class CheckUtils {

    public static boolean isTrue(Boolean value) {
        return value != null && value;
    }

    public static int toInt(Integer value) {
        return value == null ? 0 : value;
    }

    public static long toLong(Long value) {
        return value == null ? 0L : value;
    }
}
