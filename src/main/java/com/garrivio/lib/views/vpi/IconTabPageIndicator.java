package com.garrivio.lib.views.vpi;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom tab bar of a pager: one tab per page with the adapter's icon (IconPagerAdapter) and
 * title, and a red badge for an unread count.
 */
public class IconTabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;
    private OnTabReselectedListener mTabReselectedListener;
    private int mSelectedIndex;

    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }

    public IconTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager view) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        view.addOnPageChangeListener(this);
        removeAllViews();
        PagerAdapter adapter = view.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(i, adapter);
        }
        setCurrentItem(view.getCurrentItem());
    }

    private void addTab(final int index, PagerAdapter adapter) {
        float density = getResources().getDisplayMetrics().density;
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setText(adapter.getPageTitle(index));
        if (adapter instanceof IconPagerAdapter) {
            int icon = ((IconPagerAdapter) adapter).getIconResId(index);
            text.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }

        TextView badge = new TextView(getContext());
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(10);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth((int) (16 * density));
        GradientDrawable dot = new GradientDrawable();
        dot.setColor(Color.RED);
        dot.setCornerRadius(8 * density);
        badge.setBackgroundDrawable(dot);
        badge.setVisibility(GONE);

        FrameLayout tab = new FrameLayout(getContext());
        tab.addView(text, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams badgeLp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                (int) (16 * density), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        badgeLp.leftMargin = (int) (20 * density);
        tab.addView(badge, badgeLp);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index == mSelectedIndex && mTabReselectedListener != null) {
                    mTabReselectedListener.onTabReselected(index);
                }
                setCurrentItem(index);
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void setCurrentItem(int item) {
        mSelectedIndex = item;
        mViewPager.setCurrentItem(item, false);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == item);
        }
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        mTabReselectedListener = listener;
    }

    /** Shows count on the tab's badge; 0 or less hides it. */
    public void showMsgCount(int index, int count) {
        if (index >= getChildCount()) {
            return;
        }
        TextView badge = (TextView) ((FrameLayout) getChildAt(index)).getChildAt(1);
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        badge.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    public void showNavi(boolean isShow) {
        setVisibility(isShow ? VISIBLE : GONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
