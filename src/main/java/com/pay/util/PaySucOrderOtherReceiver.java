/*
 * Base class for receivers of the pay-result broadcast. Registration, unregistration and sending
 * all use the application context and one fixed action, so a receiver registered here gets every
 * sendBroadCastAction broadcast. Subclasses supply onReceive.
 */
package com.pay.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 支付成功通知
 *
 */
public abstract class PaySucOrderOtherReceiver extends BroadcastReceiver {
    public static final String ACTION = ConstantsOther.ACTION_OTHER;

    public static void registerReceiver(Context context, PaySucOrderOtherReceiver receiver) {
        try {
            IntentFilter myIntentFilter = new IntentFilter();
            myIntentFilter.addAction(ACTION);
            context.getApplicationContext().registerReceiver(receiver, myIntentFilter);
        } catch (Exception e) {
        }
    }

    /**
     * Android throws IllegalArgumentException for a receiver that was never registered; it is
     * caught and ignored here.
     */
    public static void unregisterReceiver(Context context, PaySucOrderOtherReceiver receiver) {
        try {
            context.getApplicationContext().unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

    /**
     * The intent has no extras, so ReceiverPaySuc reads it as a pay result with a null orderId and
     * never forwards it.
     */
    public static void sendBroadCastAction(Context context) {
        Intent mIntent = new Intent(ACTION);
        context.getApplicationContext().sendBroadcast(mIntent);
    }

    public abstract void onReceive(Context context, Intent intent);
}
