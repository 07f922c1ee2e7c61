/*
 * Describes one log entry as seven string fields, each with a plain getter and setter that store
 * the value unchanged.
 */
package com.lannofen.www.entity.resp;

public class PolyBonuslogBean {

    private String Id;
    private String NickName;
    private String Content;
    /**
     * Amount and Ratio stay as text; nothing here converts either to a number or checks that one
     * follows from the other.
     */
    private String Amount;
    private String Timeline;
    private String Status;
    private String Ratio;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getTimeline() {
        return Timeline;
    }

    public void setTimeline(String timeline) {
        Timeline = timeline;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getRatio() {
        return Ratio;
    }

    public void setRatio(String ratio) {
        Ratio = ratio;
    }
}
