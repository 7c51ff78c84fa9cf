/*
 * Shows one meeting (type 1) or one shared item (type 2) from the intent's serialized Meeting,
 * with its comments and a more-actions sheet for commenting, signing up and reporting. onCreate
 * binds the views, then bindView renders the passed Meeting and asks the server for fresh detail
 * and the first comment page. Each detail response replaces mMeeting and re-renders it through
 * setText, which also sets the canJoinMeeting flag that showMore reads. Comment pages chain
 * through onLoadMore until the last page. An UPDATE_DATA broadcast, a successful free sign-up or a
 * paid sign-up result reloads the detail, and the receiver stays registered from onCreate to
 * onDestroy.
 */
package com.garrivio.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.garrivio.app.R;
import com.garrivio.app.adapters.CampaignDetaiAdapter;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.chat.adapter.EmojiUtil;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.find.Meeting;
import com.garrivio.app.model.find.SourceComment;
import com.garrivio.app.utils.CommentDataUtil;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.app.utils.DialogUtils;
import com.garrivio.app.utils.MaxLengthWatcher;
import com.garrivio.app.views.adsview.AdsView;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.model.base.PageInfoModel;
import com.garrivio.lib.util.DateUtil;
import com.garrivio.lib.util.ScreenUtil;
import com.garrivio.lib.util.StringUtil;
import com.garrivio.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 活动聚会详情
 */
public class CampaignDetailActivity extends BaseChatActivity implements
		PullToRefreshBase.OnRefreshListener2<RecyclerView> {

	@InjectView(R.id.comment_list)
	ListView mCommentList;

	@InjectView(R.id.source_name)
	TextView mSourceNameTextView;

	@InjectView(R.id.source_addr)
	TextView mSourceAddrTextView;

	@InjectView(R.id.ads_layout)
	AdsView mAdsLayout;

	@InjectView(R.id.circlelayout)
	LinearLayout mCircleLayout;

	@InjectView(R.id.root)
	RelativeLayout mRootView;

	@InjectView(R.id.title)
	TextView mTopTitleTextView;

	@InjectView(R.id.idshare_layout)
	LinearLayout mSourceLayout;

	@InjectView(R.id.meeting_layout)
	LinearLayout mMeetingLayout;

	@InjectView(R.id.order)
	TextView mOrderTextView;

	@InjectView(R.id.effective_data)
	TextView mEffectiveDateTextView;

	@InjectView(R.id.campaign_state)
	TextView mSignTextView;

	@InjectView(R.id.expandable_desc)
	TextView mDescTextView;

	@InjectView(R.id.select_mark)
	TextView mMarkTextView;

	@InjectView(R.id.people_count)
	TextView mPeopleCountTextView;

	@InjectView(R.id.price)
	TextView mPriceTextView;

	@InjectView(R.id.idshare_price)
	TextView mSourcePriceTextView;
	
	/**
	 * Holds the fee label of a shared item. setText writes it only for type 2, from
	 * meeting.fees_type 1, 2 or 3, and leaves it untouched for any other value.
	 */
	@InjectView(R.id.fees_type)
	TextView fees_type;

	/**
	 * Backing list of mAdapter. Page 1 replaces its contents, later pages append to it, and the
	 * adapter is notified after each change.
	 */
	public List<SourceComment> items;

	/**
	 * Broadcast action that makes an open detail screen reload its detail. The receiver registered
	 * in onCreate listens for this action alone.
	 */
	public static final String UPDATE_DATA = "CampaignDetailActivity.UPDATE_DATA";

	private SparseBooleanArray mConvertTextCollapsedStatus = new SparseBooleanArray(); 
	/**
	 * 1 selects the meeting layout and URLs, 2 the shared-item ones. Any other value, including
	 * the default 0 when the extra is missing, shows neither layout and leaves every request URL
	 * string empty.
	 */
	private int mType;

	public CampaignDetaiAdapter mAdapter;

	@InjectView(R.id.resource_bottom_menu)
	LinearLayout resourcemenu;

	/**
	 * Replaced by each detail response that carries data. The requests and showMore read its id or
	 * creator, so it must be non-null before any of them run.
	 */
	private Meeting mMeeting;

	/**
	 * Paging info from the last comment page that carried data. onLoadMore adds one to its page
	 * number to request the next page.
	 */
	private PageInfoModel listInfo;

	/**
	 * Request code for the paid sign-up screen. onActivityResult reloads only when a reply comes
	 * back with this code and RESULT_OK.
	 */
	private static final int REQUEST_SUBMIT_PRICE = 9521;
	
	@InjectView(R.id.issue_btn)
	ImageView imageMune;
	
	@InjectView(R.id.scrollView)
	ScrollView scrollView;

	protected boolean mIsShowEmojiView;

	/**
	 * Labels for the action sheets in showMore. The case numbers there index into these arrays, so
	 * reordering an entry changes which action a tap runs. moreItems1 adds sign-up at position 1
	 * for meetings that are still open.
	 */
	public static String[] moreItems1 = { "评论/回复", "报名", "举报" };

	public static String[] moreItems2 = { "评论/回复", "举报" };

	public static String[] moreItems3 = { "评论/回复" };

	// 输入法发送键时收起键盘
	private TextView.OnEditorActionListener mEditActionLister = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// The send action closes the keyboard and consumes the event. Any other action returns
			// false and gets the default handling.
			if (actionId == EditorInfo.IME_ACTION_SEND) {
				hideKeyboard();
				return true;
			}
			return false;
		}
	};

	// 输入框获得焦点时隐藏表情
	private View.OnFocusChangeListener sendTextFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Only gaining focus hides the emoji grid. Losing focus leaves the grid as it is.
			if (hasFocus) {
				mIsShowEmojiView = false;
				hideEmojiGridView();
			}
		}
	};

	// 点击输入框时隐藏表情
	private View.OnClickListener sendTextClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mIsShowEmojiView = false;
			hideEmojiGridView();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ButterKnife.inject must come after setContentView so the ids can be found, and before
		// bindView, which uses the injected fields.
		setContentView(R.layout.activity_campaign_detail, false, false);
		ButterKnife.inject(this);
		// The extras are read before bindView because it relies on mMeeting and mType. A missing
		// meeting extra leaves mMeeting null, and bindView then skips both requests.
		mMeeting = (Meeting) getIntent().getSerializableExtra("meeting");
		mType = getIntent().getIntExtra("type", 0);
		base_init();
		bindView();
		// The comment box starts hidden. showEditLayout opens it from the action sheet.
		hideEditLayout();
		register();
		scrollView.smoothScrollTo(0, 20);
		
	}

	/**
	 * Registers mReceiver for UPDATE_DATA only. onDestroy unregisters it.
	 */
	private void register() {
		IntentFilter fil = new IntentFilter();
		fil.addAction(UPDATE_DATA);
		registerReceiver(mReceiver, fil);
	}

	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Checks the action again before reloading the detail. Comments are not reloaded by
			// this broadcast.
			if (intent != null && !TextUtils.isEmpty(intent.getAction())
					&& intent.getAction().equals(UPDATE_DATA)) {
				getSourceData(1);
			}
		}
	};

	private MaxLengthWatcher mMaxLengthWatcher;

	/**
	 * Shows the bottom menu and chat box and focuses the input. The MaxLengthWatcher built with
	 * 100 is attached only on the first show, because mMaxLengthWatcher stays set afterwards.
	 */
	public void showEditLayout() {
		resourcemenu.setVisibility(View.VISIBLE);
		mChatBoxLayout.setVisibility(View.VISIBLE);
		showSoftKeyboard();
		mContentEdit.requestFocus();
		mContentEdit.setHint("评论:");
		if (mMaxLengthWatcher == null) {
			mMaxLengthWatcher = new MaxLengthWatcher(mContext, 100, mContentEdit);
			mContentEdit.addTextChangedListener(mMaxLengthWatcher);
		}
	}

	/**
	 * cnacle and onBackPressed treat a visible resourcemenu as an open comment box and call this
	 * before anything else.
	 */
	public void hideEditLayout() {
		resourcemenu.setVisibility(View.GONE);
		mChatBoxLayout.setVisibility(View.GONE);
		hideSoftKeyboard();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch hides the emoji grid and, when a focused view has a window token, the soft
		// keyboard. The base handler then decides the return value.
		hideEmojiGridView();
		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager)mContext.getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouch(v, event);
	}

	private void bindView() {
		// Only types 1 and 2 switch the layouts and title. Other values keep the layout's own
		// visibility and title.
		if (mType == 1) {
			mMeetingLayout.setVisibility(View.VISIBLE);
			mSourceLayout.setVisibility(View.GONE);
			mTopTitleTextView.setText("活动/聚会");
		} else if (mType == 2) {
			mMeetingLayout.setVisibility(View.GONE);
			mSourceLayout.setVisibility(View.VISIBLE);
			mTopTitleTextView.setText("闲置共享");
		}

		// Makes the image area a square as wide as the screen, for example 1080 by 1080 on a
		// 1080-pixel-wide screen. The cast requires mRootView's parent to be a LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRootView.getLayoutParams();
		params.width = ScreenUtil.getScreenWidth(mContext);
		params.height = ScreenUtil.getScreenWidth(mContext);

		imageMune.setImageResource(R.drawable.ico_titlebar_more);
		imageMune.setVisibility(View.VISIBLE);
		resourcemenu.setVisibility(View.GONE);

		items = new ArrayList<>();
		mAdapter = new CampaignDetaiAdapter(items, mContext);
		mCommentList.setAdapter(mAdapter);
		// Both requests need mMeeting.id, so they run only when an intent meeting exists. setText
		// below renders the intent copy at once, before the fresh detail arrives.
		if (mMeeting != null) {
			getSourceData(1);
			getCommentData(1);
		}

		setText(mMeeting);

	}

	// 活动聚会详情数据
	private void setText(final Meeting meeting) {
		// Runs once for the intent copy and again for each detail response, so a later call
		// re-renders over the earlier one. A null meeting changes nothing.
		if (meeting != null) {
			mSourceNameTextView.setText(meeting.getTitle());

			mSourceAddrTextView.setText(meeting.address);

			// The long literal 1000l makes the product a long, so seconds such as 1500000000
			// become 1500000000000 milliseconds without int overflow.
			String time = "有效日期:"
					+ DateUtil.formatDate(meeting.start_time * 1000l, "yyyy.MM.dd")
					+ " ~ "
					+ DateUtil.formatDate(meeting.end_time * 1000l, "yyyy.MM.dd");
			mEffectiveDateTextView.setText(time);

			// An end time of 0, or one already past, closes sign-up. For type 1 the branch below
			// sets the flag again, so this result holds for type 2.
			if (meeting.end_time == 0 || meeting.end_time * 1000l < System.currentTimeMillis()) {
				canJoinMeeting = false;
			}

			if (mType == 1) {
				mSignTextView.setVisibility(View.VISIBLE);
				if (meeting.is_sign == 1) {
					canJoinMeeting = false;

					mSignTextView.setText("已报名");
					mSignTextView.setTextColor(Color.parseColor("#f45f1e"));
					if(!TextUtils.isEmpty(meeting.order_no)){
						mOrderTextView.setVisibility(View.VISIBLE);
						mOrderTextView.setText("订单号:" + meeting.order_no);
					}
				} else {
					// Compares in seconds, so a meeting whose end equals the current second still
					// counts as open. This branch can also set the flag back to true when a
					// refresh shows the meeting is no longer signed up.
					if (meeting.end_time < System.currentTimeMillis() / 1000) {
						canJoinMeeting = false;
					} else {
						canJoinMeeting = true;
					}
					mSignTextView.setText("未报名");
					mSignTextView.setTextColor(Color.parseColor("#646464"));
				}
				mPeopleCountTextView.setText(meeting.sign_count + "人");

				mPriceTextView.setVisibility(View.VISIBLE);
				mPriceTextView.setText(":" + meeting.fees_price);
			} else if (mType == 2) {
				mSignTextView.setVisibility(View.GONE);
				// The price text is set first and hidden only for free items, so rent and sale
				// show it next to their label.
				mSourcePriceTextView.setText("￥" + meeting.fees_price);
				mOrderTextView.setVisibility(View.GONE);
				
				if(meeting.fees_type == 1){
					fees_type.setText("免费");
					mSourcePriceTextView.setVisibility(View.GONE);
				}else if(meeting.fees_type == 2){
					fees_type.setText("租金:");
				}else if(meeting.fees_type == 3){
					fees_type.setText("售价:");
				}
				
			}

			if (!TextUtils.isEmpty(meeting.remark)) {
				// Remarks that contain emoji_ go to EmojiUtil with the pattern emoji_ followed by
				// up to three digits. Other remarks go to CommentDataUtil.decodeUnicode instead,
				// so a remark never gets both.
				if(meeting.remark.contains("emoji_")){
					mDescTextView.setText(EmojiUtil.getExpressionString(mContext, meeting.remark.trim(), "emoji_[\\d]{0,3}"));
				}else{
					mDescTextView.setText(CommentDataUtil.decodeUnicode(meeting.remark.trim()));
				}
			}

			initAds(meeting);
		}
	}

	public void initAds(final Meeting meeting) {
		// Only a non-empty picture list is handed to AdsView. With no pictures, the ad views are
		// not touched.
		if (meeting != null && meeting.pic != null && meeting.pic.size() > 0) {
			mAdsLayout.setViews(mCircleLayout, mRootView, mMarkTextView);
			mAdsLayout.getAdsList(meeting.pic);
		}
	}

	/**
	 * Loads the current detail for mMeeting.id as the logged-in uid, and sends nothing when no
	 * user is logged in. pageNum only decides whether an empty result shows the empty view.
	 */
	private void getSourceData(final int pageNum) {
		UserInfoModel loginUser = DataUtils.getUser();
		if (loginUser != null) {
			String url = "";
			if (mType == 1) {
				url = HttpConfig.MEETINGDETAIL;
			} else if (mType == 2) {
				url = HttpConfig.SOURCEDETAIL;
			}
			new WrappedRequest.Builder<>(mContext,
					new TypeReference<BaseModel<Meeting>>() {
			}, HttpConfig.getFormatUrl(url, loginUser.getUid() + "",
							mMeeting.id + "")).setListener(new WrappedRequest.Listener<Meeting>() {
				@Override
				public void onResponse(BaseModel<Meeting> model) {
					// Code 0 with null data shows the empty guide on page 1. Code 0 with data is
					// rendered first and then stored in mMeeting. Other codes and network errors
					// change nothing.
					if (model.getCode() == 0) {
						if (model.getData() == null) {
							if (pageNum == 1) {
								getEmpty().setVisibility(View.VISIBLE);
								setEmptyText(getString(R.string.empty_guide_content));
							}
						} else {
							if (model.getCode() == 0) {
								setText(model.getData());
								mMeeting = model.getData();
							}
						}
					}
				}
			}).setErrorListener(new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
				}
			}).execute("CampaignDetailActivity" + UUID.randomUUID());
		}
	}
	
	/**
	 * 0元报名
	 */
	private void submit() {
		// Sends the free sign-up request for mMeeting behind a loading dialog, which both the
		// response and the error listener dismiss. It returns early when there is no user or
		// meeting.
		final UserInfoModel loginUser = DataUtils.getUser();
		if (loginUser == null || mMeeting == null) {
			return;
		}
		showLoadingDialog();

		TypeReference<BaseModel<Object>> type = new TypeReference<BaseModel<Object>>() {
		};

		new WrappedRequest.Builder<>(
				this, type, HttpConfig.getFormatUrl(
						HttpConfig.PAY, loginUser.getUid(),
						"0", "1", mMeeting.id + "")).setListener(
				new WrappedRequest.Listener<Object>() {
					@Override
					public void onResponse(BaseModel<Object> model) {
						dismissLoadingDialog();
						if (model.getCode() == 0 && model.getData() != null) {
							// A successful sign-up reloads the detail, so the sign-up status
							// updates. Other codes just show the server message.
							if(model.getState().getCode() == 0){
								if (model.getState() != null && !TextUtils.isEmpty(model.getState().getMsg())) {
									ToastUtil.show(mContext, model.getState().getMsg());
								}
								
								getSourceData(1);
							}else{
								if (model.getState() != null && model.getState().getMsg() != null) {
									ToastUtil.show(mContext, model.getState().getMsg());
								}
							}
						}
					}
				}).setErrorListener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				dismissLoadingDialog();
			}
		}).execute("postData");
	}

	

	// 获取评论
	private void getCommentData(final int pageNum) {
		// Fetches one page of 20 comments for mMeeting.id. Page 1 replaces items and every other
		// page appends to it.
		UserInfoModel loginUser = DataUtils.getUser();
		if (loginUser != null) {
			String url = "";
			if (mType == 1) {
				url = HttpConfig.MEETINGCOMMENTLIST;
			} else if (mType == 2) {
				url = HttpConfig.SOUrCECOMMENTLIST;
			}
			new WrappedRequest.Builder<>(
			mContext, new TypeReference<BaseModel<List<SourceComment>>>() {
			}, HttpConfig.getFormatUrl(url, loginUser.getUid() + "", mMeeting.id + "", pageNum + "",
							"20")).setListener(
							new WrappedRequest.Listener<List<SourceComment>>() {
								@Override
								public void onResponse(
										BaseModel<List<SourceComment>> model) {
									if (model.getCode() == 0) {
										if (model.getData() == null) {
											if (pageNum == 1) {
											}
										}else{
											mCommentList.setVisibility(View.VISIBLE);
											if (pageNum == 1) {
												items.clear();
											}
											// Pages are appended without checking for duplicates,
											// so each page must be requested only once per chain.
											items.addAll(model.getData());
											mAdapter.notifyDataSetChanged();
											// listInfo changes only when data arrives; the
											// pages after it follow until the last.
											listInfo = model.getPageInfo();
											if (listInfo != null && listInfo.getPage() < listInfo.getPageCount()) {
												// For page 1 of 3 this requests page 2, whose
												// response requests page 3, and that response stops
												// the chain because 3 is not below 3.
												onLoadMore(null);
											}
										}
									}
								}
							}).setErrorListener(new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					if (pageNum == 1) {
					}
				}
			}).execute("CampaignDetailActiity" + UUID.randomUUID());
		}
	}

	// 发布评论
	private void sendComment(String content) {
		UserInfoModel loginUser = DataUtils.getUser();
		if (loginUser != null) {
			// The input is cleared once the server accepts the comment. The text itself goes to
			// getFormatUrl as a URL argument.
			String url = "";
			if (mType == 1) {
				url = HttpConfig.MEETINGCOMMENT;
			} else if (mType == 2) {
				url = HttpConfig.SOURCECOMMENT;
			}
			showLoadingDialog();
			new WrappedRequest.Builder<>(
			mContext, new TypeReference<BaseModel<SourceComment>>() {
			}, HttpConfig.getFormatUrl(url, loginUser.getUid() + "", mMeeting.id + "", content)).setListener(
							new WrappedRequest.Listener<SourceComment>() {
								@Override
								public void onResponse(
										BaseModel<SourceComment> model) {
									dismissLoadingDialog();
									// An accepted comment clears the input, closes the box and
									// reloads comments from page 1, which restarts the page chain.
									// Null data shows the failure toast instead.
									if (model.getCode() == 0) {
										if (model.getData() == null) {
											ToastUtil.show(mContext,
													"发布评论失败");
										} else {
											if (model.getState().getCode() == 0) {
												mContentEdit.setText("");
												hideEditLayout();
												getCommentData(1);
											}
										}
									}
								}
							}).setErrorListener(new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					dismissLoadingDialog();
				}
			}).execute("postData");
		}
	}

	/**
	 * Pull-to-refresh does nothing here. Comments load from bindView, after sendComment and
	 * through the page chain.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {

	}

	@Override
	public void onLoadMore(PullToRefreshBase<RecyclerView> refreshView) {
		// A null listInfo means no comment page with data has arrived yet, so there is no next
		// page to ask for. refreshView is ignored, which is why the page chain can pass null.
		if(listInfo != null){
			int newPageNumber = listInfo.getPage() + 1;
			getCommentData(newPageNumber);
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.chat_box_btn_send:
				String edit_str = mContentEdit.getText().toString();
				// Empty input only shows a toast. Otherwise the navigation-bar broadcast and the
				// emoji and keyboard hiding run before the comment is sent.
				if (StringUtil.isEmpty(edit_str)) {
					ToastUtil.show(mContext, "评论内容不能为空");
				} else {
					Intent intent = new Intent("com.xizue.thinkchat.intent.action.ACTION_SHOW_NAVIGATION_BAR");
					intent.putExtra("isshow_navi", true);
					mContext.sendBroadcast(intent);
					hideEmojiGridView();
					if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
						InputMethodManager imm = (InputMethodManager) mContext.getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
					sendComment(edit_str);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * The title-bar back button follows the same order as onBackPressed: it closes the comment box
	 * first, then an open dialog, then the screen, one step per tap.
	 */
	@OnClick(R.id.back)
	void cnacle(View v){
		if (resourcemenu.getVisibility() == View.VISIBLE) {
			hideEditLayout();
		}else if (DialogUtils.isDialogShow()) {
			DialogUtils.dissmissDialog();
		} else {
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		if (resourcemenu.getVisibility() == View.VISIBLE) {
			hideEditLayout();
		} else if (DialogUtils.isDialogShow()) {
			DialogUtils.dissmissDialog();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to REQUEST_SUBMIT_PRICE with state 1 reloads the detail. data
		// must be non-null whenever such a reply comes back.
		if (requestCode == REQUEST_SUBMIT_PRICE && resultCode == RESULT_OK) {
			int state = data.getIntExtra("state", 0);
			if (state == 1) {
				getSourceData(1);
			}
		}
	}
	
	@OnClick(R.id.issue_btn)
	public void showMore(View view) {
		final UserInfoModel loginUser = DataUtils.getUser();
		// The item's creator gets only the comment entry. Comparing creator with the uid needs
		// mMeeting and its creator to be set.
		if (loginUser != null && mMeeting.creator.equals(loginUser.getUid())) {
			DialogUtils.showActionSheetDialog(mContext, moreItems3, new OnOperItemClickL() {
				@Override
				public void onOperItemClick(AdapterView<?> adapterView, View view,
						int position, long id) {
					DialogUtils.dissmissDialog();
					switch (position) {
					case 0:
						showEditLayout();
						break;
					default:
						break;
					}
				}
			});
		}else{
			// For meetings the sheet depends on canJoinMeeting from setText. An open meeting adds
			// sign-up at position 1, which moves report to position 2.
			if (mType == 1) {
				if(canJoinMeeting){
					DialogUtils.showActionSheetDialog(mContext, moreItems1, new OnOperItemClickL() {
						@Override
						public void onOperItemClick(AdapterView<?> adapterView, View view,
								int position, long id) {
							DialogUtils.dissmissDialog();
							switch (position) {
								case 0:
									showEditLayout();
									break;
								case 1: // 报名
									// An empty price or exactly "0" signs up for free through
									// submit. Any other text, even "0.00", asks name and phone,
									// then opens the pay screen.
									if (!TextUtils.isEmpty(mMeeting.fees_price) && !mMeeting.fees_price.equals("0")) {
										Intent intent = new Intent(mContext, SignUpCampaignActivity.class);
										intent.putExtra("meeting", mMeeting);
										startActivityForResult(intent, REQUEST_SUBMIT_PRICE);
									} else {
										submit();
									}
									break;
								case 2: // 举报
									report();
									break;
								default:
									break;
							}
						}
					});
				}else{
					DialogUtils.showActionSheetDialog(mContext, moreItems2, new OnOperItemClickL() {
						@Override
						  public void onOperItemClick(AdapterView<?> adapterView, View view,
								int position, long id) {
							DialogUtils.dissmissDialog();
							switch (position) {
								case 0:
									showEditLayout();
									break;
								case 1: // 举报
									report();
									break;
								default:
									break;
							}
						}
					});
				}
			}else if (mType == 2) {
				// Shared items never offer sign-up, whatever canJoinMeeting holds.
				DialogUtils.showActionSheetDialog(mContext, moreItems2, new OnOperItemClickL() {
					@Override
					public void onOperItemClick(AdapterView<?> adapterView, View view,
							int position, long id) {
						DialogUtils.dissmissDialog();
						switch (position) {
							case 0:
								showEditLayout();
								break;
							case 1: // 举报
								report();
								break;
							default:
								break;
						}
					}
				});
			}
		}
	}
	
	/**
	 * 举报
	 */
	private void report(){
		Intent it = new Intent(mContext, ReportActivity.class);
		// Report type "3" marks a meeting and "4" marks anything else, including type 0. The id
		// goes to the report screen as a string.
		if(mType == 1){
			it.putExtra("type", "3");
		}else{
			it.putExtra("type", "4");
		}
		Log.e("测试", mMeeting.id + "-------------------------------->启动");
		it.putExtra("id", "" + mMeeting.id);
		mContext.startActivity(it);
	}

	/**
	 * Starts true and is set only by setText. showMore reads it to choose between moreItems1 and
	 * moreItems2.
	 */
	private boolean canJoinMeeting = true;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mReceiver is assigned when the activity is built and never cleared, so the receiver
		// registered in onCreate is unregistered here.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
	}
}
