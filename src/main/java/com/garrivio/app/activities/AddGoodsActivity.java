/*
 * Hosts a two-page pager, a goods form and a coupon form, for adding or editing an item, with a
 * submit label in the title bar. Submit sends a broadcast chosen by mIndex, which a page listener
 * keeps in step with the selected tab. When a goods_info extra arrives, the screen switches to
 * edit mode. It hands the item only to the page matching its type and, for a saved item, locks
 * paging on that page. A receiver registered in onCreate and unregistered in onDestroy closes the
 * screen when FINISH_CREATEGOODS is broadcast.
 */
package com.garrivio.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garrivio.app.R;
import com.garrivio.app.adapters.CommonPagerAdapter;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.BaseFragment;
import com.garrivio.app.fragments.AddGoodsFragment;
import com.garrivio.app.fragments.CouponFragment;
import com.garrivio.app.model.mall.GoodsInfo;
import com.garrivio.lib.views.ParentViewPager;
import com.garrivio.lib.views.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class AddGoodsActivity extends BaseActivity {

    @InjectView(R.id.tabs)
    SlidingTabLayout mTabs;

    @InjectView(R.id.pager)
    ParentViewPager mViewPager;

    @InjectView(R.id.text_title)
    TextView mRightTextView;

    @InjectView(R.id.title)
    TextView mTitleTextView;

    private CommonPagerAdapter mPagerAdapter;

    List<BaseFragment> frags;

    /**
     * Selected page: 0 for goods and 1 for coupon. It starts at 0 to match the first page, and
     * only the page listener changes it. That listener is attached only when no saved item is
     * being edited.
     */
    private int mIndex ;

    private GoodsInfo mGoodsInfo;

    private int mSid;

    /**
     * Action that, when broadcast, makes this activity finish.
     */
    public static final String FINISH_CREATEGOODS="FINISH_CREATEGOODS_PAGE";

    private BroadcastReceiver mFinishReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_goods_fragment, false, false);

        // Injection must come before the title labels are used below, since they are null until
        // then.
        ButterKnife.inject(this);

        // A null goods_info means add mode. sid defaults to 0 when missing and is passed to both
        // fragments.
        mGoodsInfo=(GoodsInfo) getIntent().getSerializableExtra("goods_info");
        mSid=getIntent().getIntExtra("sid",0);

        mTitleTextView.setText("添加");

        mRightTextView.setText("提交");

        mRightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // On page 0 submit always broadcasts. On page 1 it broadcasts only when there is
                // no item or its id is 0, so editing a saved coupon sends nothing from here.
                if (mIndex == 0) {
                    AddGoodsActivity.this.sendBroadcast(new Intent("CREATE_GOODS_DATA"));
                } else if (mIndex == 1) {

                    if (mGoodsInfo==null||mGoodsInfo.getId()==0){
                        AddGoodsActivity.this.sendBroadcast(new Intent("CREATE_COUPON_DATA"));
                    }
                }
            }
        });

       // The receiver registered here is released in onDestroy, so the two calls must stay paired.
       register();

        initFragment();
    }

    private void initFragment() {

        frags = new ArrayList<BaseFragment>();
        String[] houseTypeTitles = new String[]{"商品", "优惠券"};

        AddGoodsFragment addGoodsFragment=new AddGoodsFragment();
        addGoodsFragment.setTitle(houseTypeTitles[0]);
        addGoodsFragment.setIconId(R.drawable.round_tab_page_res);
        Bundle bundle=new Bundle();
        bundle.putInt("sid",mSid);
        addGoodsFragment.setArguments(bundle);

        CouponFragment couponFragment=new CouponFragment();
        couponFragment.setTitle(houseTypeTitles[1]);
        couponFragment.setIconId(R.drawable.round_tab_page_res);
        Bundle bundle1=new Bundle();
        bundle1.putInt("sid",mSid);
        couponFragment.setArguments(bundle1);

        // In edit mode the item goes only to the matching fragment. Type 1 goes to goods with
        // submit shown, and type 2 goes to coupon with submit hidden. Any other type reaches
        // neither fragment, though the title still changes and the tabs are disabled.
        if (mGoodsInfo!=null){
            mTitleTextView.setText("修改");
            if (mGoodsInfo.getType()==1){
                mRightTextView.setVisibility(View.VISIBLE);
                bundle.putSerializable("goods_info",mGoodsInfo);
            }else if (mGoodsInfo.getType()==2){
                mRightTextView.setVisibility(View.GONE);
               bundle1.putSerializable("goods_info",mGoodsInfo);
            }
            mTabs.setEnabled(false);
        }

        frags.add(addGoodsFragment);
        frags.add(couponFragment);

        mPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), frags);
        mViewPager.setAdapter(mPagerAdapter);

        // A non-zero id means a saved item. Swiping and tab clicks are turned off so the user
        // stays on the page chosen below.
        if (mGoodsInfo!=null&&mGoodsInfo.getId()!=0){
            mViewPager.setScanScroll(false);
            mTabs.setIsAddClickListern(false);
        }

        // With only two pages, a limit of 2 keeps both fragments created while the other page is
        // shown.
        mViewPager.setOffscreenPageLimit(2);

        mTabs.setCustomTabView(R.layout.findfragment_slidetab_layout, R.id.text, R.id.icon, R.id.find_fragment_item,0);

        mTabs.setSelectedIndicatorColors(Color.parseColor("#f5f5f5"));
        //设置tab的滑动监听器实现viewpager的滑动。
        mTabs.setViewPagerWithCenter(mViewPager);

        // Defaults to the goods page. It is moved below only when editing a saved type-2 item.
        mViewPager.setCurrentItem(0);

        // For a saved item no page listener is attached, so mIndex stays 0. Submit, visible only
        // for type 1, then sends CREATE_GOODS_DATA.
        if ( mGoodsInfo!=null&&mGoodsInfo.getId()!=0){

            if (mGoodsInfo.getType()==1){
                mViewPager.setCurrentItem(0);
            }else if (mGoodsInfo.getType()==2){
                mViewPager.setCurrentItem(1);
            }
        }else {

            // The listener is set on the tab layout, which drives the pager, so tab taps and
            // swipes both update mIndex.
            mTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    mIndex = i;
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
    }

    @OnClick(R.id.cancel)
    void onCancel(View view){
        // Closes without sending any broadcast, so nothing is submitted.
        finish();
    }

    private void register(){

        IntentFilter filter=new IntentFilter();
        filter.addAction(FINISH_CREATEGOODS);
        AddGoodsActivity.this.registerReceiver(mFinishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // The filter admits only FINISH_CREATEGOODS, so in practice any delivered intent
                // with an action passes this check.
                if (intent!=null&&!TextUtils.isEmpty(intent.getAction())){
                    if (intent.getAction().equals(FINISH_CREATEGOODS)){
                        finish();
                    }
                }
            }
        },filter);

    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy releases the receiver from register(). Without it
        // the activity would leak the registration.
        unregisterReceiver(mFinishReceiver);
        super.onDestroy();
    }
}
