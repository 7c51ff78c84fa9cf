/*
 * Lists categories in a pull-to-refresh RecyclerView backed by CatAdapter. The group_cat_type
 * extra picks the source: 1 loads group categories for the logged-in user's uid, and any other
 * value loads the generic category list. The show_my_group extra keeps an extra entry with an
 * empty id at the top. Requests run only when DataUtils.getUser returns a user. Each response
 * stops the refresh indicator first. A successful one clears the list on page 1, appends the
 * received items and notifies the adapter.
 */
package com.garrivio.app.activities.matter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.InjectView;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;
import com.garrivio.app.adapters.CatAdapter;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.model.CatInfo;
import com.garrivio.app.model.GroupEntity;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.model.base.PageInfoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SelectCatActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    @InjectView(R.id.cat_list)
    PullToRefreshRecycleView mCatList;
    CatAdapter mAdapter = null;
    /**
     * This list instance is the one handed to CatAdapter, so the response handlers change it in
     * place and then call notifyDataSetChanged.
     */
    private List<CatInfo> items;
    private int mType;
    /**
     * Holds the page info from the latest successful response.
     */
    private PageInfoModel listInfo;
    boolean isShowMyGroup;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectcat);
        isShowMyGroup = getIntent().getBooleanExtra("show_my_group", false);
        mType = getIntent().getIntExtra("group_cat_type", 0);
        items = new ArrayList<>();
        // Added before the first request, so the entry is visible while data loads.
        if(isShowMyGroup){
            CatInfo catInfo = new CatInfo();
            catInfo.setId("");
            catInfo.setName("我的号");
            items.add(catInfo);
        }
        mAdapter = new CatAdapter(items,mContext);
        mCatList.getRefreshableView().setAdapter(mAdapter);
        mCatList.setMode(PullToRefreshBase.Mode.BOTH);
        mCatList.setOnRefreshListener(this);
        mCatList.getRefreshableView().setLayoutManager(new LinearLayoutManager(mContext));
        // Initial load of page 1.
        requestData(1, mType);
    }

    private void requestData(final int pageNum, final int type) {
        UserInfoModel model = DataUtils.getUser();
        // With no user no request is sent, and the list keeps only what onCreate put in it.
        if(model != null) {
            if(type == 1) {
                // The URL is formatted with the user's uid, and the TypeReference keeps the
                // generic type so the body parses as BaseModel of GroupEntity.
                new WrappedRequest.Builder<>(
                        mContext,
                        new TypeReference<BaseModel<GroupEntity>>() {
                        },
                        HttpConfig.getFormatUrl(HttpConfig.SELECT_GROUP_CAT_LIST, "" + model.getUid()))
                        .setListener(new WrappedRequest.Listener<GroupEntity>() {
                            @Override
                            public void onResponse(BaseModel<GroupEntity> response) {
                                mCatList.onRefreshComplete();
                                // Only code 0 changes the list; any other code leaves it as it
                                // was.
                                if (response.getCode() == 0) {
                                    if (response.getData() == null) {
                                        // An empty body on page 1 shows the empty view with guide
                                        // text; on later pages it is ignored.
                                        if (pageNum == 1) {
                                            getEmpty().setVisibility(View.VISIBLE);
                                            setEmptyText(getString(R.string.empty_guide_content));
                                        }
                                    } else {
                                        getLoadingView().setVisibility(View.GONE);
                                        if (pageNum == 1) {
                                            // Clearing here also drops the entry added in
                                            // onCreate, and this branch does not add it back.
                                            items.clear();
                                        }
                                        // The group entity's group_cat list supplies the rows.
                                        items.addAll(response.getData().getGroup_cat());
                                        mAdapter.notifyDataSetChanged();
                                        mCatList.onRefreshComplete();
                                        Log.e("刷新后的数据", "" + mAdapter.getItemCount());
                                        listInfo = response.getPageInfo();
                                    }
                                }
                            }
                        }).setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mCatList.onRefreshComplete();
                        // Only a failed first page shows the error layout with the error message;
                        // later pages just stop the indicator.
                        if (pageNum == 1) {
                            getErrorLayout().setVisibility(View.VISIBLE);
                            setErrorText(error.getMessage());
                        }
                    }
                }).execute("SelectCatActivity" + UUID.randomUUID());
            }else{
                // The argument "3" fills the GET_CAT format, and replaceAll turns each % left in
                // the URL into %25, so "a%b" becomes "a%25b" and is sent as a literal percent
                // sign.
                new WrappedRequest.Builder<>(
                        mContext,
                        new TypeReference<BaseModel<List<CatInfo>>>() {
                        },
                        HttpConfig.getFormatUrl(HttpConfig.GET_CAT, "3").replaceAll("%","%25"))
                        .setListener(new WrappedRequest.Listener<List<CatInfo>>() {
                            @Override
                            public void onResponse(BaseModel<List<CatInfo>> response) {
                                mCatList.onRefreshComplete();
                                if (response.getCode() == 0) {
                                    if (response.getData() == null) {
                                        if (pageNum == 1) {
                                            getEmpty().setVisibility(View.VISIBLE);
                                            setEmptyText(getString(R.string.empty_guide_content));
                                        }
                                    } else {
                                        getLoadingView().setVisibility(View.GONE);
                                        // After clearing, the show_my_group entry is added back
                                        // first, so it stays at the top ahead of the fetched
                                        // categories.
                                        if (pageNum == 1) {
                                            items.clear();
                                            if(isShowMyGroup){
                                                     CatInfo catInfo = new CatInfo();
                                                    catInfo.setId("");
                                                    catInfo.setName("我的号");
                                                    items.add(catInfo);
                                               }
                                        }
                                        items.addAll(response.getData());
                                        mAdapter.notifyDataSetChanged();
                                        mCatList.onRefreshComplete();
                                        listInfo = response.getPageInfo();
                                    }
                                }
                            }
                        }).setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same handling as the group request: the indicator stops, and the error
                        // layout appears only for page 1.
                        mCatList.onRefreshComplete();
                        if (pageNum == 1) {
                            getErrorLayout().setVisibility(View.VISIBLE);
                            setErrorText(error.getMessage());
                        }
                    }
                }).execute("SelectCatActivity" + UUID.randomUUID());
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-down reloads from page 1, replacing the list.
        requestData(1, mType);
    }

    @Override
    public void onLoadMore(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-up also asks for page 1, so it clears and refills the list rather than appending a
        // next page.
        requestData(1, mType);
    }
}
