/*
 * Lists group search results in a pull-to-refresh list. onCreate reads the search text and type
 * from the intent, sets the title, binds the list to mAdapter (which renders the shared items
 * list) and loads page 1. requestData builds the search URL from the user id, search text, type
 * and page number. A successful first page replaces items, later pages append, and listInfo
 * records the paging state for onLoadMore. Pulling down reloads page 1. Pulling up asks for the
 * next page, or just ends the indicator when there is no paging info yet.
 */
package com.garrivio.app.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.handmark.pulltorefresh.library.recycleview.WanItemDecoration;
import com.garrivio.app.R;
import com.garrivio.app.adapters.GroupListAdapter;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.model.GroupInfo;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.model.base.PageInfoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SearchGroupActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView>{
	
	@InjectView(R.id.group_list)
	PullToRefreshRecycleView mNearyPeopleList;
	
	@InjectView(R.id.title) TextView mTitleTextView;
	
	public GroupListAdapter mAdapter;
	
	/**
	 * Filled in place and shared with mAdapter, so each change is followed by
	 * notifyDataSetChanged.
	 */
	private List<GroupInfo> items;
	
	/**
	 * Paging info from the latest non-empty successful response. While null, load-more
	 * requests nothing.
	 */
	private PageInfoModel listInfo;
	
	private String mSearchContent;
	
	private int mType;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_group, false, false);
		ButterKnife.inject(this);
		// Defaults to 0 when the intent has no "type" extra. It is sent only in the URL, since the
		// adapter is given a fixed 1.
		mType = getIntent().getIntExtra("type", 0);
		mSearchContent = getIntent().getStringExtra("search");
		bindView();
	}
	
	private void bindView() {
		mTitleTextView.setText("搜索群");
		items = new ArrayList<GroupInfo>();
		mAdapter = new GroupListAdapter(items, mContext, 1,true);
		mNearyPeopleList.getRefreshableView().setAdapter(mAdapter);
		mNearyPeopleList.setScrollingWhileRefreshingEnabled(true);
		mNearyPeopleList.getRefreshableView().addItemDecoration(new WanItemDecoration(mContext, 1));
		mNearyPeopleList.setMode(PullToRefreshBase.Mode.BOTH);
		mNearyPeopleList.setOnRefreshListener(this);
		mNearyPeopleList.getRefreshableView().setLayoutManager(new LinearLayoutManager(mContext));
		requestData(1);
	}

	private void requestData(final int pageNum) {
		UserInfoModel user = DataUtils.getUser();
		if (user != null){
			 String url = HttpConfig.SEARCH;
			 // Arguments for HttpConfig.getFormatUrl, in this order: user id, search text, type,
			 // page number and the fixed value "20".
			 String objects[] = new String[]{
					 "" + user.getUid(),
					 mSearchContent,
					 "" + mType,
					 "" + pageNum,
					 "20"
			 };
			 // objects is always a non-null five-element array here, so only an empty
			 // HttpConfig.SEARCH can skip the request.
			 if (!TextUtils.isEmpty(url) && objects != null && objects.length > 0) {
				 WrappedRequest.Builder<List<GroupInfo>> builder = new WrappedRequest.Builder<List<GroupInfo>>(mContext, new TypeReference<BaseModel<List<GroupInfo>>>(){}, HttpConfig.getFormatUrl(url, objects));
				 builder.setListener(new WrappedRequest.Listener<List<GroupInfo>>() {
						@Override
						public void onResponse(BaseModel<List<GroupInfo>> response) {
							// The indicator is ended before the code check, so it stops for every
							// success response, whatever its code or data.
							mNearyPeopleList.onRefreshComplete();
							if (response.getCode() == 0) {
								if (response.getData() == null) {
									// Only page 1 shows the empty view when the data is null.
									if (pageNum == 1) {
										getEmpty().setVisibility(View.VISIBLE);
										setEmptyText(getString(R.string.empty_guide_content));
									}
								}else{
									getLoadingView().setVisibility(View.GONE);
									mNearyPeopleList.setVisibility(View.VISIBLE);
									// Page 1 clears the list first, so a refresh replaces rows
									// instead of appending duplicates.
									if (pageNum == 1) {
										items.clear();
									}
									items.addAll(response.getData());
									mAdapter.notifyDataSetChanged();
									// Overwritten by each non-empty success, so onLoadMore
									// continues from the most recently received page.
									listInfo = response.getPageInfo();
								}
							}
						}
					})
					.setErrorListener(new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							mNearyPeopleList.onRefreshComplete();
							// A failure on a later page leaves the rows already shown. Only page 1
							// swaps to the error layout with the error's message.
							if (pageNum == 1) {
								mNearyPeopleList.setVisibility(View.GONE);
								getErrorLayout().setVisibility(View.VISIBLE);
								setErrorText(error.getMessage());
							}
						}
					});
				 // The class's simple name plus a random UUID gives each request a distinct tag.
				 builder.execute(SearchGroupActivity.class.getSimpleName() + UUID.randomUUID());
			 }
		}
		
	}
	
	
	@Override
	public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		requestData(1);
	}

	@Override
	public void onLoadMore(PullToRefreshBase<RecyclerView> refreshView) {
		if (listInfo != null) {
			// For example, a last page of 3 gives a request for page 4, whose rows are appended.
			int pageNum = listInfo.getPage() + 1;
			requestData(pageNum);
		} else {
			// With no paging info there is nothing to continue, so the pull-up indicator is closed
			// here instead of being left running.
			refreshView.onRefreshComplete();
		}
	}
	
}
