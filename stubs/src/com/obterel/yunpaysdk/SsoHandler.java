/*
 * Stand-in for the YunFuTong (云付通) SDK's SsoHandler, whose class is not in the tree and which
 * talks to the YunFuTong OAuth server, an outside sign-in service these machines can't reach.
 * Plain stand-in written from its callers:
 * - SsoHandler(Activity).authRegister() (LoginActivity, AccountSafeActivity) starts authorisation:
 *   it opens the 云付通 app (Utils.toAuthentication), which then binds AuthenticationService.
 * - new SsoHandler() (AuthenticationService) trades the user's login for a code, the code for a
 *   token and the token for the user's info. Each call answers its callback on the main thread
 *   from what it is given: appAuthorize {state, code, loginName}, getToken {access_token},
 *   getUserInfo {nickName, headPic, loginName}; an empty login name answers onError.
 */
package com.obterel.yunpaysdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class SsoHandler {
    private Activity mActivity;

    public SsoHandler() {
    }

    public SsoHandler(Activity activity) {
        mActivity = activity;
    }

    public void authRegister() {
        Utils.toAuthentication(mActivity);
    }

    public void appAuthorize(String loginname, String password, StringCallback callback) {
        answer(loginname, callback, "state", "yunpay", "code", "code-" + loginname, "loginName", loginname);
    }

    public void getToken(String loginName, String code, String state, StringCallback callback) {
        answer(loginName, callback, "access_token", "token-" + code);
    }

    public void getUserInfo(String loginName, String access_token, StringCallback callback) {
        answer(loginName, callback, "nickName", loginName, "headPic", "", "loginName", loginName);
    }

    private static void answer(final String loginName, final StringCallback callback, final String... pairs) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (loginName == null || loginName.isEmpty()) {
                    callback.onError(null, new IOException("云付通账号为空"), 0);
                    return;
                }
                JSONObject json = new JSONObject();
                try {
                    for (int i = 0; i < pairs.length; i += 2) json.put(pairs[i], pairs[i + 1]);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                callback.onResponse(json.toString(), 0);
            }
        });
    }
}
