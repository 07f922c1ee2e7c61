package com.lannofen.www.ui.banners;

import java.io.Serializable;

/**
 * A picture as the server sends it: RelativePath is the address Glide loads as it is, Link where a
 * tap on it leads (the welcome picture). Serializable: NewsAdResp and Banner parcel it with
 * writeSerializable, and it travels inside GoodsCategoryResp.
 */
public class ImageBean implements Serializable {
    private String RelativePath;
    private String Link;

    public String getRelativePath() {
        return RelativePath;
    }

    public void setRelativePath(String relativePath) {
        RelativePath = relativePath;
    }

    public String getLink() {
        return Link;
    }
}
