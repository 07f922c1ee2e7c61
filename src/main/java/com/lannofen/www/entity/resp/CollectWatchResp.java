/*
 * Holds CollectWatchBean items under the field Goods, with PageNo as text and an integer Count;
 * the list is stored and returned without copying.
 */
package com.lannofen.www.entity.resp;

import java.util.List;

public class CollectWatchResp {

    private String PageNo;
    private int Count;
    private List<CollectWatchBean> Goods;

    public String getPageNo() {
        return PageNo;
    }

    public void setPageNo(String PageNo) {
        this.PageNo = PageNo;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public List<CollectWatchBean> getGoods() {
        return Goods;
    }

    public void setGoods(List<CollectWatchBean> Goods) {
        this.Goods = Goods;
    }


}
