/*
 * Screen with two tabbed fragment pages that both receive the "cat_id" intent extra. onCreate
 * inflates the layout and injects the views. It then builds a TopicLisFriendFragment and a
 * TopicLisGroupFragment that share one argument bundle and puts them in a pager. A segment tab bar
 * and the pager each forward a selection to the other, so the highlighted tab and the visible page
 * stay on the same index.
 */
package com.garrivio.app.activities.matter;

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
import com.garrivio.app.adapters.CommonPagerAdapter;
import com.garrivio.app.adapters.FlycoViewpagerAdapter;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.fragments.TopicLisFriendFragment;
import com.garrivio.app.fragments.TopicLisGroupFragment;
import com.garrivio.lib.views.ChildViewPager;

import java.util.ArrayList;
import java.util.List;

public class TopicListActivity extends BaseActivity {
    List<Fragment> frags;
    @InjectView(R.id.child_pager)
    ChildViewPager mViewPager;
    @InjectView(R.id.issue_btn)
    ImageView mIssueBtn;
    private  String cat_id;

    private CommonPagerAdapter mPagerAdapter;
    @InjectView( R.id.segmentTabLayout )
    SegmentTabLayout segmentTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_public_number, true, false );
        // Must run after setContentView, because injection looks up views in the layout just set;
        // the injected fields are null until then.
        ButterKnife.inject( this );
        findViewById( R.id.toolbar ).setVisibility( View.GONE );
        findViewById( R.id.back_button  ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        } );

        // May be null when the extra is absent, and the null is passed on in the bundle unchanged.
        cat_id=getIntent().getStringExtra("cat_id");

        // One Bundle instance is given to both fragments, so both receive the same cat_id.
        Bundle bundle = new Bundle();
        bundle.putString("cat_id",cat_id);
        frags = new ArrayList<>();
        // The same two titles label the pager pages and the tab bar, and their order matches
        // frags: index 0 is the friend fragment and index 1 the group fragment.
        String[] houseTypeTitles = {"号   外","空间号"};
        TopicLisFriendFragment myFollowFragment = new TopicLisFriendFragment();
        myFollowFragment.setArguments(bundle);
        myFollowFragment.setTitle(houseTypeTitles[0]);
        myFollowFragment.setIconId(R.drawable.tab_guide_left_tab_selector);
        frags.add(myFollowFragment);

        TopicLisGroupFragment myCrateFragment = new TopicLisGroupFragment();

        myCrateFragment.setTitle(houseTypeTitles[1]);
        myCrateFragment.setArguments(bundle);
        myCrateFragment.setIconId(R.drawable.tab_guide_right_tab_selector);
        frags.add(myCrateFragment);
        // This local adapter, not the mPagerAdapter field, is the one set on the pager.
        FlycoViewpagerAdapter mPagerAdapter = new FlycoViewpagerAdapter(getSupportFragmentManager());
        mPagerAdapter.setItems(frags, houseTypeTitles);
        mViewPager.setAdapter(mPagerAdapter);

        segmentTabLayout.setTabSpaceEqual(false);
        segmentTabLayout.setTabData(houseTypeTitles);
        segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Swiping updates the tab bar. Together with the tab listener above, selecting index 1 on
        // either side moves the other to index 1.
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

        mViewPager.setCurrentItem(0);
    }
}
