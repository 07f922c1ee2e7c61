/*
 * Carries a single Content string through one getter and setter.
 */
package com.lannofen.www.entity.resp;

public class WithdrawCashExplainResp {

    private String Content;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }
}
