/*
 * Shows a paged, pull-to-refresh list of users, which is either people nearby (type 0) or search
 * results for a query (type 5), and lets the user follow or unfollow each one. The list is first
 * loaded from onCreate through bindView with requestData(1). After that, a pull down calls
 * requestData(1) again and a pull up calls requestData with the next page number. Page 1 replaces
 * the shared items list and later pages are appended to it. The adapter posts message 49 with a
 * position to mHandler, which calls follow. A successful follow broadcasts a refresh action and
 * reloads page 1.
 */
package com.garrivio.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.handmark.pulltorefresh.library.recycleview.WanItemDecoration;
import com.garrivio.app.R;
import com.garrivio.app.adapters.NearyPeopleAdapter;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.base.ThinkchatApp;
import com.garrivio.app.model.NearyPeople;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.model.base.PageInfoModel;
import com.garrivio.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Because the list is set to Mode.BOTH, both callbacks of OnRefreshListener2 fire: onRefresh on
 * pull down and onLoadMore on pull up.
 */
public class NearyPeopleActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    @InjectView(R.id.neary_people_list)
    PullToRefreshRecycleView mNearyPeopleList;
    @InjectView(R.id.title)
    TextView mTitleTextView;

    /**
     * Built over the same items instance, so responses change items in place and then call
     * notifyDataSetChanged; replacing items with a new list would leave the adapter showing the
     * old one.
     */
    public NearyPeopleAdapter mAdapter;

    /**
     * 0 requests nearby users and 5 requests search results; any other value sends no request at
     * all, because url stays empty and valueArray stays null.
     */
    private int mType;
    private String mSearch;

    private List<NearyPeople> items;

    /**
     * Page info from the last successful response that carried data. It stays null until then, so
     * onLoadMore does nothing before the first page arrives.
     */
    private PageInfoModel listInfo;

    /**
     * Created while the activity is built, on the main thread, so handleMessage runs there and can
     * touch items and the views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // follow / unfollow request sent by the adapter, arg1 is the item position
                case 49: {
                    int arg = msg.arg1;
                    // A negative arg1 is ignored. Any other value is used directly as an index
                    // into items, so it must be a valid position in the current list.
                    if (arg >= 0) {
                        NearyPeople item = items.get(arg);
                        // The item's isfollow value picks the type argument: 1 sends "1", and any
                        // other value sends "0".
                        if (item.isfollow == 1) {
                            follow(HttpConfig.FOLLOW_USER, item.uid, "1");
                        } else {
                            follow(HttpConfig.FOLLOW_USER, item.uid, "0");
                        }
                    }

                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neary_people, true, false);
        ButterKnife.inject(this);
        // Defaults to 0 when the extra is missing, so the screen falls back to nearby mode.
        mType = getIntent().getIntExtra("type", 0);
        mSearch = getIntent().getStringExtra("search");
        bindView();
    }

    private void bindView() {
        // Type 5 gets the search title; every other type, including unsupported ones, gets the
        // nearby title.
        if (mType == 5) {
            mTitleTextView.setText("搜索用户");
        } else {
            mTitleTextView.setText("附近的人");
        }
        items = new ArrayList<NearyPeople>();
        // The handler is passed in so the adapter can post message 49 back to this activity.
        mAdapter = new NearyPeopleAdapter(items,mContext,mHandler);
        mAdapter.setIsShowDis(false);
        mAdapter.setIsShowFocusBtn(true);
        mNearyPeopleList.getRefreshableView().setAdapter(mAdapter);
        mNearyPeopleList.setScrollingWhileRefreshingEnabled(true);
        mNearyPeopleList.getRefreshableView().addItemDecoration(new WanItemDecoration(mContext, 1));
        mNearyPeopleList.setMode(PullToRefreshBase.Mode.BOTH);
        mNearyPeopleList.setOnRefreshListener(this);
        mNearyPeopleList.getRefreshableView().setLayoutManager(new LinearLayoutManager(mContext));
        // The first load always asks for page 1, which clears items before filling them.
        requestData(1);
    }

    /**
     * Sends nothing when no user is stored. pageNum 1 replaces the list and any higher page
     * appends to it, and the callbacks capture pageNum to decide which of the two to do.
     */
    private void requestData(final int pageNum) {
        String url = "";
        UserInfoModel model = DataUtils.getUser();
        String[] valueArray = null;
        if(model!=null) {
            if (mType == 0) {
                double lat = ThinkchatApp.getInstance().getLatitude();
                double lon = ThinkchatApp.getInstance().getLongitude();
                url = HttpConfig.NEARYBY;
                // Positional values that fill the NEARYBY format in this order. For example, uid
                // 42 at longitude 116.4, latitude 39.9, page 2 gives
                // {"42","116.4","39.9","2","20"}.
                valueArray = new String[]{model.getUid() + "", lon + "", lat + "",pageNum+"","20"};
            }else if(mType==5){
                url = HttpConfig.SEARCH;
                // For search, the query text and the type ("5") take the places of the
                // coordinates; the page number and "20" follow, as in the nearby request.
                valueArray = new String[]{model.getUid() + "", mSearch,mType+"",pageNum+"","20"};
            }
            if (!TextUtils.isEmpty(url) && valueArray != null && valueArray.length > 0) {
                new WrappedRequest.Builder<>(
                        mContext,
                        new TypeReference<BaseModel<List<NearyPeople>>>() {
                        },
                        HttpConfig.getFormatUrl(
                                url,
                                valueArray))
                        .setListener(
                                new WrappedRequest.Listener<List<NearyPeople>>() {
                                    @Override
                                    public void onResponse(
                                            BaseModel<List<NearyPeople>> response) {
                                        mNearyPeopleList.onRefreshComplete();
                                        // Only code 0 touches the list.
                                        // Any other code leaves it as it is.
                                        if (response.getCode() == 0) {
                                            // Null data on page 1 shows the empty view. On a later
                                            // page nothing changes and listInfo is not updated, so
                                            // the next pull up asks for the same page number
                                            // again.
                                            if (response.getData() == null) {
                                                if (pageNum == 1) {
                                                    getEmpty().setVisibility(
                                                            View.VISIBLE);
                                                    setEmptyText(
                                                            getString(R.string.empty_guide_content));
                                                }
                                            } else {
                                                getLoadingView().setVisibility(
                                                        View.GONE);
                                                mNearyPeopleList.setVisibility(View.VISIBLE);
                                                // Only the first page clears the list, so a pull
                                                // down replaces the contents while pull-up pages
                                                // accumulate.
                                                if (pageNum == 1) {
                                                    items.clear();
                                                }
                                                items.addAll(response.getData());
                                                mAdapter.notifyDataSetChanged();
                                                mNearyPeopleList.onRefreshComplete();
                                                // Saved so that onLoadMore can compute the following
                                                // page from it.
                                                listInfo = response.getPageInfo();
                                            }
                                        }
                                    }
                                })
                        .setErrorListener(new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                mNearyPeopleList.onRefreshComplete();
                                // An error on page 1 swaps the list for the error layout. On a
                                // later page only the refresh indicator stops, and the loaded
                                // items stay on screen.
                                if (pageNum == 1) {
                                    mNearyPeopleList.setVisibility(View.GONE);
                                    getErrorLayout().setVisibility(View.VISIBLE);
                                    setErrorText(error.getMessage());
                                }
                            }
                        })
                        .execute("LatelyFragment" + UUID.randomUUID());
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        requestData(1);
    }

    @Override
    public void onLoadMore(PullToRefreshBase<RecyclerView> refreshView) {

        // The next page is the last received page plus one; for example, page 3 loaded leads to a
        // request for page 4.
        if (listInfo != null) {
            int currentPage = listInfo.getPage() + 1;
            requestData(currentPage);
        }

    }


    /**
     * Formats url with the target uid, the current user's uid and type, in that order. Nothing is
     * sent without a stored user. A progress dialog stays up until either callback hides it.
     */
    private void follow(String url, String uid, final String type) {
        final UserInfoModel userInfoModel = DataUtils.getUser();
        if (userInfoModel != null) {
            showProgressDialog("");
            new WrappedRequest.Builder<>(
                    mContext,
                    new TypeReference<BaseModel<Object>>() {
                    }, HttpConfig.getFormatUrl(
                    url,
                    uid, userInfoModel.getUid() + "", type
            ))
                    .setListener(
                            new WrappedRequest.Listener<Object>() {
                                @Override
                                public void onResponse(
                                        BaseModel<Object> response) {
                                    hideProgressDialog();
                                    // Checks the state code, not the top-level code that
                                    // requestData checks. A non-zero code shows the state message
                                    // and leaves the list untouched.
                                    if (response.getState().getCode() != 0) {
                                        ToastUtil.show(mContext, response.getState().getMsg());
                                        return;
                                    } else {
                                        if (response.getData() != null) {
                                            if (type.equals("0")) {
                                            }
                                            // Tells other screens that listen for this action to
                                            // refresh. The reload of page 1 that follows then
                                            // replaces items with the server's updated follow
                                            // states.
                                            sendBroadcast(new Intent("com.xizue.thinkchat.intent.action.ACTION_REFRESH_FORWARD_LIST"));
                                            requestData(1);
                                        }
                                    }
                                }
                            })
                    .setErrorListener(new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed follow only hides the dialog; no message is shown and the
                            // list is not reloaded.
                            hideProgressDialog();
                        }
                    })
                    .execute("postData");
        }
    }
}
