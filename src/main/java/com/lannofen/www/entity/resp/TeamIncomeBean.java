package com.lannofen.www.entity.resp;

/**
 * One team bonus entry. Status "0" is income withdrawable from Expiretime, "1" and "2" are
 * deductions.
 */
public class TeamIncomeBean {
    private String Content;
    private String Timeline;
    private String Status;
    private String Expiretime;//可提现日期
    private String Amount;

    public String getContent() {
        return Content;
    }

    public String getTimeline() {
        return Timeline;
    }

    public String getStatus() {
        return Status;
    }

    public String getExpiretime() {
        return Expiretime;
    }

    public String getAmount() {
        return Amount;
    }
}
