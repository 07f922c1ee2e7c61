/*
 * Formats amounts as plain decimal text through BigDecimal, so the result never uses exponent
 * notation.
 */
package com.lannofen.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money as text with two decimals, rounded half up; formatIntger drops the decimals.
 */
public class MoneyUtil {
    public static String formatMoney(double money) {
        // BigDecimal.valueOf reads the double's shortest decimal text. So 2.675 scales to 2.68,
        // not to the 2.67 its exact binary value would give.
        return BigDecimal.valueOf(money).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatMoney2(double money) {
        return formatMoney(money);
    }

    /** 空值显示为 0.00 */
    public static String formatMoney2(String money) {
        if (StringUtil.isEmpty(money)) {
            return "0.00";
        }
        try {
            // Surrounding spaces are trimmed first, so " 3.1 " gives 3.10; text that is not a
            // number also shows as 0.00.
            return new BigDecimal(money.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return "0.00";
        }
    }

    public static String formatIntger(double value) {
        // HALF_UP rounds halves away from zero: 2.5 gives 3 and -2.5 gives -3.
        return BigDecimal.valueOf(value).setScale(0, RoundingMode.HALF_UP).toPlainString();
    }
}
