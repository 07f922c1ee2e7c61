/*
 * Holds a goods category's id, name and picture, with getters and setters. Since it is
 * Serializable, its ImageBean field must be Serializable too, and ImageBean is.
 */
package com.lannofen.www.entity.resp;

import com.lannofen.www.ui.banners.ImageBean;

import java.io.Serializable;

/**
 * A goods category. Serializable: GoodsListFragment passes it in its arguments bundle.
 */
public class GoodsCategoryResp implements Serializable {
    private String Id;
    private String Name;
    private ImageBean Image;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public ImageBean getImage() {
        return Image;
    }

    public void setImage(ImageBean image) {
        Image = image;
    }
}
