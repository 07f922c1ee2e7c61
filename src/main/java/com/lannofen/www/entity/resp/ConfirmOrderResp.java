/*
 * Carries an order summary: totals, freight, account balance, an install flag, the list of goods
 * and a list of InfoBean coupons. The nested GoodsBean describes each item with its own nested
 * ImageBean. Every value is stored as given, and nothing here checks that GoodsNumber or
 * GoodsAmount match the goods list, so callers that show or compare totals must decide which
 * source to use.
 */
package com.lannofen.www.entity.resp;

import com.lannofen.www.entity.req.InfoBean;

import java.util.List;

public class ConfirmOrderResp {
    private int GoodsNumber; // 商品总数
    /**
     * Totals and freight are doubles while AccountBalance is a string, so comparing the balance
     * against the amount due needs the balance parsed first.
     */
    private double GoodsAmount; // 商品总金额

    private double FreightAmount;// 运费
    private String AccountBalance;
    /**
     * Kept as an int rather than a boolean, so callers must compare it against whatever values
     * they expect.
     */
    private int IsProvideInstall;// 是否提供安装
    private List<GoodsBean> Goods;
    private List<InfoBean> AccountCoupons;

    public int getGoodsNumber() {
        return GoodsNumber;
    }

    public void setGoodsNumber(int goodsNumber) {
        GoodsNumber = goodsNumber;
    }

    public double getGoodsAmount() {
        return GoodsAmount;
    }

    public void setGoodsAmount(double goodsAmount) {
        GoodsAmount = goodsAmount;
    }

    public double getFreightAmount() {
        return FreightAmount;
    }

    public void setFreightAmount(double freightAmount) {
        FreightAmount = freightAmount;
    }


    public String getAccountBalance() {
        return AccountBalance;
    }

    public void setAccountBalance(String accountBalance) {
        AccountBalance = accountBalance;
    }

    public int getIsProvideInstall() {
        return IsProvideInstall;
    }

    public void setIsProvideInstall(int isProvideInstall) {
        IsProvideInstall = isProvideInstall;
    }

    public List<GoodsBean> getGoods() {
        return Goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        Goods = goods;
    }

    public List<InfoBean> getAccountCoupons() {
        return AccountCoupons;
    }

    public void setAccountCoupons(List<InfoBean> accountCoupons) {
        AccountCoupons = accountCoupons;
    }

    /**
     * One ordered item; Quantity and Price are strings while GoodsFreight is a double, so a line
     * total such as Quantity "3" times Price "12.5" = 37.5 needs both strings parsed.
     */
    public static class GoodsBean {
        private String GoodsId;
        private String SingleGoodsId;
        private String Quantity;        //购买数量
        private double GoodsFreight;    //商品运费
        private String GoodsName;
        private String Price; //单价
        /**
         * Inside GoodsBean the name ImageBean resolves to the nested class below, not the banners
         * ImageBean that CartListResp uses, so the two are not interchangeable.
         */
        private ImageBean Image;

        public String getGoodsId() {
            return GoodsId;
        }

        public void setGoodsId(String goodsId) {
            GoodsId = goodsId;
        }

        public String getSingleGoodsId() {
            return SingleGoodsId;
        }

        public void setSingleGoodsId(String singleGoodsId) {
            SingleGoodsId = singleGoodsId;
        }

        public String getQuantity() {
            return Quantity;
        }

        public void setQuantity(String quantity) {
            Quantity = quantity;
        }

        public double getGoodsFreight() {
            return GoodsFreight;
        }

        public void setGoodsFreight(double goodsFreight) {
            GoodsFreight = goodsFreight;
        }

        public String getGoodsName() {
            return GoodsName;
        }

        public void setGoodsName(String goodsName) {
            GoodsName = goodsName;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String price) {
            Price = price;
        }

        public ImageBean getImage() {
            return Image;
        }

        public void setImage(ImageBean image) {
            Image = image;
        }

        /**
         * Minimal image reference with a text Id and a relative path; turning the path into a full
         * address is left to callers.
         */
        public static class ImageBean {

            private String Id;
            private String RelativePath;

            public String getId() {
                return Id;
            }

            public void setId(String id) {
                Id = id;
            }

            public String getRelativePath() {
                return RelativePath;
            }

            public void setRelativePath(String relativePath) {
                RelativePath = relativePath;
            }
        }
    }
}
