/*
 * Shows Meeting search results in a pull-to-refresh list. onCreate takes the search text and type
 * from the intent, passes the type and the shared items list to MeetingAdapter and loads page 1.
 * requestData fetches a page for the current user. On success the indicator ends, and non-empty
 * data replaces items on page 1 or is appended on later pages while listInfo records the page for
 * onLoadMore. A failure on page 1 replaces the list with the error layout.
 */
package com.garrivio.app.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import com.garrivio.app.base.BaseActivity;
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

public class SearchSourceActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView>{
	
	@InjectView(R.id.goods_list)
	PullToRefreshRecycleView mSellorList;
	
	private MeetingAdapter mAdapter;
	
	/**
	 * Filled in place and rendered by mAdapter, so each change is followed by
	 * notifyDataSetChanged.
	 */
	private List<Meeting> items;
	
	/**
	 * Set from each non-empty success. onLoadMore sends nothing while it is null.
	 */
	private PageInfoModel listInfo;
	
	private String mSearchContent;
	
	private int mType;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_goods, true, false);
		ButterKnife.inject(this);
		// Defaults to 0 when the intent has no "type" extra.
		mType = getIntent().getIntExtra("type", 0);
		mSearchContent = getIntent().getStringExtra("search");
		bindView();
	}
	
	private void bindView() {
		items = new ArrayList<Meeting>();
		mAdapter = new MeetingAdapter(items, mContext, mType, false);
		mSellorList.getRefreshableView().setAdapter(mAdapter);
		mSellorList.setScrollingWhileRefreshingEnabled(true);
		mSellorList.getRefreshableView().addItemDecoration(new WanItemDecoration(mContext, 1));
		mSellorList.setMode(PullToRefreshBase.Mode.BOTH);
		mSellorList.setOnRefreshListener(this);
		mSellorList.getRefreshableView().setLayoutManager(new LinearLayoutManager(mContext));
		requestData(1);
	}

	/**
	 * Nothing is sent unless DataUtils.getUser() returns a user. pageNum is final so the callbacks
	 * can use it.
	 */
	private void requestData(final int pageNum) {
		UserInfoModel user = DataUtils.getUser();
		if (user != null){
			 // URL arguments, in order: user id, search text, type, page number and the fixed
			 // value "20".
			 String url = HttpConfig.getFormatUrl(HttpConfig.SEARCH, "" + user.getUid(), mSearchContent, "" + mType,"" + pageNum, "20");
			 new WrappedRequest.Builder<List<Meeting>>(mContext, new TypeReference<BaseModel<List<Meeting>>>(){}, url )
				.setListener(new WrappedRequest.Listener<List<Meeting>>() {
					@Override
					public void onResponse(BaseModel<List<Meeting>> response) {
						// Called before the code is checked, so the indicator stops for every
						// success response.
						mSellorList.onRefreshComplete();
						if (response.getCode() == 0) {
							if (response.getData() == null) {
								if (pageNum == 1) {
									getEmpty().setVisibility(View.VISIBLE);
									setEmptyText(getString(R.string.empty_guide_content));
								}
							}else{
								getLoadingView().setVisibility(View.GONE);
								mSellorList.setVisibility(View.VISIBLE);
								// Clearing on page 1 keeps a refresh from duplicating rows.
								if (pageNum == 1) {
									items.clear();
								}
								items.addAll(response.getData());
								mAdapter.notifyDataSetChanged();
								listInfo = response.getPageInfo();
							}
						}
					}
				})
				.setErrorListener(new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						mSellorList.onRefreshComplete();
						// Only a failed first page hides the list behind the error layout. A
						// failed later page keeps the rows already loaded.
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
			// For example, a last page of 4 leads to a request for page 5.
			int pageNum = listInfo.getPage() + 1;
			requestData(pageNum);
		}
	}
	
}
