/*
 * Shows a pull-to-refresh list of people in one of two modes held in mSelectCatID. "1" loads the
 * followed-people endpoint, and "2" loads the nearby endpoint using the coordinates stored in the
 * app singleton. requestData builds the URL for the current mode and page. Its callbacks replace
 * the shared items list on page 1 or extend it otherwise, and they keep the returned page info,
 * which onLoadMore uses to ask for the next page. Broadcasts either switch the mode or report new
 * location data, and both reload page 1. Adapter messages routed through mHandler call follow,
 * which on success broadcasts a list refresh and reloads page 1.
 */
package com.garrivio.app.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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
import com.garrivio.app.adapters.NearyPeopleAdapter;
import com.garrivio.app.base.BaseFragment;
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
 * Acts as the two-direction refresh listener. mFocusPeopleList is set by ButterKnife.inject in
 * onCreateView and must be bound before updataListView configures it.
 */
public class NearyPeopleFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    /**
     * Backing list handed to mAdapter, so each change here is followed by notifyDataSetChanged.
     * Page-1 loads empty it and successful responses append to it.
     */
    private List<NearyPeople> items;
    public NearyPeopleAdapter mAdapter;
    /**
     * Page info from the last successful response with data. It stays null until then, and while
     * it is null onLoadMore only stops the pull indicator.
     */
    private PageInfoModel listInfo;
    @InjectView(R.id.neary_people_list)
    PullToRefreshRecycleView mFocusPeopleList;

    private TextView mLoadingView;

    // 选中项的类型
    private String mSelectCatID = "2";
    /**
     * Cleared by the first onResume, so only that first resume adds a page-1 request on top of the
     * one made in onCreateView. Later resumes do not reload.
     */
    private boolean isFirst = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_neary_people, container, false);
        // Must run before updataListView, which dereferences the injected list view.
        ButterKnife.inject(this, rootView);

        IntentFilter filter = new IntentFilter();
        filter.addAction("swich.peoplefragment.view");
        filter.addAction("com.garrivio.app.fragments.matterREFRESH_LOCATION_DATA");
        // The receiver registered here is unregistered in onDestroy and handles both actions added
        // above.
        mContext.registerReceiver(receiver, filter);
        mLoadingView = (TextView) rootView.findViewById(R.id.loading_text);

        if (mLoadingView != null) {
            // Index 1 of getCompoundDrawables is the top drawable, and the layout must supply it
            // as an AnimationDrawable for this cast to succeed. Starting it is posted so it runs
            // once the view is attached.
            final AnimationDrawable anim = (AnimationDrawable) mLoadingView.getCompoundDrawables()[1];
            mLoadingView.post(new Runnable() {
                @Override
                public void run() {
                    anim.start();
                }
            });
            mLoadingView.setVisibility(View.GONE);
        }

        // Must run before requestData, because the nearby branch clears items and notifies
        // mAdapter, and both are created here.
        updataListView();
        requestData(1);

        return rootView;
    }

    @Override
    public void onResume() {
        // Only the first resume after creation requests page 1 again.
        if (isFirst) {
            isFirst = false;
            requestData(1);
        }
        super.onResume();
    }

    /**
     * Creates the items list and adapter and wires up the list view. mHandler is passed to the
     * adapter so that row actions come back as messages handled below.
     */
    private void updataListView() {
        items = new ArrayList<>();
        mAdapter = new NearyPeopleAdapter(items, mContext, mHandler);

        mFocusPeopleList.getRefreshableView().setAdapter(mAdapter);
        mFocusPeopleList.getRefreshableView().addItemDecoration(new WanItemDecoration(mContext, 1));
        // Mode.BOTH allows pulling from both ends. With this fragment as listener, those pulls
        // reach onRefresh and onLoadMore.
        mFocusPeopleList.setMode(PullToRefreshBase.Mode.BOTH);
        mFocusPeopleList.setOnRefreshListener(this);
        mFocusPeopleList.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Does nothing without a logged-in user. The page size is fixed at 20, and the mode in
     * mSelectCatID picks the endpoint and its parameters.
     */
    private void requestData(final int pageNum) {
        UserInfoModel model = DataUtils.getUser();
        if (model != null) {
            String url = "";
            String[] valueArray = null;
            Log.e("测试", "mSelectCatID=" + mSelectCatID);
            if (mSelectCatID.equals("1")) {
                // 我关注的人
                url = HttpConfig.MY_FOLLOW;
                // Followed-people parameters go in the order page, size, user id. For example,
                // page 2 formats as "2", "20", uid.
                valueArray = new String[]{
                        String.valueOf(pageNum),
                        String.valueOf(20),
                        model.getUid()
                };
            } else if (mSelectCatID.equals("2")) {
                // 附近的人
                double lat = 0;
                double lng = 0;
                // Coordinates are read from the app singleton each time, so a location broadcast
                // followed by a reload picks up the new values.
                lat = ThinkchatApp.getInstance().getLatitude();
                lng = ThinkchatApp.getInstance().getLongitude();

                // On page 1 the rows are cleared before the request, and the notify that follows
                // redraws the list empty at once, even if the location check below stops the
                // request.
                if (pageNum == 1) {
                    items.clear();
                }
                mAdapter.notifyDataSetChanged();
                // A latitude or longitude of zero or below counts as no location. The empty view
                // then shows a prompt to enable location permission, and the refresh ends without
                // sending a request.
                if (ThinkchatApp.getInstance().getLatitude() <= 0.0 || ThinkchatApp.getInstance().getLongitude() <= 0.0) {
                    if (getEmpty() != null) {
                        getEmpty().setVisibility(View.VISIBLE);
                        setEmptyText("请开启位置权限");
                    }
                    mFocusPeopleList.onRefreshComplete();
                    return;
                }
                url = HttpConfig.NEARYBY;
                // Nearby parameters go in the order user id, longitude, latitude, page, size. Note
                // that longitude comes before latitude.
                valueArray = new String[]{
                        model.getUid() + "",
                        lng + "",
                        lat + "",
                        pageNum + "",
                        "20"
                };


            }

            // The response is parsed as a BaseModel wrapping a list of NearyPeople. The URL is
            // formatted from the chosen endpoint template and valueArray.
            new WrappedRequest.Builder<List<NearyPeople>>(mContext, new TypeReference<BaseModel<List<NearyPeople>>>() {
            }, HttpConfig.getFormatUrl(url, valueArray))
                    .setListener(new WrappedRequest.Listener<List<NearyPeople>>() {
                        @Override
                        public void onResponse(BaseModel<List<NearyPeople>> response) {
                            // Stops the pull indicator before any check, so it ends even when the
                            // code is non-zero and nothing else changes.
                            mFocusPeopleList.onRefreshComplete();
                            if (response.getCode() == 0) {
                                // Null data only changes the screen on page 1, where the empty
                                // guide is shown. A null later page leaves the loaded rows as they
                                // are.
                                if (response.getData() == null) {
                                    if (pageNum == 1) {
                                        getEmpty().setVisibility(View.VISIBLE);
                                        setEmptyText(mContext.getString(R.string.empty_guide_content));
                                    }
                                } else {
                                    // Data arrived, so the empty and loading views are hidden and
                                    // the list is shown.
                                    getEmpty().setVisibility(View.GONE);
                                    getLoadingView().setVisibility(View.GONE);
                                    mFocusPeopleList.setVisibility(View.VISIBLE);
                                    // Page 1 replaces the rows and any later page appends to them.
                                    // For example, two full pages give 40 rows.
                                    if (pageNum == 1) {
                                        items.clear();
                                    }

                                    //获取完整数据类
                                    items.addAll(response.getData());

                                    // Both modes hide the follow button. Only nearby mode shows
                                    // distance.
                                    if (mSelectCatID.equals("1")) {
                                        // 我关注的人
                                        mAdapter.setIsShowFocusBtn(false);
                                    } else if (mSelectCatID.equals("2")) {
                                        // 附近的人
                                        mAdapter.setIsShowFocusBtn(false);
                                    }

                                    if (mSelectCatID.equals("2")) {
                                        // 附近的人
                                        mAdapter.setIsShowDis(true);
                                    } else {
                                        mAdapter.setIsShowDis(false);
                                    }

                                    mAdapter.notifyDataSetChanged();
                                    mFocusPeopleList.onRefreshComplete();

                                    // Kept so onLoadMore can request this page plus one.
                                    listInfo = response.getPageInfo();
                                }
                            }
                        }
                    })
                    .setErrorListener(new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Only a page-1 failure swaps the list for the error layout showing
                            // the error message. A failed later page just stops the indicator and
                            // keeps the loaded rows.
                            mFocusPeopleList.onRefreshComplete();
                            if (pageNum == 1) {
                                getLoadingView().setVisibility(View.GONE);
                                getErrorLayout().setVisibility(View.VISIBLE);
                                mFocusPeopleList.setVisibility(View.GONE);
                                setErrorText(error.getMessage());
                            }
                        }
                    })
                    .execute("GuideFragment" + UUID.randomUUID());
        }
    }

    /**
     * 关注或取消关注某人
     *
     * @param uid
     */
    private void follow(String url, String uid, final String followType) {
        // Does nothing without a logged-in user. The URL is formatted with the target uid, the
        // current user's uid and followType, in that order.
        UserInfoModel userInfoModel = DataUtils.getUser();
        if (userInfoModel != null) {
            // The dialog shown here is hidden again in both the success and the error callback.
            showProgressDialog("");
            new WrappedRequest.Builder<Object>(mContext, new TypeReference<BaseModel<Object>>() {
            }, HttpConfig.getFormatUrl(url, uid, userInfoModel.getUid() + "", followType))
                    .setListener(new WrappedRequest.Listener<Object>() {
                        @Override
                        public void onResponse(BaseModel<Object> response) {
                            hideProgressDialog();
                            // Success here is read from the state object's code, not from the
                            // top-level code that requestData checks.
                            if (response.getState().getCode() == 0) {
                                if (response.getData() != null) {
                                    if (followType.equals("0")) {
                                    }
                                    // On success with data, broadcasts a refresh action for other
                                    // listeners and reloads page 1 of the current mode.
                                    mContext.sendBroadcast(new Intent(
                                            "com.xizue.thinkchat.intent.action.ACTION_REFRESH_FORWARD_LIST"));// 发送广播
                                    requestData(1);
                                }
                            } else {
                                // A non-zero state shows the server's message as a toast.
                                ToastUtil.show(mContext, response.getState().getMsg());
                            }
                        }
                    })
                    .setErrorListener(new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideProgressDialog();
                            ToastUtil.show(mContext, error.getMessage());
                        }
                    }).execute("postData");
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // A pull from the top always reloads the first page of the current mode.
        requestData(1);
    }

    @Override
    public void onLoadMore(PullToRefreshBase<RecyclerView> refreshView) {
        if (listInfo != null) {
            // For example, if the last response reported page 3, page 4 is requested and appended.
            int newPageNumber = listInfo.getPage() + 1;
            requestData(newPageNumber);
        } else {
            // No page has loaded yet, so only the pull indicator is stopped.
            mFocusPeopleList.onRefreshComplete();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            // Pairs with the registration in onCreateView.
            mContext.unregisterReceiver(receiver);
        }
    }

    /**
     * Handles the mode-switch and location-refresh actions registered in onCreateView. Both end in
     * a page-1 reload.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && !TextUtils.isEmpty(intent.getAction()) && intent.getAction().equals("swich.peoplefragment.view")) {
                String temp = mSelectCatID;
                // Keeps the previous mode when the extra is missing or empty, and falls back to
                // "2" when both are empty. For example, a current "2" with extra "1" switches to
                // followed people, while no extra stays on "2".
                mSelectCatID = intent.getStringExtra("selectCatId");
                if (TextUtils.isEmpty(mSelectCatID) && !TextUtils.isEmpty(temp)) {
                    mSelectCatID = temp;
                } else if (TextUtils.isEmpty(mSelectCatID)) {
                    mSelectCatID = "2";
                }
                requestData(1);
            } else if (intent.getAction().equals("com.garrivio.app.fragments.matterREFRESH_LOCATION_DATA")) {
                if (TextUtils.isEmpty(mSelectCatID)) {
                    mSelectCatID = "2";
                }
                requestData(1);
            }
        }
    };

    // 用来处理线程之间的操作
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The adapter sends what = R.id.tv_like_or_unlike with the row position in arg1.
            // Negative positions are ignored.
            switch (msg.what) {
                case R.id.tv_like_or_unlike: {
                    int position = msg.arg1;
                    if (position < 0) {
                        return;
                    }
                    NearyPeople login = items.get(position);
                    // An isfollow of 1 sends followType "1", and any other value sends "0"; both
                    // go to the same endpoint.
                    if (login.isfollow == 1) {
                        follow(HttpConfig.FOLLOW_USER, login.uid, "1");
                    } else {
                        follow(HttpConfig.FOLLOW_USER, login.uid, "0");
                    }
                }
                break;

                default:
                    break;
            }
        }
    };


}
