/*
 * Format checks for an 11-digit number starting with 1 and an 18-character ID; null returns false.
 */
package com.lannofen.common;

import java.util.regex.Pattern;

public class RegexUtils {
    /** 手机号：1 开头的 11 位数字 */
    public static boolean isMobileSimple(CharSequence input) {
        return input != null && Pattern.matches("^1\\d{10}$", input);
    }

    /** 18 位身份证号：地区码、出生日期、顺序码，末位数字或 X */
    public static boolean isIDCard18(String input) {
        // (18|19|20) limits birth years to 1800–2099.
        return input != null && Pattern.matches(
                "^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$", input);
    }
}
