/*
 * Plain holder for one item record: string identifiers, a title, product info, three price values
 * and a timeline, plus an integer Gift and a local check flag. All of them are exposed through
 * getters and setters with no validation.
 */
package com.lannofen.www.entity.resp;

public class InfoBean {

    private String Id;
    private String SortId;
    private String Aid;
    private String OrderId;
    private String Title;
    private String GoodsId;
    private String Proinfo;
    /**
     * All three prices are held as text, just as received. Nothing here parses or checks them, so
     * any sum or comparison must parse them first and handle null or malformed values.
     */
    private String GoodsPrice;
    private String GoodsPriceUse;
    private String GoodsPriceSurplus;
    private String Timeline;
     /**
      * Gift is a primitive int, so it reads 0 until set and is never null.
      */
     private int Gift;
    /**
     * Selection state with no counterpart among the other fields. It starts false and changes only
     * through setCheck.
     */
    private boolean check;

    public int getGift() {
        return Gift;
    }

    public void setGift(int gift) {
        Gift = gift;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isCheck() {
        return check;
    }

    public String getId() {
        return Id;
    }

    /**
     * The parameter has the field's exact name, so this. is required; without it the assignment
     * would only write the parameter back to itself.
     */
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

    @Override
    public String toString() {
        // Includes every field, check too, with string values in single quotes. A null field
        // prints as null inside the quotes.
        return "InfoBean{" +
                "Id='" + Id + '\'' +
                ", SortId='" + SortId + '\'' +
                ", Aid='" + Aid + '\'' +
                ", OrderId='" + OrderId + '\'' +
                ", Title='" + Title + '\'' +
                ", GoodsId='" + GoodsId + '\'' +
                ", Proinfo='" + Proinfo + '\'' +
                ", GoodsPrice='" + GoodsPrice + '\'' +
                ", GoodsPriceUse='" + GoodsPriceUse + '\'' +
                ", GoodsPriceSurplus='" + GoodsPriceSurplus + '\'' +
                ", Timeline='" + Timeline + '\'' +
                ", Gift=" + Gift +
                ", check=" + check +
                '}';
    }
}
