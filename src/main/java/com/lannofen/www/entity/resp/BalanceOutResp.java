/*
 * Holds a list of BalanceOutBean records with PageNo as text and an integer Count; the list is
 * stored and returned as given, without a copy, and is null until set.
 */
package com.lannofen.www.entity.resp;

import java.util.ArrayList;

public class BalanceOutResp {

    private String PageNo;
    private int Count;
    private ArrayList<BalanceOutBean> List;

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

    public ArrayList<BalanceOutBean> getList() {
        return List;
    }

    public void setList(ArrayList<BalanceOutBean> List) {
        this.List = List;
    }

}
