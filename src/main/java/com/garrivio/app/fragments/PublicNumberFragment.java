/*
 * Shows a pull-to-refresh list of TopicInfo rows fetched page by page from the group-list
 * endpoint. The request type, set before the view is created, picks the category sent with each
 * request (0 gives "1", anything else "2") and is also given to the adapter. requestData's success
 * callback replaces the shared items list on page 1 or appends to it otherwise, and it keeps the
 * page info that onLoadMore uses to ask for the next page. onRefresh and onRetry both reload page
 * 1.
 */
package com.garrivio.app.fragments;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.handmark.pulltorefresh.library.recycleview.WanItemDecoration;
import com.garrivio.app.R;
import com.garrivio.app.adapters.PublicNumberAdapter;
import com.garrivio.app.base.BaseFragment;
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

public class PublicNumberFragment extends BaseFragment implements PullToRefreshBase
        .OnRefreshListener2 <RecyclerView>{

    /**
     * Rows requested per page, sent as the second URL parameter.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Icon id and title are only stored and returned through their accessors.
     */
    private int iconId;
    private String title;

    /**
     * Read when the adapter is built and on every request, so it must be set before onCreateView
     * for the adapter to see it.
     */
    private int mRequestType;

    /**
     * Page info from the last successful response with data. It is null until then, and onLoadMore
     * requests nothing while it is null.
     */
    private PageInfoModel listInfo;

    private List<TopicInfo> items;

    private PublicNumberAdapter mAdapter;

    @InjectView(R.id.public_number_list)
    PullToRefreshRecycleView mPublicNumberList;

    private TextView mLoadingView;

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_public_number, container, false);
        ButterKnife.inject(this, view);

        mLoadingView = (TextView) view.findViewById(R.id.loading_text);

        if (mLoadingView != null) {
            // Index 1 is the top compound drawable, which must be an AnimationDrawable. Starting
            // it is posted until the view is attached.
            final AnimationDrawable anim = (AnimationDrawable) mLoadingView.getCompoundDrawables()[1];
            mLoadingView.post(new Runnable() {
                @Override
                public void run() {
                    anim.start();
                }
            });
            mLoadingView.setVisibility(View.GONE);
        }

        items = new ArrayList <>();
        // The adapter receives the shared items list and the request type current at this moment.
        mAdapter = new PublicNumberAdapter(items, getActivity(), mRequestType);

        mPublicNumberList.getRefreshableView().setAdapter(mAdapter);
        // Lets the list scroll while a refresh is running.
        mPublicNumberList.setScrollingWhileRefreshingEnabled(true);
        mPublicNumberList.getRefreshableView().addItemDecoration(new WanItemDecoration(getActivity(), 1));
        mPublicNumberList.setMode(PullToRefreshBase.Mode.BOTH);
        mPublicNumberList.setOnRefreshListener(this);
        mPublicNumberList.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));

        requestData(1);
        return view;
    }

    /**
     * Does nothing without a logged-in user.
     */
    private void requestData(final int pageNo) {
        UserInfoModel user = DataUtils.getUser();
        if (user != null) {

            String catId = "";
            // Type 0 maps to category "1", and any other type maps to "2".
            if (mRequestType == 0) {
                catId = "1";
            } else {
                catId = "2";
            }

            // Parameters go in the order page, page size, category, user id, then three empty
            // strings. For example, page 3 with type 1 formats "3", "20", "2", uid.
            new WrappedRequest.Builder <List <TopicInfo>>(getActivity(), new TypeReference<BaseModel<List<TopicInfo>>>() {}, HttpConfig
                    .getFormatUrl(HttpConfig.GROUP_LIST,
                            String.valueOf(pageNo),
                            String.valueOf(PAGE_SIZE),
                            catId,
                            String.valueOf(user.getUid()),
                            "",
                            "",
                            ""))

                    .setListener(new WrappedRequest.Listener <List <TopicInfo>>() {
                        @Override
                        public void onResponse(BaseModel <List <TopicInfo>> response) {
                            // Stops the pull indicator before any check, so it ends even when the
                            // code is non-zero.
                            mPublicNumberList.onRefreshComplete();
                            if (response.getCode() == 0) {
                                // Null data only matters on page 1, where the empty guide appears.
                                if (response.getData() == null) {
                                    if (pageNo == 1) {
                                        getEmpty().setVisibility(View.VISIBLE);
                                        setEmptyText(mContext.getString(R.string.empty_guide_content));
                                    }
                                } else {
                                    getLoadingView().setVisibility(View.GONE);
                                    mPublicNumberList.setVisibility(View.VISIBLE);
                                    // Page 1 replaces the rows and later pages append, so two full
                                    // pages give 40 rows.
                                    if (pageNo == 1) {
                                        items.clear();
                                    }

                                    //获取完整数据类
                                    items.addAll(response.getData());

                                    mAdapter.notifyDataSetChanged();
                                    mPublicNumberList.onRefreshComplete();
                                    // Kept so onLoadMore can request this page plus one.
                                    listInfo = response.getPageInfo();
                                }
                            }
                        }
                    }).setErrorListener(new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mPublicNumberList.onRefreshComplete();
                    // Only a page-1 failure hides the list and shows the error layout with the
                    // message. A failed later page keeps the loaded rows.
                    if (pageNo == 1) {
                        mLoadingView.setVisibility(View.GONE);
                        getErrorLayout().setVisibility(View.VISIBLE);
                        mPublicNumberList.setVisibility(View.GONE);
                        setErrorText(error.getMessage());
                    }
                }
            }).execute("GuideFragment" + UUID.randomUUID());
        }
    }

    @Override
    protected void onRetry() {
        // After the base retry handling, reloads the first page.
        super.onRetry();
        requestData(1);
    }

    /**
     * Puts the screen into its loading state. The empty and error views are hidden only when both
     * exist, then the loading text is shown and the list hidden.
     */
    private void initView() {
        if (getEmpty() != null) {
            if (getErrorLayout() != null) {
                getEmpty().setVisibility(View.GONE);
                getErrorLayout().setVisibility(View.GONE);
            }
        }
        mLoadingView.setVisibility(View.VISIBLE);
        mPublicNumberList.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh(PullToRefreshBase <RecyclerView> refreshView) {
        requestData(1);
    }

    @Override
    public void onLoadMore(PullToRefreshBase <RecyclerView> refreshView) {
        if (listInfo != null) {
            // For example, if page 2 was loaded last, page 3 is requested and appended.
            int newPageNumber = listInfo.getPage() + 1;
            requestData(newPageNumber);
        }
    }

    public int getRequestType() {
        return mRequestType;
    }

    /**
     * The adapter only sees a new value if this is called before onCreateView, while each later
     * request reads the current value.
     */
    public void setRequestType(int requestType) {
        mRequestType = requestType;
    }

}
