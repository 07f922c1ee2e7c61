/*
 * Stand-in for ImagePicker's bean.ImageItem, not served by Maven Central. Own code written from
 * the app's callers: one picked image, by its file path.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Absolute path of the image file. */
    public String path;
}
