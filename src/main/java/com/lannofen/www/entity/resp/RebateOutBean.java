/*
 * Holds one withdrawal record as twenty-one string fields with plain getters and setters that
 * neither check nor convert values. Unlike RebateIncomeBean, this class implements neither
 * Serializable nor Parcelable.
 */
package com.lannofen.www.entity.resp;

public class RebateOutBean {

    /**
     * Amount and AmountOut are both text. Nothing here derives one from the other through
     * WithdrawRatio or TdRatio, or checks that they are consistent.
     */
    private String Amount;              //提现流水
    private String AmountOut;           //实际到账
    private String Ctype;               //  0 正常的提现 1商城退款要退的钱
    private String Remarks;
    private String IsdelAdmin;
    private String Ccid;
    private String Timeline;             //审核时间
    private String Title;
    /**
     * A raw code string; no mapping of its values is defined in this class.
     */
    private String Status;
    private String SortId;
    private String RId;                 //  银行卡id
    private String Cid;
    private String Id;                  //运营商id
    private String TradeNo;
    private String WithdrawRatio;
    private String Content;
    private String WithdrawInfo;
    /**
     * Code 3 appears only in this class's list; the PayType comment in OrderWuLiuBean lists only
     * codes 1 and 2.
     */
    private String PayType;             //提现状态：1=微信，2=支付宝，3=银行卡
    /**
     * TdRatio is kept separate from WithdrawRatio as its own string. RatioResp carries a field
     * with the same name on its own.
     */
    private String TdRatio;
    private String Aid;
    private String CardName;

    public String getAmount() {
        return Amount;
    }

    /**
     * Stores the text as given; null and empty strings are accepted here like any other value.
     */
    public void setAmount(String Amount) {
        this.Amount = Amount;
    }

    public String getAmountOut() {
        return AmountOut;
    }

    public void setAmountOut(String AmountOut) {
        this.AmountOut = AmountOut;
    }

    public String getCtype() {
        return Ctype;
    }

    public void setCtype(String Ctype) {
        this.Ctype = Ctype;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String Remarks) {
        this.Remarks = Remarks;
    }

    public String getIsdelAdmin() {
        return IsdelAdmin;
    }

    public void setIsdelAdmin(String IsdelAdmin) {
        this.IsdelAdmin = IsdelAdmin;
    }

    public String getCcid() {
        return Ccid;
    }

    public void setCcid(String Ccid) {
        this.Ccid = Ccid;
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

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getSortId() {
        return SortId;
    }

    public void setSortId(String SortId) {
        this.SortId = SortId;
    }

    public String getRId() {
        return RId;
    }

    public void setRId(String RId) {
        this.RId = RId;
    }

    public String getCid() {
        return Cid;
    }

    public void setCid(String Cid) {
        this.Cid = Cid;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getTradeNo() {
        return TradeNo;
    }

    public void setTradeNo(String TradeNo) {
        this.TradeNo = TradeNo;
    }

    public String getWithdrawRatio() {
        return WithdrawRatio;
    }

    public void setWithdrawRatio(String WithdrawRatio) {
        this.WithdrawRatio = WithdrawRatio;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getWithdrawInfo() {
        return WithdrawInfo;
    }

    public void setWithdrawInfo(String WithdrawInfo) {
        this.WithdrawInfo = WithdrawInfo;
    }

    public String getPayType() {
        return PayType;
    }

    public void setPayType(String PayType) {
        this.PayType = PayType;
    }

    public String getTdRatio() {
        return TdRatio;
    }

    public void setTdRatio(String TdRatio) {
        this.TdRatio = TdRatio;
    }

    public String getAid() {
        return Aid;
    }

    public void setAid(String Aid) {
        this.Aid = Aid;
    }

    public String getCardName() {
        return CardName;
    }

    /**
     * The only setter whose parameter starts lower-case. It assigns the field without "this." and
     * works because the two names differ.
     */
    public void setCardName(String cardName) {
        CardName = cardName;
    }
}
