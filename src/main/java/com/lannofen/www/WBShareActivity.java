/*
 * Subclasses the Umeng library's share callback activity without adding members, giving it a class
 * in this app's package.
 */
package com.lannofen.www;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
