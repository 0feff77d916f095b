package com.meldavia.buildmeup.extension;

import java.util.Arrays;

public final class NumberExtensionKt {
    public static final String toNumberString(float value, int decimal) {
        // Grouping separators and a fixed number of decimals, per the default locale; for example
        // 1234.5 with 2 gives "1,234.50" in an English locale.
        String format = String.format("%,." + decimal + 'f', Arrays.copyOf(new Object[]{Float.valueOf(value)}, 1));
        return format;
    }

    public static final String toNumberString(double value, int decimal) {
        String format = String.format("%,." + decimal + 'f', Arrays.copyOf(new Object[]{Double.valueOf(value)}, 1));
        return format;
    }
}
