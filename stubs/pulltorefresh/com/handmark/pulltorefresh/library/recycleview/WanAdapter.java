// Stand-in for the PullToRefresh fork's WanAdapter: a RecyclerView adapter that inflates one row
// layout per item, puts header views first and hands each row to convert with its item index.
package com.handmark.pulltorefresh.library.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class WanAdapter<T> extends RecyclerView.Adapter<WanViewHolder> {
    private static final int TYPE_HEADER = 1000;
    private final Context mContext;
    private final List<T> mDatas;
    private final int mLayoutId;
    private final List<View> mHeaders = new ArrayList<>();

    /** datas may be null: the list then shows only its headers. */
    public WanAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
    }

    /** position: the item's index in the list, headers not counted. */
    public abstract void convert(WanViewHolder holder, int position);

    public void addHeaderView(View header) {
        mHeaders.add(header);
        notifyDataSetChanged();
    }

    public int getHeaderViewsCount() {
        return mHeaders.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < mHeaders.size() ? TYPE_HEADER + position : 0;
    }

    @Override
    public WanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER) {
            return new WanViewHolder(mHeaders.get(viewType - TYPE_HEADER));
        }
        return new WanViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(WanViewHolder holder, int position) {
        if (position >= mHeaders.size()) {
            convert(holder, position - mHeaders.size());
        }
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + (mDatas == null ? 0 : mDatas.size());
    }
}
