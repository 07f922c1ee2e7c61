/*
 * Stand-in for UMeng share's media.WBShareCallBackActivity (the screen Weibo returns to after a
 * share), not served by Maven Central. Plain stand-in: nothing returns here, so it closes at once.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
