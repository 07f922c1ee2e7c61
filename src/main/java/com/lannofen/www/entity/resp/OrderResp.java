/*
 * Holds three int values, ThirdPay, BalancePay and OrderId, each reading 0 until set. ThirdPay is
 * an int here, unlike the string of the same name in OrderPayResp.
 */
package com.lannofen.www.entity.resp;

public class OrderResp {

    private int ThirdPay;
    private int BalancePay;
    private int OrderId;

    public int getThirdPay() {
        return ThirdPay;
    }

    public void setThirdPay(int thirdPay) {
        ThirdPay = thirdPay;
    }

    public int getOrderId() {
        return OrderId;
    }

    public void setOrderId(int OrderId) {
        this.OrderId = OrderId;
    }

    public int getBalancePay() {
        return BalancePay;
    }

    public void setBalancePay(int balancePay) {
        BalancePay = balancePay;
    }
}
