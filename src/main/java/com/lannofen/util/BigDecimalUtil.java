package com.lannofen.util;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic on doubles, so that 0.07 * 100 is 7.0 and not 7.000000000000001.
 */
public class BigDecimalUtil {
    public static double add(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double mul(double a, double b) {
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }
}
