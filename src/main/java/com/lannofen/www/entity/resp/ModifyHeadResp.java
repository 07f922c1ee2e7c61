package com.lannofen.www.entity.resp;

import java.io.Serializable;

/**
 * Serializable so it can be passed between components; Imgurl is a string and Id is an int.
 */
public class ModifyHeadResp implements Serializable {

    private String Imgurl;
    private int Id;

    public String getImgurl() {
        return Imgurl;
    }

    public void setImgurl(String Imgurl) {
        this.Imgurl = Imgurl;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }
}
