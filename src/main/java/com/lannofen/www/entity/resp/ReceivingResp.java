/*
 * Holds one MemberType string with a getter and setter.
 */
package com.lannofen.www.entity.resp;

public class ReceivingResp {

    private String MemberType;

    public String getMemberType() {
        return MemberType;
    }

    public void setMemberType(String MemberType) {
        // The this. prefix is needed because the parameter shadows the field.
        this.MemberType = MemberType;
    }
}
