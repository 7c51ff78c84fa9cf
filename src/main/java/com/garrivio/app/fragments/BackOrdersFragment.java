/*
 * Shows a paged list of orders whose type comes from the fragment arguments, with pull-down to
 * reload and pull-up to load more, and lets the user post a comment from the chat box.
 * onCreateView injects views, reads the type, builds the adapter over the items list, registers a
 * broadcast receiver and requests page 1. requestData fetches 20 orders per page, clears items on
 * page 1, keeps only some orders, and saves the page info that onLoadMore uses to pick the next
 * page. A SEND_COMMENT broadcast stores the ids to comment on and opens the chat box, and sending
 * posts those ids with the text and reloads on success. The adapter's delivery callback marks an
 * order as status 2 once the server accepts it.
 */
package com.garrivio.app.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RatingBar;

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
import com.garrivio.app.adapters.BackOrdersAdapter;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.listener.OrderListener;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.find.SourceComment;
import com.garrivio.app.model.mall.UserOrder;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.app.utils.StringLengthLimitUtils;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.model.base.PageInfoModel;
import com.garrivio.lib.util.StringUtil;
import com.garrivio.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BackOrdersFragment extends BaseChatFragment implements
		PullToRefreshBase.OnRefreshListener2<RecyclerView> {

	/**
	 * Set by the view injector and set back to null by its reset.
	 */
	@InjectView(R.id.sell_order_list)
	PullToRefreshRecycleView mSellOrderList;

	/**
	 * Page info from the last successful list response. While it is null, onLoadMore only stops
	 * the refresh animation.
	 */
	private PageInfoModel listInfo;

	BackOrdersAdapter mAdapter = null;
	private Context mContext;
	/**
	 * Filled from the latest SEND_COMMENT broadcast and concatenated into the comment URL by
	 * sendComment.
	 */
	private String sid, order_id, goods_id;
	/**
	 * Backs the adapter. It is cleared and appended to but never replaced, and the delivery
	 * callback indexes into it by row position.
	 */
	private List<UserOrder> items;
	/**
	 * 获取的是何种订单
	 */
	private int mType = 0;
	/**
	 * Never reassigned here, so the list URL always gets this empty order id.
	 */
	private String mOrderId = "";

	private int iconId;
	private String title, intro;
	private int textColor;

	/**
	 * Argument key for the order type. A missing bundle or key leaves the type at 0.
	 */
	public static final String PARAM_TYPE = "PARAM_TYPE";

	public static final String SEND_COMMENT = "com.garrivio.app.activities.SEND_COMMENT";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity. It is later cast to Activity in the send handlers and used to
		// register and unregister the receiver.
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_back_order,
				container, false);
		ButterKnife.inject(this, rootView);

		// getArgument has to run before bindView, because the adapter and the first request both
		// read mType.
		getArgument();
		bindView();
		// Registered on every view creation and unregistered in onDestroyView, so each
		// registration has a matching removal.
		registerBrocat();
		base_init(rootView);
		return rootView;
	}

	private void registerBrocat() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(SEND_COMMENT);
		filter.addAction("refresh.buyorderlist.page");
		mContext.registerReceiver(refreshBrodCast, filter);
	}

	private void getArgument() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			mType = bundle.getInt(PARAM_TYPE, 0);
		}
	}

	private void bindView() {
		items = new ArrayList<>();
		mAdapter = new BackOrdersAdapter(getActivity(), items, mType, listener);

		mSellOrderList.getRefreshableView().setAdapter(mAdapter);
		mSellOrderList.setScrollingWhileRefreshingEnabled(true);
		mSellOrderList.getRefreshableView().addItemDecoration(new WanItemDecoration(mContext, 1));
		// BOTH turns on pull-down, which calls onRefresh, and pull-up, which calls onLoadMore.
		mSellOrderList.setMode(PullToRefreshBase.Mode.BOTH);
		mSellOrderList.setOnRefreshListener(this);
		mSellOrderList.getRefreshableView().setLayoutManager(new LinearLayoutManager(mContext));

		requestData(1);
	}

	/**
	 * Builds the list URL from uid, type, mOrderId, page number and a fixed page size of 20.
	 * Nothing is requested when no user is stored.
	 */
	private void requestData(final int pageNum) {
		final UserInfoModel user = DataUtils.getUser();
		if (user != null) {
			new WrappedRequest.Builder<>(mContext,
					new TypeReference<BaseModel<List<UserOrder>>>() {
					},
					HttpConfig.getFormatUrl(HttpConfig.SELLORDERLIST,
							user.getUid() + "", mType + "", mOrderId,
							pageNum + "", "20")).setListener(new WrappedRequest.Listener<List<UserOrder>>() {

				@Override
				public void onResponse(BaseModel<List<UserOrder>> response) {
					// Stops the pull animation first, so it also ends when the response code is
					// non-zero and nothing else changes.
					mSellOrderList.onRefreshComplete();
					if (response.getCode() == 0) {
						if (response.getData() == null) {
							// Null data shows the empty view only for page 1. For later pages the
							// current list stays as it is.
							if (pageNum == 1) {
								getEmpty().setVisibility(View.VISIBLE);
								setEmptyText(mContext.getString(R.string.empty_guide_content));
							}
						} else {
							getLoadingView().setVisibility(View.GONE);
							// Only an empty first page counts as empty. An empty later page leaves
							// the loaded rows visible.
							if (pageNum == 1 && response.getData().size() < 1) {
								getEmpty().setVisibility(View.VISIBLE);
							} else {
								getEmpty().setVisibility(View.GONE);
							}
							mSellOrderList.setVisibility(View.VISIBLE);
							if (pageNum == 1) {
								items.clear();
							}
							List<UserOrder> tempList = new ArrayList<>();
							// Keeps an order if is_hdfk is 1 or status is non-zero. For example,
							// is_hdfk 0 with status 0 is dropped, and is_hdfk 0 with status 3 is
							// kept. Because filtering happens after paging, one page can add fewer
							// than 20 rows.
							for (UserOrder userOrder : response.getData()) {
								if (userOrder.is_hdfk == 1 || userOrder.status != 0)
									tempList.add(userOrder);
							}
							items.addAll(tempList);

							mAdapter.notifyDataSetChanged();
							mSellOrderList.onRefreshComplete();
							// onLoadMore asks for this page plus one. If this response was page 3,
							// the next pull-up requests page 4.
							listInfo = response.getPageInfo();

							// For types 1 and 2 with at least one row, broadcasts the server total
							// together with the type as its index.
							if ((mType == 1 || mType == 2) && items != null
									&& items.size() > 0) {
								Intent intent = new Intent(
										"show.sell.count");
								intent.putExtra("count", listInfo.getTotal());
								intent.putExtra("index", mType);
								Log.e("处理数", listInfo.getTotal() + "");

								mContext.sendBroadcast(intent);
							}
						}
					}
				}
			}).setErrorListener(new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					mSellOrderList.onRefreshComplete();
					// Failures on later pages only stop the animation and keep the loaded rows. A
					// failure on page 1 swaps the list for the error layout.
					if (pageNum == 1) {
						getLoadingView().setVisibility(View.GONE);
						getErrorLayout().setVisibility(View.VISIBLE);
						mSellOrderList.setVisibility(View.GONE);
						setErrorText(error.getMessage());
					}
				}
			}).execute("BackOrderFragment" + UUID.randomUUID());
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		requestData(1);
	}

	@Override
	public void onLoadMore(PullToRefreshBase<RecyclerView> refreshView) {
		if (listInfo != null) {
			int newPageNumber = listInfo.getPage() + 1;
			requestData(newPageNumber);
		} else {
			mSellOrderList.onRefreshComplete();
		}
	}

	/**
	 * Handles two actions. "refresh.buyorderlist.page" reloads page 1. SEND_COMMENT saves sid,
	 * order_id and goods_id and opens the comment box.
	 */
	BroadcastReceiver refreshBrodCast = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null
					&& !TextUtils.isEmpty(intent.getAction())
					&& intent.getAction().equals(
					"refresh.buyorderlist.page")) {
				Log.e("刷新", "刷新++++");
				requestData(1);
			} else if (intent != null && !TextUtils.isEmpty(intent.getAction())
					&& intent.getAction().equals(SEND_COMMENT)) {
				sid = intent.getStringExtra("sid");
				order_id = intent.getStringExtra("order_id");
				goods_id = intent.getStringExtra("goods_id");
				showEditLayout();
			}
		}
	};

	/**
	 * Shows the chat box, raises the keyboard and focuses the text field with a comment hint.
	 */
	public void showEditLayout() {
		mChatBoxLayout.setVisibility(View.VISIBLE);
		showSoftKeyboard();
		mContentEdit.requestFocus();
		mContentEdit.setHint("评论:");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (refreshBrodCast != null) {
			mContext.unregisterReceiver(refreshBrodCast);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.chat_box_btn_send:
				String content = mContentEdit.getText().toString();
				if (StringUtil.isEmpty(content)) {
					ToastUtil.show(mContext, "评论内容不能为空");
				} else if (StringLengthLimitUtils.isOverLength(content, 300)) {
					ToastUtil.show(mContext, "评论内容不能多余30个字");
				} else {
					Intent intent = new Intent(
							"com.xizue.thinkchat.intent.action.ACTION_SHOW_NAVIGATION_BAR");
					intent.putExtra("isshow_navi", true);
					mContext.sendBroadcast(intent);
					hideEmojiGridView();
					// The keyboard is hidden only when a focused view with a window token exists,
					// because both are needed for hideSoftInputFromWindow.
					if (((Activity) mContext).getCurrentFocus() != null
							&& ((Activity) mContext).getCurrentFocus()
							.getWindowToken() != null) {
						InputMethodManager manager = ((InputMethodManager) mContext
								.getSystemService(Context.INPUT_METHOD_SERVICE));
						manager.hideSoftInputFromWindow(((Activity) mContext)
								.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
					sendComment(content);
				}
				break;
		}
	}

	/**
	 * Called through the injector's debouncing listener, so quick repeated taps do not each send a
	 * comment.
	 */
	@OnClick(R.id.chat_box_btn_send)
	void chat_box_btn_send(View v) {
		String content = mContentEdit.getText().toString();
		if (StringUtil.isEmpty(content)) {
			ToastUtil.show(mContext, "评论内容不能为空");
		} else if (StringLengthLimitUtils.isOverLength(content, 300)) {
			ToastUtil.show(mContext, "评论内容不能多余30个字");
		} else {
			Intent intent = new Intent(
					"com.xizue.thinkchat.intent.action.ACTION_SHOW_NAVIGATION_BAR");
			intent.putExtra("isshow_navi", true);
			mContext.sendBroadcast(intent);
			hideEmojiGridView();
			if (((Activity) mContext).getCurrentFocus() != null
					&& ((Activity) mContext).getCurrentFocus()
					.getWindowToken() != null) {
				InputMethodManager manager = ((InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE));
				manager.hideSoftInputFromWindow(((Activity) mContext)
						.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			sendComment(content);
		}
	}

	/**
	 * The URL carries uid, sid, order_id, goods_id and the text. Text, list and box are reset only
	 * when both the response code and the state code are 0. Non-null data with a non-zero state
	 * code changes nothing.
	 */
	private void sendComment(String content) {
		final UserInfoModel userInfoModel = DataUtils.getUser();
		if (userInfoModel != null) {
			new WrappedRequest.Builder<>(mContext,
					new TypeReference<BaseModel<SourceComment>>() {
					}, HttpConfig.getFormatUrl(HttpConfig.SHOP_COMMENT,
					userInfoModel.getUid() + "", sid + "",
					order_id + "", goods_id + "", content))
					.setListener(new WrappedRequest.Listener<SourceComment>() {

						@Override
						public void onResponse(
								BaseModel<SourceComment> response) {
							if (response.getCode() == 0) {
								if (response.getData() == null) {
									ToastUtil.show(mContext, "发布评论失败");
								} else if (response.getState().getCode() == 0) {
									mContentEdit.setText("");
									requestData(1);
									mChatBoxLayout.setVisibility(View.GONE);
									hideEmojiGridView();
								}
							}
						}
					})
					.setErrorListener(new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							ToastUtil.show(mContext, "发布评论失败");
						}
					})
					.execute("postData");
		}
	}

	@Override
	public int getIconId() {
		return iconId;
	}

	public void setIconId(int id) {
		this.iconId = id;
	}

	@Override
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Row callbacks from the adapter. accept and comment do nothing.
	 */
	private OrderListener listener = new OrderListener() {

		@Override
		public void accept(int i, View v) {

		}

		@Override
		public void comment(final int i, View v, RatingBar ratingBar,
							final EditText editText) {
		}

		// i is an index into items. The order and shop ids are read before the request, so the ids
		// sent match the row that was tapped.
		@Override
		public void delivery(final int i, View v) {
			UserInfoModel user = DataUtils.getUser();

			// 点击发货，更新订单状态
			if (user != null) {
				String userId = user.getUid() + "";
				String orderid = items.get(i).id + "";
				String sid = items.get(i).sid + "";
				new WrappedRequest.Builder<>(mContext,
						new TypeReference<BaseModel<List<UserOrder>>>() {
						},
						HttpConfig.getFormatUrl(HttpConfig.DELIVERYORDER,
								userId, sid, orderid))
						.setListener(new WrappedRequest.Listener<List<UserOrder>>() {
							@Override
							public void onResponse(BaseModel<List<UserOrder>> response) {
								// A non-zero code shows the empty view with the server's message.
								if (response.getCode() != 0) {
									getEmpty().setVisibility(View.VISIBLE);
									setEmptyText(response.getMessage());
								} else {
									if (response.getState().getCode() == 0) {
										getLoadingView().setVisibility(View.GONE);
										// Updates the row in place instead of reloading the page.
										items.get(i).status = 2;
										mAdapter.notifyDataSetChanged();
									}
								}
							}
						})
						.setErrorListener(new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								getLoadingView().setVisibility(View.GONE);
								getErrorLayout().setVisibility(View.VISIBLE);
								setErrorText(error.getMessage());
							}
						})
						.execute("postData");

			}

		}
	};
}
