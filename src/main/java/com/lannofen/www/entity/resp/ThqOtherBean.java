package com.lannofen.www.entity.resp;

/**
 * The voucher (提货券) entry of the home page: its category name (Content), picture and category
 * id.
 */
public class ThqOtherBean {
    private String Content;
    private String RelativePath;
    private String Id;

    public String getContent() {
        return Content;
    }

    public String getRelativePath() {
        return RelativePath;
    }

    public String getId() {
        return Id;
    }
}
