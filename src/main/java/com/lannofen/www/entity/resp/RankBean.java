/*
 * Describes one ranking entry: id, audit, aid, phone, ranking, sales, bonus and nickname as
 * strings, plus an avatar ImageBean. RankResp groups these entries into period lists.
 */
package com.lannofen.www.entity.resp;

import com.lannofen.www.ui.banners.ImageBean;

public class RankBean implements java.io.Serializable {

    private String Id;
    private String Audit;
    private String Aid;
    private String Phone;
    /**
     * Ranking and Sales are strings, so ordering by them as numbers needs a parse first. Compared
     * as strings, "10" sorts before "9".
     */
    private String Ranking;
    private String Sales;
    private String Bonus;
    private String NickName;
    /**
     * Serializing a RankBean also serializes this avatar, so the ImageBean held here must be
     * serializable at runtime.
     */
    private ImageBean Avatar;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getAudit() {
        return Audit;
    }

    public void setAudit(String Audit) {
        this.Audit = Audit;
    }

    public String getAid() {
        return Aid;
    }

    public void setAid(String Aid) {
        this.Aid = Aid;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getRanking() {
        return Ranking;
    }

    public void setRanking(String Ranking) {
        this.Ranking = Ranking;
    }

    public String getSales() {
        return Sales;
    }

    public void setSales(String Sales) {
        this.Sales = Sales;
    }

    public String getBonus() {
        return Bonus;
    }

    public void setBonus(String Bonus) {
        this.Bonus = Bonus;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public ImageBean getAvatar() {
        return Avatar;
    }

    public void setAvatar(ImageBean Avatar) {
        this.Avatar = Avatar;
    }
}
