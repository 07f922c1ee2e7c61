package com.lannofen.net;

import com.lannofen.base.BaseResponse;
import com.lannofen.base.BaseView;
import com.lannofen.user.UserInfoManager;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Consumer;

/**
 * Takes a server reply: hides the view's loading, hands a successful reply to onSuccess and any
 * other return code to onError. A reply that says the token expired also posts TokenExpireEvent
 * (once until the login screen opens),
 * one that says the order can no longer be confirmed posts ConfirmDisableEvent.
 */
public abstract class SuccessConsumer<T> implements Consumer<Object> {
    public static final String SUCCESS = "0000";
    public static final String TOKEN_EXPIRE = "0002";
    public static final String CONFIRM_DISABLE = "0013";

    // private and not named mView: Kotlin presenters' anonymous subclasses must see their own mView
    private final BaseView baseView;

    public SuccessConsumer(BaseView view) {
        this.baseView = view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void accept(Object reply) throws Exception {
        if (baseView != null) {
            baseView.hideLoading();
        }
        BaseResponse<?> response = (BaseResponse<?>) reply;
        String code = response.getReturnCode();
        if (SUCCESS.equals(code)) {
            onSuccess((T) reply);
            return;
        }
        if (TOKEN_EXPIRE.equals(code)) {
            // several requests may fail at once: the login screen is asked for once, until it
            // opens and clears the flag
            if (!UserInfoManager.isLoginDisable) {
                UserInfoManager.isLoginDisable = true;
                EventBus.getDefault().post(new TokenExpireEvent());
            }
        } else if (CONFIRM_DISABLE.equals(code)) {
            EventBus.getDefault().post(new ConfirmDisableEvent(response.getMsg()));
        }
        onError(code, response.getMsg());
    }

    public abstract void onSuccess(T response);

    public void onError(String code, String msg) {
        if (baseView != null) {
            baseView.onError(code, msg);
        }
    }
}
