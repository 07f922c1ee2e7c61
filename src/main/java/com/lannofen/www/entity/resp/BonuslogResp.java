/*
 * Holds a list of BonuslogBean records with PageNo; unlike the other list wrappers here, Count is
 * a String, so callers must parse it before any numeric use.
 */
package com.lannofen.www.entity.resp;

import java.util.ArrayList;

public class BonuslogResp {

    private String PageNo;
    private String Count;
    private ArrayList<BonuslogBean> List;

    public String getPageNo() {
        return PageNo;
    }

    public void setPageNo(String PageNo) {
        this.PageNo = PageNo;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String Count) {
        this.Count = Count;
    }

    public ArrayList<BonuslogBean> getList() {
        return List;
    }

    public void setList(ArrayList<BonuslogBean> List) {
        this.List = List;
    }

}
