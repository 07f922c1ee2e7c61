/*
 * Describes one invite record entry, pairing an ImageBean avatar with string fields for id, sales
 * amount, timeline, nickname and member type. Each accessor only reads or writes its field.
 */
package com.lannofen.www.entity.resp;

import com.lannofen.www.ui.banners.ImageBean;

public class InvitelRecordBean {

    private ImageBean Avatar;
    private String Id;
    /**
     * SalesAmount is a string, so totals across records need parsing first. Every field here is
     * null until set.
     */
    private String SalesAmount;
    private String Timeline;
    private String NickName;
    private String MemberType;

    public ImageBean getAvatar() {
        return Avatar;
    }

    public void setAvatar(ImageBean Avatar) {
        this.Avatar = Avatar;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getSalesAmount() {
        return SalesAmount;
    }

    public void setSalesAmount(String SalesAmount) {
        this.SalesAmount = SalesAmount;
    }

    public String getTimeline() {
        return Timeline;
    }

    public void setTimeline(String Timeline) {
        this.Timeline = Timeline;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getMemberType() {
        return MemberType;
    }

    public void setMemberType(String MemberType) {
        this.MemberType = MemberType;
    }
}
