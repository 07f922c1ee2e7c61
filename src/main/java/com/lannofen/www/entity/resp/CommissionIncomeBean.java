package com.lannofen.www.entity.resp;

/**
 * One commission (奖金) entry. Status "0" waits until Expiretime, "1" went into the balance,
 * "2" was withdrawn.
 */
public class CommissionIncomeBean {
    private String Amount;
    private String Title;
    private String Timeline;
    private String Status;
    private String Expiretime;//可提现日期

    public String getAmount() {
        return Amount;
    }

    public String getTitle() {
        return Title;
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
}
