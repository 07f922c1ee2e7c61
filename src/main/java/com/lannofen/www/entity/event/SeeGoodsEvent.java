package com.lannofen.www.entity.event;

/**
 * 浏览商品事件
 */
public class SeeGoodsEvent {
}
