/*
 * The user record is read lazily from the "user_info" preferences on the first getUserInfo and is
 * then cached in userInfo. setUserInfo updates the cache and the file together. getToken never
 * returns null, and isLogin depends on that. The static isLoginDisable flag is shared across the
 * app and is set by SuccessConsumer.
 */
package com.lannofen.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lannofen.util.AppUtil;

/**
 * The logged-in user, kept in memory and in SharedPreferences so that a login outlives the
 * process. The token is empty while nobody is logged in.
 */
public class UserInfoManager {
    private static final String FILE_NAME = "user_info";
    private static final String KEY_USER = "user";
    private static UserInfoManager sInstance;

    public static boolean isLoginDisable = false;

    private UserInfo userInfo;

    public static synchronized UserInfoManager getInstance() {
        if (sInstance == null) {
            sInstance = new UserInfoManager();
        }
        return sInstance;
    }

    public UserInfo getUserInfo() {
        if (userInfo == null) {
            // While nothing is stored, userInfo stays null and the preferences are read again on
            // every call.
            String json = prefs().getString(KEY_USER, null);
            if (json != null) {
                userInfo = new Gson().fromJson(json, UserInfo.class);
            }
        }
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        // Storing null removes the key, so a cleared user does not come back on the next launch.
        prefs().edit().putString(KEY_USER, userInfo == null ? null : new Gson().toJson(userInfo)).apply();
    }

    public String getToken() {
        UserInfo info = getUserInfo();
        return info == null || info.getToken() == null ? "" : info.getToken();
    }

    public boolean isLogin() {
        return getToken().length() > 0;
    }

    public void clearData() {
        userInfo = null;
        // clear() empties the whole "user_info" file, not just the user key. apply writes it in
        // the background.
        prefs().edit().clear().apply();
    }

    private SharedPreferences prefs() {
        return AppUtil.INSTANCE.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
