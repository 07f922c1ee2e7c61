package com.lannofen.www.entity.resp;

/**
 * One balance income entry. Amount and TdRatio (the fee ratio) are numeric strings; TypeId
 * "0" is rebate income, "1" to "3" bonus income.
 */
public class BalanceInBean {
    private String Content;
    private String Timeline;
    private String Amount;
    private String TdRatio;//手续费比例
    private String TypeId;

    public String getContent() {
        return Content;
    }

    public String getTimeline() {
        return Timeline;
    }

    public String getAmount() {
        return Amount;
    }

    public String getTdRatio() {
        return TdRatio;
    }

    public String getTypeId() {
        return TypeId;
    }
}
