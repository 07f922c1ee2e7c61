package com.lannofen.www.entity.event;

/**
 * 添加银行卡成功
 */

public class AddBankSucEvent {
}
