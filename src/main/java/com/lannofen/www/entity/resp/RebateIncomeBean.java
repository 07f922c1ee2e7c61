/*
 * Holds one income record as thirteen strings plus a checked flag, and implements Parcelable so a
 * record can be written into an Android Parcel and rebuilt. writeToParcel writes the fields in a
 * fixed order, and the Parcel constructor reads them back in that same order. CREATOR is the entry
 * point the platform calls to rebuild a record or allocate an array of them. Adding a field means
 * adding a write and a read at matching positions in both methods.
 */
package com.lannofen.www.entity.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class RebateIncomeBean implements Parcelable {

    private String Status;
    private String Amount;
    private String Expiretime;
    private String OrderId;
    private String Id;
    private String OrderTitle;
    private String WithdrawRatio;
    private String Content;
    private String Timeline;
    private String Title;
    private String GoodsName;
    private String Proinfo;
    private String AmountRs;

    /**
     * The only non-string field. It defaults to false and crosses the parcel as a single byte.
     */
    private boolean checked;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getExpiretime() {
        return Expiretime;
    }

    public void setExpiretime(String expiretime) {
        Expiretime = expiretime;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getOrderTitle() {
        return OrderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        OrderTitle = orderTitle;
    }

    public String getWithdrawRatio() {
        return WithdrawRatio;
    }

    public void setWithdrawRatio(String withdrawRatio) {
        WithdrawRatio = withdrawRatio;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getTimeline() {
        return Timeline;
    }

    public void setTimeline(String timeline) {
        Timeline = timeline;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public String getProinfo() {
        return Proinfo;
    }

    public void setProinfo(String proinfo) {
        Proinfo = proinfo;
    }

    public String getAmountRs() {
        return AmountRs;
    }

    public void setAmountRs(String amountRs) {
        AmountRs = amountRs;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Returns 0, declaring that the parcelled form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Status);
        dest.writeString(this.Amount);
        dest.writeString(this.Expiretime);
        dest.writeString(this.OrderId);
        dest.writeString(this.Id);
        dest.writeString(this.OrderTitle);
        dest.writeString(this.WithdrawRatio);
        dest.writeString(this.Content);
        dest.writeString(this.Timeline);
        dest.writeString(this.Title);
        dest.writeString(this.GoodsName);
        dest.writeString(this.Proinfo);
        dest.writeString(this.AmountRs);
        // true is written as byte 1 and false as byte 0; the reader treats any non-zero byte as
        // true.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    /**
     * No-argument constructor for building a record field by field through the setters.
     */
    public RebateIncomeBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. readString gives back null
     * where a null was written, so null fields survive the round trip.
     */
    protected RebateIncomeBean(Parcel in) {
        this.Status = in.readString();
        this.Amount = in.readString();
        this.Expiretime = in.readString();
        this.OrderId = in.readString();
        this.Id = in.readString();
        this.OrderTitle = in.readString();
        this.WithdrawRatio = in.readString();
        this.Content = in.readString();
        this.Timeline = in.readString();
        this.Title = in.readString();
        this.GoodsName = in.readString();
        this.Proinfo = in.readString();
        this.AmountRs = in.readString();
        // Example: a record with checked set to true writes 1, and 1 != 0 reads back as true.
        this.checked = in.readByte() != 0;
    }

    /**
     * Parcelable requires this public static CREATOR field; the platform calls it to rebuild
     * records from a parcel.
     */
    public static final Parcelable.Creator<RebateIncomeBean> CREATOR = new Parcelable.Creator<RebateIncomeBean>() {
        @Override
        public RebateIncomeBean createFromParcel(Parcel source) {
            return new RebateIncomeBean(source);
        }

        @Override
        public RebateIncomeBean[] newArray(int size) {
            return new RebateIncomeBean[size];
        }
    };
}
