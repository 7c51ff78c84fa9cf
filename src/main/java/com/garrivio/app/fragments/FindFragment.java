package com.garrivio.app.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.garrivio.app.R;
import com.garrivio.app.activities.CreateFindResourcesActivity;
import com.garrivio.app.adapters.CommonPagerAdapter;
import com.garrivio.app.base.BaseFragment;
import com.garrivio.lib.views.SlidingTabLayout;
import com.xizue.thinkchatsdk.TCChatManager;
import com.xizue.thinkchatsdk.entity.TCSession;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<RecyclerView>, AdapterView.OnItemClickListener {

	private int mIconId;
	private String mTitle;
	private int mTextColor;

	@InjectView(R.id.tabs)
	SlidingTabLayout mTabs;
	@InjectView(R.id.pager)
	ViewPager mViewPager;
 
	private CommonPagerAdapter mPagerAdapter;
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.xizue.thinkchat.intent.action.ACTION_UPDATE_TOPIC_MENU_TIP")) {
				mTabs.showTopicCountTip(2,
						intent.getIntExtra("count", 0));
			} else if (action.equals("com.xizue.thinkchat.intent.action.ACTION_SWITCH_MOVTING_TAB")) {
				if (mViewPager != null) {
					mViewPager.setCurrentItem(0);
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerBoradcastReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_find, container,
				false);
		ButterKnife.inject(this, rootView);
		
		String[] houseTypeTitles = new String[] { "活  动","闲  置", "空间号","个  人" };
		List<BaseFragment> frags = new ArrayList<>();

		
		MeetingFragment m4 = new MeetingFragment();
		m4.setTitle(houseTypeTitles[0]);
		frags.add(m4);
		
		IdlehareFragment idlehare = new IdlehareFragment();
		idlehare.setTitle(houseTypeTitles[1]);
		frags.add(idlehare);
		
		MatterTopicFragment topic = new MatterTopicFragment();
		topic.setTitle(houseTypeTitles[2]);
		frags.add(topic);

		FocusPeopleFragment focusPeopleFragment = new FocusPeopleFragment();
		focusPeopleFragment.setTitle(houseTypeTitles[3]);
		frags.add(focusPeopleFragment);
		

		mPagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), frags);

		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOffscreenPageLimit(4);
	
		mTabs.setCustomTabView(R.layout.findfragment_slidetab_layout, R.id.text, R.id.icon,R.id.find_fragment_item,1);
		mTabs.setSelectedIndicatorColors(Color.parseColor("#f5f5f5"));
		mTabs.setViewPagerWithCenter(mViewPager);
		mTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		rootView.findViewById(R.id.create).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), CreateFindResourcesActivity.class));
			}
		});
		updateSessionCount();
		return rootView;
	}

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter
				.addAction("com.xizue.thinkchat.intent.action.ACTION_UPDATE_TOPIC_MENU_TIP");
		// 注册广播
		getActivity().registerReceiver(mBroadcastReceiver,
				myIntentFilter);

	}
 
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {

	}

	@Override
	public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {

	}

	@Override
	public void onLoadMore(PullToRefreshBase<RecyclerView> refreshView) {

	}

	@Override
	public int getIconId() {
		return mIconId;
	}

	public void setIconId(int iconId) {
		this.mIconId = iconId;
	}

	@Override
	public int getTextColor() {
		return mTextColor;
	}

 
	public void setTextColor(int textColor) {
		this.mTextColor = textColor;
	}

	@Override
	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}


	private void updateSessionCount() {
		List<TCSession> list = TCChatManager.getInstance().getSessionList(200);
		if (list == null) {
			list = new ArrayList<TCSession>();
		}

		int count = 0;
		for (int i = 0; i < list.size(); i++) {
			if ((list.get(i).getUnreadCount()) != 0) {
				if (list.get(i).getTCMessage().getToExtendMap() != null
						&& list.get(i).getTCMessage().getToExtendMap().get("topicmsg") != null
						&& list.get(i).getTCMessage().getToExtendMap()
								.get("topicmsg").equals("1")) {
					count += list.get(i).getUnreadCount();
				}
			}
		}
		mTabs.showTopicCountTip(2, count);
	}
}
