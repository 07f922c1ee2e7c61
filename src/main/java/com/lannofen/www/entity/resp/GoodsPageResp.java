/*
 * Carries one page of goods: a total Count as int, the PageNo as a string, and the Goods list,
 * which stays null until set and is returned by reference.
 */
package com.lannofen.www.entity.resp;

import java.util.List;

public class GoodsPageResp {

    private int Count;
    private String PageNo;
    private List<GoodsBean> Goods;

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public String getPageNo() {
        return PageNo;
    }

    public void setPageNo(String PageNo) {
        this.PageNo = PageNo;
    }

    public List<GoodsBean> getGoods() {
        return Goods;
    }

    public void setGoods(List<GoodsBean> Goods) {
        this.Goods = Goods;
    }
}
