/*
 * Flat record for one product entry with its image, price, sale count and status; every field has
 * a plain getter and setter and no validation. Fields are declared in mixed order among the
 * methods, but all of them are ordinary instance fields.
 */
package com.lannofen.www.entity.resp;

import com.lannofen.www.ui.banners.ImageBean;

public class CollectWatchBean {
    private String Name;
    private String CollectId;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    private String Id;
    /**
     * Image is the ImageBean from the banners package imported above.
     */
    private ImageBean Image;

    private String GoodsId;
    private String Ctype;
    private String ShopPrice;
    private String Timeline;
    private String Aid;
    /**
     * Status, ShopPrice and SaleCount are all strings, so sorting or summing by them needs parsing
     * first; an empty or null value passes through untouched.
     */
    private String Status;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getSaleCount() {
        return SaleCount;
    }

    public void setSaleCount(String saleCount) {
        SaleCount = saleCount;
    }

    /**
     * SaleCount is declared after its accessors; field order has no effect on behaviour.
     */
    private String SaleCount;

    public String getGoodsId() {
        return GoodsId;
    }

    public void setGoodsId(String goodsId) {
        GoodsId = goodsId;
    }

    public String getCtype() {
        return Ctype;
    }

    public void setCtype(String ctype) {
        Ctype = ctype;
    }

    public ImageBean getImage() {
        return Image;
    }

    public void setImage(ImageBean image) {
        Image = image;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getCollectId() {
        return CollectId;
    }

    public void setCollectId(String CollectId) {
        this.CollectId = CollectId;
    }

    public String getShopPrice() {
        return ShopPrice;
    }

    public void setShopPrice(String ShopPrice) {
        this.ShopPrice = ShopPrice;
    }

    public String getTimeline() {
        return Timeline;
    }

    public void setTimeline(String Timeline) {
        this.Timeline = Timeline;
    }

    public String getAid() {
        return Aid;
    }

    public void setAid(String Aid) {
        this.Aid = Aid;
    }
}
