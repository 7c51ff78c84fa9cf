/*
 * Paged chat-record list for one group, whose id comes from the "groupid" extra. onCreate binds
 * the views and loads page 1; pull-down reloads page 1, and pull-up requests the page after the
 * last one received. Responses change the items list that the adapter holds and then notify it,
 * while listInfo keeps the last page info for pull-up. The cancel area closes the screen.
 */
package com.garrivio.app.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;
import com.garrivio.app.adapters.ListroyMsgtAdapter;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.chat.entity.ListroyMsg;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.model.base.PageInfoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ListroyMessageActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    @InjectView(R.id.text_title)
    TextView mRightText;
    @InjectView(R.id.mall_list)
    PullToRefreshRecycleView mMallList;
    @InjectView(R.id.cancel)
    RelativeLayout mCancleBtn;

    private ListroyMsgtAdapter mAdapter = null;

    private List<ListroyMsg> items;
    /**
     * Null until a successful response with data arrives.
     */
    private PageInfoModel listInfo;

    /**
     * Read once in onCreate and sent with every page request; a missing extra leaves it null.
     */
    private String mGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listroy_message, true, false);
        ButterKnife.inject(this);

        // Must be read before bindView, because bindView already issues the first request that
        // uses it.
        mGroupId = getIntent().getStringExtra("groupid");
        bindView();



    }

    private void bindView() {
        // The title label is hidden on this screen.
        mRightText.setVisibility(View.GONE);
        mCancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        items = new ArrayList<>();
        mAdapter = new ListroyMsgtAdapter(mContext, items);
        mMallList.getRefreshableView().setAdapter(mAdapter);
        mMallList.setScrollingWhileRefreshingEnabled(true);
        // BOTH makes pull-down call onRefresh and pull-up call onLoadMore.
        mMallList.setMode(PullToRefreshBase.Mode.BOTH);
        mMallList.setOnRefreshListener(this);
        mMallList.getRefreshableView().setLayoutManager(new LinearLayoutManager(mContext));
        requestData(1);
    }

    /**
     * Page 1 replaces the list and larger pages append. No request is sent when no user is stored,
     * and the tag is made unique per request with a random UUID.
     */
    private void requestData(final int pageNum) {
        final UserInfoModel userInfoModel = DataUtils.getUser();
        if (userInfoModel != null) {
            String url = HttpConfig.GROUP_MESSAGE;

            // These values fill GROUP_MESSAGE in order: user id, group id, page number and "20".
            String[] values = {userInfoModel.getUid() + "", mGroupId, pageNum + "", "20"};
            new WrappedRequest.Builder<List<ListroyMsg>>(
                    mContext,
                    new TypeReference<BaseModel<List<ListroyMsg>>>() {
                    },
                    HttpConfig.getFormatUrl(url, values))
                    .setListener(new WrappedRequest.Listener<List<ListroyMsg>>() {

                        @Override
                        public void onResponse(BaseModel<List<ListroyMsg>> response) {
                            mMallList.onRefreshComplete();
                            // Only code 0 is handled; any other code just ends the pull.
                            if (response.getCode() == 0) {
                                if (response.getData() == null) {
                                    if (pageNum == 1) {
                                        getEmpty().setVisibility(View.VISIBLE);
                                        // The empty view appears only when the first page has no
                                        // data; later empty pages leave the list as it is.
                                        setEmptyText("暂无聊天记录");
                                    }

                                } else {
                                    getLoadingView().setVisibility(View.GONE);
                                    mMallList.setVisibility(View.VISIBLE);
                                    if (pageNum == 1) {
                                        // Clearing comes before the state check, so a page-1
                                        // response with data but a non-zero state code empties the
                                        // list.
                                        items.clear();
                                    }
                                    // Items are added only when the nested state code is also 0,
                                    // yet listInfo is still replaced below, so the next pull-up
                                    // moves on past this page.
                                    if (response.getState().getCode() == 0) {
                                        items.addAll(response.getData());
                                    }

                                    mAdapter.notifyDataSetChanged();
                                    mMallList.onRefreshComplete();

                                    listInfo = response.getPageInfo();
                                }
                            }
                        }
                    }).setErrorListener(new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    mMallList.onRefreshComplete();
                    // Failures on later pages keep the list shown and only stop the indicator.
                    if (pageNum == 1) {
                        mMallList.setVisibility(View.GONE);
                        getErrorLayout().setVisibility(View.VISIBLE);
                        setErrorText(error.getMessage());
                    }
                }
            }).execute(ListroyMessageActivity.class.getSimpleName() + UUID.randomUUID());

        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        requestData(1);
    }

    @Override
    public void onLoadMore(PullToRefreshBase<RecyclerView> refreshView) {
        // Only ends the pull until a page has loaded. After page 2 it requests page 3.
        if (listInfo != null) {
            int newPageNumber = listInfo.getPage() + 1;
            requestData(newPageNumber);
        } else {
            mMallList.onRefreshComplete();
        }
    }
}
