/*
 * Base activity that ties a ReceiverPaySuc to its own lifecycle: it registers the receiver in
 * onCreate and unregisters it in onDestroy. Results whose order id matches are routed to the
 * overridable payResult. Subclasses start a payment through pay, which records the order id on the
 * receiver before launching.
 */
package com.pay.util;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class YunPayBaseActivity extends AppCompatActivity {


    /**
     * Built with this activity, so the receiver holds a reference to it until it is unregistered.
     */
    ReceiverPaySuc receiverPaySuc=new ReceiverPaySuc(this, new ReceiverPaySuc.PayResultBack() {
        @Override
        public void payResult(String data, String orderId, int resultStatus) {
            YunPayBaseActivity.this.payResult(data, orderId, resultStatus);
        }
    });
    
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PaySucOrderOtherReceiver.registerReceiver(this,receiverPaySuc);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        PaySucOrderOtherReceiver.unregisterReceiver(this,receiverPaySuc);
    }
    
    /**
     * Empty here; subclasses override it to handle results whose order id matched.
     */
    public void payResult(String data, String orderId, int resultStatus) {
        
    }
    
    public void pay(Context context, String putFrom, String putMerchantLoginName, String putMoney, String putOrderId, String putTradeTime, String putTimeoutTime, String putOrderDesc
            , String putExtData, String putSign, String clientId, String act, String versionName) {
        YunPayUtils.toPay(context,putFrom, putMerchantLoginName, putMoney, putOrderId, putTradeTime, putTimeoutTime, putOrderDesc
                , putExtData, putSign, clientId, act, versionName,receiverPaySuc);
    }



}
