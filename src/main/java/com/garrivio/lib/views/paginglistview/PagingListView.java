package com.garrivio.lib.views.paginglistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.List;

/**
 * List that asks its Pagingable for the next page when scrolled to the end, showing a progress
 * footer while the page loads. The page arrives through onFinishLoading.
 */
public class PagingListView extends ListView {
    private boolean mIsLoading;
    private boolean mHasMoreItems;
    private Pagingable mPagingableListener;
    private final FrameLayout mLoadingView;

    public interface Pagingable {
        void onLoadMoreItems();
    }

    public PagingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoadingView = new FrameLayout(context);
        mLoadingView.addView(new ProgressBar(context), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                if (!mIsLoading && mHasMoreItems && mPagingableListener != null
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    mIsLoading = true;
                    mPagingableListener.onLoadMoreItems();
                }
            }
        });
    }

    public void setPagingableListener(Pagingable pagingableListener) {
        mPagingableListener = pagingableListener;
    }

    public void setHasMoreItems(boolean hasMoreItems) {
        mHasMoreItems = hasMoreItems;
        removeFooterView(mLoadingView);
        if (hasMoreItems) {
            addFooterView(mLoadingView, null, false);
        }
    }

    /** Appends the loaded page to the PagingBaseAdapter and ends the loading state. */
    @SuppressWarnings("unchecked")
    public void onFinishLoading(boolean hasMoreItems, List<?> newItems) {
        setHasMoreItems(hasMoreItems);
        mIsLoading = false;
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (newItems != null && adapter instanceof PagingBaseAdapter) {
            ((PagingBaseAdapter) adapter).addMoreItems(newItems);
        }
    }
}
