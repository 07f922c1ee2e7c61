/*
 * Holds one goods record with its media, variants and attribute groups as plain fields with
 * getters and setters, and nests four static classes for the list and object members. Every
 * accessor only reads or writes its field, so there is no validation, no defaulting and no shared
 * state beyond the object itself. Prices, stock and counts are kept as strings, so any arithmetic
 * needs parsing by the caller. IsCollect is the outer class's only primitive and reads 0 until
 * set.
 */
package com.lannofen.www.entity.resp;

import com.lannofen.www.ui.banners.ImageBean;

import java.util.List;

public class GoodsDetailResp {

    /**
     * Field names are capitalized and carry no annotations, so any mapper that binds by field name
     * sees exactly these spellings; renaming one changes that binding.
     */
    private String Id;
    private String Cid;
    private String Name;
    private String TypeId;
    /**
     * Stock, BuyNum, ShopPrice and SaleCount are strings, so parse them before comparing: as text,
     * "10" sorts before "9".
     */
    private String Stock;
    private String BuyNum;
    private String Video;
    private String ShopPrice;
    private String SaleCount;
    private String Photo;
    private String Photoinfo;
    private String Spec;
    private String Content;
    private ImageBean Image;
    private GoodsVideoBean GoodsVideo;
    /**
     * A primitive int, so it reads 0 when never assigned rather than null.
     */
    private int IsCollect;
    private String Audit;

    /**
     * The three lists stay null until set. Their getters return the stored reference, so changes
     * made through a returned list alter this object.
     */
    private List<ImageInfoBean> ImageInfo;
    private List<SingleGoodsBean> SingleGoods;
    private List<ArrtibutesBean> Arrtibutes;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getCid() {
        return Cid;
    }

    public void setCid(String Cid) {
        this.Cid = Cid;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getTypeId() {
        return TypeId;
    }

    public void setTypeId(String TypeId) {
        this.TypeId = TypeId;
    }

    public String getStock() {
        return Stock;
    }

    public void setStock(String Stock) {
        this.Stock = Stock;
    }

    public String getBuyNum() {
        return BuyNum;
    }

    public void setBuyNum(String BuyNum) {
        this.BuyNum = BuyNum;
    }

    public String getVideo() {
        return Video;
    }

    public void setVideo(String Video) {
        this.Video = Video;
    }

    public String getShopPrice() {
        return ShopPrice;
    }

    public void setShopPrice(String ShopPrice) {
        this.ShopPrice = ShopPrice;
    }

    public String getSaleCount() {
        return SaleCount;
    }

    public void setSaleCount(String SaleCount) {
        this.SaleCount = SaleCount;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String Photo) {
        this.Photo = Photo;
    }

    public String getPhotoinfo() {
        return Photoinfo;
    }

    public void setPhotoinfo(String Photoinfo) {
        this.Photoinfo = Photoinfo;
    }

    public String getSpec() {
        return Spec;
    }

    public void setSpec(String Spec) {
        this.Spec = Spec;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public ImageBean getImage() {
        return Image;
    }

    public void setImage(ImageBean Image) {
        this.Image = Image;
    }

    public GoodsVideoBean getGoodsVideo() {
        return GoodsVideo;
    }

    public void setGoodsVideo(GoodsVideoBean GoodsVideo) {
        this.GoodsVideo = GoodsVideo;
    }

    public int getIsCollect() {
        return IsCollect;
    }

    public void setIsCollect(int IsCollect) {
        this.IsCollect = IsCollect;
    }

    public List<ImageInfoBean> getImageInfo() {
        return ImageInfo;
    }

    public void setImageInfo(List<ImageInfoBean> ImageInfo) {
        this.ImageInfo = ImageInfo;
    }

    public List<SingleGoodsBean> getSingleGoods() {
        return SingleGoods;
    }

    public void setSingleGoods(List<SingleGoodsBean> SingleGoods) {
        this.SingleGoods = SingleGoods;
    }

    public String getAudit() {
        return Audit;
    }

    /**
     * The parameter is lowercase, so the bare assignment reaches the field without needing this.
     */
    public void setAudit(String audit) {
        Audit = audit;
    }

    public List<ArrtibutesBean> getArrtibutes() {
        return Arrtibutes;
    }

    public void setArrtibutes(List<ArrtibutesBean> Arrtibutes) {
        this.Arrtibutes = Arrtibutes;
    }

    /**
     * Pairs a video Id with its Path, both strings and null until set.
     */
    public static class GoodsVideoBean {

        private String Id;
        private String Path;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getPath() {
            return Path;
        }

        public void setPath(String Path) {
            this.Path = Path;
        }
    }

    /**
     * Element type of ImageInfo. RelativePath is stored exactly as given, with no base joined onto
     * it here.
     */
    public static class ImageInfoBean {

        private String Id;
        private String RelativePath;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getRelativePath() {
            return RelativePath;
        }

        public void setRelativePath(String RelativePath) {
            this.RelativePath = RelativePath;
        }
    }

    /**
     * Element type of SingleGoods. Each entry carries its own ShopPrice string, separate from the
     * outer ShopPrice, plus an Attrid string.
     */
    public static class SingleGoodsBean {

        private String Id;
        private String ShopPrice;
        private String Attrid;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getShopPrice() {
            return ShopPrice;
        }

        public void setShopPrice(String ShopPrice) {
            this.ShopPrice = ShopPrice;
        }

        public String getAttrid() {
            return Attrid;
        }

        public void setAttrid(String Attrid) {
            this.Attrid = Attrid;
        }
    }
    /**
     * Element type of Arrtibutes: a named group whose More list holds its entries. More is null
     * until set.
     */
    public static class ArrtibutesBean {

        private String Id;
        private String Name;
        private List<MoreBean> More ;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public List<MoreBean> getMore() {
            return More;
        }

        public void setMore(List<MoreBean> More) {
            this.More = More;
        }

        public static class MoreBean {

            private String Id;
            private String Name;
            /**
             * The field is named isHad but the accessors are isHad() and setHad(), so JavaBeans
             * introspection reports the property as had. It defaults to false.
             */
            private boolean isHad;


            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public boolean isHad() {
                return isHad;
            }

            public void setHad(boolean had) {
                isHad = had;
            }
        }
    }
}
