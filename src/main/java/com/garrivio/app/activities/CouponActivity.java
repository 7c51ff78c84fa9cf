/*
 * Shows the signed-in user's coupons in a pull-to-refresh list, fetched from the server twenty per
 * page. Pull-down reloads page 1, and pull-up asks for the page after the one recorded in
 * listInfo. Paging state therefore lives in items and listInfo, and items is shared with the
 * adapter. Each response ends the refresh indicator, drops coupons whose is_use is 1 and appends
 * the rest, clearing the list first on page 1. Errors and an empty first page switch to the base
 * activity's error or empty views.
 */
package com.garrivio.app.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;
import com.garrivio.app.adapters.CouponAdapter;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.model.CouponInfo;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.model.base.PageInfoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CouponActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    @InjectView(R.id.coupon_list)
    PullToRefreshRecycleView mCouponList;

    private CouponAdapter mAdapter;

    /**
     * Backing list handed to the adapter; it is changed in place and then notifyDataSetChanged is
     * called, rather than being reassigned.
     */
    private List<CouponInfo> items;
    /**
     * Paging info from the last successful non-empty response; it is null until one arrives, and
     * until then pull-up does nothing.
     */
    private PageInfoModel listInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon, true, false);
        ButterKnife.inject(this);
        bindView();
    }

    private void bindView() {
        items = new ArrayList<CouponInfo>();
        mAdapter = new CouponAdapter(mContext, items);
        mCouponList.getRefreshableView().setAdapter(mAdapter);
        mCouponList.setScrollingWhileRefreshingEnabled(true);
        // BOTH enables pull-down, which calls onRefresh, and pull-up, which calls onLoadMore.
        mCouponList.setMode(PullToRefreshBase.Mode.BOTH);
        mCouponList.setOnRefreshListener(this);
        mCouponList.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        requestData(1);
    }

    /**
     * Requests one page of twenty coupons for the stored user, and sends nothing when no user is
     * stored. pageNum decides whether results replace or extend items and whether a failure
     * changes the visible layout.
     */
    private void requestData(final int pageNum) {
        UserInfoModel model = DataUtils.getUser();
        if (model != null) {
            new WrappedRequest.Builder<>(mContext, new TypeReference<BaseModel<List<CouponInfo>>>() {
            }, HttpConfig.getFormatUrl(HttpConfig.COUPON, model.getUid(), pageNum + "", "20")).setListener(new WrappedRequest.Listener<List<CouponInfo>>() {

                @Override
                public void onResponse(BaseModel<List<CouponInfo>> response) {
                    // The indicator is ended before the code check so that it stops even when the
                    // code is non-zero.
                    mCouponList.onRefreshComplete();
                    if (response.getCode() == 0) {
                        if (response.getData() == null) {
                            // A null payload only changes the screen on page 1; on later pages it
                            // leaves the list as it was.
                            if (pageNum == 1) {
                                getEmpty().setVisibility(View.VISIBLE);
                                setEmptyText("暂无优惠券");
                            }
                        } else {
                            getLoadingView().setVisibility(View.GONE);
                            mCouponList.setVisibility(View.VISIBLE);
                            if (pageNum == 1) {
                                items.clear();
                            }
                            // Keeps entries whose is_use is not 1; for example, a page with is_use
                            // values 0, 1, 0 adds two coupons.
                            List<CouponInfo> tempList = new ArrayList<>();
                            if (response.getData() != null && response.getData().size() > 0) {
                                for (int i = 0; i < response.getData().size(); i++) {
                                    if (response.getData().get(i).is_use != 1) {//0未使用 1已使用
                                        tempList.add(response.getData().get(i));
                                    }
                                }
                            }
                            items.addAll(tempList);
                            mAdapter.notifyDataSetChanged();
                            // Recorded after appending so that the next pull-up requests
                            // listInfo.getPage() + 1.
                            listInfo = response.getPageInfo();
                        }
                    }
                }
            }).setErrorListener(new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mCouponList.onRefreshComplete();
                    // A failed later page keeps the rows already shown; only a failed first load
                    // swaps the list for the error layout.
                    if (pageNum == 1) {
                        mCouponList.setVisibility(View.GONE);
                        getErrorLayout().setVisibility(View.VISIBLE);
                        mCouponList.setVisibility(View.GONE);
                        setErrorText(error.getMessage());
                    }
                }
            }).execute("GuideFragment" + UUID.randomUUID());
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // 下拉刷新
        requestData(1);
    }

    @Override
    public void onLoadMore(PullToRefreshBase<RecyclerView> refreshView) {
        // Before any page has loaded, pull-up only ends the indicator. For example, after page 2
        // loads, the next request asks for page 3.
        if (listInfo != null) {
            int newPageNumber = listInfo.getPage() + 1;
            requestData(newPageNumber);
        } else {
            mCouponList.onRefreshComplete();
        }
    }
}
