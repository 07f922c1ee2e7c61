/*
 * Holds a single IsRead string, read and written as is.
 */
package com.lannofen.www.entity.resp;

public class NewMsgResp {

    private String IsRead;

    public String getIsRead() {
        return IsRead;
    }

    public void setIsRead(String IsRead) {
        this.IsRead = IsRead;
    }
}
