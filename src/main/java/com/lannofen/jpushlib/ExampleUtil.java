package com.lannofen.jpushlib;

import android.content.Context;

import com.lannofen.util.NetUtil;

/**
 * Helpers of the push module: whether the device has a network connection, checked before a push
 * alias is set again.
 */
public class ExampleUtil {

    public static boolean isConnected(Context context) {
        return NetUtil.isConnected(context);
    }
}
