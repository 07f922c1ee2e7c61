/*
 * Summary data for a single product rather than a list: one GoodsBean, the total amount as a
 * double and the item count as an int. Unlike ConfirmOrderResp, ids and quantity are ints and
 * prices are doubles, and its nested ImageBean has an int Id, so values from the two classes need
 * conversion before they are mixed.
 */
package com.lannofen.www.entity.resp;

public class ConfirmOrderThqResp {

    /**
     * Holds exactly one item; GoodsNumber and GoodsAmount are stored separately and are not
     * derived from it.
     */
    private GoodsBean Goods;
    private double GoodsAmount;
    private int GoodsNumber;

    public GoodsBean getGoods() {
        return Goods;
    }

    public void setGoods(GoodsBean Goods) {
        this.Goods = Goods;
    }

    public int getGoodsNumber() {
        return GoodsNumber;
    }

    public void setGoodsNumber(int GoodsNumber) {
        this.GoodsNumber = GoodsNumber;
    }

    public double getGoodsAmount() {
        return GoodsAmount;
    }

    public void setGoodsAmount(double GoodsAmount) {
        this.GoodsAmount = GoodsAmount;
    }

    public static class GoodsBean {

        private int GoodsId;
        private String GoodsName;
        private double Price;
        private int Quantity;
        /**
         * OriginalPrice sits beside Price with no link between them; for example Price 80.0 and
         * OriginalPrice 100.0 are both kept as given, and any difference shown is computed by
         * callers.
         */
        private double OriginalPrice;
        private ImageBean Image;

        public int getGoodsId() {
            return GoodsId;
        }

        public void setGoodsId(int GoodsId) {
            this.GoodsId = GoodsId;
        }

        public int getQuantity() {
            return Quantity;
        }

        public void setQuantity(int Quantity) {
            this.Quantity = Quantity;
        }

        public String getGoodsName() {
            return GoodsName;
        }

        public void setGoodsName(String GoodsName) {
            this.GoodsName = GoodsName;
        }

        public double getPrice() {
            return Price;
        }

        public void setPrice(double Price) {
            this.Price = Price;
        }

        public double getOriginalPrice() {
            return OriginalPrice;
        }

        public void setOriginalPrice(double OriginalPrice) {
            this.OriginalPrice = OriginalPrice;
        }

        public ImageBean getImage() {
            return Image;
        }

        public void setImage(ImageBean Image) {
            this.Image = Image;
        }

        /**
         * Separate from ConfirmOrderResp's nested ImageBean despite the same name; here Id is an
         * int.
         */
        public static class ImageBean {

            private int Id;
            private String RelativePath;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public String getRelativePath() {
                return RelativePath;
            }

            public void setRelativePath(String RelativePath) {
                this.RelativePath = RelativePath;
            }
        }
    }
}
