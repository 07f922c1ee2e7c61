package com.lannofen.www.entity.event;

/**
 * 订单状态变化EVENT
 */
public class OrderStatuChangeEvent {
}
