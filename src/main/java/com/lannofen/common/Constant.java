/*
 * Shared constants: list page size, code countdown seconds and the customer-service app key.
 */
package com.lannofen.common;

public class Constant {
    /** 每页条数 */
    public static final int PAGE_SIZE = 10;
    /** 验证码倒计时（秒） */
    public static final long COUNT_DOWN_TIME = 60;
    /** 在线客服的 appkey */
    public static final String SOBOT_KEY = "sobot-app-key";
}
