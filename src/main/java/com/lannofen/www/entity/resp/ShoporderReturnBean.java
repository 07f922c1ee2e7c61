/*
 * Holds one row of a refund list as six strings and a list of image strings, each behind a getter
 * and setter with no checks, so unset fields read as null.
 */
package com.lannofen.www.entity.resp;

import java.util.ArrayList;

public class ShoporderReturnBean {
    private String Audit;
    private String Reasons;
    private String Id;
    private String Timeline;
    private String OrderNo;
    private String OrderId;

    private ArrayList<String> Image;

    public String getAudit() {
        return Audit;
    }

    public void setAudit(String audit) {
        Audit = audit;
    }

    public String getReasons() {
        return Reasons;
    }

    public void setReasons(String reasons) {
        Reasons = reasons;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * Timeline is plain text; any parsing into a date is left to the caller.
     */
    public String getTimeline() {
        return Timeline;
    }

    public void setTimeline(String timeline) {
        Timeline = timeline;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this bean; it is null until
     * setImage is called.
     */
    public ArrayList<String> getImage() {
        return Image;
    }

    public void setImage(ArrayList<String> image) {
        Image = image;
    }
}
