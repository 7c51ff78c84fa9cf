/*
 * Hosts two blacklist pages in a child pager, with a segmented tab bar on top. onCreate creates
 * two BlackListFragment instances with request types 0 and 1, each with its own title and icon. It
 * hands them and the titles to a FlycoViewpagerAdapter and keeps the tab bar and pager in step in
 * both directions. The toolbar is hidden, and the back button closes the screen.
 */
package com.garrivio.app.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.garrivio.app.R;
import com.garrivio.app.adapters.CommonPagerAdapter;
import com.garrivio.app.adapters.FlycoViewpagerAdapter;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.fragments.BlackListFragment;
import com.garrivio.lib.views.ChildViewPager;

import java.util.ArrayList;
import java.util.List;

public class BlackListActivity extends BaseActivity {
    @InjectView(R.id.child_pager)
    ChildViewPager mViewPager;
    @InjectView(R.id.segmentTabLayout)
    SegmentTabLayout segmentTabLayout;

    private CommonPagerAdapter mPagerAdapter;
    List<Fragment> frags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_number, true, false);
        ButterKnife.inject(this);
        findViewById(R.id.toolbar).setVisibility(View.GONE);
        frags = new ArrayList<>();
        // The fragments, the pager adapter and the tab bar all use this one titles array, so its
        // order must match frags; index 0 is the page with request type 0.
        String[] houseTypeTitles = new String[]{"个   人 ", "空间号"};
        BlackListFragment mGuideFragment1 = new BlackListFragment();
        mGuideFragment1.setTitle(houseTypeTitles[0]);
        mGuideFragment1.setRequestType(0);
        mGuideFragment1.setIconId(R.drawable.tab_guide_left_tab_selector);
        frags.add(mGuideFragment1);
        BlackListFragment mGuideFragment2 = new BlackListFragment();
        mGuideFragment2.setTitle(houseTypeTitles[1]);
        mGuideFragment2.setIconId(R.drawable.tab_guide_right_tab_selector);
        mGuideFragment2.setRequestType(1);
        frags.add(mGuideFragment2);
        FlycoViewpagerAdapter mPagerAdapter = new FlycoViewpagerAdapter(getSupportFragmentManager());
        mPagerAdapter.setItems(frags, houseTypeTitles);
        mViewPager.setAdapter(mPagerAdapter);
        segmentTabLayout.setTabSpaceEqual(false);
        segmentTabLayout.setTabData(houseTypeTitles);
        // Selecting a tab moves the pager, and the page listener below selects the matching tab
        // after a swipe.
        segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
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
                segmentTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts on the first page, the one with request type 0.
        mViewPager.setCurrentItem(0);
        // back_button is looked up directly instead of injected, and it simply finishes the
        // activity.
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
