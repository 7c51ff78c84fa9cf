/*
 * Shows a paged, pull-to-refresh list of TopicInfo items fetched for the signed-in user from the
 * GROUP_LIST address. onCreate hides the done image, registers a receiver for
 * ACTION_REFRESH_TOPICINFO and calls bindView, which wires the adapter to the shared items list
 * and loads page 1. Refresh, the broadcast and load-more all call requestData, which replaces the
 * list for page 1, appends for later pages and keeps the last page info in listInfo. The cancel
 * view closes the screen, and onDestroy unregisters the receiver.
 */
package com.garrivio.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;
import com.garrivio.app.adapters.MyShopListAdapter;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.model.TopicInfo;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.model.base.PageInfoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MyShopActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    @InjectView(R.id.number_list)
    PullToRefreshRecycleView mNumberList;
    @InjectView(R.id.done)
    ImageView mDoneImageView;
    /**
     * List handed to the adapter. Only requestData changes it, and each change is followed by
     * notifyDataSetChanged.
     */
    private List<TopicInfo> items;
    /**
     * Page info of the last non-empty response. It is null until one arrives, and load-more does
     * nothing while it is null.
     */
    private PageInfoModel listInfo;
    public MyShopListAdapter mAdapter;
    /**
     * Broadcast action that makes this screen reload page 1.
     */
    public static final String ACTION_REFRESH_TOPICINFO = "refresh_topic_info";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shop, true,false);
        ButterKnife.inject(this);
        mDoneImageView.setVisibility(View.GONE);
        registerBoradcastReceiver();
        bindView();
    }

    private void bindView() {
        items = new ArrayList<>();
        mAdapter = new MyShopListAdapter(mContext, items);
        mNumberList.getRefreshableView().setAdapter(mAdapter);
        // Lets the user keep scrolling while a refresh is running.
        mNumberList.setScrollingWhileRefreshingEnabled(true);
        mNumberList.setMode(PullToRefreshBase.Mode.BOTH);
        mNumberList.setOnRefreshListener(this);
        mNumberList.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        requestData(1);
    }

    private void requestData(final int pageNum) {
        final UserInfoModel userInfoModel = DataUtils.getUser();
        if (userInfoModel == null) {
            return;
        }
        // Fills the GROUP_LIST format in order with the page number, a fixed page size of 20, the
        // constant "2", the signed-in uid and three empty strings.
        String url = HttpConfig.getFormatUrl(HttpConfig.GROUP_LIST, pageNum + "", 20 + "",
                "2", userInfoModel.getUid() + "", "", "", "");
        new WrappedRequest.Builder<>(mContext, new TypeReference<BaseModel<List<TopicInfo>>>() {
        }, url).setListener(new WrappedRequest.Listener<List<TopicInfo>>() {
            @Override
            public void onResponse(BaseModel<List<TopicInfo>> response) {
                if (response.getCode() == 0) {
                    List<TopicInfo> loadListObjs = response.getData();
                    // An empty list counts as no data here as well as null. On later pages the list
                    // stays and listInfo keeps its value, so the next load-more repeats the same
                    // page.
                    if (loadListObjs == null || loadListObjs.size()<=0) {
                        // A first page with no data clears the old items so a refresh leaves no
                        // stale rows, then shows the empty view.
                        if (pageNum == 1) {
                            items.clear();
                            mAdapter.notifyDataSetChanged();
                            getEmpty().setVisibility(View.VISIBLE);
                            setEmptyText("请先添加号");
                        }
                        mNumberList.onRefreshComplete();
                        return;
                    }
                    getLoadingView().setVisibility(View.GONE);
                    mNumberList.setVisibility(View.VISIBLE);
                    // Page 1 replaces the items and later pages append, so a 20-item page 2 after
                    // a 20-item page 1 gives 40 rows.
                    if (pageNum == 1) {
                        items.clear();
                    }
                    items.addAll(loadListObjs);
                    mAdapter.notifyDataSetChanged();
                    mNumberList.onRefreshComplete();
                    listInfo = response.getPageInfo();
                }
            }
        }).setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mNumberList.onRefreshComplete();
                // Only a failed first page replaces the list with the error layout. Later failures
                // keep the rows already loaded.
                if (pageNum == 1) {
                    mNumberList.setVisibility(View.GONE);
                    getErrorLayout().setVisibility(View.VISIBLE);
                    mNumberList.setVisibility(View.GONE);
                    setErrorText(error.getMessage());
                }
            }
        }).execute("GuideFragment" + UUID.randomUUID());
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        requestData(1);
    }

    @Override
    public void onLoadMore(PullToRefreshBase<RecyclerView> refreshView) {
        if (listInfo != null) {
            // With page info reporting page 3, load-more requests page 4.
            int newPageNumber = listInfo.getPage() + 1;
            requestData(newPageNumber);
        }
    }

    @OnClick(R.id.cancel)
    void onClick(View clickView) {
        // Cancel only closes the screen; onDestroy then removes the receiver.
        finish();
    }


    /**
     * Called once from onCreate, which pairs with the single unregister in onDestroy.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_REFRESH_TOPICINFO);
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * Reloads page 1 whenever ACTION_REFRESH_TOPICINFO arrives.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //更新你的界面
            if (intent.getAction().equals(ACTION_REFRESH_TOPICINFO)) {
                requestData(1);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Relies on onCreate having registered the receiver, since unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        unregisterReceiver(mBroadcastReceiver);
    }

}
