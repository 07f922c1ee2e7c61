/*
 * Groups the lists and objects of one index response: banners, categories, discounts, hot and
 * high-end goods, brands, ads and a ranking. The class is Parcelable, so writeToParcel and the
 * Parcel constructor must handle all ten fields in the same order and with matching calls. Each
 * writeList pairs with readList, each writeTypedList with createTypedArrayList, writeParcelable
 * with readParcelable and writeSerializable with readSerializable.
 */
package com.lannofen.www.entity.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannofen.www.ui.banners.Banner;

import java.util.ArrayList;
import java.util.List;

public class WelcomIndexBean implements Parcelable {
    //轮播图
    private List<Banner> Banner;
    //商品分类
    private List<GoodsCategoryResp> Category;
    private List<PolyResp> Discount;
    //热卖
    private List<GoodsBean> Hot;
    private List<BrandResp> Brand;
    //高端选购
    private List<GoodsBean> Expensive;
    //商家广告
    private com.lannofen.www.ui.banners.Banner MerchantAd;
    private List<Banner> ActivityAd;
    //最新发布
    private List<NewsAdResp> NewestAd;
    //TOP10
    private RankResp Ranking;

    public WelcomIndexBean() {
    }

    /**
     * Getters and setters hand over the list references themselves, so a caller that mutates a
     * returned list changes this object.
     */
    public List<com.lannofen.www.ui.banners.Banner> getBanner() {
        return Banner;
    }

    public void setBanner(List<com.lannofen.www.ui.banners.Banner> banner) {
        Banner = banner;
    }

    public List<GoodsCategoryResp> getCategory() {
        return Category;
    }

    public void setCategory(List<GoodsCategoryResp> category) {
        Category = category;
    }

    public List<PolyResp> getDiscount() {
        return Discount;
    }

    public void setDiscount(List<PolyResp> discount) {
        Discount = discount;
    }

    public List<GoodsBean> getHot() {
        return Hot;
    }

    public void setHot(List<GoodsBean> hot) {
        Hot = hot;
    }

    public List<BrandResp> getBrand() {
        return Brand;
    }

    public void setBrand(List<BrandResp> brand) {
        Brand = brand;
    }

    public List<GoodsBean> getExpensive() {
        return Expensive;
    }

    public void setExpensive(List<GoodsBean> expensive) {
        Expensive = expensive;
    }

    public com.lannofen.www.ui.banners.Banner getMerchantAd() {
        return MerchantAd;
    }

    public void setMerchantAd(com.lannofen.www.ui.banners.Banner merchantAd) {
        MerchantAd = merchantAd;
    }

    public List<Banner> getActivityAd() {
        return ActivityAd;
    }

    public void setActivityAd(List<Banner> activityAd) {
        ActivityAd = activityAd;
    }

    public List<NewsAdResp> getNewestAd() {
        return NewestAd;
    }

    public void setNewestAd(List<NewsAdResp> newestAd) {
        NewestAd = newestAd;
    }

    public RankResp getRanking() {
        return Ranking;
    }

    public void setRanking(RankResp ranking) {
        Ranking = ranking;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList stores each element along with its class name, so every element must be a type
        // a Parcel can write, such as Parcelable or Serializable. Brand and NewestAd use
        // writeTypedList instead, which needs Parcelable elements and skips the class names.
        dest.writeList(this.Banner);
        dest.writeList(this.Category);
        dest.writeList(this.Discount);
        dest.writeList(this.Hot);
        dest.writeTypedList(this.Brand);
        dest.writeList(this.Expensive);
        dest.writeParcelable(this.MerchantAd, flags);
        dest.writeList(this.ActivityAd);
        dest.writeTypedList(this.NewestAd);
        dest.writeSerializable(this.Ranking);
    }

    protected WelcomIndexBean(Parcel in) {
        // Each readList target is created first and then filled in place, so these fields always
        // come back as lists, possibly empty, rather than null. The class loader lets the Parcel
        // find the element classes recorded on writing.
        this.Banner = new ArrayList<com.lannofen.www.ui.banners.Banner>();
        in.readList(this.Banner, com.lannofen.www.ui.banners.Banner.class.getClassLoader());
        this.Category = new ArrayList<GoodsCategoryResp>();
        in.readList(this.Category, GoodsCategoryResp.class.getClassLoader());
        this.Discount = new ArrayList<PolyResp>();
        in.readList(this.Discount, PolyResp.class.getClassLoader());
        this.Hot = new ArrayList<GoodsBean>();
        in.readList(this.Hot, GoodsBean.class.getClassLoader());
        // Unlike the readList fields, createTypedArrayList can return null, for a list that was
        // written as null.
        this.Brand = in.createTypedArrayList(BrandResp.CREATOR);
        this.Expensive = new ArrayList<GoodsBean>();
        in.readList(this.Expensive, GoodsBean.class.getClassLoader());
        this.MerchantAd = in.readParcelable(com.lannofen.www.ui.banners.Banner.class.getClassLoader());
        this.ActivityAd = new ArrayList<com.lannofen.www.ui.banners.Banner>();
        in.readList(this.ActivityAd, com.lannofen.www.ui.banners.Banner.class.getClassLoader());
        this.NewestAd = in.createTypedArrayList(NewsAdResp.CREATOR);
        // Ranking is read last because it was written last, and RankResp must be Serializable for
        // this cast to hold.
        this.Ranking = (RankResp) in.readSerializable();
    }

    public static final Parcelable.Creator<WelcomIndexBean> CREATOR = new Parcelable.Creator<WelcomIndexBean>() {
        @Override
        public WelcomIndexBean createFromParcel(Parcel source) {
            return new WelcomIndexBean(source);
        }

        @Override
        public WelcomIndexBean[] newArray(int size) {
            return new WelcomIndexBean[size];
        }
    };
}
