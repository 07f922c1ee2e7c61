/*
 * Keeps one AuthorConfig in a static field so package code can read its settings without passing
 * it around. init must be called before any getter, because each getter dereferences the stored
 * config.
 */
package com.obterel.yunpaysdk;

import android.app.Application;

/**
 * 账户授权 初始化
 */
public class AuthorInit {
    private static AuthorConfig mConfig;

    public static void init(AuthorConfig init) {
        mConfig = init;
    }

    static String getRedirect_uri() {
        return mConfig.getRedirect_uri();
    }


    static String getClient_id() {
        return mConfig.getClient_id();
    }


    static String getClient_secret() {
        return mConfig.getClient_secret();
    }

    static Application getmApplication() {
        return mConfig.getmApplication();
    }

    static AuthorConfig.AuthorCallback getmCallback() {
        return mConfig.getmCallback();
    }
}
