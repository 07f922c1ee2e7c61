/*
 * Holds one order as read from a response, with its per-shipment logistics nested inside: the
 * order carries a list of OrderGoodsBean, each with its own goods list and an ExpressBean whose
 * DataBean list holds the trace entries. Every accessor is a plain get or set with no checks or
 * conversion. Money amounts, status codes and times stay as the text they were set with, and unset
 * fields stay null, or 0 for Countdown and Price. The outer class and all three nested classes
 * implement Serializable, so the whole tree can be serialized as one object as long as every value
 * reached at runtime is serializable too.
 */
package com.lannofen.www.entity.resp;

import java.io.Serializable;
import java.util.List;

public class OrderWuLiuBean implements Serializable {

    /**
     * Countdown is the only numeric field of the outer class. It reads 0 until set, so a caller
     * cannot tell an unset countdown from a zero one.
     */
    private long Countdown;
    private String Id;
    private String OrderNo;
    private String OrderStatus;
    private String ShippingStatus;
    private String PayStatus;
    private String EvaluateStatus;
    private String RefundStatus;
    /**
     * ShippingFee, GoodsAmount and PayFee are strings that nothing here parses or adds up, so they
     * agree with each other only if the sender made them agree.
     */
    private String ShippingFee;
    private String GoodsAmount;
    private String PayFee;
    private String Contact;
    private String Address;
    private String Phone;
    private String ShippingName;
    /**
     * Typed as Object, so the stored value comes back unchanged and the caller must check its
     * type. Java serialization of the order throws NotSerializableException if this value is not
     * serializable.
     */
    private Object ShippingTime;
    private String Memo;
    private String CreateTime;
    /**
     * Each element groups goods with their own logistics code, number, price and express trace, so
     * the list can describe more than one shipment for the same order.
     */
    private List<OrderWuLiuBean.OrderGoodsBean> OrderGoods;
    private String BalanceAmount;

    private String IsPayCoupons;//已支付购物卡
    private String CouponsAmount;//购物卡
    private String PaytimeCoupons;//卡的支付时间

    private String IsPayBalance;//是否为余额支付： 0否1是
    private String PayTimeBalance;//余额的支付时间
    private String PayType;//支付类型：1=微信支付；2=支付宝支付

    public String getBalanceAmount() {
        return BalanceAmount;
    }

    public void setBalanceAmount(String balanceAmount) {
        BalanceAmount = balanceAmount;
    }

    public String getCouponsAmount() {
        return CouponsAmount;
    }

    public void setCouponsAmount(String couponsAmount) {
        CouponsAmount = couponsAmount;
    }

    public String getIsPayCoupons() {
        return IsPayCoupons;
    }

    public void setIsPayCoupons(String isPayCoupons) {
        IsPayCoupons = isPayCoupons;
    }

    public void setPaytimeCoupons(String paytimeCoupons) {
        PaytimeCoupons = paytimeCoupons;
    }

    public String getPaytimeCoupons() {
        return PaytimeCoupons;
    }

    /**
     * LogisticsStatus, BookReceiptType and BookInstallType are declared further down, after their
     * accessors; Java allows a method to use a field declared later in the class.
     */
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

    private String LogisticsStatus;//运费状态：0为未支付，1为已经支付
    private String BookReceiptType;//0 消费者安装 1 工程安装  2 售后维修
    private String BookInstallType;//安装方式对应到字典表；0 壁挂安装 1 吊顶安装 2 租赁安装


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
     * ShippingCode and ShippingNo sit at order level, separate from the Logisticscode and
     * Logisticsnumber kept in each OrderGoodsBean; nothing here keeps the two levels in step.
     */
    private String ShippingCode;
    private String ShippingNo;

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

    /**
     * Returns the stored list itself rather than a copy, so changes made through the result show
     * up in this order. Returns null if no list was ever set.
     */
    public List<OrderGoodsBean> getOrderGoods() {
        return OrderGoods;
    }

    public void setOrderGoods(List<OrderGoodsBean> OrderGoods) {
        this.OrderGoods = OrderGoods;
    }


    /**
     * Stored as free text next to its accessors; nothing links it to RefundStatus, so a remark can
     * be present whatever the status code says.
     */
    private String RefundRemark;

    public String getRefundRemark() {
        return RefundRemark;
    }

    public void setRefundRemark(String refundRemark) {
        RefundRemark = refundRemark;
    }

    public String getPayType() {
        return PayType;
    }

    public void setPayType(String payType) {
        PayType = payType;
    }

    /**
     * One shipment group of the order: a logistics code and number, a price, the express trace and
     * the goods it covers.
     */
    public static class OrderGoodsBean implements Serializable {
        private String Logisticscode;
        private String Logisticsnumber;
        /**
         * Price is a double while the order-level amounts are strings, so comparing them needs a
         * parse on the string side. A double also cannot hold most decimal fractions exactly, for
         * example 0.1.
         */
        private double Price;
        private OrderWuLiuBean.OrderGoodsBean.ExpressBean Express;
        /**
         * Elements are OrderBean.OrderGoodsBean, a different class from this one. Serializing this
         * object walks into them, so they must be serializable at runtime.
         */
        private List<OrderBean.OrderGoodsBean> Goods;

        public String getLogisticscode() {
            return Logisticscode;
        }

        public void setLogisticscode(String Logisticscode) {
            this.Logisticscode = Logisticscode;
        }

        public String getLogisticsnumber() {
            return Logisticsnumber;
        }

        public void setLogisticsnumber(String Logisticsnumber) {
            this.Logisticsnumber = Logisticsnumber;
        }

        public OrderWuLiuBean.OrderGoodsBean.ExpressBean getExpress() {
            return Express;
        }

        public double getPrice() {
            return Price;
        }

        public void setPrice(double price) {
            Price = price;
        }

        public void setExpress(OrderWuLiuBean.OrderGoodsBean.ExpressBean Express) {
            this.Express = Express;
        }

        public List<OrderBean.OrderGoodsBean> getGoods() {
            return Goods;
        }

        public void setGoods(List<OrderBean.OrderGoodsBean> Goods) {
            this.Goods = Goods;
        }

        /**
         * Express trace for one shipment. Message, Status, State, Ischeck and Condition are raw
         * strings with no meaning assigned in this class, and Data holds the timed entries.
         */
        public static class ExpressBean implements Serializable {


            private String Message;
            private String Nu;
            private String Ischeck;
            private String Condition;
            private String Com;
            private String Status;
            private String State;
            private String Comcontact;
            /**
             * Object-typed like ShippingTime, so the same rule holds: the caller checks its type,
             * and serialization needs the runtime value to be serializable.
             */
            private Object Comurl;
            /**
             * The list keeps the order its entries were added in; nothing here sorts them by Time.
             */
            private List<OrderWuLiuBean.OrderGoodsBean.ExpressBean.DataBean> Data;


            public String getMessage() {
                return Message;
            }

            public void setMessage(String Message) {
                this.Message = Message;
            }

            public String getNu() {
                return Nu;
            }

            public void setNu(String Nu) {
                this.Nu = Nu;
            }

            public String getIscheck() {
                return Ischeck;
            }

            public void setIscheck(String Ischeck) {
                this.Ischeck = Ischeck;
            }

            public String getCondition() {
                return Condition;
            }

            public void setCondition(String Condition) {
                this.Condition = Condition;
            }

            public String getCom() {
                return Com;
            }

            public void setCom(String Com) {
                this.Com = Com;
            }

            public String getStatus() {
                return Status;
            }

            public void setStatus(String Status) {
                this.Status = Status;
            }

            public String getState() {
                return State;
            }

            public void setState(String State) {
                this.State = State;
            }

            public String getComcontact() {
                return Comcontact;
            }

            public void setComcontact(String Comcontact) {
                this.Comcontact = Comcontact;
            }

            public Object getComurl() {
                return Comurl;
            }

            public void setComurl(Object Comurl) {
                this.Comurl = Comurl;
            }

            public List<OrderWuLiuBean.OrderGoodsBean.ExpressBean.DataBean> getData() {
                return Data;
            }

            public void setData(List<OrderWuLiuBean.OrderGoodsBean.ExpressBean.DataBean> Data) {
                this.Data = Data;
            }

            /**
             * One trace entry made of a time, a text and a location, all left unparsed. Ordering
             * entries by time requires the caller to parse Time first.
             */
            public static class DataBean implements Serializable {

                private String Time;
                private String Context;
                private String Location;

                public String getTime() {
                    return Time;
                }

                public void setTime(String Time) {
                    this.Time = Time;
                }

                public String getContext() {
                    return Context;
                }

                public void setContext(String Context) {
                    this.Context = Context;
                }

                public String getLocation() {
                    return Location;
                }

                public void setLocation(String Location) {
                    this.Location = Location;
                }
            }
        }
    }

}
