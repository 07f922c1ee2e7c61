/*
 * List wrapper for CommissionIncomeBean records with PageNo as text and an integer Count.
 */
package com.lannofen.www.entity.resp;

import java.util.ArrayList;
import java.util.List;

public class CommissionIncomeResp {

    private String PageNo;
    private int Count;
    private ArrayList<CommissionIncomeBean> List;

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

    public ArrayList<CommissionIncomeBean> getList() {
        return List;
    }

    /**
     * Copies any List into a new ArrayList, so a three-item LinkedList becomes a separate
     * three-item ArrayList and later edits to the caller's list don't reach it; null stays null.
     */
    public void setList(List<CommissionIncomeBean> list) {
        List = list == null ? null : new ArrayList<>(list);
    }


}
