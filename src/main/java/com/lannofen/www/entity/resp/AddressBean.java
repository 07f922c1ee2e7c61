package com.lannofen.www.entity.resp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A delivery address. IsDefault is "1" for the default address. Province, City and District are
 * region ids; RegionName is their names joined, shown before Address. Parcelable: the address list
 * hands it to the edit screen as an Intent extra. Read and write orders must match.
 */
public class AddressBean implements Parcelable {
    private String Id;
    private String Contact;//联系人
    private String Phone;
    private String Province;
    private String City;
    private String District;
    private String RegionName;//省市区名称
    private String Address;//详细地址
    private String IsDefault;

    public String getId() {
        return Id;
    }

    public String getContact() {
        return Contact;
    }

    public String getPhone() {
        return Phone;
    }

    public String getProvince() {
        return Province;
    }

    public String getCity() {
        return City;
    }

    public String getDistrict() {
        return District;
    }

    public String getRegionName() {
        return RegionName;
    }

    public String getAddress() {
        return Address;
    }

    public String getIsDefault() {
        return IsDefault;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Id);
        dest.writeString(this.Contact);
        dest.writeString(this.Phone);
        dest.writeString(this.Province);
        dest.writeString(this.City);
        dest.writeString(this.District);
        dest.writeString(this.RegionName);
        dest.writeString(this.Address);
        dest.writeString(this.IsDefault);
    }

    public AddressBean() {
    }

    protected AddressBean(Parcel in) {
        this.Id = in.readString();
        this.Contact = in.readString();
        this.Phone = in.readString();
        this.Province = in.readString();
        this.City = in.readString();
        this.District = in.readString();
        this.RegionName = in.readString();
        this.Address = in.readString();
        this.IsDefault = in.readString();
    }

    public static final Parcelable.Creator<AddressBean> CREATOR = new Parcelable.Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel source) {
            return new AddressBean(source);
        }

        @Override
        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };
}
