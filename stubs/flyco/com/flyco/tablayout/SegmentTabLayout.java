// Stand-in for Flyco TabLayout's SegmentTabLayout: segments built from setTabData. It drives no
// pager itself; the caller moves its pager in onTabSelect and calls setCurrentTab on page changes.
// showDot puts a small red dot beside a segment's title, hideMsg takes it away.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class SegmentTabLayout extends TabStrip {
    private static final int COLOR = 0xFF1E88E5;

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(String[] titles) {
        setTitles(titles);
    }

    public void showDot(int position) {
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        dot.setSize(size, size);
        TextView tab = (TextView) getChildAt(position);
        tab.setCompoundDrawablePadding(size / 2);
        tab.setCompoundDrawablesWithIntrinsicBounds(null, null, dot, null);
        // the dot sits in the right padding, so the segment keeps its width
        tab.setPadding(tab.getPaddingLeft(), tab.getPaddingTop(), tab.getPaddingLeft() - size * 3 / 2, tab.getPaddingBottom());
    }

    public void hideMsg(int position) {
        TextView tab = (TextView) getChildAt(position);
        tab.setCompoundDrawables(null, null, null, null);
        tab.setPadding(tab.getPaddingLeft(), tab.getPaddingTop(), tab.getPaddingLeft(), tab.getPaddingBottom());
    }

    @Override
    void styleTab(TextView tab, boolean current) {
        tab.setSelected(current);
        tab.setBackgroundColor(current ? COLOR : Color.TRANSPARENT);
        tab.setTextColor(current ? Color.WHITE : COLOR);
    }
}
