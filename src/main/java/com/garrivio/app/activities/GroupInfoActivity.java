/*
 * Opens a group by id, fetches its details for the logged-in user, and only then builds a two-page
 * pager holding a GroupContentFragment and a GroupNumberFragment. The segment tab bar and the
 * pager are kept in step by two listeners, one for each direction. Until a response with code 0
 * and non-null data arrives, the screen shows no pages. group_id, view_type and title come from
 * the launching Intent and are read before the request.
 */
package com.garrivio.app.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.garrivio.app.R;
import com.garrivio.app.adapters.CommonPagerAdapter;
import com.garrivio.app.adapters.FlycoViewpagerAdapter;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.fragments.GroupContentFragment;
import com.garrivio.app.fragments.GroupNumberFragment;
import com.garrivio.app.model.TopicInfo;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.views.ChildViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题详情
 */
public class GroupInfoActivity extends BaseActivity {

  /**
   * Defaults to 1 when the extra is absent and is passed on to both fragments.
   */
  private int view_type;
  /**
   * Starts empty, but onCreate overwrites it with the extra, which is null if the Intent has none.
   */
  private String group_id = "";
  private String title = "";


  /**
   * Set from the successful response and handed to both fragments through the shared Bundle.
   */
  TopicInfo mGroupInfo;
  @InjectView(R.id.child_pager)
  ChildViewPager mViewPager;
  private CommonPagerAdapter mPagerAdapter;
  @InjectView(R.id.issue_btn)
  ImageView mIssueBtn;
  @InjectView(R.id.segmentTabLayout)
  SegmentTabLayout segmentTabLayout;
  /**
   * Filled only on success, in tab order: the content fragment first, then the number fragment.
   */
  List<Fragment> frags;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_public_number,true,false);
    ButterKnife.inject(this);

    group_id = getIntent().getStringExtra("group_id");
    view_type = getIntent().getIntExtra("view_type", 1);
    title = getIntent().getStringExtra("title");
    // The title comes straight from the extra, before any network data.
    setTitle(title);
    getTopicInfo();

  }

  private void getTopicInfo() {
    final UserInfoModel userInfoModel = DataUtils.getUser();
    // With no logged-in user there is no request and the pager stays empty.
    if (userInfoModel != null) {
      new WrappedRequest.Builder<>(mContext,
          new TypeReference<BaseModel<TopicInfo>>() {},
          HttpConfig.getFormatUrl(HttpConfig.GET_GROUP_INFO, group_id, userInfoModel.getUid() + ""))
          .setListener(
              new WrappedRequest.Listener<TopicInfo>() {

                @Override
                public void onResponse(BaseModel<TopicInfo> response) {
                  if (response.getState().getCode() == 0) {
                    if (response.getData() != null && response.getState().getCode() == 0) {
                      mGroupInfo = response.getData();
                      // Both fragments share this one Bundle, so they get the same group_id, topic
                      // and view_type.
                      Bundle bundle = new Bundle();
                      bundle.putString("group_id", group_id);
                      bundle.putInt("view_type", view_type);
                      // putSerializable takes a Serializable, so TopicInfo must implement it for
                      // this call to compile.
                      bundle.putSerializable("mGroupInfo", mGroupInfo);
                      frags = new ArrayList<Fragment>();
                      // These two titles label both the fragments and the tab bar, so their order
                      // must match frags.
                      String[] houseTypeTitles = {"内容", "空间号"};
                      GroupContentFragment myFollowFragment = new GroupContentFragment();
                      myFollowFragment.setArguments(bundle);
                      myFollowFragment.setTitle(houseTypeTitles[0]);
                      myFollowFragment.setIconId(R.drawable.tab_guide_left_tab_selector);
                      frags.add(myFollowFragment);

                      GroupNumberFragment myCrateFragment = new GroupNumberFragment();
                      myCrateFragment.setTitle(houseTypeTitles[1]);
                      myCrateFragment.setArguments(bundle);
                      myCrateFragment.setIconId(R.drawable.tab_guide_right_tab_selector);
                      frags.add(myCrateFragment);
                      FlycoViewpagerAdapter mPagerAdapter =
                          new FlycoViewpagerAdapter(getSupportFragmentManager());
                      mPagerAdapter.setItems(frags, houseTypeTitles);
                      mViewPager.setAdapter(mPagerAdapter);
                      // Tabs size to their text rather than sharing the width equally.
                      segmentTabLayout.setTabSpaceEqual(false);
                      segmentTabLayout.setTabData(houseTypeTitles);
                      // Tab taps move the pager, and the page listener below moves the tab,
                      // keeping both on the same index.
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
                        public void onPageScrolled(int position, float positionOffset,
                            int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                          // A swipe selects the matching tab; for example, swiping to page 1
                          // highlights the second title.
                          segmentTabLayout.setCurrentTab(position);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                      });

                      // Starts on the content page at index 0.
                      mViewPager.setCurrentItem(0);
                    }
                  }
                }
              })
          .setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
          })
          .execute("postData");
    }
  }
}
