/*
 * Shows a three-page pager of creation forms under a sliding tab strip and turns a tap on done
 * into a broadcast for whichever page is current. onCreate binds the views, fills the pager and
 * then registers a receiver so that any sender of FINISH_CREATEFIND can close the screen;
 * onDestroy unregisters it. The activity does no creation work itself: it only sends one of the
 * three CREATE_FIND_* actions.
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
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.garrivio.app.R;
import com.garrivio.app.adapters.FlycoViewpagerAdapter;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.fragments.CreateIdlShareFragment;
import com.garrivio.app.fragments.CreateMeetingFragment;
import com.garrivio.app.fragments.CreateTopicFragment;

import java.util.ArrayList;
import java.util.List;

public class CreateFindResourcesActivity extends BaseActivity {

  @InjectView(R.id.tab_layout) SlidingTabLayout mTabs;
  @InjectView(R.id.done) ImageView mDone;
  @InjectView(R.id.reourse_pager) ViewPager mViewPager;
  /**
   * The page shown when done is tapped.
   */
  private int mSelectIndex;
  /**
   * onDonde maps these three actions to pager indexes 0, 1 and 2. Receivers must match the string
   * values, which are not always the same as the constant names.
   */
  public static final String CREATE_FIND_MEETING_RESOURCR = "CREATE_FIND_MEETING_RESOURCR";
  public static final String CREATE_FIND_IDLSHARE_RESOURCR = "CREATE_FIND_IDLSHARE_RESOURCR";
  public static final String CREATE_FIND_TOPIC_RESOURCR = "CREATE_FIND_TOPIC_RESOURCR_TWO";
  /**
   * Action that makes mFinishReceiver finish this activity.
   */
  public static final String FINISH_CREATEFIND = "FINISH_CREATEFIND";
  /**
   * Kept so onDestroy can unregister the same instance that register() added.
   */
  private BroadcastReceiver mFinishReceiver;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.create_find_resources, true, false);
    // Must run before mDone, mViewPager and mTabs are used below; until then those fields are
    // null.
    ButterKnife.inject(this);
    mDone.setImageResource(R.drawable.ico_result_ok);
    initMenuData();
    // Registered once per create, matching the single unregisterReceiver call in onDestroy.
    register();
  }

  private void register(){
    IntentFilter mFilter = new IntentFilter();
    mFilter.addAction(FINISH_CREATEFIND);
    registerReceiver(mFinishReceiver = new BroadcastReceiver() {
      @Override public void onReceive(Context context, Intent intent) {
        // Rejects a null intent or an empty action before comparing. The filter already admits
        // only FINISH_CREATEFIND, so the equals check is a second guard.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
          if (intent.getAction().equals(FINISH_CREATEFIND)){
            finish();
          }
        }
      }
    }, mFilter);
  }

  @Override protected void onDestroy() {
    unregisterReceiver(mFinishReceiver);
    super.onDestroy();
  }

  private void initMenuData() {
    // These titles stay in step with the fragments added below: index 0 is the meeting page, 1 the
    // idle-share page and 2 the topic page. setItems passes them on as the tab labels.
    String[] houseTypeTitles = new String[] { "活动/聚会", "闲置共享", "空间号" };
    List<android.support.v4.app.Fragment> frags = new ArrayList<>();
    CreateMeetingFragment createMeetingFragmentt = new CreateMeetingFragment();
    createMeetingFragmentt.setTitle(houseTypeTitles[0]);
    frags.add(createMeetingFragmentt);
    CreateIdlShareFragment createIdlShareFragment = new CreateIdlShareFragment();
    createIdlShareFragment.setTitle(houseTypeTitles[1]);
    frags.add(createIdlShareFragment);
    CreateTopicFragment createTopicFragment = new CreateTopicFragment();
    createTopicFragment.setTitle(houseTypeTitles[2]);
    frags.add(createTopicFragment);
    FlycoViewpagerAdapter mPagerAdapter = new FlycoViewpagerAdapter(getSupportFragmentManager());
    mPagerAdapter.setItems(frags, houseTypeTitles);
    mViewPager.setAdapter(mPagerAdapter);
    // The adapter is set first because the tab strip builds its tabs from the pager's adapter.
    mTabs.setViewPager(mViewPager);
    mTabs.setOnTabSelectListener(new OnTabSelectListener() {
      @Override public void onTabSelect(int position) {
        // Tab taps record the index here, but onDonde reads the pager's current item instead, so a
        // page reached by swiping is also covered.
        mSelectIndex = position;
      }

      @Override public void onTabReselect(int position) {

      }
    });
  }

  @OnClick(R.id.cancel) void onCancel(View view) {
      closeKeyWord();
    finish();
  }

  @OnClick(R.id.done) void onDonde(View v) {
    // Reading from the pager covers both tab taps and swipes. For example, after swiping to the
    // second page the index is 1 and the idle-share action is sent. An index outside 0 to 2 sends
    // nothing.
    mSelectIndex = mViewPager.getCurrentItem();
    if (mSelectIndex == 0) {
      sendBroadcast(new Intent(CREATE_FIND_MEETING_RESOURCR));
    } else if (mSelectIndex == 1) {
      sendBroadcast(new Intent(CREATE_FIND_IDLSHARE_RESOURCR));
    } else if (mSelectIndex == 2) {
      sendBroadcast(new Intent(CREATE_FIND_TOPIC_RESOURCR));
    }

  }
}
