/*
 * Stand-in for okhttputils' callback.StringCallback (2.6 shape), not served by Maven Central. Own
 * code written from the app's callers: what a string request reports back, tagged with the
 * request id.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
