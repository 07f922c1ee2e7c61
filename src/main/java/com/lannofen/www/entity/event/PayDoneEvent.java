/*
 * Event object with one flag telling whether a payment succeeded.
 */
package com.lannofen.www.entity.event;

/**
 * 支付完成事件，携带是否成功
 */
public class PayDoneEvent {

    public boolean isSuccess = false;

    public PayDoneEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
