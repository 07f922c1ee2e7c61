/*
 * Takes WeChat SDK responses through Umeng's callback activity and hands each one to the
 * superclass. The errCode switch has only an empty default.
 */
package com.lannofen.www.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity  extends WXCallbackActivity {

    @Override
    public void onResp(BaseResp baseResp) {
        super.onResp(baseResp);

        switch (baseResp.errCode) {
            default:
                break;
        }

    }
}
