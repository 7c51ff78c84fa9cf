/*
 * Shows a paged list of messages with an optional banner header and lets the user reply to a
 * selected message. The PARAM_TYPE argument fixes mType, which goes into the list query and
 * decides whether the banner header is shown, the reply length limit and which broadcasts apply.
 * onCreateView builds the list and adapter and starts loading page 1. Pulling down reloads page 1,
 * and pulling up loads the page after the one stored in listInfo. The broadcast receiver reloads
 * the list, opens the reply box, or updates praise counts and comment lists inside items. Sending
 * a reply posts it and then fetches that message's comments again.
 */
package com.garrivio.app.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;
import com.garrivio.app.activities.NewsDetailActivity;
import com.garrivio.app.adapters.GuideAdapter;
import com.garrivio.app.adapters.HomeBannerPagerAdapter;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.base.ThinkchatApp;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.message.BannerInfo;
import com.garrivio.app.model.message.MessageCommentModel;
import com.garrivio.app.model.message.MessageModel;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.app.utils.StringLengthLimitUtils;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.model.base.PageInfoModel;
import com.garrivio.lib.util.StringUtil;
import com.garrivio.lib.util.ToastUtil;
import com.garrivio.lib.views.vpi.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

public class GuideHelpFragment extends BaseChatFragment implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
	/**
	 * Broadcast action that reloads page 1, acted on only when its int extra "type" (default 0)
	 * equals mType.
	 */
	public static final String REFRESH_DATA = "REFRESH_GUIDE_DATA";
	/**
	 * Broadcast action that opens the reply box for the adapter's selected message, also only when
	 * the "type" extra matches.
	 */
	public static final String GUIDE_SHOW_INPUT_LAYOUT = "GUIDE_SHOW_INPUT_LAYOUT";
	public static final String PARAM_TYPE = "PARAM_TYPE";
	private String title;
	private int iconId;
	/**
	 * Stays 0 unless PARAM_TYPE says otherwise; 0 adds the banner header and caps replies at 70
	 * characters, any other value allows 300, and only type 1 reacts to praise and comment-list
	 * broadcasts.
	 */
	private int mType = 0;
	@InjectView(R.id.home_guidelist)
	PullToRefreshRecycleView mGuideList;
	/**
	 * Handed to the adapter once and afterwards only cleared, appended to or edited in place,
	 * never reassigned.
	 */
	private List<MessageModel> items; //所有数据
	private GuideAdapter mAdapter;

	/**
	 * Page info from the latest load that returned data; it stays null until then, and while it is
	 * null load-more does nothing.
	 */
	private PageInfoModel listInfo;
	private static final int pageSize = 20;
	LinearLayout mHeader;
	private ViewPager mTopPager;
	HomeBannerPagerAdapter mTopAdapter;
	private CirclePageIndicator mTopIndicator;
	private LinearLayout mTopModule;
	LinearLayout mTopBannerLayout;
	/**
	 * Replaced by the list passed to setTopBanner; the banner click handler reads and clears it.
	 */
	List<BannerInfo> mTopBanners = new ArrayList<BannerInfo>();
	private Timer mTimer;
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

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_guide, container, false);
		// Injection has to run before mGuideList is used below.
		ButterKnife.inject(this, rootView);
		// The type is read before the adapter and header are built, because both depend on mType.
		getArgument();
		// Inflated with no parent, so it is attached only when added as the adapter header for
		// type 0.
		mHeader = (LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.guid_header, null);
		items = new ArrayList<MessageModel>();
		mAdapter = new GuideAdapter(items, getActivity(), mType, true, false);
		mGuideList.getRefreshableView().setAdapter(mAdapter);
		mGuideList.setScrollingWhileRefreshingEnabled(true);
		// BOTH turns on pull-down, handled by onRefresh, and pull-up, handled by onLoadMore.
		mGuideList.setMode(PullToRefreshBase.Mode.BOTH);
		mGuideList.setOnRefreshListener(this);
		mTopPager = (ViewPager) mHeader.findViewById(R.id.home_top_banner_viewpager);

		mTopIndicator = (CirclePageIndicator) mHeader.findViewById(R.id.home_top_banner_indicator);

		mTopBannerLayout = (LinearLayout) mHeader.findViewById(R.id.root);

		// Only type 0 adds the banner header and requests banners; for other types mHeader is
		// never attached.
		if(mType == 0) {
			mAdapter.addHeaderView(mHeader);
			requestBanner();
		}

		mGuideList.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));

		requestData(1);
		registerBoradcastReceiver();
		base_init(rootView);
		return rootView;
	}

	/**
	 * Leaves mType at 0 when there are no arguments or PARAM_TYPE is missing.
	 */
	private void getArgument() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			mType = bundle.getInt(PARAM_TYPE, 0);
		}
	}
	/**
	 * Registers mBroadcastReceiver for the two actions declared above and four shared refresh
	 * actions.
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(REFRESH_DATA);
		myIntentFilter.addAction(GUIDE_SHOW_INPUT_LAYOUT);
		myIntentFilter.addAction("com.xizue.thinkchat.intent.action.ACTION_REFRESH_FONT");
		myIntentFilter.addAction("com.xizue.thinkchat.intent.action.ACTION_REFRESH_MSG_REPLY_LIST");
		myIntentFilter.addAction("com.xizue.thinkchat.intent.action.ACTION_REFRESH_COMMENT_LIST");
		myIntentFilter.addAction("com.xizue.thinkchat.intent.action.REFRESH_PRAISE_COUNT");
		//注册广播
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * Dispatches on the intent action; every branch except the font refresh first compares a type
	 * extra with mType.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals(REFRESH_DATA)) {
				int type = intent.getIntExtra("type", 0);
				if(type == mType) {
					requestData(1);
				}
			} else if (action.equals(GUIDE_SHOW_INPUT_LAYOUT)) {
				int type = intent.getIntExtra("type", 0);
				if(type == mType) {
					mChatBoxLayout.setVisibility(View.VISIBLE);
					showSoftKeyboard();
					MessageModel model = items.get(mAdapter.getSelectPosition());
					// The adapter's selected user name sets the hint: a name N gives 回复N:, and an
					// empty name falls back to a prompt chosen by type.
					String username = mAdapter.mSelectUserName;
					mContentEdit.requestFocus();
					if(!StringUtil.isEmpty(username)) {
						String hokely = "回复"+username+":";
						mContentEdit.setHint(hokely);
					} else {
						// For types other than 0 and 1, whatever hint was already set stays in
						// place.
						if(mType == 0)
						mContentEdit.setHint("回复:");
						else if(mType == 1) mContentEdit.setHint("评论:");
					}
				}
			} else if (action.equals("com.xizue.thinkchat.intent.action.ACTION_REFRESH_FONT")) {
				mAdapter.notifyDataSetChanged();
			} else if (action.equals("com.xizue.thinkchat.intent.action.ACTION_REFRESH_MSG_REPLY_LIST")) {
				// This action carries its type under PARAM_REQUEST_TYPE rather than "type", and
				// reloads the comments of the adapter's selected message.
				int type = intent.getIntExtra("PARAM_REQUEST_TYPE", 0);
				if(type == mType) {
					requestCommentList(mAdapter.mSelectMsgID);
				}
			} else if(action.equals("com.xizue.thinkchat.intent.action.REFRESH_PRAISE_COUNT")) {
				int id = intent.getIntExtra("id", 0);
				int type = intent.getIntExtra("type", 0);
				int praise = intent.getIntExtra("praise", 0);
				// Only the type-1 list applies praise updates. A praise of 0 marks the item as
				// praised and adds one; any other value unmarks it and subtracts one, so a count
				// of 5 becomes 6 or 4. Only the first item with a matching id is changed.
				if(type == 1 && mType == 1)
				for(int i = 0; i < items.size(); i ++) {
					if(id == items.get(i).getId()) {
						items.get(i).setIspraise(praise == 0 ? true: false);
						items.get(i).setPraisecount(praise == 0 ?  items.get(i).getPraisecount() + 1 : items.get(i).getPraisecount() - 1);
						mAdapter.notifyDataSetChanged();
						break;
					}
				}
			} else if (action.equals("com.xizue.thinkchat.intent.action.ACTION_REFRESH_COMMENT_LIST")) {
				String id = intent.getStringExtra("id");
				int type = intent.getIntExtra("type", 0);
				// Requires a non-empty message id and type 1, and acts only in a type-1 fragment.
				if(!TextUtils.isEmpty(id) && type == 1 && mType == 1) requestCommentList(id);
			}
		}
	};

	/**
	 * Loads one page of pageSize messages for mType, using the app's stored position and city;
	 * page 1 replaces items and later pages are appended. With no logged-in user it returns before
	 * sending, so neither callback runs.
	 */
	private void requestData(final int pageNumber) {
		double lat = ThinkchatApp.getInstance().getLatitude();
		double lon = ThinkchatApp.getInstance().getLongitude();
		String cityid = ThinkchatApp.getInstance().getCityId();
		UserInfoModel model = DataUtils.getUser();
		if (model == null) {
			return;
		}
		Log.e("用户id", model.getUid());
		// URL arguments are passed in this order, all as strings: page, size, type, latitude,
		// longitude, user id, city id; for example, page 1 of type 0 begins "1", "20", "0".
		new WrappedRequest.Builder<List<MessageModel>>(getActivity(),  new TypeReference<BaseModel<List<MessageModel>>>(){},
				HttpConfig.getFormatUrl(HttpConfig.MESSAGES_LIST, pageNumber + "",
						pageSize+"", mType+"", lat+"", lon + "", model.getUid()+"", cityid+""))
				.setListener(new WrappedRequest.Listener<List<MessageModel>>() {
					@Override
					public void onResponse(BaseModel<List<MessageModel>> response) {
						// Every answer hides the loading view and ends the refresh.
						getLoadingView().setVisibility(View.GONE);
						mGuideList.onRefreshComplete();
						// A non-zero code only hides the loading view and ends the refresh, and
						// the list stays as it was.
						if (response.getCode() == 0) {
							if (response.getData() == null) {
								// Null data on a later page leaves the list unchanged; only page 1
								// shows the empty view.
								if(pageNumber == 1) {
									getEmpty().setVisibility(View.VISIBLE);
									setEmptyText(ThinkchatApp.getInstance().getString(R.string.empty_guide_content));
								}
							} else {
								getLoadingView().setVisibility(View.GONE);
								// Page 1 clears the old items first and broadcasts a tip count of
								// zero, as tip1 for type 0 or tip2 for type 1.
								if (pageNumber == 1) {
									mGuideList.setVisibility(View.VISIBLE);
									items.clear();
									Intent intent = new Intent("com.xizue.thinkchat.intent.action.ACTION_UPDATE_MSG_TIP");
									if(mType == 0) {
										intent.putExtra("tip1", 0);
										ThinkchatApp.getInstance().sendBroadcast(intent);
									} else if(mType == 1) {
										intent.putExtra("tip2", 0);
										ThinkchatApp.getInstance().sendBroadcast(intent);
									}
								}
								items.addAll(response.getData());
								mAdapter.notifyDataSetChanged();
								mGuideList.onRefreshComplete();
								// Stored only after data arrives, so onLoadMore continues from the
								// last page that actually loaded.
								listInfo = response.getPageInfo();
							}
						}
					}
				}).setErrorListener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Only a page 1 failure hides the loading view; every failure ends the refresh.
				if (pageNumber == 1) {
					getLoadingView().setVisibility(View.GONE);
				}
				mGuideList.onRefreshComplete();
			}
		}).execute("GuideFragment"+ UUID.randomUUID());
	}

	/**
	 * Fetches banners with the fixed argument "0". A null or empty list hides the whole header,
	 * and errors are ignored, so the header keeps its current state.
	 */
	private void requestBanner() {
		new WrappedRequest.Builder<List<BannerInfo>>(getActivity(),  new TypeReference<BaseModel<List<BannerInfo>>>(){},
				HttpConfig.getFormatUrl(HttpConfig.MESSAGES_BANNER_LIST, "0"))
				.setListener(new WrappedRequest.Listener<List<BannerInfo>>() {
					@Override
					public void onResponse(BaseModel<List<BannerInfo>> response) {
						if (response.getCode() == 0) {
							if (response.getData() == null || response.getData().size() == 0) {
								mHeader.setVisibility(View.GONE);
							} else {
								setTopBanner(response.getData());
							}
						}
					}
				}).setErrorListener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}).execute("requestBanner");
	}

	/**
	 * Null or empty input hides both the banner layout and the header; a delete click relies on
	 * this to remove the banner.
	 */
	private void setTopBanner(List<BannerInfo> topBanners) {
		if (topBanners == null || topBanners.size() <= 0){
			mTopBannerLayout.setVisibility(View.GONE);
			mHeader.setVisibility(View.GONE);
			return;
		}
		mHeader.setVisibility(View.VISIBLE);
		mTopBannerLayout.setVisibility(View.VISIBLE);
		mTopBanners = topBanners;
		// The click handler reads mTopBanners when the click happens, so it sees the list as it
		// was last set.
		mTopAdapter = new HomeBannerPagerAdapter(getActivity(), mTopBanners, new HomeBannerPagerAdapter.OnImageClickListener() {
			@Override
			public void onClick(int position, boolean isDelete) {
				BannerInfo bannerInfo = mTopBanners.get(position);
				if (bannerInfo == null) {
					return;
				}
				// Delete empties the list and calls this method again, which takes the empty
				// branch and hides the header.
				if(isDelete) {
					mTopBanners.clear();
					setTopBanner(mTopBanners);
				} else {
					// Otherwise the banner's content is passed as the news URL, with
					// PARAM_NO_SHARE set to false.
					Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
					intent.putExtra("PARAM_NEWS_URL", bannerInfo.getContent());
					intent.putExtra("PARAM_NO_SHARE", false);
					startActivity(intent);
				}
			}
		});
		mTopPager.setAdapter(mTopAdapter);
		mTopPager.setVisibility(View.VISIBLE);

		// Any touch cancels the timer; returning false lets the pager still handle the swipe.
		mTopPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				cancelTimer();
				return false;
			}
		});
		mTopIndicator.setViewPager(mTopPager);
	}

	/**
	 * Does nothing while mTimer is null.
	 */
	private void cancelTimer() {
		if (mTimer != null) {
			mTimer.cancel();
		}
	}

	@Override
	protected void onRetry() {
		// Resets the views to the loading state and reloads page 1; a successful page 1 makes the
		// list visible again.
		super.onRetry();
		initView();
		requestData(1);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration done in onCreateView.
		getActivity().unregisterReceiver(mBroadcastReceiver);
		cancelTimer();
	}

	//初始化要显示的布局
	private void initView() {
		// The empty and error views are hidden only when both exist, while the loading view is
		// shown either way.
		if(getEmpty() != null && getErrorLayout() != null) {
			getEmpty().setVisibility(View.GONE);
			getErrorLayout().setVisibility(View.GONE);
		}
		getLoadingView().setVisibility(View.VISIBLE);
		mGuideList.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Handles only the send button: it rejects empty text, then text longer than the type's
		// limit, and only after both checks hides the input and posts.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.chat_box_btn_send:    //发送消息
				String content = mContentEdit.getText().toString();
				if (StringUtil.isEmpty(content)) {
					ToastUtil.show(getActivity(), "评论内容不能为空");
					return;
				}

				// Type 0 allows 70 characters and every other type allows 300, so a type-1 reply
				// is checked against 300.
				int limit = 300;
				if(mType == 0) {
					limit = 70;
				}
				if(StringLengthLimitUtils.isOverLength(content, limit)) {
					ToastUtil.show(getActivity(), "评论内容不能多余" + limit + "个字");
					return;
				}
				// Asks for the navigation bar to be shown again and hides the reply box and emoji
				// grid before closing the keyboard.
				Intent intent = new Intent("com.xizue.thinkchat.intent.action.ACTION_SHOW_NAVIGATION_BAR");
				intent.putExtra("isshow_navi", true);
				getActivity().sendBroadcast(intent);
				mChatBoxLayout.setVisibility(View.GONE);
				hideEmojiGridView();
				// The keyboard is hidden only when some view has focus and that view has a window
				// token.
				if(getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
					InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				addComment(content);
				break;

		}
	}



	//添加评论
	private void addComment(String tempto) {
		// Posts the reply against the adapter's selected message id and user id; with no logged-in
		// user nothing is sent.
		UserInfoModel userInfoModel = DataUtils.getUser();
		if (userInfoModel != null) {
			String url = HttpConfig.MESSAGES_ADD_REPLY;
			final MessageModel selectedMessage = items.get(mAdapter.getSelectPosition());
			new WrappedRequest.Builder<Object>(getActivity(),  new TypeReference<BaseModel<Object>>(){},
					HttpConfig.getFormatUrl(url, "" + mAdapter.mSelectMsgID,mAdapter.mSelectmUserID,
							"" + userInfoModel.getUid(), "" + tempto)).setListener(new WrappedRequest.Listener<Object>() {
				@Override
				public void onResponse(BaseModel<Object> response) {
					// A toast appears only for code 0 with non-null data; the comment list is
					// fetched again and the input cleared only when the inner state code is also
					// 0.
					if (response.getCode() == 0) {
						if(response.getData() != null) {
							if (response.getState().getCode() == 0) {
								requestCommentList(mAdapter.mSelectMsgID);
								mContentEdit.setText("");
							}
							ToastUtil.show(getActivity(), response.getState().getMsg());
						}
					}
				}
			}).setErrorListener(new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
				}
			}).execute("postData");
		}
	}




	//获取评论列表
	private void requestCommentList(final String msgid) {
		// Fetches the comments of msgid with the fixed arguments "1" and "3" and stores them on
		// the first item whose id, as a string, equals msgid; a null or empty result, or any
		// error, changes nothing.
		final UserInfoModel userInfoModel = DataUtils.getUser();
		if (userInfoModel != null) {
			String url = HttpConfig.MESSAGES_REPLYLIST;
			new WrappedRequest.Builder<List<MessageCommentModel>>(getActivity(),  new TypeReference<BaseModel<List<MessageCommentModel>>>(){},
					HttpConfig.getFormatUrl(url, "1", "3", userInfoModel.getUid(), msgid)).setListener(new WrappedRequest.Listener<List<MessageCommentModel>>() {
				@Override
				public void onResponse(BaseModel<List<MessageCommentModel>> response) {
					if (response.getData() != null && response.getData().size() != 0) {
						List<MessageCommentModel> commentItems = response.getData();
						for(int i = 0; i < items.size(); i ++) {
							if(String.valueOf(items.get(i).getId()).equals(msgid)) {
								items.get(i).setReply(commentItems);
								// The notified row is the matched item shifted past the header rows.
								mAdapter.notifyItemChanged(i + mAdapter.getHeaderViewsCount());
								break;
							}
						}
					}
				}
			}).setErrorListener(new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
				}
			}).execute();
		}
	}

	//刷新监听
	@Override
	public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		// Pull-down always reloads page 1, which replaces the items.
		requestData(1);
		if(mType == 0) {
		}
	}
	//加载更多刷新监听
	@Override
	public void onLoadMore(PullToRefreshBase<RecyclerView> refreshView) {
		// Nothing loads until a first page has stored its page info; until then the pull ends.
		if (listInfo != null) {
			// For example, once page 2 has been stored, this requests page 3.
			int newPageNumber = listInfo.getPage() + 1;
			requestData(newPageNumber);
		} else {
			mGuideList.onRefreshComplete();
		}
	}
}
