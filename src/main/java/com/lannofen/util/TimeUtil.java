package com.lannofen.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats epoch milliseconds, as a number or as the text the server sends, with a pattern.
 */
public class TimeUtil {
    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String formatTime(String millis, String pattern) {
        if (StringUtil.isEmpty(millis)) {
            return "";
        }
        try {
            return formatTime(Long.parseLong(millis.trim()), pattern);
        } catch (NumberFormatException e) {
            return millis;
        }
    }
}
