/*
 * Holds a list of BalanceInBean records together with PageNo as text and an integer Count; getList
 * returns the stored list itself, or null when none was set.
 */
package com.lannofen.www.entity.resp;

import java.util.ArrayList;

public class BalanceInResp {

    private String PageNo;
    private int Count;
    private ArrayList<BalanceInBean> List;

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

    public ArrayList<BalanceInBean> getList() {
        return List;
    }

    public void setList(ArrayList<BalanceInBean> List) {
        this.List = List;
    }
}
