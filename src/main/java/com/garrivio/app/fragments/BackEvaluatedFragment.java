/*
 * Fragment that shows a pull-to-refresh list of UserOrder items through BackOrdersAdapter.
 * onCreate saves the activity as context. onCreateView inflates the layout, injects the list view
 * and configures adapter, divider, layout manager and paging. Pulling down asks for page 1, and
 * pulling up asks for the page after the one recorded in listInfo. Title and icon id are plain
 * values that the owner sets and the base class reads.
 */
package com.garrivio.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.handmark.pulltorefresh.library.recycleview.WanItemDecoration;
import com.garrivio.app.R;
import com.garrivio.app.adapters.BackOrdersAdapter;
import com.garrivio.app.base.BaseFragment;
import com.garrivio.app.listener.OrderListener;
import com.garrivio.app.model.mall.UserOrder;
import com.garrivio.lib.model.base.PageInfoModel;

import java.util.ArrayList;
import java.util.List;

public class BackEvaluatedFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    @InjectView(R.id.sell_order_list)
    PullToRefreshRecycleView mSellOrderList;

    /**
     * Created in bindView around the items list, so each new view gets a fresh adapter and an
     * empty list.
     */
    BackOrdersAdapter mAdapter = null;
    private String title;
    private int iconId;
    private int textColor;
    private List<UserOrder> items;
    private Context mContext;
    /**
     * Paging state of the last loaded page; while it is null, load-more requests are ignored.
     */
    private PageInfoModel listInfo;

    /**
     * Passed to the adapter as its order actions; every handler here does nothing.
     */
    private OrderListener listener = new OrderListener() {
        @Override
        public void accept(int pos, View v) {

        }

        @Override
        public void delivery(int pos, View v) {

        }

        @Override
        public void comment(int pos, View v, RatingBar ratingBar, EditText editText) {
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so mContext is set by the time bindView uses it for
        // the divider and layout manager.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_back_order, container,
                false);
        // Injection must come before bindView, which dereferences mSellOrderList.
        ButterKnife.inject(this, rootView);
        bindView();
        return rootView;

    }

    private void bindView() {
        items = new ArrayList<>();
        mAdapter = new BackOrdersAdapter(getActivity(), items, 0, listener);
        mSellOrderList.getRefreshableView().setAdapter(mAdapter);
        mSellOrderList.setScrollingWhileRefreshingEnabled(true);
        mSellOrderList.getRefreshableView().addItemDecoration(new WanItemDecoration(mContext, 1));
        // BOTH enables pull-down, which calls onRefresh, and pull-up, which calls onLoadMore.
        mSellOrderList.setMode(PullToRefreshBase.Mode.BOTH);
        mSellOrderList.setOnRefreshListener(this);
        mSellOrderList.getRefreshableView().setLayoutManager(new LinearLayoutManager(mContext));
    }

    private void requestData(int pageNum) {
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        requestData(1);
    }

    @Override
    public void onLoadMore(PullToRefreshBase<RecyclerView> refreshView) {
        if (listInfo != null) {
            // Example: if the last loaded page was 2, this requests page 3.
            int newPageNumber = listInfo.getPage() + 1;
            requestData(newPageNumber);
        }
    }

    @Override
    public int getIconId() {
        // Stays 0 until setIconId is called.
        return iconId;
    }

    @Override
    public String getTitle() {
        // Stays null until setTitle is called.
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

}
