/*
 * Holds a third-party account record (a type code, an open id, a name and the Umeng platform) and
 * can be passed between Android components as a Parcelable.
 */
package com.lannofen.www.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ThirdInfo implements Parcelable {


    public static final String WECHAT="1";
    public static final String QQ="2";
    public static final String SINA="3";

    private String Type;
    private String Open_Id;
    private String WName;
    private SHARE_MEDIA share_media;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getOpen_Id() {
        return Open_Id;
    }

    public void setOpen_Id(String open_Id) {
        Open_Id = open_Id;
    }

    public String getWName() {
        return WName;
    }

    public void setWName(String WName) {
        this.WName = WName;
    }

    public SHARE_MEDIA getShare_media() {
        return share_media;
    }

    public void setShare_media(SHARE_MEDIA share_media) {
        this.share_media = share_media;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back in the same
        // order; adding a field means changing both.
        dest.writeString(this.Type);
        dest.writeString(this.Open_Id);
        dest.writeString(this.WName);
        // The enum travels as its ordinal, with -1 for null; a platform at ordinal 3 is written as
        // 3 and read back as SHARE_MEDIA.values()[3], so both sides need the same SHARE_MEDIA
        // declaration order.
        dest.writeInt(this.share_media == null ? -1 : this.share_media.ordinal());
    }

    public ThirdInfo() {
    }

    protected ThirdInfo(Parcel in) {
        this.Type = in.readString();
        this.Open_Id = in.readString();
        this.WName = in.readString();
        int tmpShare_media = in.readInt();
        this.share_media = tmpShare_media == -1 ? null : SHARE_MEDIA.values()[tmpShare_media];
    }

    public static final Parcelable.Creator<ThirdInfo> CREATOR = new Parcelable.Creator<ThirdInfo>() {
        @Override
        public ThirdInfo createFromParcel(Parcel source) {
            return new ThirdInfo(source);
        }

        @Override
        public ThirdInfo[] newArray(int size) {
            // Only allocates the array; every slot stays null.
            return new ThirdInfo[size];
        }
    };
}
