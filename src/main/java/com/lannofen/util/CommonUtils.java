/*
 * Drops any part below a second and does not pad with zeros. For example, 3725999 ms gives
 * "1小时2分5秒".
 */
package com.lannofen.util;

public class CommonUtils {
    /** 剩余毫秒显示为“x小时x分x秒”，不足一小时为“x分x秒” */
    public static String getCountTimeSeconds(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        String text = minutes + "分" + seconds % 60 + "秒";
        return hours > 0 ? hours + "小时" + text : text;
    }
}
