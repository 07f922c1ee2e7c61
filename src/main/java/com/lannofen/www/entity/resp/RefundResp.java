/*
 * Holds one page of refund rows: the page number, a Count kept as text, and the list of
 * ShoporderReturnBean entries for that page.
 */
package com.lannofen.www.entity.resp;

import java.util.ArrayList;

public class RefundResp {
    private String PageNo;
    private String Count;
    private ArrayList<ShoporderReturnBean> ShoporderReturn;

    public String getPageNo() {
        return PageNo;
    }

    public void setPageNo(String pageNo) {
        PageNo = pageNo;
    }

    /**
     * Count is a String, so callers parse it, e.g. Integer.parseInt(getCount()), before numeric
     * use.
     */
    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }

    public ArrayList<ShoporderReturnBean> getShoporderReturn() {
        return ShoporderReturn;
    }

    public void setShoporderReturn(ArrayList<ShoporderReturnBean> shoporderReturn) {
        ShoporderReturn = shoporderReturn;
    }
}
