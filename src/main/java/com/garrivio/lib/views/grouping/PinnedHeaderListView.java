package com.garrivio.lib.views.grouping;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List that keeps a section header pinned at its top. The adapter says per row whether the header
 * shows (PinnedHeaderAdapter), and the scroll listener calls configureHeaderView.
 */
public class PinnedHeaderListView extends ListView {
    public static final int PINNED_HEADER_GONE = 0;
    public static final int PINNED_HEADER_VISIBLE = 1;
    public static final int PINNED_HEADER_PUSHED_UP = 2;

    private View mHeaderView;
    private boolean mHeaderVisible;
    private int mHeaderWidth;
    private int mHeaderHeight;

    public interface PinnedHeaderAdapter {
        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position, int alpha);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedHeaderView(View view) {
        mHeaderView = view;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderWidth = mHeaderView.getMeasuredWidth();
            mHeaderHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    public void configureHeaderView(int position) {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (mHeaderView == null || !(adapter instanceof PinnedHeaderAdapter)) {
            return;
        }
        PinnedHeaderAdapter pinned = (PinnedHeaderAdapter) adapter;
        switch (pinned.getPinnedHeaderState(position)) {
            case PINNED_HEADER_GONE:
                mHeaderVisible = false;
                break;
            case PINNED_HEADER_VISIBLE:
                pinned.configurePinnedHeader(mHeaderView, position, 255);
                mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
                mHeaderVisible = true;
                break;
            case PINNED_HEADER_PUSHED_UP:
                // The last row of a section pushes the header up as it scrolls away.
                View firstView = getChildAt(0);
                int bottom = firstView == null ? mHeaderHeight : firstView.getBottom();
                int y = bottom < mHeaderHeight ? bottom - mHeaderHeight : 0;
                pinned.configurePinnedHeader(mHeaderView, position,
                        255 * (mHeaderHeight + y) / Math.max(mHeaderHeight, 1));
                mHeaderView.layout(0, y, mHeaderWidth, mHeaderHeight + y);
                mHeaderVisible = true;
                break;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderVisible) {
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }
}
