/*
 * Compares doubles with a fixed tolerance of one millionth.
 */
package com.vivo.mobilead.util;

/**
 * Numeric comparisons.
 */
public class MathUtils {

    private static final double EPSILON = 1e-6;

    public static boolean doubleEquals(double a, double b) {
        // The exact match comes first because equal infinities subtract to NaN.
        return a == b || Math.abs(a - b) < EPSILON;
    }
}
