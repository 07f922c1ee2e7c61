/*
 * Carries one page of InfoBean items with an int Count, a string PageNo, and a list that is null
 * until set.
 */
package com.lannofen.www.entity.resp;

import com.lannofen.www.entity.req.InfoBean;

import java.util.List;

public class OrderThqBean {

    private int Count;
    private String PageNo;
    /**
     * The field is named List, the same as its type; the accessors spell the type out as
     * java.util.List.
     */
    private List<InfoBean> List;

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public String getPageNo() {
        return PageNo;
    }

    public void setPageNo(String pageNo) {
        PageNo = pageNo;
    }

    public java.util.List<InfoBean> getList() {
        return List;
    }

    public void setList(java.util.List<InfoBean> list) {
        List = list;
    }
}
