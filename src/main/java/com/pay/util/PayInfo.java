/*
 * Plain holder of one order's pay fields; orderId and platform start as empty strings and the rest
 * start as null.
 */
package com.pay.util;

public class PayInfo {

    public String fromLoginName;
    public String amount;
    public String merchantLoginName;
    public String orderId="";
    public String clientId;
    public String tradeTime;
    public String timeoutTime;
    public String orderDesc;
    public String extData;
    public String sign;
    public String act;
    public String platform="";
}
