/*
 * Paged list of Meeting items for the stored user. onCreate binds the list, enables pulling in
 * both directions and loads page 1. Pull-down reloads page 1, and pull-up asks for the page after
 * the last one received. The shared items list is the adapter's data, so each response changes it
 * in place and then notifies the adapter, while listInfo keeps the last page info that drives
 * pull-up.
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
import com.handmark.pulltorefresh.library.recycleview.WanItemDecoration;
import com.garrivio.app.R;
import com.garrivio.app.adapters.MeetingAdapter;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.find.Meeting;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.model.base.PageInfoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class LaucherResourcesActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    MeetingAdapter mAdapter = null;

    /**
     * This same list instance is given to the adapter; it is cleared and refilled, never replaced,
     * so the adapter keeps seeing it.
     */
    private List<Meeting> items;
    /**
     * Null until the first successful response that carries data.
     */
    private PageInfoModel listInfo;
    @InjectView(R.id.source_list)
    PullToRefreshRecycleView mSellorList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laucher_resources, true, false);
        ButterKnife.inject(this);

        bindView();
    }
    private void bindView() {
        items = new ArrayList<>();
        mAdapter = new MeetingAdapter(items, mContext, 2, false);
        mSellorList.getRefreshableView().setAdapter(mAdapter);
        mSellorList.setScrollingWhileRefreshingEnabled(true);
        mSellorList.getRefreshableView().addItemDecoration(new WanItemDecoration(mContext, 1));
        // BOTH enables pull-down, which calls onRefresh, and pull-up, which calls onLoadMore.
        mSellorList.setMode(PullToRefreshBase.Mode.BOTH);
        mSellorList.setOnRefreshListener(this);
        mSellorList.getRefreshableView().setLayoutManager(new LinearLayoutManager(mContext));
        requestData(1);
    }
    /**
     * Sends one page request: pageNum 1 replaces the list and higher numbers append. No request is
     * sent when no user is stored.
     */
    private void requestData(final int pageNum) {
        UserInfoModel userInfoModel = DataUtils.getUser();

        if (userInfoModel != null) {
            // The URL is filled, in order, with the user id, "1", the page number and "20"; the
            // tag gets a random UUID so each request has its own tag.
            new WrappedRequest.Builder<List<Meeting>>(
                    mContext,
                    new TypeReference<BaseModel<List<Meeting>>>() {
                    },
                    HttpConfig.getFormatUrl(
                            HttpConfig.SOURCELIST,
                            userInfoModel.getUid()+"","1",pageNum+"","20"))
                    .setListener(new WrappedRequest.Listener<List<Meeting>>() {

                        @Override
                        public void onResponse(BaseModel<List<Meeting>> response) {
                            // Ends the pull indicator first, so it stops whatever the result code
                            // is.
                            mSellorList.onRefreshComplete();
                            // Non-zero codes are otherwise ignored, leaving the current list
                            // unchanged.
                            if (response.getCode() == 0) {
                                if (response.getData() == null) {
                                    // Null data on a later page leaves the list and the views as
                                    // they are.
                                    if (pageNum == 1) {
                                        getEmpty().setVisibility(View.VISIBLE);
                                        setEmptyText(getString(R.string.empty_guide_content));
                                    }

                                } else {
                                    getLoadingView().setVisibility(View.GONE);
                                    mSellorList.setVisibility(View.VISIBLE);
                                    if (pageNum == 1) {
                                        // A page-1 result replaces the list, so a refresh drops
                                        // everything appended by earlier pull-ups.
                                        items.clear();
                                    }
                                    items.addAll(response.getData());

                                    mAdapter.notifyDataSetChanged();
                                    mSellorList.onRefreshComplete();

                                    // Stored only when data came back, so the next pull-up
                                    // continues from this page.
                                    listInfo = response.getPageInfo();
                                }
                            }
                        }
                    }).setErrorListener(new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    mSellorList.onRefreshComplete();
                    // Errors on later pages keep the loaded items visible and only stop the
                    // indicator.
                    if (pageNum == 1) {
                        mSellorList.setVisibility(View.GONE);
                        getErrorLayout().setVisibility(View.VISIBLE);
                        setErrorText(error.getMessage());
                    }
                }
            }).execute("LatelyFragment" + UUID.randomUUID());

        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        requestData(1);
    }

    @Override
    public void onLoadMore(PullToRefreshBase<RecyclerView> refreshView) {
        // Until a page has loaded, listInfo is null and pull-up only ends the pull. After page 3
        // it requests page 4.
        if (listInfo != null) {
            int newPageNumber = listInfo.getPage() + 1;
            requestData(newPageNumber);
        } else {
            mSellorList.onRefreshComplete();
        }
    }
}
