/*
 * Copies resultStatus and result from the authorisation result map, then scans result's
 * &-separated pairs for result_code. Its value is kept, optionally with one pair of surrounding
 * quotes or braces stripped.
 */
package com.lannofen.www.bs.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * @ClassName: AuthResult
 * @Description: 支付宝授权结果：AuthTask.authV2 返回的 map。resultStatus 为 "9000" 且 result 中的
 * result_code 为 "200" 表示授权成功；result 形如 "success=true&result_code=200&auth_code=xxx"，
 * removeBrackets 为 true 时去掉各值两端的引号或花括号
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String resultCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        // A null or empty result leaves resultCode null, as does a result with no result_code
        // pair.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Pairs are matched only by prefix, so "result_code=200" gives "200". If the pair appears
        // twice, the last one wins.
        for (String pair : result.split("&")) {
            if (pair.startsWith("result_code=")) {
                resultCode = value(pair.substring("result_code=".length()), removeBrackets);
            }
        }
    }

    private static String value(String value, boolean removeBrackets) {
        // Strips one outer pair only when both ends match. For example, "\"200\"" becomes "200"
        // and "{ok}" becomes "ok". A lone quote (length 1), or "\"200" with no closing quote, is
        // returned unchanged.
        if (removeBrackets && value.length() >= 2
                && (value.startsWith("\"") && value.endsWith("\"") || value.startsWith("{") && value.endsWith("}"))) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getResultCode() {
        return resultCode;
    }
}
