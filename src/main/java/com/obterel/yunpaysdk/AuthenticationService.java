/*
 * Runs a three-step remote sign-in for a bound client. startAuthentication sends the user's login
 * name and password through SsoHandler. getToken then exchanges the returned state, code and
 * loginName for an access token, and getUserInfo fetches the profile with that token. Each step
 * starts the next only from the previous step's success callback. A network error or JSON parse
 * failure reports false to the caller's IAuthenticationResultCallback. A parsed profile passes
 * nickName, headPic and loginName as JSON to the AuthorInit callback and reports true to the
 * caller.
 */
package com.obterel.yunpaysdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * app 内 授权 服务，接口
 */

public class AuthenticationService extends Service {

    /**
     * Set on each startAuthentication call and read by every later step, so results go to the
     * callback of the most recent request.
     */
    private IAuthenticationResultCallback mcCallback = null;
    private SsoHandler ssoHandler = new SsoHandler();
    /**
     * Kept across requests; each parsed profile overwrites its three keys before it is serialized.
     */
    private JSONObject dataObj = new JSONObject();


    /**
     * Binder returned from onBind; its single method starts the chain.
     */
    IAuthenticationHandle.Stub mBinder = new IAuthenticationHandle.Stub() {
        @Override
        public void startAuthentication(AuthorUser user, IAuthenticationResultCallback callback) throws RemoteException {//启动授权

            mcCallback = callback;

            ssoHandler.appAuthorize(user.getLoginname(),user.getPassword(), new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Uses the application held by AuthorInit, so AuthorInit.init must have run
                    // before a request.
                    Toast.makeText(AuthorInit.getmApplication(),"Error Code1:"+e.getMessage(),Toast.LENGTH_SHORT).show();

                    try {
                        mcCallback.handleResult(false);
                    } catch (RemoteException e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    // The body must be JSON holding state, code and loginName, which getToken
                    // parses.
                    getToken(response);
                }
            });
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private void getToken(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            // getString throws JSONException for an absent key, which lands in the catch below and
            // reports false.
            String state = obj.getString("state");
            String code = obj.getString("code");
            // Final so the anonymous callback can hand it to getUserInfo.
            final String loginName = obj.getString("loginName");

            ssoHandler.getToken(loginName, code, state, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(AuthorInit.getmApplication(),"Error Code1:"+e.getMessage(),Toast.LENGTH_SHORT).show();
                    try {
                        mcCallback.handleResult(false);
                    } catch (RemoteException e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    getUserInfo(response,loginName);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                mcCallback.handleResult(false);
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
    }

    private void getUserInfo(String response, String loginName) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A response without access_token throws here and ends the chain with false.
            String access_token = jsonObject.getString("access_token");

            ssoHandler.getUserInfo(loginName, access_token, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // On a profile request error, the exception text also goes to the AuthorInit
                    // callback, not only the caller's result.
                    AuthorInit.getmCallback().authorResultCallback(e.toString(), false);
                    try {
                        mcCallback.handleResult(false);
                    } catch (RemoteException e1) {
                        e1.printStackTrace();
                    }
                }
                @Override
                public void onResponse(String response, int id) {
                    // When no AuthorInit callback is set, the response is not parsed and
                    // handleResult is not called for it.
                    if (AuthorInit.getmCallback() != null) {
                        boolean success = true;
                        try {
                            JSONObject object = new JSONObject(response);
                            dataObj.put("nickName", object.getString("nickName"));
                            dataObj.put("headPic", object.getString("headPic"));
                            dataObj.put("loginName", object.getString("loginName"));

                            AuthorInit.getmCallback().authorResultCallback(dataObj.toString(), true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A missing profile key skips the AuthorInit callback and reports
                            // false to the caller instead.
                            success = false;
                        }
                        try {
                            mcCallback.handleResult(success);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                mcCallback.handleResult(false);
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
    }
}
