/*
 * The width is read from the context's resources on each call rather than stored when the object
 * is made.
 */
package com.lannofen.util;

import android.content.Context;

public class DeviceUtil {
    private final Context context;

    public DeviceUtil(Context context) {
        this.context = context;
    }

    /** 屏幕宽度（像素） */
    public int getWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
