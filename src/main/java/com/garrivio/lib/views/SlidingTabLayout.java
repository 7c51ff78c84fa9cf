package com.garrivio.lib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrivio.lib.views.vpi.IconPagerAdapter;

/**
 * Tab strip over a pager, the tabs sharing the width equally, with a sliding indicator under the
 * selected tab. Each tab is inflated from the layout given to setCustomTabView.
 */
public class SlidingTabLayout extends LinearLayout {
    /** setCustomTabView type: the icon view shows the page's icon. */
    private static final int TYPE_ICON = 0;

    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;
    private int[] mIndicatorColors = {0xFF33B5E5};
    private int mTabLayoutId;
    private int mTextViewId;
    private int mIconViewId;
    private int mItemId;
    private int mType;
    private boolean mIsAddClickListener = true;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private int mScrollPosition;
    private float mScrollOffset;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mIndicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
    }

    /**
     * Tabs are inflated from layoutId. textViewId gets the page title, itemId is the view that
     * takes the click and the selected state. With type 0 iconViewId shows the page's icon;
     * with type 1 it is the dot that showTopicCountTip shows.
     */
    public void setCustomTabView(int layoutId, int textViewId, int iconViewId, int itemId,
                                 int type) {
        mTabLayoutId = layoutId;
        mTextViewId = textViewId;
        mIconViewId = iconViewId;
        mItemId = itemId;
        mType = type;
    }

    public void setIsAddClickListern(boolean isAddClickListener) {
        mIsAddClickListener = isAddClickListener;
    }

    public void setSelectedIndicatorColors(int... colors) {
        mIndicatorColors = colors;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    public void setViewPagerWithCenter(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new InternalPageListener());
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int index = i;
            View tab = LayoutInflater.from(getContext()).inflate(mTabLayoutId, this, false);
            ((TextView) tab.findViewById(mTextViewId)).setText(adapter.getPageTitle(i));
            View icon = tab.findViewById(mIconViewId);
            if (mType == TYPE_ICON && adapter instanceof IconPagerAdapter) {
                ((ImageView) icon).setImageResource(((IconPagerAdapter) adapter).getIconResId(i));
            } else {
                icon.setVisibility(GONE);
            }
            if (mIsAddClickListener) {
                tab.findViewById(mItemId).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
            }
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        mScrollPosition = viewPager.getCurrentItem();
        updateSelected(mScrollPosition);
    }

    /** Shows the tip dot on the tab at position when count is above 0. */
    public void showTopicCountTip(int position, int count) {
        if (position < getChildCount()) {
            View tip = getChildAt(position).findViewById(mIconViewId);
            tip.setVisibility(count > 0 ? VISIBLE : GONE);
        }
    }

    private void updateSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).findViewById(mItemId).setSelected(i == position);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(mScrollPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft() + mScrollOffset * tab.getWidth();
        mIndicatorPaint.setColor(mIndicatorColors[mScrollPosition % mIndicatorColors.length]);
        canvas.drawRect(left, getHeight() - mIndicatorHeight, left + tab.getWidth(), getHeight(),
                mIndicatorPaint);
    }

    private class InternalPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mScrollPosition = position;
            mScrollOffset = positionOffset;
            invalidate();
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            updateSelected(position);
            if (mScrollOffset == 0) {
                mScrollPosition = position;
                invalidate();
            }
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }
}
