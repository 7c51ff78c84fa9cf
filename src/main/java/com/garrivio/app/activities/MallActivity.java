/*
 * Shows a two-column pull-to-refresh grid of goods. In seller mode it lists one seller's goods
 * under that seller's header; when the launching intent carries type 3 it lists goods search
 * results instead. onCreate reads the seller, search text, type and seller id from the intent, and
 * bindView then sets up the header, list and click handlers and requests page 1. A pull-down
 * reloads page 1 and a pull-up asks for the page after listInfo, each through requestData or
 * requestSearchData as chosen by mType. Replies fill the shared items list behind mAdapter, and in
 * seller mode they also replace mSeller, which the header and follow() both read.
 */
package com.garrivio.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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
import com.garrivio.app.activities.matter.MatterLocationActivity;
import com.garrivio.app.adapters.MallListAdapter;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.mall.GoodsInfo;
import com.garrivio.app.model.mall.Seller;
import com.garrivio.app.model.matter.MatterPoi;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.model.base.PageInfoModel;
import com.garrivio.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MallActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    @InjectView(R.id.mall_list)
    PullToRefreshRecycleView mMallList;
    @InjectView(R.id.cancel)
    RelativeLayout mCancle;
    @InjectView(R.id.text_title)
    TextView mRightText;
    @InjectView(R.id.title)
    TextView mTitleTextView;
    @InjectView(R.id.ratingbar)
    RatingBar mScroleRatingBar;
    @InjectView(R.id.scrole)
    TextView mScroleTextView;
    @InjectView(R.id.mall_addr)
    TextView mMallAddrTextView;
    @InjectView(R.id.mall_info_layout)
    LinearLayout mMallInfoLayout;
    /**
     * Starts as the intent's serialized seller, which may be null, and is replaced by each
     * goods-list reply whose state code is 0.
     */
    private Seller mSeller;
    private String mSearchContent;

    // 3 means goods search mode
    private int mType;
    /**
     * Seller id sent with goods-list requests: the sid extra, overwritten by mSeller's id in
     * seller mode when a seller was passed.
     */
    private String mSid;
    /**
     * Backing list for mAdapter, created in bindView and cleared only when a page-1 reply arrives,
     * so later pages append to it.
     */
    private List<GoodsInfo> items;
    MallListAdapter mAdapter = null;
    /**
     * Paging info from the last non-null response. It stays null until one arrives, and while it
     * is null onLoadMore only ends the pull.
     */
    private PageInfoModel listInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_activity, false, false);
        ButterKnife.inject(this);
        mSeller = (Seller) getIntent().getSerializableExtra("seller");
        mSearchContent = getIntent().getStringExtra("search");
        mType = getIntent().getIntExtra("type", 0);
        mSid = getIntent().getStringExtra("sid");
        bindView();
    }

    /**
     * The follow label depends on is_collect: 0 gives the first label, any other value the second.
     * While mSeller is null nothing is written and the header keeps its layout defaults.
     */
    private void setText() {
        if (mSeller == null) return;
        if (mSeller.getIs_collect() == 0) {
            mRightText.setText("收藏");
        } else {
            mRightText.setText("取消收藏");
        }
        mTitleTextView.setText(mSeller.getName());
        mScroleRatingBar.setRating(mSeller.getScore());
        // The score is turned into a string before setText, so the TextView shows the number
        // itself.
        mScroleTextView.setText(mSeller.getScore() + "");
        mMallAddrTextView.setText(mSeller.getAddress());
    }

    private void bindView() {
        // Search mode has no single seller, so the follow text and seller info block are hidden
        // and the title is a fixed search label.
        if (mType == 3) {
            mTitleTextView.setText("商品搜索");
            requestSearchData(1);
            mRightText.setVisibility(View.GONE);
            mMallInfoLayout.setVisibility(View.GONE);
        } else {
            mRightText.setVisibility(View.VISIBLE);
            mMallInfoLayout.setVisibility(View.VISIBLE);
            // With no seller extra, mSid keeps the sid extra, which is null if that extra is
            // absent.
            if (mSeller != null)
                mSid = mSeller.getSid();

            requestData(1);
        }

        Log.e("商家商品", "" + mType);
        // The first request is sent before items and mAdapter exist. Its listeners use both, so
        // they rely on the reply arriving after bindView returns.
        items = new ArrayList<>();
        mAdapter = new MallListAdapter(mContext, items);
        mMallList.getRefreshableView().setAdapter(mAdapter);
        mMallList.setScrollingWhileRefreshingEnabled(true);
        mMallList.setMode(PullToRefreshBase.Mode.BOTH);
        mMallList.setOnRefreshListener(this);
        mMallList.getRefreshableView().setLayoutManager(new GridLayoutManager(this, 2));
        mRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                follow();
            }
        });
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mMallInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing seller, or a latitude or longitude of exactly 0, counts as no
                // location; the map opens only when both coordinates are non-zero.
                if (mSeller == null || mSeller.getLat() == 0 || mSeller.getLng() == 0)
                    ToastUtil.show(mContext, "请检查商家是否存在");
                else {
                    Intent intent = new Intent(mContext, MatterLocationActivity.class);
                    intent.putExtra("is_show", true);
                    MatterPoi poi = new MatterPoi();
                    poi.setLat(mSeller.getLat());
                    poi.setLng(mSeller.getLng());
                    intent.putExtra("PARAM_LOCATION_RESULT", poi);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Loads one page as a Seller whose goods list is added to items. The query values are user id,
     * seller id (or search text when mType is 3), type (0 for seller goods), page number and a
     * fixed page size of 20. For example, page 2 in seller mode sends uid, mSid, 0, 2, 20. Nothing
     * is sent when DataUtils.getUser returns null.
     */
    private void requestData(final int pageNum) {

        final UserInfoModel model = DataUtils.getUser();
        if (model != null) {
            String url = "";
            String[] value = null;
            if (mType == 3) {
                url = HttpConfig.SEARCH;
                value = new String[]{model.getUid() + "", mSearchContent, mType + "", pageNum + "", "20"};
            } else {
                url = HttpConfig.GOODSLIST;
                value = new String[]{model.getUid() + "", mSid, 0 + "", pageNum + "", "20"};
            }
            new WrappedRequest.Builder<Seller>(
                    mContext,
                    new TypeReference<BaseModel<Seller>>() {
                    },
                    HttpConfig.getFormatUrl(
                            url, value
                    ))
                    .setListener(new WrappedRequest.Listener<Seller>() {
                        @Override
                        public void onResponse(BaseModel<Seller> response) {
                            // The pull indicator is released first, whatever the outcome; a
                            // non-zero top-level code then leaves the list unchanged.
                            mMallList.onRefreshComplete();
                            if (response.getCode() == 0) {
                                if (null == response.getData()) {
                                    // Null data on a later page leaves both items and listInfo as
                                    // they were, so the next pull-up asks for the same page again.
                                    if (pageNum == 1) {
                                        getEmpty().setVisibility(View.VISIBLE);
                                        setEmptyText(getString(R.string.empty_guide_content));

                                    }
                                } else {
                                    getLoadingView().setVisibility(View.GONE);
                                    mMallList.setVisibility(View.VISIBLE);
                                    // Page 1 replaces the list, so a pull-down never duplicates
                                    // goods; later pages append.
                                    if (pageNum == 1) {
                                        items.clear();
                                    }
                                    if (response.getState().getCode() == 0) {
                                        // The reply's seller replaces mSeller, which keeps the
                                        // header and follow state in step with the server. In
                                        // search mode the header is left alone.
                                        mSeller = response.getData();
                                        if (mType != 3)
                                            setText();
                                        items.addAll(response.getData().getGoods_list());
                                    }
                                    mAdapter.notifyDataSetChanged();
                                    mMallList.onRefreshComplete();

                                    // onLoadMore adds one to this page, so after page 1 the next
                                    // pull-up asks for page 2.
                                    listInfo = response.getPageInfo();
                                }
                            }
                        }
                    })
                    .setErrorListener(new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            mMallList.onRefreshComplete();
                            // Only a failed first page swaps the list for the error layout; a
                            // failed later page keeps the goods already shown.
                            if (pageNum == 1) {
                                mMallList.setVisibility(View.GONE);
                                getErrorLayout().setVisibility(View.VISIBLE);
                                setErrorText(volleyError.getMessage());
                            }
                        }
                    }).execute("MallActiivty" + UUID.randomUUID());
        }
    }


    /**
     * Uses the same paging, empty and error handling as requestData, but the reply's data is the
     * goods list itself rather than a Seller, so mSeller and the header are not touched.
     */
    private void requestSearchData(final int pageNum) {

        final UserInfoModel model = DataUtils.getUser();
        if (model != null) {
            String url = "";
            String[] value = null;
            if (mType == 3) {
                url = HttpConfig.SEARCH;
                value = new String[]{model.getUid() + "", mSearchContent, mType + "", pageNum + "", "20"};
            } else {
                url = HttpConfig.GOODSLIST;
                value = new String[]{model.getUid() + "", mSid, 0 + "", pageNum + "", "20"};
            }

            new WrappedRequest.Builder<List<GoodsInfo>>(
                    mContext,
                    new TypeReference<BaseModel<List<GoodsInfo>>>() {
                    },
                    HttpConfig.getFormatUrl(
                            url, value
                    ))
                    .setListener(new WrappedRequest.Listener<List<GoodsInfo>>() {
                        @Override
                        public void onResponse(BaseModel<List<GoodsInfo>> response) {
                            mMallList.onRefreshComplete();
                            if (response.getCode() == 0) {
                                if (null == response.getData()) {
                                    if (pageNum == 1) {
                                        getEmpty().setVisibility(View.VISIBLE);
                                        setEmptyText(getString(R.string.empty_guide_content));

                                    }
                                } else {
                                    getLoadingView().setVisibility(View.GONE);
                                    mMallList.setVisibility(View.VISIBLE);
                                    if (pageNum == 1) {
                                        items.clear();
                                    }
                                    if (response.getState().getCode() == 0) {
                                        // A non-zero state code adds nothing, but page 1 has
                                        // already been cleared, so the grid shows empty.
                                        items.addAll(response.getData());
                                    }
                                    mAdapter.notifyDataSetChanged();
                                    mMallList.onRefreshComplete();

                                    listInfo = response.getPageInfo();
                                }
                            }
                        }
                    })
                    .setErrorListener(new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            mMallList.onRefreshComplete();
                            if (pageNum == 1) {
                                mMallList.setVisibility(View.GONE);
                                getErrorLayout().setVisibility(View.VISIBLE);
                                setErrorText(volleyError.getMessage());
                            }
                        }
                    }).execute("MallActiivty" + UUID.randomUUID());
        }
    }

    /**
     * 收藏、取消收藏
     */
    private void follow() {

        // Without a seller id or a stored user, it returns before any request or progress dialog.
        if (mSeller == null || mSeller.getSid().equals("")) {
            return;
        }
        final UserInfoModel userInfoModel = DataUtils.getUser();
        if (userInfoModel != null) {
            int t = 0;
            // The request asks for the opposite of the current state: is_collect 0 sends 1, and
            // any other value sends 0.
            if (mSeller.getIs_collect() == 0) {
                t = 1;
            }
            showProgressDialog("提交数据中");
            final int type = t;
            new WrappedRequest.Builder<Object>(mContext, new TypeReference<BaseModel<Object>>() {
            }, HttpConfig.getFormatUrl(HttpConfig.COLLECT, userInfoModel.getUid() + "", mSeller.getSid(), t + "")).setListener(new WrappedRequest.Listener<Object>() {
                @Override
                public void onResponse(BaseModel<Object> response) {
                    // Both listeners hide the dialog, so each request that shows it also closes
                    // it.
                    hideProgressDialog();
                    if (response.getState().getCode() != 0) {
                        ToastUtil.show(mContext, response.getState().getMsg());
                        return;
                    }

                    if (null != response.getData()) {
                        if (response.getState().getCode() == 0) {
                            // mSeller changes only after the server confirms with non-null data.
                            // The label then follows the new value, and the broadcast asks
                            // receivers of that action to reload.
                            mSeller.setIs_collect(type);
                            if (mSeller.getIs_collect() == 0)
                                mRightText.setText("收藏");
                            else
                                mRightText.setText("取消收藏");

                            sendBroadcast(new Intent("refresh.latefrgment.data"));
                        }
                    }
                }
            }).setErrorListener(new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    hideProgressDialog();
                    ToastUtil.show(mContext, "提交数据失败");
                }
            }).execute("postData");
        }
    }


    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // A pull-down always restarts from page 1 in the current mode.
        if (mType == 3)
            requestSearchData(1);
        else
            requestData(1);
    }

    @Override
    public void onLoadMore(PullToRefreshBase<RecyclerView> refreshView) {
        if (listInfo != null) {
            // For example, listInfo at page 3 requests page 4.
            int newPageNumber = listInfo.getPage() + 1;
            if (mType == 3)
                requestSearchData(newPageNumber);
            else
                requestData(newPageNumber);
        } else {
            // With no paging info yet, the pull-up is only ended, so the footer stops spinning.
            mMallList.onRefreshComplete();
        }
    }
}
