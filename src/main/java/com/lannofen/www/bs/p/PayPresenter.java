/*
 * Drives order payment: fetching pay info, creating an order payment or a payThq payment, then
 * handing the returned order data to the Alipay or WeChat SDK. Server calls run through the shared
 * service and transformer and report to the view. The Alipay result comes back asynchronously as
 * an AlipayResultEvent, and parseAlipayResult turns such a map into a toast and a PayDoneEvent for
 * subscribers.
 */
package com.lannofen.www.bs.p;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lannofen.base.BaseResponse;
import com.lannofen.net.FailureConsumer;
import com.lannofen.net.SuccessConsumer;
import com.lannofen.www.bs.alipay.AlipayResult;
import com.lannofen.www.bs.alipay.AlipayResultEvent;
import com.lannofen.www.bs.c.PayContract;
import com.lannofen.www.entity.event.PayDoneEvent;
import com.lannofen.www.entity.req.OrderPayReq;
import com.lannofen.www.entity.req.PayInfoReq;
import com.lannofen.www.entity.req.THQPayBean;
import com.lannofen.www.entity.resp.OrderPayResp;
import com.lannofen.www.entity.resp.PayInfoResp;
import com.lannofen.www.entity.resp.WxPayResp;

import io.reactivex.functions.Consumer;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Network calls are registered with add so they are tied to the presenter's lifetime; a pay
 * request that gets no reply hides the loading and reaches the view's onError.
 */
public class PayPresenter extends PresenterWrapper<PayContract.View> implements PayContract.Presenter {
    public static final int SDK_PAY_FLAG = 1;

    public PayPresenter(Context mContext, PayContract.View mView) {
        super(mContext, mView);
        this.mView = mView;
    }

    @Override
    public void getPayInfo(PayInfoReq req) {
        // Unlike pay, no loading indicator is shown here, and the error consumer only prints the
        // stack trace, so the view gets no error callback.
        add(getMService().payInfo(req.params())
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<PayInfoResp>>(mView) {
                    @Override
                    public void onSuccess(BaseResponse<PayInfoResp> data) {
                        mView.getPayInfoSuccess(data.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
    }

    @Override
    public void pay(OrderPayReq req) {
        // Loading is shown here; the success or failure consumer hides it.
        mView.showLoading();
        add(getMService().pay(req.params())
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<OrderPayResp>>(mView) {
                    @Override
                    public void onSuccess(BaseResponse<OrderPayResp> data) {
                        mView.orderPaySuccess(data.getData());
                    }
                }, new FailureConsumer(mView)));
    }

    @Override
    public void alipay(String data) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on its own thread; mContext
        // must be an Activity, or the cast fails on that thread, outside this try block.
        try {
            Thread payThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask((Activity) mContext);
                    Map<String, String> result = alipay.payV2(data, true);
                    Log.i("msp", result.toString());
                    // The result map is posted rather than returned; subscribers receive it on the
                    // thread their EventBus mode selects.
                    EventBus.getDefault().post(new AlipayResultEvent(result));
                }
            });
            payThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void parseAlipayResult(Map<String, String> result) {
        AlipayResult alipayResult = new AlipayResult(result);
        /**
         * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
         */
        String resultInfo = alipayResult.getResult();// 同步返回需要验证的信息
        String resultStatus = alipayResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
            Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
            // PayDoneEvent carries only the true or false outcome.
            EventBus.getDefault().post(new PayDoneEvent(true));
        } else {
            // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
            Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
            // Any other status, including a missing one, counts as failure here.
            EventBus.getDefault().post(new PayDoneEvent(false));
        }
    }

    @Override
    public void wxpay(Object map) {
        // Serialising to JSON and back converts whatever loosely typed object arrived, such as a
        // map, into WxPayResp by field name; a null input becomes "null" and parses to null, which
        // the check below catches.
        String json = new Gson().toJson(map);
        WxPayResp wxPayResp = new Gson().fromJson(json, WxPayResp.class);
        if (null == wxPayResp) {
            Toast.makeText(mContext, "订单信息有误", Toast.LENGTH_SHORT).show();
            return;
        }
        IWXAPI wxapi = WXAPIFactory.createWXAPI(mContext, wxPayResp.getAppid());
        // The installed WeChat's supported API level must reach the SDK's payment minimum, or the
        // user is told it cannot pay.
        boolean isPaySupported = wxapi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
        if (!isPaySupported) {
            Toast.makeText(mContext, "您的微信不支持微信支付", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Every field is copied from the server response except packageValue, which is always
            // the literal Sign=WXPay.
            PayReq request = new PayReq();
            request.appId = wxPayResp.getAppid();
            request.partnerId = wxPayResp.getPartnerid();
            request.prepayId = wxPayResp.getPrepayid();
            request.nonceStr = wxPayResp.getNoncestr();
            request.timeStamp = String.valueOf(wxPayResp.getTimestamp());
            request.packageValue = "Sign=WXPay";
            request.sign = wxPayResp.getSign();
            wxapi.sendReq(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void payThq(OrderPayReq req) {
        // Same flow as pay but through the payThq endpoint, delivering a THQPayBean to
        // payThqSuccess.
        mView.showLoading();
        add(getMService().payThq(req.params())
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<THQPayBean>>(mView) {
                    @Override
                    public void onSuccess(BaseResponse<THQPayBean> data) {
                        mView.payThqSuccess(data.getData());
                    }
                }, new FailureConsumer(mView)));
    }
}
