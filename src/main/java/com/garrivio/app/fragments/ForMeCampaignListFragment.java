/*
 * Shows a paged list of meetings for the stored user in a pull-to-refresh RecyclerView.
 * onCreateView wires an adapter over the items list and loads page 1; pulling down reloads page 1,
 * and pulling up requests the page after the one last reported in listInfo. requestData replaces
 * items on page 1 and appends them on later pages, and only a failing first page swaps the list
 * for the error layout. setRequestType should be called before onCreateView for the first load to
 * use it.
 */
package com.garrivio.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.handmark.pulltorefresh.library.recycleview.WanItemDecoration;
import com.garrivio.app.R;
import com.garrivio.app.adapters.MeetingAdapter;
import com.garrivio.app.base.BaseFragment;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.find.Meeting;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.model.base.PageInfoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ForMeCampaignListFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<RecyclerView> {

	private int iconId;
	private String title; 
 
	private List<Meeting> items; 
	/**
	 * Page info from the last successful response; it stays null until one arrives, which makes
	 * onLoadMore end the refresh without requesting.
	 */
	private PageInfoModel listInfo;
	@InjectView(R.id.blackList)
	 PullToRefreshRecycleView mBlackList; 

	Context mContext;
	/**
	 * Sent as the second URL parameter of the meeting list request; defaults to 0.
	 */
	private int mRequestType;

	MeetingAdapter mAdapter = null;
	@Override
	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	@Override
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	public int  getRequestType() {
		
		return mRequestType;
	}


	public void setRequestType(int type) {
		mRequestType = type;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mContext = getActivity();
		View rootView = inflater.inflate(R.layout.fragment_black_list,
				container, false);
		ButterKnife.inject(this, rootView);

		items = new ArrayList<Meeting>();
		// requestData keeps this same list object, clearing or appending to it and then notifying
		// mAdapter.
		mAdapter = new MeetingAdapter(items, mContext, 1,false);
		
		mBlackList.getRefreshableView().setAdapter(mAdapter);
		
		mBlackList.setScrollingWhileRefreshingEnabled(true);
		mBlackList.getRefreshableView().addItemDecoration(
				new WanItemDecoration(mContext, OrientationHelper.VERTICAL));
		// BOTH enables pull-down, handled by onRefresh, and pull-up, handled by onLoadMore.
		mBlackList.setMode(PullToRefreshBase.Mode.BOTH);
		mBlackList.setOnRefreshListener(this);
		
		mBlackList.getRefreshableView().setLayoutManager(new LinearLayoutManager(mContext));
		
		requestData(1);
		return rootView;
	}


	private void requestData(final int pageNum) {
		UserInfoModel model = DataUtils
				.getUser();
		if (model != null) {
			String actionString = HttpConfig.BLACK_LIST;
			if(mRequestType == 1) { 
				actionString = HttpConfig.GROUP_BLACK_LIST;
			}
			// URL parameters are the uid, mRequestType, the page number and a fixed page size of
			// 20; nothing is sent when no user is stored.
			new WrappedRequest.Builder<>(
					mContext,
					new TypeReference<BaseModel<List<Meeting>>>() {
					},
					HttpConfig.getFormatUrl(HttpConfig.MEETINGLIST , ""+ model.getUid(),""+mRequestType,
							"" + pageNum, "20")).setListener(
					new WrappedRequest.Listener<List<Meeting>>() {
						@Override
						public void onResponse(BaseModel<List<Meeting>> response) {
							if (response.getCode() == 0) {
								// Success with null data: on page 1 this shows the empty view with
								// the guide text; on later pages it just ends the refresh and
								// leaves the list as it was.
								if (response.getData() == null) {
									getLoadingView().setVisibility(View.GONE);
									mBlackList.onRefreshComplete();
									if(pageNum == 1) {
										getEmpty().setVisibility(View.VISIBLE);
										setEmptyText(mContext.getString(R.string.empty_guide_content));
									}
									return;
								}
								getLoadingView().setVisibility(View.GONE);
								// Example: page 1 with 0 items shows the empty view; page 1 with
								// 20 items replaces items; page 3 with 20 items appends them,
								// giving 60 if pages 1 and 2 were full.
								if (pageNum == 1
										&& response.getData().size() < 1) {
									getEmpty().setVisibility(View.VISIBLE);
								} else {
									getEmpty().setVisibility(View.GONE);
								}
								mBlackList.setVisibility(View.VISIBLE);
								if (pageNum == 1) {
									items.clear();
								}
								items.addAll(response.getData());
								mAdapter.notifyDataSetChanged();
								mBlackList.onRefreshComplete();
								// Saved so that the next onLoadMore asks for getPage() + 1.
								listInfo = response.getPageInfo();
							} else {
								getLoadingView().setVisibility(View.GONE);
								mBlackList.onRefreshComplete();
								// A failing later page keeps the items already shown; only page 1
								// hides the list behind the error layout.
								if (pageNum == 1) {
									getErrorLayout().setVisibility(View.VISIBLE);
									mBlackList.setVisibility(View.GONE);
								}
							}

						}
					}).setErrorListener(new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					mBlackList.onRefreshComplete();
					if(pageNum == 1) {
						getLoadingView().setVisibility(View.GONE);
						getErrorLayout().setVisibility(View.VISIBLE);
						mBlackList.setVisibility(View.GONE);
						setErrorText(error.getMessage());
					}
					
				}
			}).execute("TopicHomeActivity"
					+ UUID.randomUUID());
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {

		requestData(1);
	}

	@Override
	public void onLoadMore(PullToRefreshBase<RecyclerView> refreshView) {

		if(listInfo!=null) {
			int newPageNumber = listInfo.getPage()+1;
			requestData(newPageNumber);
		} else {
			// Without any page info there is nothing to continue from, so the pull-up indicator is
			// simply stopped.
			mBlackList.onRefreshComplete();
		}
	}
 

}
