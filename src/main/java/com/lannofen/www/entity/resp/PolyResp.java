package com.lannofen.www.entity.resp;

import com.lannofen.www.ui.banners.ImageBean;

import java.io.Serializable;

/**
 * The goods shown in the home page's 聚划算 block. Serializable because WelcomIndexBean parcels
 * lists of it with writeList.
 */
public class PolyResp implements Serializable {
    private String Id;//商品id
    private ImageBean Image;

    public String getId() {
        return Id;
    }

    public ImageBean getImage() {
        return Image;
    }
}
