/*
 * Stand-in for UMeng share's utils.DeviceConfig, not served by Maven Central. Own code written from
 * the app's callers: the application context, set by UMShareAPI.get.
 */
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfig {
    public static Context context;

    private DeviceConfig() {
    }
}
