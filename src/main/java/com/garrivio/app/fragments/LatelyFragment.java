/*
 * Shows a paged list of Seller items near the user's current location, twenty per page, in a
 * RecyclerView that only loads more from the end. onCreate keeps the activity as mContext.
 * onCreateView reads the arguments, registers a receiver for the refresh.latefrgment.data
 * broadcast and, through bindView, loads page 1. The broadcast sets the category and collect mode
 * and reloads page 1, while the end pull asks for the page after the one last reported by the
 * server. requestData sends nothing until a user and a location are known, and its callbacks
 * replace the list on page 1 and append on later pages.
 */
package com.garrivio.app.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.handmark.pulltorefresh.library.recycleview.WanItemDecoration;
import com.garrivio.app.R;
import com.garrivio.app.adapters.LatelyFragmentAdapter;
import com.garrivio.app.base.BaseFragment;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.base.ThinkchatApp;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.mall.Seller;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.model.base.PageInfoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * @描述： 最近在逛 Fragment
 */
public class LatelyFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    /**
     * 标题名称
     */
    private String title;

    /**
     * 标题文字颜色
     */
    private int textColor;

    private int iconId;

    /**
     * Page info from the last successful response with data; null until then, so onLoadMore sends
     * nothing.
     */
    private PageInfoModel listInfo;
    /**
     * Always true here and passed to the adapter.
     */
    private boolean isShop = true;
    private int mType;
    /**
     * Category sent with each request; set from the arguments, replaced by each refresh broadcast,
     * and emptied whenever collect mode is on.
     */
    private String catId = "";

    /**
     * Kept from the last broadcast, so pulls after a collect broadcast keep requesting the collect
     * list until another broadcast turns it off.
     */
    boolean isCollect = false; // 是否刷新收藏列表

    @InjectView(R.id.sellor_list)
    PullToRefreshRecycleView mSellorList;

    private LatelyFragmentAdapter mAdapter;
    private List<Seller> items;
    private Context mContext;

    BroadcastReceiver refreshBrodCast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
                if (intent.getAction().equals("refresh.latefrgment.data")) {
                    // 根据广播传入的 catId 重新加载对应分类的数据，空值按 "0" 处理
                    catId = intent.getStringExtra("catId");
                    isCollect = intent.getBooleanExtra("isCollect", false);
                    if (TextUtils.isEmpty(catId)) {
                        catId = "0";
                    }
                    Log.e("catidst", catId);
                    requestData(1);
                }
            }
        }
    };

    /**
     * Without arguments, mType stays 0 and catId keeps its initial empty value; with arguments
     * lacking catId, catId becomes null.
     */
    private void getArgument() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.mType = bundle.getInt("mall_type", 0);
            catId = bundle.getString("catId");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so mContext is set before the receiver is registered
        // and the adapter is built.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lately, container, false);
        ButterKnife.inject(this, view);
        getArgument();
        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh.latefrgment.data");
        // Registered on every view creation and unregistered in onDestroyView, so each
        // registration is paired with the view's lifetime.
        mContext.registerReceiver(refreshBrodCast, filter);
        bindView();
        return view;
    }


    private void bindView() {
        items = new ArrayList<>();
        mAdapter = new LatelyFragmentAdapter(mContext, items, mType, isShop);
        mSellorList.getRefreshableView().setAdapter(mAdapter);
        mSellorList.setScrollingWhileRefreshingEnabled(true);
        mSellorList.getRefreshableView().addItemDecoration(new WanItemDecoration(mContext, 1));
        // Only the end pull is enabled, which leads to onLoadMore; page 1 is loaded by bindView
        // and by the refresh broadcast.
        mSellorList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mSellorList.setOnRefreshListener(this);
        mSellorList.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        requestData(1);
    }

    private void requestData(int pageNum) {
        UserInfoModel model = DataUtils.getUser();
        if (model != null) {
            // Collect mode sends type 1 with an empty category; otherwise it sends type 0 with the
            // current catId.
            int type = 0;
            if (isCollect) {
                type = 1;
                catId = "";
            } else {
                type = 0;
            }
            // A longitude or latitude of 0 counts as no location. No
            // request is sent, and only the empty text changes.
            if (ThinkchatApp.getInstance().getLongitude() == 0 || ThinkchatApp.getInstance().getLatitude() == 0) {
                setEmptyText("请打开位置信息");
            } else {
                // URL arguments are uid, type, page, page size 20, category, longitude and
                // latitude; for example, a non-collect page 2 in category 3 sends type 0, page 2
                // and category 3.
                new WrappedRequest.Builder<>(mContext, new TypeReference<BaseModel<List<Seller>>>() {
                        }, HttpConfig.getFormatUrl(HttpConfig.SUPPLIERLIST, model.getUid() + "", type + "", pageNum
                                + "", "20", catId + "", ThinkchatApp.getInstance().getLongitude() + "",
                                ThinkchatApp.getInstance().getLatitude() + ""))
                        .setListener(new WrappedRequest.Listener<List<Seller>>() {
                    @Override
                    public void onResponse(BaseModel<List<Seller>> response) {
                        mSellorList.onRefreshComplete();
                        if (response.getCode() == 0) {
                            if (response.getData() == null) {
                                if (pageNum == 1) {
                                    getEmpty().setVisibility(View.VISIBLE);
                                    setEmptyText(mContext.getString(R.string.empty_guide_content));
                                }
                            } else {
                                getLoadingView().setVisibility(View.GONE);
                                mSellorList.setVisibility(View.VISIBLE);
                                // Page 1 replaces the rows, so a broadcast for another category
                                // does not mix in the old ones; later pages append.
                                if (pageNum == 1) {
                                    items.clear();
                                }
                                items.addAll(response.getData());
                                mAdapter.notifyDataSetChanged();
                                mSellorList.onRefreshComplete();
                                listInfo = response.getPageInfo();
                            }
                        }
                    }
                }).setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mSellorList.onRefreshComplete();
                        // Only a failed first page hides the list for the error layout; a failed
                        // later page keeps the loaded rows.
                        if (pageNum == 1) {
                            mSellorList.setVisibility(View.GONE);
                            getErrorLayout().setVisibility(View.VISIBLE);
                            setErrorText(error.getMessage());
                        }
                    }
                }).execute(LatelyFragment.class.getSimpleName() + UUID.randomUUID());
            }

        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        requestData(1);
    }

    @Override
    public void onLoadMore(PullToRefreshBase<RecyclerView> refreshView) {
        // Without page info no request is sent. With page info reporting page 4, page 5 is
        // requested.
        if (listInfo != null) {
            int newPageNumber = listInfo.getPage() + 1;
            requestData(newPageNumber);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (refreshBrodCast != null) {
            mContext.unregisterReceiver(refreshBrodCast);
        }
    }

    @Override
    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
