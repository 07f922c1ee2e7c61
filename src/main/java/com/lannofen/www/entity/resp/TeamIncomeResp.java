/*
 * Holds one page of team income rows together with two page-level string values, Amount and
 * OrderAmount, plus the page number and a Count, all kept as strings.
 */
package com.lannofen.www.entity.resp;

import java.util.ArrayList;

public class TeamIncomeResp {
    private String Amount;
    private String OrderAmount;
    private String Count;
    private String PageNo;
    private ArrayList<TeamIncomeBean> List;

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getOrderAmount() {
        return OrderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        OrderAmount = orderAmount;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }

    public String getPageNo() {
        return PageNo;
    }

    public void setPageNo(String pageNo) {
        PageNo = pageNo;
    }

    /**
     * Returns the stored list itself; callers sharing it see each other's changes, and it is null
     * until setList runs.
     */
    public ArrayList<TeamIncomeBean> getList() {
        return List;
    }

    public void setList(ArrayList<TeamIncomeBean> list) {
        List = list;
    }
}
