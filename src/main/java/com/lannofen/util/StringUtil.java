/*
 * String checks and phone number formatting; isEmpty treats null and whitespace-only text as
 * empty.
 */
package com.lannofen.util;

public class StringUtil {
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** 通讯录里的号码去掉空格、横线和 +86 前缀 */
    public static String formatPhoneNum(String phone) {
        String number = phone.replaceAll("[\\s-]", "");
        if (number.startsWith("+86")) {
            number = number.substring(3);
        } else if (number.startsWith("86") && number.length() == 13) {
            number = number.substring(2);
        }
        return number;
    }

    /** 手机号中间四位显示为 * */
    public static String changePhone(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        // For example, "13812345678" becomes "138****5678"; characters from index 7 onward are
        // kept unchanged.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
