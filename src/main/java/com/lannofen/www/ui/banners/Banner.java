package com.lannofen.www.ui.banners;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A home banner. A non-empty GoodsId opens that goods; otherwise a non-empty Id opens the H5 page
 * of the activity, titled Name. Parcelable: WelcomIndexBean parcels it. Read and write orders must
 * match.
 */
public class Banner implements Parcelable {
    private String Id;
    private String Name;
    private String GoodsId;
    private ImageBean Image;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getGoodsId() {
        return GoodsId;
    }

    public ImageBean getImage() {
        return Image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Id);
        dest.writeString(this.Name);
        dest.writeString(this.GoodsId);
        dest.writeSerializable(this.Image);
    }

    public Banner() {
    }

    protected Banner(Parcel in) {
        this.Id = in.readString();
        this.Name = in.readString();
        this.GoodsId = in.readString();
        this.Image = (ImageBean) in.readSerializable();
    }

    public static final Parcelable.Creator<Banner> CREATOR = new Parcelable.Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel source) {
            return new Banner(source);
        }

        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };
}
