/*
 * Retrofit services for the server address that ServerConfig gives. getInstance keeps one Retrofit
 * in a static field and rebuilds it only when that address changes, so services made before a
 * switch keep using the old server. getNewInstance never reads or replaces that field. The token
 * is read when each request is sent, so a login or logout also applies to clients that already
 * exist.
 */
package com.lannofen.net;

import com.lannofen.common.ServerConfig;
import com.lannofen.user.UserInfoManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services for the shop server named by ServerConfig. Every request carries the user's
 * token and the platform header. getInstance shares one client while the server address stays
 * the same; getNewInstance builds a fresh one.
 */
public class NetClient {
    private static Retrofit sRetrofit;

    /**
     * synchronized so that two threads cannot both see a missing or outdated sRetrofit and build
     * it twice.
     */
    public static synchronized <T> T getInstance(Class<T> service) {
        String baseUrl = ServerConfig.getBaseUrl();
        // The check is on the address text, so it picks up a server switch made at run time.
        if (sRetrofit == null || !sRetrofit.baseUrl().toString().equals(baseUrl)) {
            sRetrofit = build(baseUrl);
        }
        return sRetrofit.create(service);
    }

    public static <T> T getNewInstance(Class<T> service) {
        return build(ServerConfig.getBaseUrl()).create(service);
    }

    private static Retrofit build(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    // header() replaces any token the request already carries. While nobody is
                    // logged in, getToken gives "", so the header is sent with an empty value.
                    Request request = chain.request().newBuilder()
                            .header("token", UserInfoManager.getInstance().getToken())
                            .header("platform", "1")
                            .build();
                    return chain.proceed(request);
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
