/*
 * Mutable holder for one record whose fields are all strings except a boolean check flag;
 * ConfirmOrderResp keeps a list of these as its account coupons. Each field has a plain getter and
 * setter with no validation, so nulls and any text pass through unchanged. Field names start with
 * a capital letter, so a reflection-based mapper sees exactly these spellings.
 */
package com.lannofen.www.entity.req;

public class InfoBean {
    private String Id;

    private String SortId;

    private String Aid;

    private String OrderId;

    private String Title;

    private String GoodsId; //商品ID

    private String Proinfo;

    /**
     * Prices are kept as text, so any arithmetic on GoodsPrice, GoodsPriceUse or GoodsPriceSurplus
     * needs the caller to parse them first and to handle empty or non-numeric values.
     */
    private String GoodsPrice;

    private String GoodsPriceUse;

    private String GoodsPriceSurplus;

    private String Timeline;

    /**
     * Selection flag exposed as the bean property check through isCheck and setCheck; it starts
     * false, and nothing in this class ties it to the other fields.
     */
    private boolean check;

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isCheck() {
        return check;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getSortId() {
        return SortId;
    }

    public void setSortId(String SortId) {
        this.SortId = SortId;
    }

    public String getAid() {
        return Aid;
    }

    public void setAid(String Aid) {
        this.Aid = Aid;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String OrderId) {
        this.OrderId = OrderId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getGoodsId() {
        return GoodsId;
    }

    public void setGoodsId(String GoodsId) {
        this.GoodsId = GoodsId;
    }

    public String getProinfo() {
        return Proinfo;
    }

    public void setProinfo(String Proinfo) {
        this.Proinfo = Proinfo;
    }

    public String getGoodsPrice() {
        return GoodsPrice;
    }

    public void setGoodsPrice(String GoodsPrice) {
        this.GoodsPrice = GoodsPrice;
    }

    public String getGoodsPriceUse() {
        return GoodsPriceUse;
    }

    public void setGoodsPriceUse(String GoodsPriceUse) {
        this.GoodsPriceUse = GoodsPriceUse;
    }

    public String getGoodsPriceSurplus() {
        return GoodsPriceSurplus;
    }

    public void setGoodsPriceSurplus(String GoodsPriceSurplus) {
        this.GoodsPriceSurplus = GoodsPriceSurplus;
    }

    public String getTimeline() {
        return Timeline;
    }

    public void setTimeline(String Timeline) {
        this.Timeline = Timeline;
    }
}
