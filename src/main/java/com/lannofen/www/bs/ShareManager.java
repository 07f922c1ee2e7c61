/*
 * Builds a Umeng web-link share from a ShareEntity and starts it from the given Activity,
 * reporting the outcome to the caller's listener.
 */
package com.lannofen.www.bs;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lannofen.util.StringUtil;
import com.lannofen.www.R;

public class ShareManager {
    private static ShareManager mShareManager=new ShareManager();

    private ShareManager(){
    }

    public static ShareManager getInstance(){
        return mShareManager;
    }

    /**
     * 分享
     */
    public void share(Activity activity, ShareEntity shareEntity, UMShareListener shareListener){
        UMImage thumb;
        // The launcher icon is used as the thumbnail when no image URL is given, so the link card
        // still has a thumbnail.
        if(StringUtil.isEmpty(shareEntity.imageurl)){
            thumb =  new UMImage(activity, R.drawable.ic_launcher);
        }else{
            thumb =  new UMImage(activity, shareEntity.imageurl);
        }
        UMWeb web = new UMWeb(shareEntity.shareUrl);
        web.setTitle(shareEntity.title);
        web.setDescription(shareEntity.content);
        web.setThumb(thumb);
        // The content string is sent twice: as the plain text and as the link card's description.
        new ShareAction(activity)
                .withText(shareEntity.content)
                .withMedia(web)
                .setPlatform(shareEntity.share_media)
                .setCallback(shareListener)
                .share();
    }
    /**
     * 分享信息实体
     */
    public static class ShareEntity{
        public String content="";
        public String shareUrl = "";
        public String title="";
        /**
         * Left null by default, so callers set the target platform before calling share.
         */
        public SHARE_MEDIA share_media;
        public String imageurl=null;//分享图片的url地址
    }

}
