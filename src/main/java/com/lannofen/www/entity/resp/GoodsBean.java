package com.lannofen.www.entity.resp;

import com.lannofen.www.ui.banners.ImageBean;

import java.io.Serializable;
import java.util.List;

/**
 * A goods entry of the lists and the home page. Cid "32" marks a voucher (提货券) goods.
 * Serializable because WelcomIndexBean parcels lists of it with writeList.
 */
public class GoodsBean implements Serializable {
    private String Id;
    private String Cid;//分类id
    private String Name;
    private String ShopPrice;
    private String SaleCount;//销量
    private ImageBean Image;
    private List<String> GoodsTag;//商品标签

    public String getId() {
        return Id;
    }

    public String getCid() {
        return Cid;
    }

    public String getName() {
        return Name;
    }

    public String getShopPrice() {
        return ShopPrice;
    }

    public String getSaleCount() {
        return SaleCount;
    }

    public ImageBean getImage() {
        return Image;
    }

    public List<String> getGoodsTag() {
        return GoodsTag;
    }
}
