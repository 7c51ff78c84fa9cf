// Part of the stand-ins for Flyco TabLayout's SegmentTabLayout and SlidingTabLayout: a row of
// TextView tabs, one of them current. A tap on another tab makes it current and calls onTabSelect,
// a tap on the current one calls onTabReselect.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

abstract class TabStrip extends LinearLayout {
    private OnTabSelectListener mListener;
    private int mCurrentTab;
    private boolean mTabSpaceEqual = true;

    TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Styles a tab as current or not. */
    abstract void styleTab(TextView tab, boolean current);

    void setTitles(CharSequence[] titles) {
        removeAllViews();
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad / 2, pad, pad / 2);
            tab.setOnClickListener(v -> onTabClick(position));
            addView(tab, mTabSpaceEqual ? new LayoutParams(0, -1, 1) : new LayoutParams(-2, -1));
        }
        setCurrentTab(Math.min(mCurrentTab, Math.max(titles.length - 1, 0)));
    }

    void onTabClick(int position) {
        if (mListener == null) {
            setCurrentTab(position);
        } else if (position == mCurrentTab) {
            mListener.onTabReselect(position);
        } else {
            setCurrentTab(position);
            mListener.onTabSelect(position);
        }
    }

    public void setCurrentTab(int position) {
        mCurrentTab = position;
        for (int i = 0; i < getChildCount(); i++) {
            styleTab((TextView) getChildAt(i), i == position);
        }
    }

    public void setTabSpaceEqual(boolean equal) {
        mTabSpaceEqual = equal;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }
}
