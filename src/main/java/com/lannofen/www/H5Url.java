package com.lannofen.www;

import com.lannofen.common.ServerConfig;

/**
 * The web pages the app opens, all on the shop server. Those that end in "=" take an id, a code, a token or
 * an order id appended by the caller.
 */
public class H5Url {
    private static final String H5 = ServerConfig.getBaseUrl() + "h5/";

    public static String about = H5 + "about.html";
    public static String active = H5 + "active.html?Id=";
    public static String aqx = H5 + "aqx.html";
    public static String help = H5 + "help.html";
    public static String htq = H5 + "htq.html";
    public static String look_eva = H5 + "look_eva.html?Id=";
    public static String message = H5 + "message.html?Token=";
    public static String productInfo = H5 + "productInfo.html?Id=";
    public static String regist_protocol = H5 + "regist_protocol.html";
    public static String rule = H5 + "rule.html";
    public static String saller_share = H5 + "saller_share.html?ReCode=";
    public static String toSeller = H5 + "toSeller.html?Token=";
    public static String yft = H5 + "yft.html";

    public static String getMessage() {
        return message;
    }
}
