/*
 * Carries one page of orders. Count and PageNo are ints here and read 0 until set, and Orders is a
 * list of OrderBean kept and returned by reference, null until set.
 */
package com.lannofen.www.entity.resp;

import java.util.List;

public class OrderListResp {

    private int Count;
    private int PageNo;
    private List<OrderBean> Orders;

    public List<OrderBean> getOrders() {
        return Orders;
    }

    public void setOrders(List<OrderBean> orders) {
        Orders = orders;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public int getPageNo() {
        return PageNo;
    }

    public void setPageNo(int pageNo) {
        PageNo = pageNo;
    }
}
