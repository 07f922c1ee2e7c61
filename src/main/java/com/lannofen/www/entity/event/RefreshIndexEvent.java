package com.lannofen.www.entity.event;

/**
 * 刷新首页事件
 */
public class RefreshIndexEvent {
}
