/*
 * Holds one product entry: identity, attributes, quantity, price and image, plus two flags for
 * selection and editing. Every field goes through a plain getter and setter with no checks.
 * Quantity and unit price are strings, so a line total needs both parsed; for example Num "2" and
 * ShopPrice "9.50" give 19.00.
 */
package com.lannofen.www.entity.resp;

import com.lannofen.www.ui.banners.ImageBean;

public class CartListResp {
    private String Id;
    private String Aid;
    private String TmpId;
    private String GoodsId;     //商品ID
    private String GoodsAttr;
    private String SingleGoodsId;
    private String Num;
    private String Timeline;
    private String GoodsName;   //商品名字
    /**
     * Image uses ImageBean from the banners package, not the nested ImageBean types declared in
     * the order response classes, so the two cannot be swapped.
     */
    private ImageBean Image;        //商品图片
    private String ShopPrice;   //商品单价
    private String GoodsAttribute;
    /**
     * Both flags default to false; their accessors are isSelected/setSelected and isEdit/setEdit,
     * so a reflection-based bean reader sees the properties selected and edit.
     */
    private boolean isSelected; //是否选中
    private boolean isEdit;     //是否编辑状态

    /**
     * Status is an int here, while CollectWatchBean and BalanceOutBean keep Status as text.
     */
    private int Status;         //库存状态

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getAid() {
        return Aid;
    }

    public void setAid(String Aid) {
        this.Aid = Aid;
    }

    public String getTmpId() {
        return TmpId;
    }

    public void setTmpId(String TmpId) {
        this.TmpId = TmpId;
    }

    public String getGoodsId() {
        return GoodsId;
    }

    public void setGoodsId(String GoodsId) {
        this.GoodsId = GoodsId;
    }

    public String getGoodsAttr() {
        return GoodsAttr;
    }

    public void setGoodsAttr(String GoodsAttr) {
        this.GoodsAttr = GoodsAttr;
    }

    public String getSingleGoodsId() {
        return SingleGoodsId;
    }

    public void setSingleGoodsId(String SingleGoodsId) {
        this.SingleGoodsId = SingleGoodsId;
    }

    public String getNum() {
        return Num;
    }

    public void setNum(String Num) {
        this.Num = Num;
    }

    public String getTimeline() {
        return Timeline;
    }

    public void setTimeline(String Timeline) {
        this.Timeline = Timeline;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String GoodsName) {
        this.GoodsName = GoodsName;
    }

    public ImageBean getImage() {
        return Image;
    }

    public void setImage(ImageBean image) {
        Image = image;
    }

    public String getShopPrice() {
        return ShopPrice;
    }

    public void setShopPrice(String ShopPrice) {
        this.ShopPrice = ShopPrice;
    }

    public String getGoodsAttribute() {
        return GoodsAttribute;
    }

    public void setGoodsAttribute(String GoodsAttribute) {
        this.GoodsAttribute = GoodsAttribute;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
