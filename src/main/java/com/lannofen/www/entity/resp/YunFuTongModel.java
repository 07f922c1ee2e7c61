package com.lannofen.www.entity.resp;

/**
 * The YunPay (云付通) user that AuthenticationService hands back as JSON. Its keys are
 * lowerCamel (loginName, nickName), so the fields are too.
 */
public class YunFuTongModel {
    private String loginName;
    private String nickName;

    public String getLoginName() {
        return loginName;
    }

    public String getNickName() {
        return nickName;
    }
}
