package com.lannofen.www.entity.event;

/**
 * 支付成功事件
 */
public class PaySuccessEvent {
}
