/*
 * Shows a paged list of Meeting items fetched for the current user, twenty per page, in a
 * pull-to-refresh RecyclerView. onCreateView binds the list, connects the adapter to the shared
 * items list, registers a broadcast receiver and loads page 1. Pulling from the start or the
 * REFRESH_IDLESHARE broadcast reloads page 1, while pulling from the end asks for the page after
 * the one last reported by the server. requestData is the single entry point: its callbacks clear
 * the list on page 1, append on later pages and keep the returned page info for the next
 * load-more. Errors and an empty first page are shown through the base fragment's empty and error
 * views.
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
import com.garrivio.app.R;
import com.garrivio.app.adapters.MeetingAdapter;
import com.garrivio.app.base.BaseFragment;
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

/**
 * @描述： 闲置分享 Fragment
 */
public class IdlehareFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {


    /**
     * Action string that senders broadcast to make this fragment reload page 1; the receiver below
     * filters on it.
     */
    public static final String REFRESH_IDLESHARE = "REFRESH_IDLESHARE";

    /**
     * 标题名称
     */
    private String title;

    /**
     * 标题文字颜色
     */
    private int textColor;

    private int iconId;

    private Context mContext;

    /**
     * Page info from the last successful response with data; stays null until then, which makes
     * onLoadMore request nothing.
     */
    private PageInfoModel listInfo;

    @InjectView(R.id.idleshare_list)
    PullToRefreshRecycleView mSourceList;

    private MeetingAdapter mAdapter = null;
    /**
     * Backing list owned by this fragment and shared with mAdapter, so it is changed in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    private List<Meeting> items;
    /**
     * Set when the receiver is registered, so a second onCreateView on the same instance does not
     * register it twice.
     */
    private boolean mReceiverRegistered = false;

    BroadcastReceiver dataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
                if (intent.getAction().equals(REFRESH_IDLESHARE)) {
                    requestData(1);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_idlehare, container, false);
        mContext = getActivity();
        ButterKnife.inject(this, rootView);
        items = new ArrayList<>();
        mAdapter = new MeetingAdapter(items, mContext, 2,false);
        mSourceList.getRefreshableView().setAdapter(mAdapter);
        mSourceList.setScrollingWhileRefreshingEnabled(true);
        // BOTH enables the start pull, which calls onRefresh, and the end pull, which calls
        // onLoadMore.
        mSourceList.setMode(PullToRefreshBase.Mode.BOTH);
        mSourceList.setOnRefreshListener(this);
        mSourceList.setDividerDrawable(null);
        mSourceList.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        // Registration uses mContext, the hosting activity, and onDestroy unregisters with that
        // same context, as the platform requires.
        registerBrocat();
        requestData(1);
        return rootView;
    }

    private void registerBrocat(){
        if (mReceiverRegistered) {
            return;
        }
        mReceiverRegistered = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(REFRESH_IDLESHARE);
        mContext.registerReceiver(dataReceiver, filter);
    }


    /**
     * Requests one page for the logged-in user; with no user nothing is sent and no refresh
     * indicator is completed. The URL carries the uid, a fixed 0, the page number and a page size
     * of 20; for page 3 the page argument is "3".
     */
    private void requestData(int pageNum) {
        UserInfoModel model = DataUtils.getUser();
        if (model != null) {
            // Each request is tagged with the class name plus a random UUID, so every tag is
            // unique.
            new WrappedRequest.Builder<>(mContext,
                    new TypeReference<BaseModel<List<Meeting>>>() {
                    }, HttpConfig.getFormatUrl(HttpConfig.SOURCELIST, model.getUid() + "", 0 + "", pageNum
                    + "", "20"))
                    .setListener(new WrappedRequest.Listener<List<Meeting>>() {
                @Override
                public void onResponse(BaseModel<List<Meeting>> response) {
                    // The refresh indicator is always completed. Only code 0 changes the list;
                    // for other codes it stays as it is.
                    mSourceList.onRefreshComplete();
                    if (response.getCode() == 0) {
                        if (response.getData() == null) {
                            if (pageNum == 1) {
                                getEmpty().setVisibility(View.VISIBLE);
                                setEmptyText(mContext.getString(R.string.empty_guide_content));
                            }
                        } else {
                            getLoadingView().setVisibility(View.GONE);
                            mSourceList.setVisibility(View.VISIBLE);
                            // Page 1 replaces the list, so a reload from a pull or a broadcast
                            // does not duplicate rows; later pages append.
                            if (pageNum == 1) {
                                items.clear();
                            }
                            items.addAll(response.getData());
                            mAdapter.notifyDataSetChanged();
                            mSourceList.onRefreshComplete();
                            listInfo = response.getPageInfo();
                        }
                    }
                }
            }).setErrorListener(new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mSourceList.onRefreshComplete();
                    // Only a failed first page swaps the list for the error layout; a failed later
                    // page leaves the loaded rows visible.
                    if (pageNum == 1) {
                        mSourceList.setVisibility(View.GONE);
                        getErrorLayout().setVisibility(View.VISIBLE);
                        setErrorText(error.getMessage());
                    }
                }
            }).execute(IdlehareFragment.class.getSimpleName() + UUID.randomUUID());
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        requestData(1);
    }

    @Override
    public void onLoadMore(PullToRefreshBase<RecyclerView> refreshView) {
        // Load-more requests nothing until one page has loaded; it only ends the pull. For
        // example, page info reporting page 2 makes the next request ask for page 3.
        if (listInfo != null) {
            int newPageNumber = listInfo.getPage() + 1;
            requestData(newPageNumber);
        } else {
            mSourceList.onRefreshComplete();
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dataReceiver != null){
            mContext.unregisterReceiver(dataReceiver);
        }
    }

}
