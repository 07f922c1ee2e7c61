/*
 * Receiver that accepts only the broadcast whose order id equals the one set through setOrderId. A
 * pay result goes to the PayResultBack callback. A login return carries the order JSON, which is
 * sent to the pay app again through YunPayUtils.toPay.
 */
package com.pay.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * pay result receiver
 *
 */
public class ReceiverPaySuc extends PaySucOrderOtherReceiver {

    private Activity activity;
    private PayResultBack payResultBack;
    /**
     * Stays null until setOrderId is called; while it is null or empty, every broadcast is
     * ignored.
     */
    private String orderId;
    public interface PayResultBack{
        void payResult(String data, String orderId, int resultStatus);
    }
    public ReceiverPaySuc(Activity activity, PayResultBack payResultBack) {
        this.activity = activity;
        this.payResultBack = payResultBack;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // A broadcast without a returnType extra is handled as a pay result.
        int type = intent.getIntExtra(ConstantsOther.RETURN_TYPE, ConstantsOther.RETURN_TYPE_PAY);

        if (type == ConstantsOther.RETURN_TYPE_LOGIN) {
            String data = intent.getStringExtra(ConstantsOther.DATA);
            try {
                // Every key below is required: getString throws JSONException for a missing key,
                // so one absent field drops the whole relaunch into the catch and nothing is sent.
                JSONObject jo = new JSONObject(data);
                String joFromLoginName = jo.getString(ConstantsOther.FROM_LOGINNAME);
                String joMoney = jo.getString(ConstantsOther.AMOUNT);
                String joOrderId = jo.getString(ConstantsOther.ORDERID);

                String joClientId = jo.getString(ConstantsOther.CLIENT_ID);
                String joMerchantLoginName = jo.getString(ConstantsOther.MERCHANT_LOGIN_NAME);
                String joTradeTime = jo.getString(ConstantsOther.TRADE_TIME);
                String joTimeoutTime = jo.getString(ConstantsOther.TIME_OUT_TIME);
                String joOrderDesc = jo.getString(ConstantsOther.ORDER_DESC);
                String joExtData = jo.getString(ConstantsOther.EXT_DATA);
                String joSign = jo.getString(ConstantsOther.SIGN);
                String joAct = jo.getString(ConstantsOther.ACT);
                String joVersionName = jo.getString(ConstantsOther.VERSIONNAME);
                if (!TextUtils.isEmpty(this.orderId) && this.orderId.equals(joOrderId)) {
                    // Uses the overload without a receiver, so this.orderId is left unchanged. The
                    // relaunch passes on the same order fields and version name it received.
                    YunPayUtils.toPay(activity, joFromLoginName, joMerchantLoginName, joMoney, joOrderId, joTradeTime, joTimeoutTime, joOrderDesc, joExtData, joSign, joClientId, joAct, joVersionName);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (type == ConstantsOther.RETURN_TYPE_PAY) {
            String data = intent.getStringExtra(ConstantsOther.DATA);
            Log.e("data", String.valueOf(data));
            String payOrderId = intent.getStringExtra(ConstantsOther.ORDERID);
            // A missing status reads as 0, which never equals the success code 1000.
            int payResultStatus = intent.getIntExtra(ConstantsOther.RESULT_STATUS, 0);
            // only the result for the order handed to the pay app counts: any app may send this action
            if (!TextUtils.isEmpty(this.orderId) && this.orderId.equals(payOrderId)) {
                payResultBack.payResult(data, payOrderId, payResultStatus);
            }
        }
    }


}
