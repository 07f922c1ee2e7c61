/*
 * Registers the device with JPush and links it to the stored user's id as an alias, retrying when
 * the alias call reports a timeout. initOnApplication initialises the SDK before any alias is set.
 * setAlias and the retry path share one callback and one handler, so each retry reports back
 * through the same callback.
 */
package com.lannofen.www.bs;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lannofen.jpushlib.ExampleUtil;
import com.lannofen.user.UserInfo;
import com.lannofen.user.UserInfoManager;
import com.lannofen.util.AppUtil;

import java.util.Set;

public class JpushManager {
    private static final int MSG_SET_ALIAS = 1001;
    private static JpushManager ourInstance = new JpushManager();

    public static JpushManager getInstance() {
        return ourInstance;
    }

    private JpushManager() {

    }

    public void setAlias(String alias){
        JPushInterface.setAlias(AppUtil.INSTANCE, alias, mAliasCallback);
    }

    public void initOnApplication(Context context) {
        /***
         * 初始化可以在这里进行
         */
        JPushInterface.setDebugMode(false);
        JPushInterface.init(context);
        UserInfo userInfo= UserInfoManager.getInstance().getUserInfo();
        if(userInfo!=null) {
            // Only a stored user gets an alias here; with none, the device stays registered
            // without an alias until setAlias is called.
            setAlias(userInfo.getId());
        }

    }

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:

                    break;
                case 6002:
                    // Retry setting the alias later while the network is available
                    if (ExampleUtil.isConnected(AppUtil.INSTANCE)) {
                        // The retry fires after 1000 * 6 = 6000 ms with the same alias; when
                        // offline no retry is scheduled, and codes other than 0 and 6002 fall
                        // through unhandled.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 6);
                    }
                    break;
            }
        }
    };

    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(AppUtil.INSTANCE, (String) msg.obj, null, mAliasCallback);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run too; the retry passes null
            // tags, and its result comes back to mAliasCallback, so retries keep repeating while
            // 6002 recurs online.
            return false;
        }
    });
}
