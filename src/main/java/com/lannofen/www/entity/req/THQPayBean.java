/*
 * Pairs an int third-party flag with a signature typed Object, so callers must check the
 * signature's runtime type before using it.
 */
package com.lannofen.www.entity.req;

public class THQPayBean {
    private int ThirdPay;       //是否调用第三方支付
    private Object Sign;        //支付签名

    public int getThirdPay() {
        return ThirdPay;
    }

    public void setThirdPay(int thirdPay) {
        ThirdPay = thirdPay;
    }

    public Object getSign() {
        return Sign;
    }

    public void setSign(Object sign) {
        Sign = sign;
    }
}
