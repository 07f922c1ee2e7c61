/*
 * Holds version strings and link strings for iOS and Android, plus an Audit string, each behind an
 * accessor with no checks.
 */
package com.lannofen.www.entity.resp;

public class VersionResp {

    private String IosVersion;
    private String AndroidVersion;
    private String IosUrl;
    private String AndroidUrl;
    private String Audit;

    public String getAudit() {
        return Audit;
    }

    public void setAudit(String audit) {
        Audit = audit;
    }

    /**
     * Versions are kept as text, so comparing them needs the caller's own parsing; a plain string
     * compare puts "10" before "9".
     */
    public String getIosVersion() {
        return IosVersion;
    }

    public void setIosVersion(String IosVersion) {
        this.IosVersion = IosVersion;
    }

    public String getIosUrl() {
        return IosUrl;
    }

    public void setIosUrl(String IosUrl) {
        this.IosUrl = IosUrl;
    }

    public String getAndroidVersion() {
        return AndroidVersion;
    }

    public void setAndroidVersion(String AndroidVersion) {
        this.AndroidVersion = AndroidVersion;
    }

    public String getAndroidUrl() {
        return AndroidUrl;
    }

    public void setAndroidUrl(String AndroidUrl) {
        this.AndroidUrl = AndroidUrl;
    }
}
