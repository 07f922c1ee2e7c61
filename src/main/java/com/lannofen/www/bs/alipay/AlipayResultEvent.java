/*
 * Wraps the map from PayTask.payV2 so PayPresenter.alipay can post it.
 */
package com.lannofen.www.bs.alipay;

import java.util.Map;

public class AlipayResultEvent {

    public Map<String, String> result;

    public AlipayResultEvent(Map<String, String> result) {
        this.result = result;
    }

}
