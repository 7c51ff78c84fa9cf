/*
 * Shows one shop's goods in a two-column pull-to-refresh grid for management, and lets the user
 * delete single goods. onCreate reads the shop name and id from the intent, builds the list and
 * requests page 1. It then registers a receiver so that a REFRESH_MY_GOODS broadcast reloads page
 * 1, and onDestroy unregisters it. A pull-down reloads page 1, a pull-up asks for the page after
 * listInfo, and the adapter's delete callback removes an item once the server confirms.
 */
package com.garrivio.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;
import com.garrivio.app.adapters.matter.MinShopGoodsAdapter;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.listener.DelItemListener;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.mall.GoodsInfo;
import com.garrivio.app.model.mall.Seller;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.model.base.PageInfoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ManagerShopActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    @InjectView(R.id.manager_goods_list)
    PullToRefreshRecycleView mGoodsList;
    @InjectView(R.id.text_title)
    TextView mRightText;
    @InjectView(R.id.shop_title)
    TextView mManagerTitleTextView;
    private List<GoodsInfo> items;
    MinShopGoodsAdapter mAdapter = null;
    /**
     * Shop id from the topic_id extra, 0 when absent. It is sent as the seller id in list requests
     * and is also passed to the adapter.
     */
    private int mShopId;
    private String mShopName;
    private PageInfoModel listInfo;

    /**
     * Broadcast action that makes an open instance of this screen reload page 1.
     */
    public static final String REFRESH_MY_GOODS = "REFRESH_MY_GOODS";
    private BroadcastReceiver mRefreshReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_shop, true, false);
        ButterKnife.inject(this);
        mRightText.setVisibility(View.GONE);
        mShopName = getIntent().getStringExtra("topic_name");
        mShopId = getIntent().getIntExtra("topic_id", 0);
        bindView();

        IntentFilter filter = new IntentFilter();
        filter.addAction(REFRESH_MY_GOODS);
        // The receiver is kept in a field so onDestroy can unregister this same instance.
        registerReceiver(mRefreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null
                        && !TextUtils.isEmpty(intent.getAction())
                        && intent.getAction().equals(REFRESH_MY_GOODS)) {
                    requestData(1);
                }
            }
        }, filter);
    }

    private void bindView() {
        // An empty or null name falls back to a fixed title.
        if (!TextUtils.isEmpty(mShopName))
            mManagerTitleTextView.setText(mShopName);
        else {
            mManagerTitleTextView.setText("店铺名称");
        }
        items = new ArrayList<>();
        // The adapter shares items with this activity and gets the shop id and delete listener, so
        // changes made here appear after notifyDataSetChanged.
        mAdapter = new MinShopGoodsAdapter(mContext, items, mShopId, listener);
        mGoodsList.getRefreshableView().setAdapter(mAdapter);
        mGoodsList.setScrollingWhileRefreshingEnabled(true);
        mGoodsList.setMode(PullToRefreshBase.Mode.BOTH);
        mGoodsList.setOnRefreshListener(this);
        mGoodsList.getRefreshableView().setLayoutManager(new GridLayoutManager(this, 2));
        requestData(1);
    }

    /**
     * Requests one page of the shop's goods with user id, shop id, 1, page number and page size
     * 20; for example, page 2 sends uid, mShopId, 1, 2, 20. Nothing is sent when no user is
     * stored.
     */
    private void requestData(final int pageNum) {
        final UserInfoModel model = DataUtils.getUser();
        if (model != null) {
            new WrappedRequest.Builder<Seller>(
                    mContext,
                    new TypeReference<BaseModel<Seller>>() {
                    },
                    HttpConfig.getFormatUrl(
                            HttpConfig.GOODSLIST, model.getUid() + "", mShopId + "", 1 + "", pageNum + "", "20"
                    ))
                    .setListener(new WrappedRequest.Listener<Seller>() {
                        @Override
                        public void onResponse(BaseModel<Seller> response) {
                            mGoodsList.onRefreshComplete();
                            if (response.getCode() == 0) {
                                // After a successful first page, items is never empty: even with
                                // no goods it is reset to one blank GoodsInfo. On a later empty
                                // page nothing is added and listInfo is kept.
                                if (null == response.getData() || response.getData().getGoods_list() == null ||
                                        response.getData().getGoods_list().size() <= 0) {
                                    if (pageNum == 1) {
                                        items.clear();
                                        items.add(new GoodsInfo());
                                    }
                                    mAdapter.notifyDataSetChanged();
                                    mGoodsList.onRefreshComplete();
                                } else {
                                    getLoadingView().setVisibility(View.GONE);
                                    mGoodsList.setVisibility(View.VISIBLE);
                                    // Page 1 always begins with a blank GoodsInfo. For example,
                                    // three goods give four items, with the real ones at positions
                                    // 1 to 3.
                                    if (pageNum == 1) {
                                        items.clear();
                                        items.add(new GoodsInfo());
                                    }
                                    if (response.getState().getCode() == 0) {
                                        items.addAll(response.getData().getGoods_list());
                                    }
                                    mAdapter.notifyDataSetChanged();
                                    mGoodsList.onRefreshComplete();

                                    // Only pages that carried goods update listInfo, so after an
                                    // empty later page the next pull-up repeats the same page
                                    // number.
                                    listInfo = response.getPageInfo();
                                }
                            }
                        }
                    })
                    .setErrorListener(new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            mGoodsList.onRefreshComplete();
                            // A failed first page replaces the list with the error layout; later
                            // failures only stop the pull.
                            if (pageNum == 1) {
                                mGoodsList.setVisibility(View.GONE);
                                getErrorLayout().setVisibility(View.VISIBLE);
                                setErrorText(volleyError.getMessage());
                            }
                        }
                    }).execute("MallActiivty" + UUID.randomUUID());
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        requestData(1);
    }

    @Override
    public void onLoadMore(PullToRefreshBase<RecyclerView> refreshView) {
        if (listInfo != null) {
            // For example, after page 2 the pull-up asks for page 3.
            int newPageNumber = listInfo.getPage() + 1;
            requestData(newPageNumber);
        } else {
            mGoodsList.onRefreshComplete();
        }
    }

    /**
     * Delete callback handed to the adapter. pos is an index into items, and the item's seller id
     * and goods id are sent to the delete endpoint along with the user id.
     */
    DelItemListener listener = new DelItemListener() {
        @Override
        public void delListener(final int pos, View v) {
            final UserInfoModel model = DataUtils.getUser();
            final GoodsInfo item = items.get(pos);
            if (model != null && item != null && pos >= 0) {
                new WrappedRequest.Builder<Seller>(
                        mContext,
                        new TypeReference<BaseModel<Seller>>() {
                        },
                        HttpConfig.getFormatUrl(
                                HttpConfig.DELETEGOODS, model.getUid() + "", item.getSid() + "", item.getId() + ""
                        ))
                        .setListener(new WrappedRequest.Listener<Seller>() {
                            @Override
                            public void onResponse(BaseModel<Seller> response) {
                                if (response.getCode() == 0) {

                                    if (response.getState().getCode() == 0) {
                                        // The item leaves the local list only when both the
                                        // top-level code and the state code are 0; a network error
                                        // leaves the list as it is.
                                        items.remove(pos);
                                    }
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        })
                        .setErrorListener(new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {

                            }
                        }).execute("PostData");
            }
        }
    };

    /**
     * Closes the screen; the injector binds this to the cancel view through a debounced click
     * listener.
     */
    @OnClick(R.id.cancel)
    public void onCancle(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in onCreate so the
        // receiver does not outlive the activity.
        unregisterReceiver(mRefreshReceiver);
        super.onDestroy();
    }
}
