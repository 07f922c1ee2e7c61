/*
 * Error logging that joins any number of parts with spaces.
 */
package com.lannofen.common;

import android.util.Log;

public class XLog {
    public static void e(String tag, Object... msg) {
        StringBuilder text = new StringBuilder();
        for (Object part : msg) {
            text.append(part).append(' ');
        }
        Log.e(tag, text.toString().trim());
    }
}
