/*
 * Formats a number with grouping separators and a given count of decimals, so decimal 2 gives
 * 1234.5 as "1,234.50".
 */
package com.meldavia.buildmeup.extension;

public final class NumberExtensionKt {
    public static final String toNumberString(float value, int decimal) {
        return String.format("%,." + decimal + 'f', value);
    }

    public static final String toNumberString(double value, int decimal) {
        return String.format("%,." + decimal + 'f', value);
    }
}
