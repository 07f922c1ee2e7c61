/*
 * Holds one ratio value as text; nothing here parses or checks it.
 */
package com.lannofen.www.entity.resp;

public class RatioResp {

    private String TdRatio;//1积分兑当前 一个当前联盟系统存在的货币兑换成积点的比例

    public String getTdRatio() {
        return TdRatio;
    }

    public void setTdRatio(String TdRatio) {
        this.TdRatio = TdRatio;
    }
}
