/*
 * Wraps one page of RebateIncomeBean records with a page number and a count.
 */
package com.lannofen.www.entity.resp;

import java.util.ArrayList;

public class RebateIncomeResp {

    /**
     * PageNo is text and Count is an int that reads 0 until set; getList returns the same
     * ArrayList that was set.
     */
    private String PageNo;
    private int Count;
    private ArrayList<RebateIncomeBean> List;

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

    public ArrayList<RebateIncomeBean> getList() {
        return List;
    }

    public void setList(ArrayList<RebateIncomeBean> List) {
        this.List = List;
    }

}
