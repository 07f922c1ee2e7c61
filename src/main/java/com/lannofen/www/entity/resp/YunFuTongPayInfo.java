/*
 * Holds twelve string values for a payment order, among them a client id, two login names, an
 * order id, an amount, trade and timeout times, an order description, extra data and a Sign
 * string, each behind a plain accessor with no checks, so unset fields read as null.
 */
package com.lannofen.www.entity.resp;

public class YunFuTongPayInfo {

    private String VersionName;
    private String ClientId;
    private String MerchantLoginName;
    private String OrderId;
    private String LoginName;
    private String Amount;
    private String TradeTime;
    private String TimeoutTime;
    private String OrderDesc;
    private String Act;
    private String ExtData;
    private String Sign;

    public String getVersionName() {
        return VersionName;
    }

    /**
     * Each setter writes through this. because its parameter has the field's name; a bare
     * assignment would change only the parameter.
     */
    public void setVersionName(String VersionName) {
        this.VersionName = VersionName;
    }

    public String getClientId() {
        return ClientId;
    }

    public void setClientId(String ClientId) {
        this.ClientId = ClientId;
    }

    public String getMerchantLoginName() {
        return MerchantLoginName;
    }

    public void setMerchantLoginName(String MerchantLoginName) {
        this.MerchantLoginName = MerchantLoginName;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String OrderId) {
        this.OrderId = OrderId;
    }

    public String getLoginName() {
        return LoginName;
    }

    public void setLoginName(String LoginName) {
        this.LoginName = LoginName;
    }

    /**
     * Amount is text, so callers parse it before arithmetic, e.g. new BigDecimal("12.50"), and
     * must handle null or malformed text.
     */
    public String getAmount() {
        return Amount;
    }

    public void setAmount(String Amount) {
        this.Amount = Amount;
    }

    public String getTradeTime() {
        return TradeTime;
    }

    public void setTradeTime(String TradeTime) {
        this.TradeTime = TradeTime;
    }

    /**
     * TradeTime and TimeoutTime are independent strings; nothing here checks that one is earlier
     * than the other or that either has a date format.
     */
    public String getTimeoutTime() {
        return TimeoutTime;
    }

    public void setTimeoutTime(String TimeoutTime) {
        this.TimeoutTime = TimeoutTime;
    }

    public String getOrderDesc() {
        return OrderDesc;
    }

    public void setOrderDesc(String OrderDesc) {
        this.OrderDesc = OrderDesc;
    }

    public String getAct() {
        return Act;
    }

    public void setAct(String Act) {
        this.Act = Act;
    }

    public String getExtData() {
        return ExtData;
    }

    public void setExtData(String ExtData) {
        this.ExtData = ExtData;
    }

    public String getSign() {
        return Sign;
    }

    public void setSign(String Sign) {
        this.Sign = Sign;
    }
}
