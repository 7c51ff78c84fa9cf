/*
 * Hosts a people screen made of a category list beside a two-page pager whose pages are a
 * nearby-people fragment and a contact fragment. onCreateView inflates and injects the views,
 * builds three fixed categories and calls bindData to create the pages. After that, taps on the
 * list move the pager and tell the pages about the change by broadcast rather than through direct
 * calls, passing the chosen category id so both non-contact categories share the first page. A
 * follow helper posts to the server and, on success, asks other screens to refresh by broadcast.
 */
package com.garrivio.app.fragments;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.garrivio.app.R;
import com.garrivio.app.adapters.CommonPagerAdapter;
import com.garrivio.app.adapters.TopicTypeAdapter;
import com.garrivio.app.base.BaseFragment;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.model.CatInfo;
import com.garrivio.app.model.NearyPeople;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.model.base.PageInfoModel;
import com.garrivio.lib.util.ToastUtil;
import com.garrivio.lib.views.ParentViewPager;

import java.util.ArrayList;
import java.util.List;

public class FocusPeopleFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<RecyclerView> {

	private int iconId;
	private int textColor;
	private String title;
	/**
	 * Optional loading label; onCreateView starts its top compound drawable's animation and then
	 * hides the label.
	 */
	private TextView mLoadingView;
 
	private List<NearyPeople> items;

	private PageInfoModel listInfo;
 
	/**
	 * Id of the highlighted category; it starts at "2" to match the first list entry, and
	 * onItemClick compares against it to ignore taps on the item already selected.
	 */
	private String mSelectCatID = "2";
 
	private TopicTypeAdapter mTypeAdapter;
	private List<CatInfo> mCatList;
	@InjectView(R.id.pager)
	public ParentViewPager mPager;
	private List<BaseFragment> mFrags;
	private CommonPagerAdapter mPagerAdapter; 
	
	@InjectView(R.id.topic_type_list)
	ListView mTopicTypeList;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_focus_people,
				container, false);
		ButterKnife.inject(this, rootView);

		mLoadingView = (TextView) rootView.findViewById(R.id.loading_text);
		if (mLoadingView != null) {
			// Index 1 of getCompoundDrawables is the top drawable; posting defers start() until
			// the view has been attached and laid out.
			final AnimationDrawable anim = (AnimationDrawable) mLoadingView
					.getCompoundDrawables()[1];
			mLoadingView.post(new Runnable() {
				@Override
				public void run() {
					anim.start();
				}
			});
			mLoadingView.setVisibility(View.GONE);
		}
 
		// Category ids decide the page in onItemClick: "3" selects the contact page (index 1),
		// while "2" and "1" both select the nearby page (index 0) and pass their id along.
		mCatList = new ArrayList<CatInfo>();
		mCatList.add(new CatInfo("", "2", "", "附近"));
		mCatList.add(new CatInfo("", "1", "", "关注"));
		mCatList.add(new CatInfo("", "3", "", "通讯录"));
 
		mTypeAdapter = new TopicTypeAdapter(getActivity(), mCatList);
		mTopicTypeList.setAdapter(mTypeAdapter);
		mTopicTypeList.setOnItemClickListener(this);
		bindData();
	 
		return rootView;
	}

	private void bindData() {
		// On a repeated call, the old pages are dropped from the pager and every non-null child
		// fragment is removed before new ones are created, so stale fragments do not stay in the
		// child FragmentManager; commitAllowingStateLoss lets the removal go through even after
		// state has been saved.
		if(mFrags != null) {
			mFrags.clear();
			mPager.removeAllViewsInLayout();
			
			mPagerAdapter.notifyDataSetChanged();
			List<Fragment> fList = getChildFragmentManager().getFragments();
			
			if(fList!=null&&fList.size()!=0) {
				for(int i=0;i<fList.size();i++) {
					if(fList.get(i) != null) {
						getChildFragmentManager().beginTransaction().remove(fList.get(i)).commitAllowingStateLoss();
					}
				}
			}
		}
		
		mFrags = new ArrayList<BaseFragment>();
		
		// Page order matters: onItemClick assumes index 0 is NearyPeopleFragment and index 1 is
		// ContactFragment.
		NearyPeopleFragment neary = new  NearyPeopleFragment();
		mFrags.add(neary);
		
		ContactFragment contact = new ContactFragment();
		mFrags.add(contact);
		
		
	 
		mPagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), mFrags);
		mPager.setAdapter(mPagerAdapter);
		mPager.setScanScroll(false);
		// With two pages, an offscreen limit of 2 keeps both pages retained rather than destroying
		// the one off screen.
		mPager.setOffscreenPageLimit(2);
	}

	private void updataListView(){

		
		
		
	}
 
	private void requestData(int pageNum) {
	  
		
	}

	@Override
	public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
	  
	}

	@Override
	public void onLoadMore(PullToRefreshBase<RecyclerView> refreshView) {
		// When listInfo is null no request is made; otherwise the next page is one past the
		// current, e.g. page 2 leads to page 3.
		if (listInfo != null) {
			int newPageNumber = listInfo.getPage() + 1;
			requestData(newPageNumber);
		}
	}
	
 
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) { 
		// Example: with "2" selected, tapping position 2 (id "3") highlights it, moves the pager
		// to index 1 and sends a broadcast with no extras; tapping position 1 (id "1") instead
		// shows index 0 and sends selectCatId "1". Re-tapping the selected item does nothing.
		String catid =  mCatList.get(position).getId();
		if(!mSelectCatID.equals(catid)) {
			mSelectCatID = catid;
			mTypeAdapter.setSelectItem(position);
			if(mSelectCatID.equals("3")) {
				mPager.setCurrentItem(1);
				mContext.sendBroadcast(new Intent("swich.contactfragmetn.view"));
			}else {
				mPager.setCurrentItem(0);
				Intent intent = new Intent("swich.peoplefragment.view");
				intent.putExtra("selectCatId",catid);
				mContext.sendBroadcast(intent);
			}
			

		}
	}


	@Override
	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	@Override
	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	@Override
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	

	/**
	 * Only runs when a user is stored; the URL is formatted from url with the target id, the
	 * current user's uid and followType in that order.
	 */
	private void follow(String url, String id, final String followType) {
		UserInfoModel userInfoModel = DataUtils.getUser();
		if (userInfoModel != null) {
			showProgressDialog("");
			new WrappedRequest.Builder<>(
					mContext, new TypeReference<BaseModel<Object>>() {
					}, HttpConfig.getFormatUrl(url, id,
					"" + userInfoModel.getUid(), followType))
					.setListener(
							new WrappedRequest.Listener<Object>() {
								@Override
								public void onResponse(
										BaseModel<Object> response) {
									hideProgressDialog();
									// A nonzero state code shows the server message and stops; the
									// progress dialog has already been hidden above.
									if (response.getState().getCode() != 0) {
										ToastUtil.show(mContext, response
												.getState().getMsg());
										return;
									}

									if (response.getData() != null) {
										if (followType.equals("0")) {

										} else {

										}
										// Only when data is present are other screens told to
										// refresh and this list reloaded from page 1.
										mContext.sendBroadcast(new Intent(
												"com.xizue.thinkchat.intent.action.ACTION_REFRESH_FORWARD_LIST"));
										requestData(1);
									}
								}
							})
					.setErrorListener(new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
						}
					}).execute("postData");

		}
	}
}
