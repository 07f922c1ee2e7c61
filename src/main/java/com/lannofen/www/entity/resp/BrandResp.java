package com.lannofen.www.entity.resp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A brand of the home page; only its logo is shown. Parcelable: WelcomIndexBean reads lists of it
 * with BrandResp.CREATOR.
 */
public class BrandResp implements Parcelable {
    private String Logo;

    public String getLogo() {
        return Logo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Logo);
    }

    public BrandResp() {
    }

    protected BrandResp(Parcel in) {
        this.Logo = in.readString();
    }

    public static final Parcelable.Creator<BrandResp> CREATOR = new Parcelable.Creator<BrandResp>() {
        @Override
        public BrandResp createFromParcel(Parcel source) {
            return new BrandResp(source);
        }

        @Override
        public BrandResp[] newArray(int size) {
            return new BrandResp[size];
        }
    };
}
