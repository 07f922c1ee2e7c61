package com.lannofen.www.bs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.lannofen.www.ui.activity.MainActivity;

/**
 * Receives the push service's notification-opened broadcast and opens MainActivity with the
 * notification's extras under "Json" and From "relogin", so MainActivity opens the screen that
 * the extras' type names.
 */
public class JpushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, MainActivity.class);
        i.putExtra("From", "relogin");
        i.putExtra("Json", intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }
}
