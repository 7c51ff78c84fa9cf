// Stand-in for Flyco TabLayout's SlidingTabLayout: one tab per page title of a ViewPager. A tap
// switches the page; a swipe moves the current tab without calling the listener.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.TextView;

public class SlidingTabLayout extends TabStrip {
    private ViewPager mViewPager;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        PagerAdapter adapter = viewPager.getAdapter();
        CharSequence[] titles = new CharSequence[adapter.getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = adapter.getPageTitle(i);
        }
        setTitles(titles);
        setCurrentTab(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentTab(position);
            }
        });
    }

    @Override
    void onTabClick(int position) {
        super.onTabClick(position);
        mViewPager.setCurrentItem(position);
    }

    @Override
    void styleTab(TextView tab, boolean current) {
        tab.setSelected(current);
        tab.setTextColor(current ? 0xFF1E88E5 : Color.GRAY);
    }
}
