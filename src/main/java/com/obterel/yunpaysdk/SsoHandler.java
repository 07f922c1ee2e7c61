package com.obterel.yunpaysdk;

import android.app.Activity;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

/**
 * 云付通授权入口 (the SDK's own class is not in the tree; written with what its callers use).
 * - SsoHandler(Activity).authRegister() (LoginActivity, AccountSafeActivity) starts authorisation:
 *   it opens the 云付通 app (Utils.toAuthentication), which then binds AuthenticationService.
 * - new SsoHandler() (AuthenticationService) trades the user's login for a code, the code for a
 *   token and the token for the user's info, each with the 云付通 server. That server is an outside
 *   service this app cannot reach, so, as a plain stand-in, each call answers its callback with
 *   onError; the service then reports the failure (handleResult(false)) the way it does for any.
 */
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
        unavailable(callback);
    }

    public void getToken(String loginName, String code, String state, StringCallback callback) {
        unavailable(callback);
    }

    public void getUserInfo(String loginName, String access_token, StringCallback callback) {
        unavailable(callback);
    }

    private static void unavailable(StringCallback callback) {
        callback.onError(null, new IOException("云付通服务不可用"), 0);
    }
}
