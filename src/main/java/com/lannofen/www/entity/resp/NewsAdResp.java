/*
 * Ad entry holding an id, a name, a photo, a goods id and two ImageBean images, which Android can
 * carry between components as a Parcelable. writeToParcel writes the four strings and then the two
 * images in a fixed order. The Parcel constructor, reached through CREATOR, reads them back in
 * that same order.
 */
package com.lannofen.www.entity.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannofen.www.ui.banners.ImageBean;

public class NewsAdResp implements Parcelable {
    private String Id;
    private String Name;
    private String Photo;
    private String GoodsId;
    private ImageBean Image;
    private ImageBean SmallImage;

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

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getGoodsId() {
        return GoodsId;
    }

    public void setGoodsId(String goodsId) {
        GoodsId = goodsId;
    }

    public ImageBean getImage() {
        return Image;
    }

    public void setImage(ImageBean image) {
        Image = image;
    }

    public ImageBean getSmallImage() {
        return SmallImage;
    }

    public void setSmallImage(ImageBean smallImage) {
        SmallImage = smallImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay identical to the reads in the Parcel constructor; swapping two
        // strings would silently exchange their values on the receiving side.
        dest.writeString(this.Id);
        dest.writeString(this.Name);
        dest.writeString(this.Photo);
        dest.writeString(this.GoodsId);
        // The images go in as Serializable objects, so ImageBean must stay Serializable. A null
        // image is written and read back as null.
        dest.writeSerializable(this.Image);
        dest.writeSerializable(this.SmallImage);
    }

    public NewsAdResp() {
    }

    /**
     * Only CREATOR calls this, and it expects a parcel produced by writeToParcel above.
     */
    protected NewsAdResp(Parcel in) {
        this.Id = in.readString();
        this.Name = in.readString();
        this.Photo = in.readString();
        this.GoodsId = in.readString();
        this.Image = (com.lannofen.www.ui.banners.ImageBean) in.readSerializable();
        this.SmallImage = (com.lannofen.www.ui.banners.ImageBean) in.readSerializable();
    }

    public static final Parcelable.Creator<NewsAdResp> CREATOR = new Parcelable.Creator<NewsAdResp>() {
        @Override
        public NewsAdResp createFromParcel(Parcel source) {
            return new NewsAdResp(source);
        }

        @Override
        public NewsAdResp[] newArray(int size) {
            return new NewsAdResp[size];
        }
    };
}
