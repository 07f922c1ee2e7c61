/*
 * Holds payment details for one order as eight plain fields with getters and setters that store
 * values as given. The fields are an id, the order number, the paid amount, the pay type, a
 * balance flag with its amount and time, and an account balance.
 */
package com.lannofen.www.entity.resp;

public class PayInfoResp {

    private String Id;
    private String IsPayBalance;
    private String BalanceAmount;
    /**
     * Typed Object here, unlike the String field of the same name in OrderWuLiuBean, so a caller
     * reading it must check its type before use.
     */
    private Object PayTimeBalance;
    private String OrderNo;
    /**
     * PayAmount, BalanceAmount and AccountBalance are kept as text. A caller doing arithmetic must
     * parse them and handle null or non-numeric values itself.
     */
    private String PayAmount;
    private String PayType;
    private String AccountBalance;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getIsPayBalance() {
        return IsPayBalance;
    }

    public void setIsPayBalance(String IsPayBalance) {
        this.IsPayBalance = IsPayBalance;
    }

    public String getBalanceAmount() {
        return BalanceAmount;
    }

    public void setBalanceAmount(String BalanceAmount) {
        this.BalanceAmount = BalanceAmount;
    }

    public Object getPayTimeBalance() {
        return PayTimeBalance;
    }

    public void setPayTimeBalance(Object PayTimeBalance) {
        this.PayTimeBalance = PayTimeBalance;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String OrderNo) {
        this.OrderNo = OrderNo;
    }

    public String getPayAmount() {
        return PayAmount;
    }

    public void setPayAmount(String PayAmount) {
        this.PayAmount = PayAmount;
    }

    public String getPayType() {
        return PayType;
    }

    public void setPayType(String PayType) {
        this.PayType = PayType;
    }

    public String getAccountBalance() {
        return AccountBalance;
    }

    public void setAccountBalance(String AccountBalance) {
        this.AccountBalance = AccountBalance;
    }
}
