/*
 * Holds seven values, six as strings and Timestamp as an int, each set and read through a plain
 * accessor with no checks.
 */
package com.lannofen.www.entity.resp;

public class WxPayResp {

    private String Appid;
    private String Partnerid;
    private String Prepayid;
    private String Package;
    private String Noncestr;
    private int Timestamp;
    private String Sign;

    public String getAppid() {
        return Appid;
    }

    /**
     * Setters here take parameters named like the fields, so this. is what stores the value;
     * dropping it leaves the field unset.
     */
    public void setAppid(String Appid) {
        this.Appid = Appid;
    }

    public String getPartnerid() {
        return Partnerid;
    }

    public void setPartnerid(String Partnerid) {
        this.Partnerid = Partnerid;
    }

    public String getPrepayid() {
        return Prepayid;
    }

    public void setPrepayid(String Prepayid) {
        this.Prepayid = Prepayid;
    }

    public String getPackage() {
        return Package;
    }

    public void setPackage(String Package) {
        this.Package = Package;
    }

    public String getNoncestr() {
        return Noncestr;
    }

    public void setNoncestr(String Noncestr) {
        this.Noncestr = Noncestr;
    }

    /**
     * Timestamp is the one numeric field; callers needing text convert it, e.g.
     * String.valueOf(1500000000) gives "1500000000".
     */
    public int getTimestamp() {
        return Timestamp;
    }

    public void setTimestamp(int Timestamp) {
        this.Timestamp = Timestamp;
    }

    public String getSign() {
        return Sign;
    }

    public void setSign(String Sign) {
        this.Sign = Sign;
    }
}
