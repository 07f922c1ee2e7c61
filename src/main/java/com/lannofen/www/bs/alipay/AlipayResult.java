/*
 * Copies the resultStatus and result entries out of the payment SDK's result map; a null map or a
 * missing key leaves that field null.
 */
package com.lannofen.www.bs.alipay;

import java.util.Map;

/**
 * @ClassName: AlipayResult
 * @Description: 支付宝支付结果：PayTask.payV2 返回的 map，resultStatus 为 "9000" 表示支付成功，
 * result 为需要验证的同步返回信息
 */
public class AlipayResult {

    private String resultStatus;
    private String result;

    public AlipayResult(Map<String, String> rawResult) {
        // With no map there is nothing to read, so both getters return null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
