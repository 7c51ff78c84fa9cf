/*
 * Shows the current user's followed users in a paged pull-to-refresh list with a local name
 * filter. onCreate builds the list and requests page 1. requestData adds each page into items, and
 * pulling up at the end asks for the page after listInfo. Typing in the search field reruns
 * filterData, which swaps in a new adapter over either items or a filtered copy, so page loads
 * refilter while a search is active.
 */
package com.garrivio.app.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;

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
import com.garrivio.app.chat.global.CharacterParser;
import com.garrivio.app.model.TopicInfo;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.model.base.PageInfoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AttentionFriendActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView>
{

	@InjectView(R.id.search_edit)
	EditText mSearchEdit;

	@InjectView(R.id.topic_list)
	PullToRefreshRecycleView mTopicList;

	/**
	 * Every loaded page accumulates here, and a first-page response clears it first.
	 */
	private List<TopicInfo> items;
	private TopicAdapter mAdapter;
	/**
	 * Page info from the latest response that carried data; onLoadMore reads it to choose the next
	 * page.
	 */
	private PageInfoModel listInfo;
	private CharacterParser characterParser;
	private String mSearchContent="";
	private int mType=2;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_topic);
		mSearchEdit.setHint("输入用户名称");
		characterParser = CharacterParser.getInstance();
		items = new ArrayList<>();
		mAdapter = new TopicAdapter(items,mContext,mType);
		mTopicList.getRefreshableView().setAdapter(mAdapter);
		mTopicList.getRefreshableView().addItemDecoration(new WanItemDecoration(this, 1));
		// Only pulling from the end is enabled, so onLoadMore is the callback that fires, and
		// onRefresh is left empty.
		mTopicList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mTopicList.setOnRefreshListener(this);
		mTopicList.getRefreshableView().setLayoutManager(new LinearLayoutManager(mContext));
		mSearchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The text is trimmed, so whitespace alone counts as an empty filter and restores
				// the full list.
				mSearchContent=s.toString().trim();
				filterData(mSearchContent);
			}
		});
		requestData(1);
	}
	/**
	 * Asks for 20 rows per page for the user's uid. With no cached user, nothing is sent and the
	 * list stays as it is.
	 */
	private void requestData(final int pageNum){
		UserInfoModel user=DataUtils.getUser();
		if(user==null){
			return;
		}
		new WrappedRequest.Builder<List<TopicInfo>>(mContext, new TypeReference<BaseModel<List<TopicInfo>>>(){}, HttpConfig.getFormatUrl(HttpConfig.MY_FOLLOW,pageNum+"","20",user.getUid()))
				.setListener(new WrappedRequest.Listener<List<TopicInfo>>() {
					@Override
					public void onResponse(BaseModel<List<TopicInfo>> response) {
						// A nonzero code or null data leaves items and listInfo unchanged and only
						// ends the refresh.
						if(response.getCode() == 0)
							if (response.getData() == null) {
								if(pageNum == 1)
								{
								}
							} else {
								mTopicList.setVisibility(View.VISIBLE);
								// Page 1 replaces the rows and later pages append, so after pages
								// 1 and 2 items holds up to 40 rows.
								if(pageNum == 1)
								{
									items.clear();
								}
								items.addAll(response.getData());
								// With a filter active, the filtered list is rebuilt so that newly
								// appended rows that match also appear.
								if (TextUtils.isEmpty(mSearchContent)) {
									mAdapter.notifyDataSetChanged();
								} else {
									filterData(mSearchContent);
								}
								mTopicList.onRefreshComplete();
								listInfo = response.getPageInfo();
							}
						mTopicList.onRefreshComplete();
					}
				}).setErrorListener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mTopicList.onRefreshComplete();
				// A failed first page hides the list entirely, while a failed later page keeps the
				// rows already shown.
				if(pageNum == 1)
				{
					mTopicList.setVisibility(View.GONE);
				}

			}
		}).execute("GuideFragment" + UUID.randomUUID());
	}
	private void filterData(String filterStr) {
		List<TopicInfo> filterDateList = new ArrayList<TopicInfo>();
		if (TextUtils.isEmpty(filterStr)) {
			// An empty filter gives the adapter the live items list itself. Any other filter gets
			// a separate list built here, which later page loads rebuild by calling this again.
			filterDateList = items;
		} else {
			filterDateList.clear();
			for (TopicInfo sortModel : items) {
				String name = sortModel.getName();
				// A row matches when its name contains the filter anywhere or when getSelling of
				// the name starts with it. For example, the filter "ab" keeps any name with "ab"
				// inside it.
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// A new adapter is created on each call instead of notifying the existing one, and it
		// replaces mAdapter.
		mAdapter = new TopicAdapter(filterDateList,mContext,mType);
		mTopicList.getRefreshableView().setAdapter(mAdapter);
	}
	@Override
	public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {

	}

	@Override
	public void onLoadMore(PullToRefreshBase<RecyclerView> refreshView) {
		// listInfo stays null until a page arrives, so pulling before then requests the first page.
		if(listInfo != null)
		{
			// If the last response reported page 3, for example, this asks for page 4.
			int pageNum = listInfo.getPage() + 1;
			requestData(pageNum);
		}
		else
		{
			requestData(1);
		}
	}
}
