/*
 * Stand-in for UMeng share's UMShareAPI (sign-in through WeChat, QQ, Weibo), not served by Maven
 * Central. Plain stand-in written from the app's callers: there is no outside sign-in. Each
 * request calls the listener back (onStart at once, onComplete posted to the main thread) with a
 * test account of the platform: "openid" and "uid" (the open id) and "name", so the app's own
 * handling runs. Tests may pick the account with setTestAccount.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {

    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Map<SHARE_MEDIA, String[]> TEST_ACCOUNTS = new EnumMap<SHARE_MEDIA, String[]>(SHARE_MEDIA.class);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        if (context != null) {
            DeviceConfig.context = context.getApplicationContext();
        }
        return INSTANCE;
    }

    /**
     * For tests: the open id and name that sign-in with platform returns from now on. By default
     * they are "test-openid-" and "test-user-" followed by the platform in lower case.
     */
    public static void setTestAccount(SHARE_MEDIA platform, String openId, String name) {
        synchronized (TEST_ACCOUNTS) {
            TEST_ACCOUNTS.put(platform, new String[]{openId, name});
        }
    }

    private static Map<String, String> accountOf(SHARE_MEDIA platform) {
        String[] account;
        synchronized (TEST_ACCOUNTS) {
            account = TEST_ACCOUNTS.get(platform);
        }
        String suffix = platform.name().toLowerCase(Locale.ROOT);
        Map<String, String> data = new HashMap<String, String>();
        String openId = account != null ? account[0] : "test-openid-" + suffix;
        data.put("openid", openId);
        data.put("uid", openId);
        data.put("name", account != null ? account[1] : "test-user-" + suffix);
        return data;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_AUTHORIZE, listener, true);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, listener, true);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_DELETE, listener, false);
    }

    private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener,
                        final boolean withAccount) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (platform == null) {
                    listener.onError(null, action, new IllegalArgumentException("no platform given"));
                } else {
                    listener.onComplete(platform, action,
                            withAccount ? accountOf(platform) : new HashMap<String, String>());
                }
            }
        });
    }

    /** Results of the platforms' own screens; there are none here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void release() {
    }
}
