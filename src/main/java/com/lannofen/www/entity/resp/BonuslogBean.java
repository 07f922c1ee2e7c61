package com.lannofen.www.entity.resp;

/**
 * One invitation bonus entry: who brought it, what for, and the amount as shown.
 */
public class BonuslogBean {
    private String Timeline;
    private String NickName;
    private String Content;
    private String Amount;

    public String getTimeline() {
        return Timeline;
    }

    public String getNickName() {
        return NickName;
    }

    public String getContent() {
        return Content;
    }

    public String getAmount() {
        return Amount;
    }
}
