/*
 * Shows a pull-to-refresh list of topics for one category, fetched page by page for the signed-in
 * user and the current location. onCreateView wires the injected list to an adapter that shares
 * the items list, then loads page 1. Pulling down reloads page 1, and pulling up asks for the page
 * after the one saved in listInfo. requestData is the only path to the network: its response
 * replaces items on page 1 or appends them on later pages, then notifies the adapter.
 */
package com.garrivio.app.fragments;

import android.content.Context;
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
import com.garrivio.app.base.ThinkchatApp;
import com.garrivio.app.model.TopicInfo;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.model.base.PageInfoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TopicLisGroupFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {


    /**
     * Filled by ButterKnife.inject in onCreateView; it must not be private so the generated
     * injector can assign it.
     */
    @InjectView(R.id.public_number_list)
    PullToRefreshRecycleView mPublicNumberList;


    private PublicNumberAdapter mAdapter;
    /**
     * Same list object the adapter holds, so it is cleared and refilled in place, each time
     * followed by notifyDataSetChanged, rather than replaced.
     */
    private List<TopicInfo> items;
    private Context mContext;
    private static final int PAGE_SIZE = 20;
    /**
     * 分页信息
     */
    private PageInfoModel listInfo;
    private String title;
    private int iconId;
    /**
     * Handed to the adapter only once, in onCreateView, so setRequestType takes effect only if
     * called before the view is created.
     */
    private int mRequestType;
    private TextView mLoadingView;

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

    /**
     * Category id sent with every list request; it stays empty unless an arguments bundle is
     * present.
     */
    private String mCatID = "";
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_public_number, container, false);
        ButterKnife.inject(this, rootView);
        mContext = getActivity();
        // Must run before requestData(1) below so that the first request already carries the
        // category id.
        getArgument();
        mLoadingView = (TextView) rootView.findViewById(R.id.loading_text);
        if (mLoadingView != null) {
            // Index 1 of getCompoundDrawables is the top drawable; it is started from a posted
            // runnable so the start happens on a later UI-thread pass.
            final AnimationDrawable anim = (AnimationDrawable) mLoadingView.getCompoundDrawables()[1];
            mLoadingView.post(new Runnable() {
                @Override
                public void run() {
                    anim.start();
                }
            });
            mLoadingView.setVisibility(View.GONE);
        }
        items = new ArrayList<>();
        mAdapter = new PublicNumberAdapter(items, getActivity(), mRequestType);
        mPublicNumberList.getRefreshableView().setAdapter(mAdapter);
        mPublicNumberList.setScrollingWhileRefreshingEnabled(true);
        mPublicNumberList.getRefreshableView().addItemDecoration(new WanItemDecoration(getActivity(), 1));
        // BOTH enables pull-down, which calls onRefresh, and pull-up, which calls onLoadMore, on
        // this fragment.
        mPublicNumberList.setMode(PullToRefreshBase.Mode.BOTH);
        mPublicNumberList.setOnRefreshListener(this);
        mPublicNumberList.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        requestData(1);
        return rootView;
    }

    private void getArgument() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCatID = bundle.getString("cat_id");
        }
    }

    /**
     * Without a logged-in user no request is sent and only the refresh indicator is stopped. For
     * pageNum 1 the URL gets, as strings in this order, "1", "20", "0", the user's uid, mCatID,
     * then the latitude and longitude kept by the app object.
     */
    private void requestData(final int pageNum) {
        UserInfoModel model = DataUtils.getUser();
        if (model != null) {
            double lat = ThinkchatApp.getInstance().getLatitude();
            double lng = ThinkchatApp.getInstance().getLongitude();
            // The request tag gets a random UUID suffix, so each call carries its own tag.
            new WrappedRequest.Builder<>(mContext, new TypeReference<BaseModel<List<TopicInfo>>>() {
            },  HttpConfig.getFormatUrl(HttpConfig.GROUP_LIST, pageNum + "",
                    PAGE_SIZE + "", "0", model.getUid() + "", mCatID, lat + "", lng + ""))
                    .setListener(new WrappedRequest.Listener<List<TopicInfo>>() {
                @Override
                public void onResponse(BaseModel<List<TopicInfo>> response) {
                    // Stops the spinner for every response whatever its code; a non-zero code
                    // changes nothing else.
                    mPublicNumberList.onRefreshComplete();
                    if (response.getCode() == 0) {
                        if (response.getData() == null) {
                            // Null data on page 1 clears the list and shows the empty state; on
                            // later pages it leaves the loaded items as they are.
                            if (pageNum == 1) {
                                items.clear();
                                mAdapter.notifyDataSetChanged();
                                getEmpty().setVisibility(View.VISIBLE);
                                setEmptyText(mContext.getString(R.string.empty_guide_content));
                            }
                        } else {
                            getLoadingView().setVisibility(View.GONE);
                            mPublicNumberList.setVisibility(View.VISIBLE);
                            // Page 1 replaces the list and later pages append, so two full pages
                            // of 20 leave 40 items.
                            if (pageNum == 1) {
                                items.clear();
                            }
                            items.addAll(response.getData());
                            mAdapter.notifyDataSetChanged();
                            mPublicNumberList.onRefreshComplete();

                            // Saved only after a successful non-null page, so onLoadMore counts on
                            // from the last page that actually returned data.
                            listInfo = response.getPageInfo();
                        }
                    }
                }
            }).setErrorListener(new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mPublicNumberList.onRefreshComplete();

                    // Only a failed first page swaps the list for the error layout; a failed later
                    // page keeps the items already shown.
                    if (pageNum == 1) {
                        getLoadingView().setVisibility(View.GONE);
                        getErrorLayout().setVisibility(View.VISIBLE);
                        mPublicNumberList.setVisibility(View.GONE);
                        setErrorText(error.getMessage());
                    }
                }
            }).execute("GuideFragment" + UUID.randomUUID());
        } else {
            mPublicNumberList.onRefreshComplete();
        }

    }

    /**
     * Retry restarts from page 1, matching the error layout, which is only shown when page 1
     * fails.
     */
    @Override
    protected void onRetry() {
        super.onRetry();

        requestData(1);
    }

    /**
     * Puts the screen into its loading state: hides the empty and error views when both exist,
     * shows the loading text and hides the list.
     */
    private void initView() {
        if (getEmpty() != null && getErrorLayout() != null) {
            getEmpty().setVisibility(View.GONE);
            getErrorLayout().setVisibility(View.GONE);
        }

        mLoadingView.setVisibility(View.VISIBLE);
        mPublicNumberList.setVisibility(View.GONE);
    }






    /**
     * Pull-down always reloads page 1, which replaces the current items when the response arrives.
     */
    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {

        requestData(1);
    }

    @Override
    public void onLoadMore(PullToRefreshBase<RecyclerView> refreshView) {
        // listInfo is null until a page has loaded, so pulling up sends no request. After page 2 it
        // requests page 3.
        if (listInfo != null) {
            int newPageNumber = listInfo.getPage() + 1;
            requestData(newPageNumber);
        } else {
            refreshView.onRefreshComplete();
        }
    }

    public int getRequestType() {
        return mRequestType;
    }

    public void setRequestType(int mRequestType) {
        this.mRequestType = mRequestType;
    }
}
