/*
 * Stand-in for FlycoTabLayout's SlidingTabLayout (not served by Maven Central): a row of tab
 * titles over a ViewPager of fragments, with the members the app calls. Written from its callers.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class SlidingTabLayout extends LinearLayout {
    private ViewPager mViewPager;
    private final ArrayList<TextView> mTitles = new ArrayList<>();
    private final ArrayList<View> mDots = new ArrayList<>();

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager vp, final String[] titles, FragmentActivity fa, final ArrayList<Fragment> fragments) {
        mViewPager = vp;
        vp.setAdapter(new FragmentPagerAdapter(fa.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            /** Every page's view is kept once made, so a fragment is never detached and built again. */
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }
        });
        removeAllViews();
        mTitles.clear();
        mDots.clear();
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            FrameLayout tab = new FrameLayout(getContext());
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, 24, 0, 24);
            tab.addView(title, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            View dot = new View(getContext());
            GradientDrawable red = new GradientDrawable();
            red.setShape(GradientDrawable.OVAL);
            red.setColor(Color.RED);
            dot.setBackground(red);
            dot.setVisibility(GONE);
            tab.addView(dot, new FrameLayout.LayoutParams(12, 12, Gravity.TOP | Gravity.END));
            tab.setOnClickListener(v -> mViewPager.setCurrentItem(index));
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mTitles.add(title);
            mDots.add(dot);
        }
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateSelection(position);
            }
        });
        updateSelection(vp.getCurrentItem());
    }

    private void updateSelection(int position) {
        for (int i = 0; i < mTitles.size(); i++) {
            mTitles.get(i).setTextColor(i == position ? Color.parseColor("#E8380D") : Color.parseColor("#333333"));
        }
    }

    public int getCurrentTab() {
        return mViewPager == null ? 0 : mViewPager.getCurrentItem();
    }

    public void setCurrentTab(int currentTab) {
        mViewPager.setCurrentItem(currentTab);
    }

    public void showDot(int position) {
        mDots.get(position).setVisibility(VISIBLE);
    }

    public void hideMsg(int position) {
        mDots.get(position).setVisibility(GONE);
    }
}
