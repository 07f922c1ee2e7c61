/*
 * A scale layout manager that lets the parent run its setup, then forces the inherited mSpaceMain
 * to zero.
 */
package com.lannofen.www.common;

import android.content.Context;

import com.leochuan.ScaleLayoutManager;

public class MyScaleLayoutManager extends ScaleLayoutManager {
    public MyScaleLayoutManager(Context context, int intervalDistance) {
        super(context, intervalDistance);
    }

    @Override
    protected void setUp() {
        super.setUp();
        mSpaceMain=0;
    }
}
