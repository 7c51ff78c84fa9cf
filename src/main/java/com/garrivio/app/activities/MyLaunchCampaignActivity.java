/*
 * Hosts two ForMeCampaignListFragment pages in a ChildViewPager, told apart only by request type 1
 * or 2 and by their titles. A SegmentTabLayout above the pager shows the same titles. Selecting a
 * tab moves the pager, and selecting a page moves the tab, so either control keeps the other in
 * step. The back view finishes the activity.
 */
package com.garrivio.app.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.garrivio.app.R;
import com.garrivio.app.adapters.CommonPagerAdapter;
import com.garrivio.app.adapters.FlycoViewpagerAdapter;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.fragments.ForMeCampaignListFragment;
import com.garrivio.lib.views.ChildViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 简短描述：
 * 我发起的活动和我参与的活动
 */
public class MyLaunchCampaignActivity extends BaseActivity {

    @InjectView(R.id.child_pager)
    ChildViewPager mViewPager;
    @InjectView(R.id.segmentTabLayout)
    SegmentTabLayout segmentTabLayout;
    List<Fragment> frags;
    private CommonPagerAdapter mPagerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_launch_campaign,true,false);
        ButterKnife.inject(this);
        frags = new ArrayList<>();
        // The same array supplies the fragment titles, the adapter titles and the tab data. Index
        // i must match frags entry i, so tab 0 maps to request type 1 and tab 1 to request type 2.
        String[] houseTypeTitles = {"我发起的","我参与的"};
        ForMeCampaignListFragment forMeCampaignListFragment = new ForMeCampaignListFragment();
        forMeCampaignListFragment.setTitle(houseTypeTitles[0]);
        forMeCampaignListFragment.setRequestType(1);
        forMeCampaignListFragment.setIconId(R.drawable.tab_guide_left_tab_selector);
        frags.add(forMeCampaignListFragment);


        ForMeCampaignListFragment myCrateFragment = new ForMeCampaignListFragment();
        myCrateFragment.setTitle(houseTypeTitles[1]);
        myCrateFragment.setIconId(R.drawable.tab_guide_right_tab_selector);
        myCrateFragment.setRequestType(2);
        frags.add(myCrateFragment);
        // This local adapter is the one the pager uses. The mPagerAdapter field is never assigned.
        FlycoViewpagerAdapter mPagerAdapter = new FlycoViewpagerAdapter(getSupportFragmentManager());
        mPagerAdapter.setItems(frags, houseTypeTitles);
        mViewPager.setAdapter(mPagerAdapter);
        segmentTabLayout.setTabData(houseTypeTitles);
        segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab position is used as the page index directly, which relies on the matching
                // order of titles and frags.
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }

        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step when the user swipes the pager.
                segmentTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        // Opens on the first page, request type 1.
        mViewPager.setCurrentItem(0);

    }

    @OnClick(R.id.back)
    public void onBack(){
        finish();
    }
}
