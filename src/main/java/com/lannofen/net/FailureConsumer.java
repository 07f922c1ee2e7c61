package com.lannofen.net;

import com.lannofen.base.BaseView;

import io.reactivex.functions.Consumer;

/**
 * Takes a request that got no readable reply (no network, a refused connection, a reply that is
 * not the server's envelope): hides the view's loading and hands it onError, the way
 * SuccessConsumer does for a reply the server refused.
 */
public class FailureConsumer implements Consumer<Throwable> {
    public static final String NET_ERROR = "-1";

    private final BaseView baseView;

    public FailureConsumer(BaseView view) {
        this.baseView = view;
    }

    @Override
    public void accept(Throwable throwable) {
        throwable.printStackTrace();
        if (baseView != null) {
            baseView.hideLoading();
            baseView.onError(NET_ERROR, "网络异常，请稍后重试");
        }
    }
}
