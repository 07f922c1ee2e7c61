/*
 * Wraps a string map in one public field that callers may read or replace.
 */
package com.lannofen.www.bs.alipay;

import java.util.Map;

/**
 * @ClassName: AlipayAuthEvent
 * @Description:支付宝授权返回event
 */

public class AlipayAuthEvent {

    public Map<String, String> result;

    public AlipayAuthEvent(Map<String, String> result) {
        this.result = result;
    }

}
