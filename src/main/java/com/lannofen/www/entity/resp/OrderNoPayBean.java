package com.lannofen.www.entity.resp;

import com.lannofen.www.entity.req.InfoBean;

import java.util.List;

/**
 * A page of unpaid voucher orders. PageNo is text ("1" is the first page); Count is the total
 * number of orders, to tell whether more pages follow.
 */
public class OrderNoPayBean {
    private String PageNo;
    private int Count;
    private List<ListBean> List;

    public String getPageNo() {
        return PageNo;
    }

    public int getCount() {
        return Count;
    }

    public List<ListBean> getList() {
        return List;
    }

    public static class ListBean {
        private String Id;
        private String Title;//订单编号
        private String PayAmount;
        private List<InfoBean> Info;

        public String getId() {
            return Id;
        }

        public String getTitle() {
            return Title;
        }

        public String getPayAmount() {
            return PayAmount;
        }

        public List<InfoBean> getInfo() {
            return Info;
        }
    }
}
