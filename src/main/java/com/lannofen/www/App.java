package com.lannofen.www;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.Consts;
import com.alibaba.android.arouter.utils.PackageUtils;
import com.lannofen.util.AppUtil;
import com.lannofen.www.bs.JpushManager;
import com.lannofen.www.entity.event.YunFuTongAuthEvent;
import com.obterel.yunpaysdk.AuthorConfig;
import com.obterel.yunpaysdk.AuthorInit;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Sets up what the screens expect before the first one opens: the application context, routing,
 * push, sharing and the YunFuTong (云付通) authorization, whose result is posted as
 * YunFuTongAuthEvent for the login and account screens.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtil.INSTANCE.init(this);
        // ARouter lists the route classes its compiler made by scanning the app's dex files once
        // per version, and keeps that list; a host without dex files (Robolectric) finds none, so
        // the list is kept here for this version and ARouter reads it instead of scanning.
        getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, MODE_PRIVATE).edit()
                .putStringSet(Consts.AROUTER_SP_KEY_MAP, new HashSet<>(Arrays.asList(
                        Consts.ROUTE_ROOT_PAKCAGE + ".ARouter$$Root$$app",
                        Consts.ROUTE_ROOT_PAKCAGE + ".ARouter$$Providers$$app",
                        Consts.ROUTE_ROOT_PAKCAGE + ".ARouter$$Root$$arouterapi",
                        Consts.ROUTE_ROOT_PAKCAGE + ".ARouter$$Providers$$arouterapi")))
                .apply();
        if (PackageUtils.isNewVersion(this)) {
            PackageUtils.updateVersion(this);
        }
        ARouter.init(this);
        JpushManager.getInstance().initOnApplication(this);
        UMShareAPI.get(this);
        AuthorInit.init(new AuthorConfig.Builder()
                .setmApplication(this)
                .setClient_id(getPackageName())
                .setClient_secret(getPackageName())
                .setRedirect_uri("yunpay://" + getPackageName())
                .setmCallback((data, isSuccess) -> EventBus.getDefault().post(new YunFuTongAuthEvent(data, isSuccess)))
                .build());
    }
}
