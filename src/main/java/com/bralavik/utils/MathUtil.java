/*
 * Formats numbers with at most two decimals, half-up rounding and no trailing zeros.
 */
package com.bralavik.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class MathUtil {
    public static String reservedDecimal(double value) {
        DecimalFormat format = new DecimalFormat("0.##");
        format.setRoundingMode(RoundingMode.HALF_UP);
        // E.g. 3.456 gives 3.46 and 2.50 gives 2.5.
        return format.format(value);
    }

    public static String transformationDouble(Object value) {
        // Accepts any object through its string form; non-numeric input, including null, throws
        // NumberFormatException.
        return reservedDecimal(Double.parseDouble(String.valueOf(value)));
    }
}
