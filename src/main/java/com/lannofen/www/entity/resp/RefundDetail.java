/*
 * Holds the full detail of one refund request: its review state, type and reason, the amounts, the
 * product title, buyer and receiver contact data, shipping data, a payment flag and time, and
 * uploaded photo strings. Every field is a plain value behind a getter and setter with no checks,
 * so any field reads as null until it is set. Refund and PayTime are typed Object while every
 * other field is text or a list of text.
 */
package com.lannofen.www.entity.resp;

import java.util.List;

public class RefundDetail {

    /** 退款备注 */

    private String Remark;

    /**
     * 退款申请id
     */
    private String Id;
    /**
     * 退款申请审核状态
     */
    private String Audit;
    /**
     * 退款类型
     */
    private String Type;
    /**
     * 物流公司名称
     */
    private String LogisticsName;
    /**
     * 快递单号
     */
    private String LogisticsCode;
    /**
     * 收件人姓名
     */
    private String ReceiptName;
    /**
     * 收件人电话号码
     */
    private String ReceiptPhone;
    /**
     * 收件人地址
     */
    private String ReceiptAddress;
    /**
     * 退款原因
     */
    private String Reason;
    /**
     * 退款金额
     */
    private String Amount;
    /**
     * 退款商品名称
     */
    private String Title;
    /**
     * 购买人姓名
     */
    private String CustomerName;
    /**
     * 购买人手机号码
     */
    private String CustomerPhone;
    /**
     * 购买人地址
     */
    private String CustomerAddress;
    /**
     * 退款金额
     */
    private Object Refund;
    /**
     * 支付时间
     */
    private Object PayTime;
    /**
     * 是否已支付货款
     */
    private String IsPay;
    /**
     * 上传图片
     */
    private List<String> Photo;

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        // The this. prefix is required because the parameter has the field's name; a bare Id = Id
        // would assign the parameter to itself and leave the field null.
        this.Id = Id;
    }

    public String getAudit() {
        return Audit;
    }

    public void setAudit(String Audit) {
        this.Audit = Audit;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getLogisticsName() {
        return LogisticsName;
    }

    public void setLogisticsName(String LogisticsName) {
        this.LogisticsName = LogisticsName;
    }

    public String getLogisticsCode() {
        return LogisticsCode;
    }

    public void setLogisticsCode(String LogisticsCode) {
        this.LogisticsCode = LogisticsCode;
    }

    public String getReceiptName() {
        return ReceiptName;
    }

    public void setReceiptName(String ReceiptName) {
        this.ReceiptName = ReceiptName;
    }

    public String getReceiptPhone() {
        return ReceiptPhone;
    }

    public void setReceiptPhone(String ReceiptPhone) {
        this.ReceiptPhone = ReceiptPhone;
    }

    public String getReceiptAddress() {
        return ReceiptAddress;
    }

    public void setReceiptAddress(String ReceiptAddress) {
        this.ReceiptAddress = ReceiptAddress;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String Reason) {
        this.Reason = Reason;
    }

    /**
     * Amount comes back as text, so a caller doing arithmetic must parse it, e.g. new
     * BigDecimal(getAmount()), and handle null or non-numeric text.
     */
    public String getAmount() {
        return Amount;
    }

    public void setAmount(String Amount) {
        this.Amount = Amount;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String CustomerName) {
        this.CustomerName = CustomerName;
    }

    public String getCustomerPhone() {
        return CustomerPhone;
    }

    public void setCustomerPhone(String CustomerPhone) {
        this.CustomerPhone = CustomerPhone;
    }

    public String getCustomerAddress() {
        return CustomerAddress;
    }

    public void setCustomerAddress(String CustomerAddress) {
        this.CustomerAddress = CustomerAddress;
    }

    /**
     * Returns whatever object was set, with no conversion; callers must check its runtime type,
     * e.g. with instanceof Number, before using it as an amount.
     */
    public Object getRefund() {
        return Refund;
    }

    public void setRefund(Object Refund) {
        this.Refund = Refund;
    }

    /**
     * PayTime is likewise an Object, so a caller cannot assume it is a String or a number and must
     * test it before formatting.
     */
    public Object getPayTime() {
        return PayTime;
    }

    public void setPayTime(Object PayTime) {
        this.PayTime = PayTime;
    }

    /**
     * IsPay is text rather than a boolean, so callers compare its string value instead of testing
     * it as true or false.
     */
    public String getIsPay() {
        return IsPay;
    }

    public void setIsPay(String IsPay) {
        this.IsPay = IsPay;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * object; it is null when no photos were set.
     */
    public List<String> getPhoto() {
        return Photo;
    }

    public void setPhoto(List<String> Photo) {
        this.Photo = Photo;
    }
}
