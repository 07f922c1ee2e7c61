/*
 * Declares the payment screen and its presenter as a pair: getPayInfo, pay and payThq answer
 * through the View's three success methods, while the Alipay and WeChat calls hand off to the
 * payment SDKs instead.
 */
package com.lannofen.www.bs.c;

import com.lannofen.base.BaseView;
import com.lannofen.www.entity.req.OrderPayReq;
import com.lannofen.www.entity.req.PayInfoReq;
import com.lannofen.www.entity.req.THQPayBean;
import com.lannofen.www.entity.resp.OrderPayResp;
import com.lannofen.www.entity.resp.PayInfoResp;

import java.util.Map;

public interface PayContract {
    interface View extends BaseView{
        void getPayInfoSuccess(PayInfoResp payInfoResp);
        void orderPaySuccess(OrderPayResp orderPayResp);
        void payThqSuccess(THQPayBean thqPayBean);
    }
    interface Presenter{
        void getPayInfo(PayInfoReq req);
        void pay(OrderPayReq req);
        void alipay(String orderInfo);
        void parseAlipayResult(Map<String, String> result);
        void wxpay(Object map);
        void payThq(OrderPayReq req);
    }
}
