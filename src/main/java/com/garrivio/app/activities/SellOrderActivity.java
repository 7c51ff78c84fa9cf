/*
 * Shows a seller's orders in four tabs, each a BackOrdersFragment configured by a PARAM_TYPE
 * argument and paged by a ViewPager linked to a SlidingTabLayout. Selecting a tab updates mIndex.
 * A broadcast receiver for "show.sell.count" compares the broadcast's index with mIndex. The
 * receiver is registered in onCreate and must be unregistered in onDestroy. onCreate also sends a
 * request for the first page of the seller order list when a user is stored.
 */
package com.garrivio.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.garrivio.app.R;
import com.garrivio.app.adapters.CommonPagerAdapter;
import com.garrivio.app.adapters.FlycoViewpagerAdapter;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.fragments.BackOrdersFragment;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.mall.UserOrder;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SellOrderActivity extends BaseActivity {

    @InjectView(R.id.tab_layout)
    SlidingTabLayout mTabs;
    @InjectView(R.id.pager)
    ViewPager mViewPager;

    private CommonPagerAdapter mPagerAdapter;
    /**
     * Zero-based position of the last tab reported by onTabSelect; it stays 0 until a selection is
     * reported.
     */
    private int mIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_order, true, false);
        ButterKnife.inject(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("show.sell.count");
        // Registering here pairs with the unregister in onDestroy; removing either side leaks the
        // receiver or makes onDestroy fail on an unregistered receiver.
        registerReceiver(receiver, filter);
        // Each title is given both to its fragment and to the adapter, so this order must match
        // the order in which fragments are added to frags.
        String[] houseTypeTitles = { "待发货", "待评价", "历史", "售后" };
        List<Fragment> frags = new ArrayList<>();
        BackOrdersFragment backOrdersFragment = new BackOrdersFragment();
        backOrdersFragment.setTitle(houseTypeTitles[0]);
        Bundle backOrdersBundle = new Bundle();
        backOrdersBundle.putInt("PARAM_TYPE", 1);
        backOrdersFragment.setArguments(backOrdersBundle);
        frags.add(backOrdersFragment);

        BackOrdersFragment backEvaluatedFragment = new BackOrdersFragment();
        backEvaluatedFragment.setTitle(houseTypeTitles[1]);
        Bundle evaluatedBundle = new Bundle();
        evaluatedBundle.putInt("PARAM_TYPE", 2);
        backEvaluatedFragment.setArguments(evaluatedBundle);
        frags.add(backEvaluatedFragment);

        BackOrdersFragment historyFragment = new BackOrdersFragment();
        historyFragment.setTitle(houseTypeTitles[2]);
        Bundle historyBundle = new Bundle();
        // The PARAM_TYPE values do not follow tab order: the four tabs get 1, 2, 4 and 3, so the
        // third tab passes 4 and the fourth passes 3.
        historyBundle.putInt("PARAM_TYPE", 4);
        historyFragment.setArguments(historyBundle);
        frags.add(historyFragment);

        BackOrdersFragment sellorServiceFragment = new BackOrdersFragment();
        sellorServiceFragment.setTitle(houseTypeTitles[3]);
        Bundle serviceBundle = new Bundle();
        serviceBundle.putInt("PARAM_TYPE", 3);
        sellorServiceFragment.setArguments(serviceBundle);
        frags.add(sellorServiceFragment);

        // Declared locally, so the mPagerAdapter field is not assigned by this line.
        FlycoViewpagerAdapter mPagerAdapter = new FlycoViewpagerAdapter(getSupportFragmentManager());
        mPagerAdapter.setItems(frags, houseTypeTitles);
        mViewPager.setAdapter(mPagerAdapter);
        // The tab strip builds its tabs from the pager's adapter, so the adapter has to be set
        // before this call.
        mTabs.setViewPager(mViewPager);
        mTabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mIndex = position;
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        getNewCount(1);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @OnClick(R.id.back)
    public void back(View v) {
        finish();
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("显示未度数", "insert+++++++++");
            if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
                String action = intent.getAction();
                if (action.equals("show.sell.count")) {
                    int count = intent.getIntExtra("count", 0);
                    int index = intent.getIntExtra("index", 0);
                    // The broadcast's index is one-based against the zero-based mIndex: index 2
                    // matches only while the second tab (mIndex 1) is selected, and a match only
                    // writes a log line.
                    if ((mIndex + 1) == index) {
                        Log.e("显示未度数", count + ":insert+++++++++index" + mIndex);
                    }
                }
            }
        }
    };

    private void getNewCount(final int pageNum) {
        // With no stored user the request is skipped entirely.
        UserInfoModel model = DataUtils.getUser();
        if (model != null) {
            // The user id, the literal "2", an empty string, the page number and "20" fill the
            // SELLORDERLIST format in that order; the response is parsed as a BaseModel wrapping a
            // list of UserOrder.
            new WrappedRequest.Builder<>(mContext, new TypeReference<BaseModel<List<UserOrder>>>() {
            }, HttpConfig.getFormatUrl(HttpConfig.SELLORDERLIST, model.getUid() + "", "2", "", pageNum + "", "20"))
                    .setListener(new WrappedRequest.Listener<List<UserOrder>>() {
                        @Override
                        public void onResponse(BaseModel<List<UserOrder>> response) {
                            // Only code 0 counts as success; any other code falls through without
                            // action.
                            if (response.getCode() == 0) {
                                if (response.getData() != null) {

                                } else if (pageNum == 1) {
                                }
                            }
                        }
                    }).setErrorListener(new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // pageNum is captured from the enclosing call, so the error handler can tell a
                    // first-page failure apart from a later page.
                    if (pageNum == 1) {

                    }
                }
            }).execute("SellOrderActivity" + UUID.randomUUID());
        }
    }

}
