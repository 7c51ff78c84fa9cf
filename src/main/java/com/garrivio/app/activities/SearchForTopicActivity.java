/*
 * Shows topic search results in a pull-to-refresh list. onCreate reads the search text and type
 * from the launching intent, binds the views and loads page 1. requestData fetches one page for
 * the current user. A first page replaces the shared items list and a later page is appended to
 * it, then the adapter that renders that same list is notified. Pulling down calls onRefresh for
 * page 1 again. Pulling up calls onLoadMore, which asks for the page after the one saved in
 * listInfo.
 */
package com.garrivio.app.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.handmark.pulltorefresh.library.recycleview.WanItemDecoration;
import com.garrivio.app.R;
import com.garrivio.app.adapters.TopicAdapter;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.model.TopicInfo;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.model.base.PageInfoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SearchForTopicActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView>{
	
	@InjectView(R.id.sellor_list)
	PullToRefreshRecycleView mSellorList;
	
	/**
	 * Backing list shared with mAdapter. It is filled in place, so the adapter must be notified
	 * after each change.
	 */
	private List<TopicInfo> items;
	
	/**
	 * Paging info from the latest non-empty successful response. Load-more requests nothing while
	 * it is null.
	 */
	private PageInfoModel listInfo;
	
	private String mSearchContent;
	
	private int mType;
	
	private TopicAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_goods, true, false);
		ButterKnife.inject(this);
		// A missing "type" extra gives 0. The value goes both to the adapter and into the search
		// URL.
		mType = getIntent().getIntExtra("type", 0);
		mSearchContent = getIntent().getStringExtra("search");
		bindView();
	}
	
	private void bindView() {
		items = new ArrayList<TopicInfo>();
		mAdapter = new TopicAdapter(items, mContext, mType);
		mSellorList.getRefreshableView().setAdapter(mAdapter);
		mSellorList.setScrollingWhileRefreshingEnabled(true);
		mSellorList.getRefreshableView().addItemDecoration(new WanItemDecoration(mContext, 1));
		mSellorList.setMode(PullToRefreshBase.Mode.BOTH);
		mSellorList.setOnRefreshListener(this);
		mSellorList.getRefreshableView().setLayoutManager(new LinearLayoutManager(mContext));
		requestData(1);
	}

	/**
	 * Nothing is requested while DataUtils.getUser() returns null. pageNum is final so the
	 * callbacks can tell the first page, which may show the empty or error state, from a later
	 * one.
	 */
	private void requestData(final int pageNum) {
		UserInfoModel user = DataUtils.getUser();
		if (user != null){
			 // HttpConfig.SEARCH is filled with the user id, search text, type, page number and
			 // the fixed value "20".
			 String url = HttpConfig.getFormatUrl(HttpConfig.SEARCH, "" + user.getUid(), mSearchContent, "" + mType,"" + pageNum, "20");
			 new WrappedRequest.Builder<List<TopicInfo>>(mContext, new TypeReference<BaseModel<List<TopicInfo>>>(){}, url )
				.setListener(new WrappedRequest.Listener<List<TopicInfo>>() {
					@Override
					public void onResponse(BaseModel<List<TopicInfo>> response) {
						// A response with a non-zero code leaves the list and the views as they
						// are.
						if (response.getCode() == 0) {
							if (response.getData() == null) {
								mSellorList.onRefreshComplete();
								// Only the first page shows the empty view. A later page with no
								// data just ends the loading indicator.
								if (pageNum == 1) {
									getEmpty().setVisibility(View.VISIBLE);
									setEmptyText(getString(R.string.empty_guide_content));
								}
							}else{
								getLoadingView().setVisibility(View.GONE);
								mSellorList.setVisibility(View.VISIBLE);
								// Page 1 replaces the list, so a pull-down refresh does not
								// duplicate rows. Later pages append, so page 2's rows follow page
								// 1's.
								if (pageNum == 1) {
									items.clear();
								}
								items.addAll(response.getData());
								mAdapter.notifyDataSetChanged();
								mSellorList.onRefreshComplete();
								listInfo = response.getPageInfo();
							}
						}
					}
				})
				.setErrorListener(new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						mSellorList.onRefreshComplete();
						if (pageNum == 1) {
							mSellorList.setVisibility(View.GONE);
							getErrorLayout().setVisibility(View.VISIBLE);
							setErrorText(error.getMessage());
						}
					}
				}).execute("LatelyFragment" + UUID.randomUUID());
		}
		
	}
	
	
	@Override
	public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		requestData(1);
	}

	@Override
	public void onLoadMore(PullToRefreshBase<RecyclerView> refreshView) {
		if (listInfo != null) {
			// For example, if the last response reported page 2, this asks for page 3.
			int pageNum = listInfo.getPage() + 1;
			requestData(pageNum);
		}
	}
	
	@OnClick(R.id.cancel)
	void onCancle(View v){
		finish();
	}
}
