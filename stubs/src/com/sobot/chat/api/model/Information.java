/*
 * Stand-in for Sobot's api.model.Information (old 2.x API), not served by Maven Central. Own code
 * written from the app's callers: who opens the chat, and optionally the goods it is about.
 */
package com.sobot.chat.api.model;

import java.io.Serializable;

public class Information implements Serializable {
    private static final long serialVersionUID = 1L;

    private String appkey;
    private String uid;
    private String uname;
    private String realname;
    private String tel;
    private String face;
    private ConsultingContent consultingContent;

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public ConsultingContent getConsultingContent() {
        return consultingContent;
    }

    public void setConsultingContent(ConsultingContent consultingContent) {
        this.consultingContent = consultingContent;
    }
}
