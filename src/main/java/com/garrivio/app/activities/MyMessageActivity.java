/*
 * Shows a paged, pull-to-refresh list of message items for the signed-in user: either their own
 * messages or those tied to the user id passed as the fuid extra. onCreate wires the list, the
 * adapter and a broadcast receiver, sets the title from fuid, then loads page 1. Pull-down, the
 * UPDATE_INFO broadcast and load-more all go through requestData, which fills the shared items
 * list that the adapter shows. listInfo keeps the page info of the last load that returned data
 * and decides which page load-more asks for. The receiver is registered in onCreate and removed in
 * onDestroy.
 */
package com.garrivio.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;
import com.garrivio.app.adapters.matter.MatterCommonAdapter;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.model.ArticleInfoItem;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.model.base.PageInfoModel;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    @InjectView(R.id.message_list)
    PullToRefreshRecycleView mMessageList;
    @InjectView(R.id.title)
    TextView tvTitle;
    MatterCommonAdapter mAdapter = null;
    /**
     * List handed to the adapter in onCreate. requestData clears it for page 1 and appends to it
     * for later pages, then notifies the adapter.
     */
    private List<ArticleInfoItem> items;
    /**
     * Page info from the last response that carried data. It stays null until then, and while it
     * is null load-more does nothing.
     */
    private PageInfoModel listInfo;
    private static final int PAGE_SIZE = 20;
    /**
     * Action a broadcast must carry for this screen to reload its first page.
     */
    public static final String UPDATE_INFO = "MyMessageActivity.UPDATE_INFO";
    /**
     * User id whose messages are shown. An empty or missing value selects the signed-in user's own
     * list in requestData.
     */
    private String fuid = "";
    private Boolean mIsRegisterReceiver = false;

    /**
     * The filter set in onCreate admits only UPDATE_INFO, so every broadcast that gets here
     * reloads page 1.
     */
    public BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(UPDATE_INFO)) {
                requestData(1);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message, false, false);
        ButterKnife.inject(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(UPDATE_INFO);
        // Registered here and removed in onDestroy, guarded by mIsRegisterReceiver.
        registerReceiver(mReceiver, filter);
        mIsRegisterReceiver = true;

        getLoadingView().setVisibility(View.GONE);
        // getStringExtra gives null when no fuid extra was passed. TextUtils.isEmpty here and the
        // null check in requestData both treat null like an empty id.
        fuid = getIntent().getStringExtra("fuid");
        items = new ArrayList<ArticleInfoItem>();
        mAdapter = new MatterCommonAdapter(items, this, 0,false);
        mMessageList.getRefreshableView().setAdapter(mAdapter);
        mMessageList.setMode(PullToRefreshBase.Mode.BOTH);
        mMessageList.setOnRefreshListener(this);
        mMessageList.getRefreshableView().setLayoutManager(new LinearLayoutManager(mContext));
        // Own messages (no fuid, or fuid equal to the signed-in uid) get the own-messages title
        // and turn on the adapter's setBoolDelet flag. Another user's id, or no signed-in user,
        // gets the other title without the flag.
        if (!TextUtils.isEmpty(fuid)) {
            UserInfoModel userInfoModel = DataUtils.getUser();
            if (userInfoModel == null) {
                tvTitle.setText("留言");
            } else if (userInfoModel.getUid().equals(fuid)) {
                tvTitle.setText("我的消息");
                mAdapter.setBoolDelet(true);
            } else {
                tvTitle.setText("留言");
            }
        } else {
            tvTitle.setText("我的消息");
            mAdapter.setBoolDelet(true);
        }
        requestData(1);
    }

    /**
     * Loads one page of PAGE_SIZE items and does nothing when no user is signed in. Page 1
     * replaces the list and later pages append to it; a non-zero response code leaves the list
     * as it is.
     */
    private void requestData(final int pageNum) {
        UserInfoModel userInfoModel = DataUtils.getUser();
        if (userInfoModel == null) {
            return;
        }
        // With no fuid, the URL takes the page, the size and the signed-in uid. The else branch
        // also passes fuid to FRIEND_MESSAGES_LIST. Both branches handle responses in the same
        // way.
        if (fuid == null || fuid.equals("")) {
            final String url = HttpConfig.getFormatUrl(HttpConfig.MY_MESSAGES_LIST,
                    pageNum + "", PAGE_SIZE + "", userInfoModel.getUid() + "");
            new WrappedRequest.Builder<>(this, new TypeReference<BaseModel<List<ArticleInfoItem>>>() {
            }, url).setListener(new WrappedRequest.Listener<List<ArticleInfoItem>>() {
                @Override
                public void onResponse(BaseModel<List<ArticleInfoItem>> response) {
                    mMessageList.onRefreshComplete();
                    if (response.getCode() == 0) {
                        List<ArticleInfoItem> loadListObjs = response.getData();
                        // Null data on page 1 shows the empty view. On a later page nothing
                        // changes and listInfo keeps its value, so the next load-more asks for the
                        // same page again.
                        if (loadListObjs == null) {
                            if (pageNum == 1) {
                                getEmpty().setVisibility(View.VISIBLE);
                                setEmptyText(getString(R.string.empty_guide_content));
                            }
                            return;
                        }
                        getLoadingView().setVisibility(View.GONE);
                        mMessageList.setVisibility(View.VISIBLE);
                        // Clearing only for page 1 makes a refresh replace the list while
                        // load-more appends. For example, 20 items plus a 20-item page 2 gives 40
                        // rows.
                        if (pageNum == 1) {
                            items.clear();
                        }
                        items.addAll(loadListObjs);
                        mAdapter.notifyDataSetChanged();
                        mMessageList.onRefreshComplete();
                        listInfo = response.getPageInfo();
                    }
                }
            }).setErrorListener(new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mMessageList.onRefreshComplete();
                    // Only a failed first page swaps the list for the error layout. A failed later
                    // page just stops the refresh indicator and keeps what is already loaded.
                    if (pageNum == 1) {
                        getLoadingView().setVisibility(View.GONE);
                        getErrorLayout().setVisibility(View.VISIBLE);
                        mMessageList.setVisibility(View.GONE);
                        setErrorText(error.getMessage());
                    }
                }
            }).execute(MyMessageActivity.class.getSimpleName());
        } else {
            final String url = HttpConfig.getFormatUrl(HttpConfig.FRIEND_MESSAGES_LIST, pageNum + "", PAGE_SIZE + "",
                    userInfoModel.getUid() + "", fuid + "");
            new WrappedRequest.Builder<>(this, new TypeReference<BaseModel<List<ArticleInfoItem>>>() {
            }, url).setListener(new WrappedRequest.Listener<List<ArticleInfoItem>>() {
                @Override
                public void onResponse(BaseModel<List<ArticleInfoItem>> response) {
                    mMessageList.onRefreshComplete();
                    if (response.getCode() == 0) {
                        List<ArticleInfoItem> loadListObjs = response.getData();
                        if (loadListObjs == null) {
                            if (pageNum == 1) {
                                getEmpty().setVisibility(View.VISIBLE);
                                setEmptyText(getString(R.string.empty_guide_content));
                            }
                            return;
                        }
                        getLoadingView().setVisibility(View.GONE);
                        mMessageList.setVisibility(View.VISIBLE);
                        if (pageNum == 1) {
                            items.clear();
                        }
                        items.addAll(loadListObjs);
                        mAdapter.notifyDataSetChanged();
                        mMessageList.onRefreshComplete();
                        listInfo = response.getPageInfo();
                    }
                }
            }).setErrorListener(new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mMessageList.onRefreshComplete();
                    if (pageNum == 1) {
                        getLoadingView().setVisibility(View.GONE);
                        getErrorLayout().setVisibility(View.VISIBLE);
                        mMessageList.setVisibility(View.GONE);
                        setErrorText(error.getMessage());
                    }
                }
            }).execute(MyMessageActivity.class.getSimpleName());
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is set in onCreate right after registering, so this unregisters only a receiver
        // that was registered.
        if (mIsRegisterReceiver && mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-down always restarts from page 1, which replaces the current items.
        requestData(1);
    }

    @Override
    public void onLoadMore(PullToRefreshBase<RecyclerView> refreshView) {
        // If the last page info reports page 2, this asks for page 3.
        if (listInfo != null) {
            int newPageNumber = listInfo.getPage() + 1;
            requestData(newPageNumber);
        }
    }
}
