/*
 * Holds a payment response. Sign is typed as Object, so callers must check its runtime type, and
 * ThirdPay is a string.
 */
package com.lannofen.www.entity.resp;

public class OrderPayResp {

    private Object Sign;
    private String ThirdPay;

    public String getThirdPay() {
        return ThirdPay;
    }

    public void setThirdPay(String thirdPay) {
        ThirdPay = thirdPay;
    }

    public Object getSign() {
        return Sign;
    }

    public void setSign(Object sign) {
        Sign = sign;
    }
}
