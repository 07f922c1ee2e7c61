/*
 * Holds six int fields named after order states, each behind a plain getter and setter, with no
 * checks on range or sign.
 */
package com.lannofen.www.entity.resp;

public class OrderStatusListResp {

    /**
     * All six are primitives, so a field never assigned reads 0 and cannot be told apart from an
     * explicit 0. IsOrderAll is stored separately and is not computed from the other five here.
     */
    private int IsOrderPay;
    private int IsShipStatus;
    private int IsReceiptStatus;
    private int IsEvaluateStatus;
    private int IsReturnStatus;
    private int IsOrderAll; //全部状态

    public int getIsOrderPay() {
        return IsOrderPay;
    }

    public void setIsOrderPay(int IsOrderPay) {
        this.IsOrderPay = IsOrderPay;
    }

    public int getIsShipStatus() {
        return IsShipStatus;
    }

    public void setIsShipStatus(int IsShipStatus) {
        this.IsShipStatus = IsShipStatus;
    }

    public int getIsReceiptStatus() {
        return IsReceiptStatus;
    }

    public void setIsReceiptStatus(int IsReceiptStatus) {
        this.IsReceiptStatus = IsReceiptStatus;
    }

    public int getIsEvaluateStatus() {
        return IsEvaluateStatus;
    }

    public void setIsEvaluateStatus(int IsEvaluateStatus) {
        this.IsEvaluateStatus = IsEvaluateStatus;
    }

    public int getIsReturnStatus() {
        return IsReturnStatus;
    }

    public void setIsReturnStatus(int IsReturnStatus) {
        this.IsReturnStatus = IsReturnStatus;
    }

    public int getIsOrderAll() {
        return IsOrderAll;
    }

    public void setIsOrderAll(int isOrderAll) {
        IsOrderAll = isOrderAll;
    }
}
