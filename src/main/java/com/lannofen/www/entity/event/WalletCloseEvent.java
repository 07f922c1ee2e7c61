package com.lannofen.www.entity.event;

/**
 * 关闭钱包事件
 */

public class WalletCloseEvent {
}
