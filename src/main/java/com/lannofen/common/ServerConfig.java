package com.lannofen.common;

/**
 * Where the shop server is: this machine unless the run sets the system properties
 * shop.server.host and shop.server.port. The SMS phone is encrypted with a key derived from
 * SECRET_KEY, which the server holds too.
 */
public class ServerConfig {
    public static final String SECRET_KEY = "shop-sms-secret";

    public static String getBaseUrl() {
        return "http://" + System.getProperty("shop.server.host", "127.0.0.1") + ":"
                + System.getProperty("shop.server.port", "8686") + "/";
    }
}
