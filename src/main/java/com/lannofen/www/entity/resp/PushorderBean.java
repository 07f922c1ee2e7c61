/*
 * Holds an int OrderId and an int ThirdPay, both reading 0 until set.
 */
package com.lannofen.www.entity.resp;

public class PushorderBean {

    private int OrderId;
    private int ThirdPay;

    public int getOrderId() {
        return OrderId;
    }

    public void setOrderId(int OrderId) {
        this.OrderId = OrderId;
    }

    public void setThirdPay(int thirdPay) {
        ThirdPay = thirdPay;
    }

    public int getThirdPay() {
        return ThirdPay;
    }
}
