package com.lannofen.www.entity.resp;

import java.util.ArrayList;

/**
 * One page of outgoing rebate records. Count is an int here, while some sibling response beans,
 * such as RefundResp, keep Count as a String.
 */
public class RebateOutResp {
    private String PageNo;
    private int Count;
    /**
     * Field is named List, which shadows the java.util.List type name inside this class.
     */
    private ArrayList<RebateOutBean> List;

    public String getPageNo() {
        return PageNo;
    }

    public void setPageNo(String pageNo) {
        PageNo = pageNo;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public ArrayList<RebateOutBean> getList() {
        return List;
    }

    public void setList(ArrayList<RebateOutBean> list) {
        List = list;
    }
}
