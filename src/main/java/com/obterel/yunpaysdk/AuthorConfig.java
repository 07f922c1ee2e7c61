/*
 * Holds the settings the sign-in code reads through AuthorInit: the application, the result
 * callback, the redirect URI, the client id and the client secret. Instances come only from
 * Builder, whose build rejects any missing value. A built config therefore never holds a null
 * application or callback or an empty string setting.
 */
package com.obterel.yunpaysdk;

import android.app.Application;
import android.text.TextUtils;

public class AuthorConfig {

    private Application mApplication;
    private AuthorCallback mCallback;
    private String redirect_uri;
    private String client_id;
    private String client_secret;

    /**
     * Copies the builder's values, so later builder setter calls do not alter an already built
     * config.
     */
    private AuthorConfig(Builder builder) {
        this.mApplication = builder.mApplication;
        this.mCallback = builder.mCallback;
        this.redirect_uri = builder.redirect_uri;
        this.client_id = builder.client_id;
        this.client_secret = builder.client_secret;
    }

    public String getRedirect_uri() {
        return redirect_uri;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getClient_secret() {
        return client_secret;
    }

    public Application getmApplication() {
        return mApplication;
    }

    public AuthorCallback getmCallback() {
        return mCallback;
    }

    /**
     * Receives the sign-in outcome: on success data is the profile JSON, and on a profile request
     * failure it is the exception text.
     */
    public interface AuthorCallback {
        void authorResultCallback(String data, boolean isSuccess);
    }

    /**
     * Each setter returns the builder so calls can be chained before build.
     */
    public static class Builder {
        private Application mApplication;
        private AuthorCallback mCallback;
        private String redirect_uri;
        private String client_id;
        private String client_secret;

        public Builder setClient_id(String client_id) {
            this.client_id = client_id;
            return this;
        }

        public Builder setClient_secret(String client_secret) {
            this.client_secret = client_secret;
            return this;
        }

        public Builder setmApplication(Application mApplication) {
            this.mApplication = mApplication;
            return this;
        }

        public Builder setmCallback(AuthorCallback mCallback) {
            this.mCallback = mCallback;
            return this;
        }

        public Builder setRedirect_uri(String redirect_uri) {
            this.redirect_uri = redirect_uri;
            return this;
        }

        /**
         * validateParams throws IllegalArgumentException before any object is created, so no
         * partial config escapes.
         */
        public AuthorConfig build() {
            validateParams();
            return new AuthorConfig(this);
        }

        /**
         * 验证必须参数配置
         */
        private void validateParams() {
            // TextUtils.isEmpty counts both null and a zero-length string as missing, so each
            // string setting needs at least one character.
            if (mApplication == null || mCallback == null || TextUtils.isEmpty(redirect_uri)
                    || TextUtils.isEmpty(client_id) || TextUtils.isEmpty(client_secret)) {
                throw new IllegalArgumentException("必须设置以下参数：mApplication,mCallback,redirect_uri,client_id,client_secret");
            }
        }
    }
}
