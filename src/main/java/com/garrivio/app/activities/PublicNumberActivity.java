/*
 * Screen with two list pages, followed and created, shown in a pager and mirrored by a two-segment
 * tab bar. An issue button opens an action sheet for searching or creating. onCreate builds both
 * fragments with request types 0 and 1 and binds them to the pager. It then wires tab selection
 * and page changes to each other, so either control moves the other.
 */
package com.garrivio.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.garrivio.app.R;
import com.garrivio.app.activities.matter.AddTopicActivity;
import com.garrivio.app.adapters.CommonPagerAdapter;
import com.garrivio.app.adapters.FlycoViewpagerAdapter;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.fragments.PublicNumberFragment;
import com.garrivio.lib.actionsheet.ActionSheet;
import com.garrivio.lib.views.ChildViewPager;

import java.util.ArrayList;
import java.util.List;

public class PublicNumberActivity extends BaseActivity {

    @InjectView(R.id.child_pager)
    ChildViewPager mViewPager;
    private CommonPagerAdapter mPagerAdapter;

    List<Fragment> frags;
    @InjectView(R.id.issue_btn)
    ImageView mIssueBtn;
    @InjectView(R.id.segmentTabLayout)
    SegmentTabLayout segmentTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_number, true, false);
        ButterKnife.inject(this);

        frags = new ArrayList<Fragment>();
        // The same title array feeds the fragments, the pager adapter and the tab bar, so their
        // indexes must line up: index 0 is request type 0 and index 1 is type 1.
        String[] houseTypeTitles = {"我的关注", "我创建的"};

        PublicNumberFragment myFollowFragment = new PublicNumberFragment();
        myFollowFragment.setTitle(houseTypeTitles[0]);
        myFollowFragment.setRequestType(0);
        myFollowFragment.setIconId(R.drawable.tab_guide_left_tab_selector);
        frags.add(myFollowFragment);

        PublicNumberFragment myCrateFragment = new PublicNumberFragment();
        myCrateFragment.setTitle(houseTypeTitles[1]);
        myCrateFragment.setIconId(R.drawable.tab_guide_right_tab_selector);
        myCrateFragment.setRequestType(1);
        frags.add(myCrateFragment);

        mIssueBtn.setVisibility(View.VISIBLE);
        mIssueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreDlg();
            }
        });

        // The pager uses this local adapter, which receives the fragments and titles in the same
        // order.
        FlycoViewpagerAdapter mPagerAdapter = new FlycoViewpagerAdapter(getSupportFragmentManager());
        mPagerAdapter.setItems(frags, houseTypeTitles);
        mViewPager.setAdapter(mPagerAdapter);

        segmentTabLayout.setTabSpaceEqual(false);
        segmentTabLayout.setTabData(houseTypeTitles);
        // Tab taps move the pager, and the page listener below moves the tab back, so the two stay
        // in sync in both directions.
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
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                segmentTabLayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        mViewPager.setCurrentItem(0);
    }

    /**
     * Sets the theme on mContext before building the sheet, so the sheet is built under that
     * style.
     */
    public void showMoreDlg() {
        //设置对话框的主题
        mContext.setTheme(R.style.ActionSheetStyleIOS7);

        ActionSheet.createBuilder(mContext, getSupportFragmentManager())
                .setCancelButtonTitle(mContext.getString(R.string.dialog_cancel))
                .setOtherButtonTitles("查找号", "创建号").setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // The index follows the order given to setOtherButtonTitles: 0 opens
                        // search with type 1, and 1 opens topic creation.
                        if (index == 0) {
                            Intent intent = new Intent(mContext, SearchTopicActivity.class);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        } else if (index == 1) {
                            Intent intent = new Intent(mContext, AddTopicActivity.class);
                            startActivity(intent);
                        }
                    }
                }).show();
    }


}
