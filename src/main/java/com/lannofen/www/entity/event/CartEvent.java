package com.lannofen.www.entity.event;

/**
 * 购物车更改
 */
public class CartEvent {
}
