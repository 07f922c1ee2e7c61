/*
 * Stand-in for ImagePicker's view.CropImageView, not served by Maven Central. Own code written from
 * the app's callers, which use only its Style (the crop frame's shape, an ImagePicker setting).
 */
package com.lzy.imagepicker.view;

public class CropImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }

    private CropImageView() {
    }
}
