/*
 * Shows five full-screen guide pictures in a ConvenientBanner that does not loop, and leaves for
 * MainActivity when the last one is tapped. SplashHolder is the factory the banner calls to make a
 * SplashHolderView for each page. Each view first builds a centre-cropped ImageView in createView,
 * and later receives that page's drawable id in UpdateUI. The activity finishes itself after
 * starting MainActivity, so Back does not return to the guide.
 */
package com.lannofen.www.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.lannofen.base.BaseActivity;
import com.lannofen.www.R;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity{


    /**
     * The body is left empty, so this activity skips whatever status-bar styling the base class's
     * hook would give it. Fullscreen is set in onCreate instead.
     */
    @Override
    protected void setStatusBar() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature and the fullscreen flags are set before setContentView, because
        // requestWindowFeature must be called before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        ConvenientBanner splashView = findViewById(R.id.splashView);
        List<Integer> splashList = new ArrayList<>();
        splashList.add(R.drawable.ic_splash_1);
        splashList.add(R.drawable.ic_splash_2);
        splashList.add(R.drawable.ic_splash_3);
        splashList.add(R.drawable.ic_splash_4);
        splashList.add(R.drawable.ic_splash_5);
        // only a tap on the last page leaves the splash screen
        splashView.setPages(new SplashHolder(),splashList).setOnItemClickListener(
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Index 4 is ic_splash_5, the fifth and last entry of splashList, so this
                        // number must track the list's size. Looping is turned off, so the user
                        // cannot wrap around and has to swipe forward to that page.
                        if(position==4){
                            startActivity(new Intent(mContext,MainActivity.class));
                            finish();
                        }
                    }
                }
        ).setCanLoop(false);

    }





    class SplashHolder implements CBViewHolderCreator<SplashHolderView> {

        @Override
        public SplashHolderView createHolder() {
            return new SplashHolderView();
        }
    }

    class SplashHolderView implements Holder<Integer> {
        ImageView view;

        @Override
        public View createView(Context context) {
            // The view is kept in a field so that UpdateUI can reach it, so createView must run
            // before UpdateUI on the same holder.
            view=new ImageView(context);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return view;
        }

        @Override
        public void UpdateUI(Context context, int position, Integer data) {
            // data is the drawable resource id taken from splashList.
            view.setImageResource(data);
        }
    }

}
