/*
 * Stand-in for android-zxingLibrary's CaptureFragment, not served by Maven Central. Own code
 * written from the app's callers: shows the layout given through CodeUtils.setFragmentArgs and
 * reports decoded codes to the AnalyzeCallback. There is no camera; a frame (for example a
 * picture handed in by a test) goes in through decodeFrame.
 */
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CaptureFragment extends Fragment {

    private CodeUtils.AnalyzeCallback analyzeCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        int layoutId = arguments == null ? 0 : arguments.getInt(CodeUtils.LAYOUT_ID, 0);
        if (layoutId != 0) {
            return inflater.inflate(layoutId, container, false);
        }
        return new FrameLayout(inflater.getContext());
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    /** Decodes one camera frame; the result goes to the AnalyzeCallback. */
    public void decodeFrame(Bitmap frame) {
        CodeUtils.analyzeBitmap(frame, analyzeCallback);
    }
}
