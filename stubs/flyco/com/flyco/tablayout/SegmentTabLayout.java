// Stand-in for Flyco TabLayout's SegmentTabLayout: segments built from setTabData. It drives no
// pager itself; the caller moves its pager in onTabSelect and calls setCurrentTab on page changes.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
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

    @Override
    void styleTab(TextView tab, boolean current) {
        tab.setSelected(current);
        tab.setBackgroundColor(current ? COLOR : Color.TRANSPARENT);
        tab.setTextColor(current ? Color.WHITE : COLOR);
    }
}
