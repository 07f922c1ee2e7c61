/*
 * Stand-in for UnionPay's UPPayAssistEx (the UnionPay payment plugin), not served by Maven
 * Central. Plain stand-in written from the app's caller (SelectPayTypeAct): no plugin is installed
 * and nothing is paid; startPay answers that the plugin is missing.
 */
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {

    /** startPay's answer when the payment plugin is not installed. */
    private static final int PLUGIN_NOT_FOUND = -1;

    private UPPayAssistEx() {
    }

    public static boolean checkInstalled(Context context) {
        return false;
    }

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }

    public static void installUPPayPlugin(Context context) {
    }
}
