/*
 * Holds one order: its number, status strings, amounts, contact and shipping details, a countdown,
 * and the list of goods lines, each as a private field behind a getter and setter. It implements
 * Serializable, as does the nested OrderGoodsBean, so an order with its goods list can be written
 * with Java serialization. A non-serializable value in any field would make that write fail with
 * NotSerializableException. Amounts and statuses are strings, and Countdown is a long that reads 0
 * until set.
 */
package com.lannofen.www.entity.resp;

import com.lannofen.www.ui.banners.ImageBean;

import java.io.Serializable;
import java.util.List;

public class OrderBean implements Serializable {

    private String Id;
    private String OrderNo;
    /**
     * The status fields are strings, so compare them with equals; == tests reference identity and
     * can miss equal text.
     */
    private String OrderStatus;
    private String PayStatus;
    private String ShippingStatus;
    private String EvaluateStatus;
    private String RefundStatus;
    /**
     * ShippingFee, GoodsAmount and PayFee are strings. Convert them, for instance with BigDecimal,
     * before adding, since joining "5" and "10" as text yields "510".
     */
    private String ShippingFee;
    private String GoodsAmount;
    private String PayFee;
    private String Contact;
    private String Address;
    private String Phone;
    private String ShippingName;
    private String ShippingCode;
    private String ShippingNo;
    /**
     * Declared as Object, so it accepts any value. Callers must check its runtime type before
     * casting, and Java serialization of the order needs that value to be serializable too.
     */
    private Object ShippingTime;
    private String Memo;
    private String CreateTime;
    private String RefundRemark;

    private String LogisticsStatus;
    /**
     * A primitive long, so an unset countdown reads 0, not null. Its unit is not fixed by this
     * class.
     */
    private long Countdown;

    /**
     * Null until set. The getter hands back the same list, so edits made through it change this
     * order.
     */
    private List<OrderGoodsBean> OrderGoods;
    private String BookReceiptType;
    private String BookInstallType;
    private String IsPayBalance;

    public String getLogisticsStatus() {
        return LogisticsStatus;
    }

    public String getBookReceiptType() {
        return BookReceiptType;
    }

    public void setBookReceiptType(String bookReceiptType) {
        BookReceiptType = bookReceiptType;
    }

    public String getBookInstallType() {
        return BookInstallType;
    }

    public void setBookInstallType(String bookInstallType) {
        BookInstallType = bookInstallType;
    }

    public void setLogisticsStatus(String logisticsStatus) {
        LogisticsStatus = logisticsStatus;
    }

    public long getCountdown() {
        return Countdown;
    }

    public void setCountdown(long countdown) {
        Countdown = countdown;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String OrderNo) {
        this.OrderNo = OrderNo;
    }

    public String getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(String OrderStatus) {
        this.OrderStatus = OrderStatus;
    }

    public String getShippingStatus() {
        return ShippingStatus;
    }

    public void setShippingStatus(String ShippingStatus) {
        this.ShippingStatus = ShippingStatus;
    }

    public String getPayStatus() {
        return PayStatus;
    }

    public void setPayStatus(String PayStatus) {
        this.PayStatus = PayStatus;
    }

    public String getEvaluateStatus() {
        return EvaluateStatus;
    }

    public void setEvaluateStatus(String EvaluateStatus) {
        this.EvaluateStatus = EvaluateStatus;
    }

    public String getRefundStatus() {
        return RefundStatus;
    }

    public void setRefundStatus(String RefundStatus) {
        this.RefundStatus = RefundStatus;
    }

    public String getShippingFee() {
        return ShippingFee;
    }

    public void setShippingFee(String ShippingFee) {
        this.ShippingFee = ShippingFee;
    }

    public String getGoodsAmount() {
        return GoodsAmount;
    }

    public void setGoodsAmount(String GoodsAmount) {
        this.GoodsAmount = GoodsAmount;
    }

    public String getPayFee() {
        return PayFee;
    }

    public void setPayFee(String PayFee) {
        this.PayFee = PayFee;
    }

    public String getContact() {
        return Contact;
    }

    public void setContact(String Contact) {
        this.Contact = Contact;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getShippingName() {
        return ShippingName;
    }

    public void setShippingName(String ShippingName) {
        this.ShippingName = ShippingName;
    }

    /**
     * Declared here among the methods rather than with the other fields; its position has no
     * effect on behavior.
     */
    private String PayTimeBalance;

    public String getPayTimeBalance() {
        return PayTimeBalance;
    }

    public void setPayTimeBalance(String payTimeBalance) {
        PayTimeBalance = payTimeBalance;
    }

    public String getShippingCode() {
        return ShippingCode;
    }

    public void setShippingCode(String ShippingCode) {
        this.ShippingCode = ShippingCode;
    }

    public String getShippingNo() {
        return ShippingNo;
    }

    public void setShippingNo(String ShippingNo) {
        this.ShippingNo = ShippingNo;
    }

    public Object getShippingTime() {
        return ShippingTime;
    }

    public void setShippingTime(Object ShippingTime) {
        this.ShippingTime = ShippingTime;
    }

    public String getMemo() {
        return Memo;
    }

    public String getIsPayBalance() {
        return IsPayBalance;
    }

    public void setIsPayBalance(String isPayBalance) {
        IsPayBalance = isPayBalance;
    }

    public void setMemo(String Memo) {
        this.Memo = Memo;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public List<OrderGoodsBean> getOrderGoods() {
        return OrderGoods;
    }

    public void setOrderGoods(List<OrderGoodsBean> OrderGoods) {
        this.OrderGoods = OrderGoods;
    }

    public String getRefundRemark() {
        return RefundRemark;
    }

    public void setRefundRemark(String refundRemark) {
        RefundRemark = refundRemark;
    }

    /**
     * A static nested class, so it needs no OrderBean instance. It must stay Serializable because
     * serializing an OrderBean also serializes its OrderGoods elements.
     */
    public static class OrderGoodsBean implements Serializable{

        private String GoodsId;
        private String SingleGoodsId;
        /**
         * Quantity and Price are strings, so a line total such as 2 × "19.90" needs both values
         * parsed first.
         */
        private String Quantity;
        private String Name;
        private String Price;
        private String ShippingFee;
        /**
         * Serializing an order succeeds only if the image object assigned here is serializable.
         */
        private ImageBean Image;
        public String getGoodsId() {
            return GoodsId;
        }

        public void setGoodsId(String GoodsId) {
            this.GoodsId = GoodsId;
        }

        public String getSingleGoodsId() {
            return SingleGoodsId;
        }

        public void setSingleGoodsId(String SingleGoodsId) {
            this.SingleGoodsId = SingleGoodsId;
        }

        public String getQuantity() {
            return Quantity;
        }

        public void setQuantity(String Quantity) {
            this.Quantity = Quantity;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String Price) {
            this.Price = Price;
        }

        public String getShippingFee() {
            return ShippingFee;
        }

        public void setShippingFee(String ShippingFee) {
            this.ShippingFee = ShippingFee;
        }

        public ImageBean getImage() {
            return Image;
        }

        public void setImage(ImageBean Image) {
            this.Image = Image;
        }
    }
}
