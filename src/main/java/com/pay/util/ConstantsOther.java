/*
 * String keys and codes shared by both sides of the pay-app exchange. YunPayUtils writes the JSON
 * keys into the data parameter of the launch URI. ReceiverPaySuc reads the same keys, plus the
 * return type and the result status, back from broadcast extras.
 */
package com.pay.util;

public class ConstantsOther {
    public static String ACTION_OTHER = "CodeConstants.paysucorderreceiver.other";
    public static String RETURN_TYPE = "returnType";
    /**
     * Return types that ReceiverPaySuc matches against the returnType extra; any other value falls
     * into neither branch.
     */
    public static int RETURN_TYPE_PAY = 1;
    public static int RETURN_TYPE_LOGIN = 2;
    public static String FROM_LOGINNAME = "fromLoginName";
    public static String AMOUNT = "amount";
    public static String VERSIONNAME = "versionName";
    public static String PACKAGE_NAME = "packageName";


    public static String URI_INTENT = "yunpay://pay:8888/toMerchantOtherApp?";
    public static String DATA = "data";
    public static String ORDERID = "orderId";
    public static String CLIENT_ID = "clientId";
    public static String MERCHANT_LOGIN_NAME = "merchantLoginName";
    public static String TRADE_TIME = "tradeTime";
    public static String TIME_OUT_TIME = "timeoutTime";
    public static String ORDER_DESC = "orderDesc";
    public static String EXT_DATA = "extData";
    public static String SIGN = "sign";
    public static String ACT = "act";

    // 订单支付结果码
    public static String RESULT_STATUS = "resultStatus";
    // 订单支付成功
    public static int RESULT_STATUS_CODE_SUCC = 1000;
}
