package com.lannofen.www.entity.resp;

import java.util.List;

/**
 * The choices offered when confirming an order: receipt types and installation types, each a
 * list of Id and Title. The order sends back the Id of the chosen entry.
 */
public class OrderConfigResp {
    private List<TypeBean> BookReceiptType;//收货方式
    private List<TypeBean> BookInstallType;//安装方式

    public List<TypeBean> getBookReceiptType() {
        return BookReceiptType;
    }

    public List<TypeBean> getBookInstallType() {
        return BookInstallType;
    }

    public static class TypeBean {
        private String Id;
        private String Title;

        public String getId() {
            return Id;
        }

        public String getTitle() {
            return Title;
        }
    }
}
