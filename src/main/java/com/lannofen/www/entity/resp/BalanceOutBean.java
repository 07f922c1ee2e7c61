/*
 * Flat record of text fields for one balance entry, with plain getters and setters and no checks.
 * Amounts, status and time are all strings, so callers parse them as needed and must allow for
 * null or empty values.
 */
package com.lannofen.www.entity.resp;

public class BalanceOutBean {
    private String Id;
    /**
     * Amount and AmountOut are separate text values, and nothing in this class derives one from
     * the other.
     */
    private String Amount;
    private String Content;
    private String Timeline;
    private String Title;
    /**
     * Status is a string here, unlike the int Status in CartListResp, so compare it as text.
     */
    private String Status;
    private String Ctype;
    private String RId;
    private String AmountOut;

    public String getAmount() {
        return Amount;
    }

    public String getAmountOut() {
        return AmountOut;
    }

    public void setAmountOut(String amountOut) {
        AmountOut = amountOut;
    }

    public void setAmount(String Amount) {
        this.Amount = Amount;
    }

    public String getRId() {
        return RId;
    }

    public void setRId(String RId) {
        this.RId = RId;
    }

    public String getCtype() {
        return Ctype;
    }

    public void setCtype(String Ctype) {
        this.Ctype = Ctype;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    /**
     * RelatedTitle and TradeNo are declared among the methods but are ordinary instance fields
     * like the ones above, with the same plain accessors.
     */
    private String RelatedTitle;

    public String getRelatedTitle() {
        return RelatedTitle;
    }

    public void setRelatedTitle(String RelatedTitle) {
        this.RelatedTitle = RelatedTitle;
    }

    private String TradeNo;

    public String getTradeNo() {
        return TradeNo;
    }

    public void setTradeNo(String TradeNo) {
        this.TradeNo = TradeNo;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getTimeline() {
        return Timeline;
    }

    public void setTimeline(String Timeline) {
        this.Timeline = Timeline;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
