/*
 * Gives the screen width in pixels from the display metrics and passes dp-to-pixel conversion on
 * to DensityUtil.
 */
package com.lannofen.util;

import android.content.Context;

public class ScreenUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }
}
