/*
 * Wraps one page of PolyBonuslogBean entries with a page number and a count.
 */
package com.lannofen.www.entity.resp;

import java.util.ArrayList;

public class PolyBonuslogResp {

    /**
     * PageNo is text while Count is an int that reads 0 until set; List stays null if never set.
     */
    private String PageNo;
    private int Count;
    private ArrayList<PolyBonuslogBean> List;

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

    public ArrayList<PolyBonuslogBean> getList() {
        return List;
    }

    public void setList(ArrayList<PolyBonuslogBean> List) {
        this.List = List;
    }

}
