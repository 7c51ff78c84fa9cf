/*
 * Shows a pull-to-refresh list of blacklist entries, loaded page by page from one of two endpoints
 * chosen by mRequestType. onCreateView wires the list and requests page 1. Pulling down reloads
 * page 1, and pulling up asks for the page after the one in the last response's page info.
 * Responses for page 1 replace items and later pages append, while the base fragment's loading,
 * empty and error views report the state.
 */
package com.garrivio.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.garrivio.app.adapters.BlackListAdapter;
import com.garrivio.app.base.BaseFragment;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.model.BlackInfoItem;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.model.base.PageInfoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 黑名单列表
 */
public class BlackListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<RecyclerView>{


    /**
     * Backs the getIconId and getTitle overrides; set only through the setters here.
     */
    private int iconId;

    private String title;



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

    @InjectView(R.id.blackList)
    PullToRefreshRecycleView mBlackList;
    /**
     * Built over the items list, so entries changed in place show after notifyDataSetChanged.
     */
    BlackListAdapter mAdapter = null;
    /**
     * Page info from the last successful non-null response; while it is null, onLoadMore only
     * stops the indicator.
     */
    private PageInfoModel listInfo;
    private List<BlackInfoItem> items;
    /**
     * 1 selects the group endpoint and any other value the plain one. It also goes to the adapter
     * in onCreateView, so set it before the view is created.
     */
    private int mRequestType;
    Context mContext;

    public int getRequestType() {
        return mRequestType;
    }

    public void setRequestType(int requestType) {
        this.mRequestType = requestType;
    }


    /**
     * ButterKnife.inject must run before mBlackList is used. Mode BOTH enables pull-down and
     * pull-up, both routed to this fragment, and the first page loads immediately.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_black_list, container, false);
        ButterKnife.inject(this, rootView);
        items = new ArrayList<>();
        mAdapter = new BlackListAdapter(items, mContext, mRequestType);
        mBlackList.getRefreshableView().setAdapter(mAdapter);
        mBlackList.setScrollingWhileRefreshingEnabled(true);
        mBlackList.getRefreshableView().addItemDecoration(new WanItemDecoration(mContext, 1));
        mBlackList.setMode(PullToRefreshBase.Mode.BOTH);
        mBlackList.setOnRefreshListener(this);
        mBlackList.getRefreshableView().setLayoutManager(new LinearLayoutManager(mContext));
        requestData(1);
        return rootView;
    }

    /**
     * Sends nothing when no user is stored. The URL is formatted from the page number, the
     * constants 20 and 4 and the user id, and the request runs under a tag made unique by a random
     * UUID.
     */
    private void requestData(final int pageNum) {
        UserInfoModel model = DataUtils.getUser();
        if (model != null) {
            String url = HttpConfig.BLACK_LIST;
            if (mRequestType == 1) {
                url = HttpConfig.GROUP_BLACK_LIST;
            }
            new WrappedRequest.Builder<>(mContext, new TypeReference<BaseModel<List<BlackInfoItem>>>() {
            }, HttpConfig.getFormatUrl(url, pageNum + "", "20", model.getUid() + "", "4")).setListener(new WrappedRequest.Listener<List<BlackInfoItem>>() {
                @Override
                public void onResponse(BaseModel<List<BlackInfoItem>> lastBaseModel) {
                    // Code 0 fills the list. A null data list on page 1 shows the empty guide.
                    // Other codes show the error layout on page 1.
                    if (lastBaseModel.getCode() == 0) {
                        if (lastBaseModel.getData() == null) {
                            getLoadingView().setVisibility(View.GONE);
                            mBlackList.onRefreshComplete();
                            if (pageNum == 1) {
                                getEmpty().setVisibility(View.VISIBLE);
                                setEmptyText(mContext.getString(R.string.empty_guide_content));
                            }
                        } else {
                            getLoadingView().setVisibility(View.GONE);
                            // An empty page 1 shows the empty view but keeps its current text,
                            // unlike the null-data case above.
                            if (pageNum == 1 && lastBaseModel.getData().size() < 1) {
                                getEmpty().setVisibility(View.VISIBLE);
                            } else {
                                getEmpty().setVisibility(View.GONE);
                            }
                            mBlackList.setVisibility(View.VISIBLE);
                            // Page 1 replaces the list so a refresh does not duplicate entries;
                            // later pages append.
                            if (pageNum == 1) {
                                items.clear();
                            }
                            items.addAll(lastBaseModel.getData());
                            mAdapter.notifyDataSetChanged();
                            mBlackList.onRefreshComplete();
                            // Stored only here, so a failed or null-data response keeps the
                            // previous page info for onLoadMore.
                            listInfo = lastBaseModel.getPageInfo();
                        }
                    } else {
                        getLoadingView().setVisibility(View.GONE);
                        mBlackList.onRefreshComplete();
                        if (pageNum == 1) {
                            getErrorLayout().setVisibility(View.VISIBLE);
                            mBlackList.setVisibility(View.GONE);
                        }
                    }
                }
            }).setErrorListener(new Response.ErrorListener() {
                // Transport errors on page 1 swap the list for the error layout with the error
                // message; on later pages the loaded items stay and only the indicator stops.
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    mBlackList.onRefreshComplete();
                    if (pageNum == 1) {
                        getLoadingView().setVisibility(View.GONE);
                        getErrorLayout().setVisibility(View.VISIBLE);
                        mBlackList.setVisibility(View.GONE);
                        setErrorText(volleyError.getMessage());
                    }
                }
            }).execute("TopicHomeActivity" + UUID.randomUUID());

        }
    }


    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        requestData(1);
    }

    /**
     * Example: if the last response reported page 2, this requests page 3.
     */
    @Override
    public void onLoadMore(PullToRefreshBase<RecyclerView> refreshView) {
        if (listInfo != null) {
            int newPageNumber = listInfo.getPage() + 1;
            requestData(newPageNumber);
        } else {
            mBlackList.onRefreshComplete();
        }
    }
}
