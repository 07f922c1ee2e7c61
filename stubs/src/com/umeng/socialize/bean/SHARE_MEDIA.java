/*
 * Stand-in for UMeng share's bean.SHARE_MEDIA, not served by Maven Central. Own code written from
 * the app's callers: the platforms it names. ThirdInfo parcels the ordinal, so keep this order.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    SINA
}
