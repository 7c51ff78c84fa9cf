/*
 * Shows the current user's buyer orders in a pull-to-refresh list, fetched 20 per page. onCreate
 * injects views, registers a refresh broadcast receiver and binds the list, which requests page 1.
 * Pull-down and the broadcast reload page 1, and pull-up asks for the page after the one the
 * server last reported. items is shared with the adapter: page 1 replaces its contents and later
 * pages append to it. Accepting goods through the adapter's listener posts an order operation and,
 * on success, marks that order's status as 3 in place.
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
import android.widget.EditText;
import android.widget.RatingBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.handmark.pulltorefresh.library.recycleview.WanItemDecoration;
import com.garrivio.app.R;
import com.garrivio.app.adapters.BuyerOrderListAdapter;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.listener.OrderListener;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.mall.UserOrder;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.model.base.PageInfoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BuyerOrderActivity extends BaseChatActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView>{


    /**
     * Filled by the generated injector during ButterKnife.inject in onCreate, and null before that
     * call.
     */
    @InjectView(R.id.buyer_order_list)
    PullToRefreshRecycleView mBuyerOrderList;

    /**
     * Reads items directly, so every change to items here is followed by notifyDataSetChanged.
     */
    BuyerOrderListAdapter mAdapter   =  null;
    private   List<UserOrder>  items;
    /**
     * Page info from the last response with non-null data. onLoadMore derives the next page number
     * from it.
     */
    private   PageInfoModel   listInfo;
    /**
     * Held so onDestroy can unregister it, and nulled afterwards so a later onDestroy skips
     * unregistering.
     */
    private   BroadcastReceiver   mRefreshReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_order, true, false);
        // Must run before bindView, which dereferences mBuyerOrderList.
        ButterKnife.inject(this);
        registerBrocat();
        bindView();
    }

    private void   registerBrocat(){
        IntentFilter   filter  =  new IntentFilter();
        filter.addAction("refresh.buyorderlist.page");
        mRefreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any broadcast with this action reloads page 1, replacing the list contents.
                if (intent != null && !TextUtils.isEmpty(intent.getAction()) && intent.getAction().equals("refresh.buyorderlist.page")) {
                    requestData(1);
                }
            }
        };
        registerReceiver(mRefreshReceiver,filter);
    }



    private void  bindView(){

        items  =  new ArrayList<>();
        // listener is a field initialised at construction, so it is already set when onCreate
        // reaches here.
        mAdapter = new BuyerOrderListAdapter(mContext,items,listener);
        mBuyerOrderList.getRefreshableView().setAdapter(mAdapter);
        mBuyerOrderList.setScrollingWhileRefreshingEnabled(true);
        mBuyerOrderList.getRefreshableView().addItemDecoration(new WanItemDecoration(mContext,1));
        // BOTH turns on pull-down, handled by onRefresh, and pull-up, handled by onLoadMore.
        mBuyerOrderList.setMode(PullToRefreshBase.Mode.BOTH);
        mBuyerOrderList.setDividerDrawable(null);
        mBuyerOrderList.setOnRefreshListener(this);
        mBuyerOrderList.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        requestData(1);
    }



    /**
     * The URL carries the user's uid, pageNum and a page size of "20". When DataUtils returns no
     * user, no request is sent.
     */
    private   void   requestData(final   int   pageNum){

        UserInfoModel   model    = DataUtils.getUser();

        if(model != null ) {
            new WrappedRequest.Builder<List<UserOrder>>(mContext,new TypeReference<BaseModel<List<UserOrder>>>() {
            }, HttpConfig.getFormatUrl(HttpConfig.BUYERORDERLIST, (model.getUid() + ""),pageNum + "", "20")).setListener(new WrappedRequest.Listener<List<UserOrder>>() {
                @Override
                public void onResponse(BaseModel<List<UserOrder>> result) {
                    // Ends the pull indicator first, whatever the result turns out to be.
                    mBuyerOrderList.onRefreshComplete();
                    if (result.getCode() == 0) {
                        // Null data shows the empty view with guide text only for page 1. On later
                        // pages the list stays as it is.
                        if (result.getData() == null) {
                            if (pageNum == 1) {
                                getEmpty().setVisibility(View.VISIBLE);
                                setEmptyText(getString(R.string.empty_guide_content));
                            }
                        } else {
                            getLoadingView().setVisibility(View.GONE);
                            // An empty page 1 shows the empty view, while an empty later page
                            // hides it and keeps the existing rows.
                            if(pageNum ==1 && result.getData().size() <1) {
                                getEmpty().setVisibility(View.VISIBLE);
                            }else {
                                getEmpty().setVisibility(View.GONE);
                            }
                            mBuyerOrderList.setVisibility(View.VISIBLE);

                            // Clearing only on page 1 keeps a refresh from duplicating rows and
                            // lets later pages append.
                            if(pageNum == 1) {
                                items.clear();
                            }

                            // Keeps an order when is_hdfk is 1 or status is non-zero. For example,
                            // is_hdfk 0 with status 0 is dropped, and is_hdfk 0 with status 2 is
                            // kept, so a page can show fewer than 20 rows.
                            List<UserOrder>  tempList  =  new ArrayList<UserOrder>();
                            for(UserOrder  userOrder :result.getData()){
                                if(userOrder.is_hdfk == 1 || userOrder.status != 0){
                                    tempList.add(userOrder);
                                }
                            }
                            items.addAll(tempList);
                            mAdapter.notifyDataSetChanged();
                            mBuyerOrderList.onRefreshComplete();

                            // Set only here, so a failed or null-data response leaves the old page
                            // info. The next pull-up then asks for the same next page.
                            listInfo = result.getPageInfo();
                        }
                    }
                }
            }).setErrorListener(new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mBuyerOrderList.onRefreshComplete();
                    // Errors on later pages only end the pull. On page 1 the list is swapped for
                    // the error layout with the error message.
                    if (pageNum == 1) {
                        getLoadingView().setVisibility(View.GONE);
                        getErrorLayout().setVisibility(View.VISIBLE);
                        mBuyerOrderList.setVisibility(View.GONE);
                        setErrorText(error.getMessage());
                    }
                }
            }).execute("BuyOrderActivity" + UUID.randomUUID());
        }
    }


    /**
     *
     *  买家确认收货
     */
    private   void   accepGoodst(final   int   pos){

        // pos indexes items, the list the adapter shows. The request sends ORDEROPERATE with the
        // uid, the order id and operation "1", and the last three parameters are empty.
        UserInfoModel   model    = DataUtils.getUser();

        if(model != null ) {
            // The order object is captured now, so the response updates the same instance even if
            // items changes meanwhile.
            final UserOrder    order  =  items.get(pos);
            String    orderId  =  order.id+"";
            showProgressDialog("提交数据中");
            new WrappedRequest.Builder<UserOrder>(mContext,new TypeReference<BaseModel<UserOrder>>() {
            }, HttpConfig.getFormatUrl(HttpConfig.ORDEROPERATE,model.getUid() + "",orderId,"1","","","")).setListener(new WrappedRequest.Listener<UserOrder>() {
                @Override
                public void onResponse(BaseModel<UserOrder> result) {
                    // The progress dialog opened above is hidden on both the response path and the
                    // error path.
                    hideProgressDialog();
                    // A non-zero top-level code, or null data, shows the server message in the
                    // empty view.
                    if (result.getCode() != 0) {
                        getEmpty().setVisibility(View.VISIBLE);
                        setEmptyText(result.getMessage());
                    } else {
                        if (result.getData() == null) {
                            getEmpty().setVisibility(View.VISIBLE);
                            setEmptyText(result.getMessage());
                        } else {
                            // The order's status is set to 3 only when both the top-level code and
                            // the state code are 0. The row is redrawn locally without reloading
                            // the list.
                            if (result.getState().getCode() == 0) {
                                getLoadingView().setVisibility(View.GONE);
                                order.status = 3;
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }).setErrorListener(new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgressDialog();
                    getLoadingView().setVisibility(View.GONE);
                    getErrorLayout().setVisibility(View.VISIBLE);
                    setErrorText(error.getMessage());
                }
            }).execute("postData");
        }
    }






    /**
     * Only accept triggers work here. delivery and comment do nothing.
     */
    private OrderListener listener   =   new OrderListener() {
        @Override
        public void accept(int pos, View v) {
            accepGoodst(pos);
        }

        @Override
        public void delivery(int pos, View v) {

        }

        @Override
        public void comment(int pos, View v, RatingBar rate, EditText comment) {

        }
    };


    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        requestData(1);
    }

    @Override
    public void onLoadMore(PullToRefreshBase<RecyclerView> refreshView) {
        // listInfo is null until a page has loaded, so pulling up before that only ends the pull.
        if (listInfo != null) {
            // For example, if the last loaded page reported page 2, this requests page 3.
            int   newPageNumber  = listInfo.getPage() + 1;
            requestData( newPageNumber);
        } else {
            mBuyerOrderList.onRefreshComplete();
        }
    }


    @OnClick(R.id.back)
    void back(View v) {
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset make unregistering happen at most once.
        if (mRefreshReceiver != null) {
            unregisterReceiver(mRefreshReceiver);
            mRefreshReceiver = null;
        }
    }


}
