/*
 * Wraps one page of invite records. PageNo and Count are both strings here, and List holds
 * InvitelRecordBean entries returned by reference.
 */
package com.lannofen.www.entity.resp;

import java.util.ArrayList;

public class InvitelRecordResp {
    private String PageNo;

    public String getPageNo() {
        return PageNo;
    }

    public void setPageNo(String pageNo) {
        PageNo = pageNo;
    }

    private String Count;
    /**
     * Typed as ArrayList rather than List, so any argument to the setter must be an ArrayList.
     */
    private ArrayList<InvitelRecordBean> List;

    public String getCount() {
        return Count;
    }

    public void setCount(String Count) {
        this.Count = Count;
    }

    public ArrayList<InvitelRecordBean> getList() {
        return List;
    }

    public void setList(ArrayList<InvitelRecordBean> List) {
        this.List = List;
    }
}
