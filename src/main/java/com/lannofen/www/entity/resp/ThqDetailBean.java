/*
 * Holds one record of eleven string fields, among them a coupon id and title, an order id and
 * title, two price values and two time values, each read and set through a plain accessor with no
 * checks.
 */
package com.lannofen.www.entity.resp;

public class ThqDetailBean {

    private String Id;
    private String Ctype;
    private String CouponsId;
    private String CouponsTitle;
    private String OrderId;
    private String OrderTitle;
    private String UsePrice;
    private String UseBeforePrice;
    private String Aid;
    private String Timeline;
    private String UseTimeline;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        // The this. prefix is needed since the parameter has the field's name; without it the
        // field would stay null.
        this.Id = Id;
    }

    public String getCtype() {
        return Ctype;
    }

    public void setCtype(String Ctype) {
        this.Ctype = Ctype;
    }

    public String getCouponsId() {
        return CouponsId;
    }

    public void setCouponsId(String CouponsId) {
        this.CouponsId = CouponsId;
    }

    public String getCouponsTitle() {
        return CouponsTitle;
    }

    public void setCouponsTitle(String CouponsTitle) {
        this.CouponsTitle = CouponsTitle;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String OrderId) {
        this.OrderId = OrderId;
    }

    public String getOrderTitle() {
        return OrderTitle;
    }

    public void setOrderTitle(String OrderTitle) {
        this.OrderTitle = OrderTitle;
    }

    /**
     * UsePrice and UseBeforePrice are text; to compare them, parse both, e.g. new
     * BigDecimal("10.00") against new BigDecimal("8.50"), and treat null or non-numeric text
     * separately.
     */
    public String getUsePrice() {
        return UsePrice;
    }

    public void setUsePrice(String UsePrice) {
        this.UsePrice = UsePrice;
    }

    public String getUseBeforePrice() {
        return UseBeforePrice;
    }

    public void setUseBeforePrice(String UseBeforePrice) {
        this.UseBeforePrice = UseBeforePrice;
    }

    public String getAid() {
        return Aid;
    }

    public void setAid(String Aid) {
        this.Aid = Aid;
    }

    public String getTimeline() {
        return Timeline;
    }

    public void setTimeline(String Timeline) {
        this.Timeline = Timeline;
    }

    /**
     * UseTimeline is a separate string from Timeline, so the two are set independently and either
     * may be null.
     */
    public String getUseTimeline() {
        return UseTimeline;
    }

    public void setUseTimeline(String UseTimeline) {
        this.UseTimeline = UseTimeline;
    }
}
