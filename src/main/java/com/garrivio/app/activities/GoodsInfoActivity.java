/*
 * Shows a single goods item and lets the user chat with its seller, change the quantity in the
 * cart and go on to payment. onCreate injects the views, registers a broadcast receiver that can
 * close the screen, and calls bindView. bindView draws the goods passed in through the Intent,
 * then asks the server for the full record. When that record arrives it replaces mGoodsInfo and
 * the same initAds/showGoodsData pair draws the screen again. The quantity steppers, the add
 * button and the calculation button all call the UPDATEPAYGOODS endpoint and store the first
 * returned order back into mGoodsInfo. A payment started with request code 12014 triggers a reload
 * when it returns RESULT_OK.
 */
package com.garrivio.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrivio.app.R;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.chat.adapter.EmojiUtil;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.mall.GoodsInfo;
import com.garrivio.app.model.mall.MallOrder;
import com.garrivio.app.utils.CommentDataUtil;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.app.views.adsview.AdsView;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.image.ImageLoaderUtil;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.util.DateUtil;
import com.garrivio.lib.util.ScreenUtil;
import com.garrivio.lib.util.ToastUtil;
import com.garrivio.lib.views.CircleImageView;
import com.xizue.thinkchatsdk.TCChatManager;
import com.xizue.thinkchatsdk.entity.TCSession;

import java.util.List;
import java.util.UUID;

public class GoodsInfoActivity extends BaseActivity {


	/**
	 * Holds at most one inflated comment row; showGoodsData empties it before adding a row.
	 */
	@InjectView(R.id.comment_layout)
	LinearLayout mCommentLayout;

	/**
	 * Its image and click listener are set in bindView once goods data exists.
	 */
	@InjectView(R.id.done)
	AppCompatImageView mChatBtn;
	@InjectView(R.id.dkou_price)
	TextView mDKouPriceTextView;
	@InjectView(R.id.ads_layout)
	AdsView mAdsLayout;
	// 广告图布局
	@InjectView(R.id.circlelayout)
	LinearLayout mCircleLayout;
	/**
	 * bindView resizes this view to a square whose side is the screen width, so the ads area is as
	 * tall as the screen is wide.
	 */
	@InjectView(R.id.root)
	RelativeLayout mRootView;
	@InjectView(R.id.goods_name)
	TextView mGoodsNameTextView;
	@InjectView(R.id.send_type)
	TextView mSendTypeTextView;
	@InjectView(R.id.ratingbar)
	RatingBar mRatingBar;
	@InjectView(R.id.scrole)
	TextView mScroleTextView;
	@InjectView(R.id.shop_price)
	TextView mShopPriceTextView;
	@InjectView(R.id.issale)
	ImageView mIssaleIcon;
	@InjectView(R.id.original_price_layout)
	RelativeLayout mOriginalPriceLayout;
	@InjectView(R.id.original_price)
	TextView mOriginalPriceTextview;
	@InjectView(R.id.shop_desc)
	TextView mShopDescTextView;
	@InjectView(R.id.add_layout)
	LinearLayout mAddLayout;
	@InjectView(R.id.all_price)
	TextView mAllPriceTextView;
	@InjectView(R.id.add)
	TextView mAddBtn;
	@InjectView(R.id.send_type_layout)
	LinearLayout mSendTypeLayout;
	@InjectView(R.id.add_goods_btn)
	ImageView mAddGoodsBtn;
	@InjectView(R.id.reduce_goods_btn)
	ImageView mReduceGoodsBtn;
	/**
	 * Holds the quantity as plain digits. The stepper listeners parse it back with
	 * Integer.valueOf, so it must only ever receive a number.
	 */
	@InjectView(R.id.all_count)
	TextView mAllCountTextView;
	@InjectView(R.id.begin_end_time)
	TextView begin_end_time;
	/**
	 * Handed to the ads view together with the circle indicator layout and the root.
	 */
	@InjectView(R.id.select_mark)
	TextView mMarkTextView;
	// 下方判断是否显示的布局
	@InjectView(R.id.bottom_menu_layout)
	RelativeLayout bottom_menu_layout;

	@InjectView(R.id.scrollView)
	ScrollView scrollView;

	// 提交订单
	@InjectView(R.id.calculation)
	TextView mCalculationBtn;

	/**
	 * Starts as the Intent's "goodInfo" extra and is replaced by the server record in
	 * getGoodsInfoData. Every listener reads this field at click time, so it always sees the
	 * latest record.
	 */
	private GoodsInfo mGoodsInfo;

	/**
	 * True when the "isLook" extra is set; in that case the bottom purchase menu stays hidden.
	 */
	private boolean isLook;

	/**
	 * Set when transport_method is 1; it keeps the comment row from being built.
	 */
	private boolean isTransport = false;

	/**
	 * Set when the end time has passed. While it is true, showGoodsData skips wiring the add and
	 * stepper listeners.
	 */
	private boolean isEnd = false;
	/**
	 * Kept in a field so onDestroy can unregister the same instance.
	 */
	private BroadcastReceiver mFinishReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_info, true, false);
		// Must run before bindView, which reads the injected fields right away.
		ButterKnife.inject(this);
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("finish.goodsinfo.page");
		// Finishes this screen when some other component sends the "finish.goodsinfo.page"
		// broadcast. The action is checked again inside onReceive, which also covers a null Intent
		// or an empty action.
		registerReceiver(mFinishReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if((intent != null) && (!android.text.TextUtils.isEmpty(intent.getAction())) && (intent.getAction().equals("finish.goodsinfo.page"))) {
					finish();
				}
			}
		}, localIntentFilter);
		// Runs after both injection and receiver registration, so drawing and the network fetch
		// start with everything in place.
		bindView();
	}

	private void bindView() {
		// 初始化广告图布局高度
		LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) mRootView.getLayoutParams();
		mLayoutParams.width = ScreenUtil.getScreenWidth(mContext);
		mLayoutParams.height = ScreenUtil.getScreenWidth(mContext);

		isLook = getIntent().getBooleanExtra("isLook",false);
		// When the extra is missing, nothing is drawn and no fetch is made, because
		// getGoodsInfoData needs mGoodsInfo's id.
		mGoodsInfo = (GoodsInfo) getIntent().getSerializableExtra("goodInfo");
		if(mGoodsInfo != null){
			if(isLook){
				bottom_menu_layout.setVisibility(View.GONE);
			}else {
				bottom_menu_layout.setVisibility(View.VISIBLE);
			}

			mChatBtn.setImageResource(R.drawable.chat_icon);
			mChatBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An empty suid stops the chat with a toast instead of opening a session that
					// has no peer.
					if(TextUtils.isEmpty(mGoodsInfo.suid) || mGoodsInfo.suid.equals("")){
						ToastUtil.show(mContext,"该店主不存在");
					}else {
						Intent intent = new Intent(mContext, ChatMainActivity.class);
						// Reuses a stored session for this seller id and chat type 100 if there is
						// one. Otherwise it builds a new session with the same type and id, named
						// after the goods.
						TCSession session = TCChatManager.getInstance()
								.getSessionByID(mGoodsInfo.suid, 100);
						if (session == null) {
							session = new TCSession();
							session.setChatType(100);
							session.setFromId(mGoodsInfo.suid);
							session.setSessionName(mGoodsInfo.getName());
						}
						intent.putExtra("session", session);
						mContext.startActivity(intent);
					}

				}
			});

            // 初始化广告轮播图
            initAds();
            // 初始化商品数据
            showGoodsData();
			// The first draw uses the Intent data; this request later replaces it and draws the
			// screen again.
			getGoodsInfoData(1);
			scrollView.smoothScrollTo(0,20);
		}
	}

	/**
	 * 初始化广告轮播图
	 */
	public void initAds () {
		// Shows the carousel only when the gallery has at least one entry; an empty or null
		// gallery leaves the ads view as it is.
		if (mGoodsInfo != null && mGoodsInfo.getGoods_gallery() != null && mGoodsInfo.getGoods_gallery().size() > 0) {
			mAdsLayout.setViews(mCircleLayout, mRootView, mMarkTextView);
			mAdsLayout.getAdsList(mGoodsInfo.getGoods_gallery());
		}
	}

	public void showGoodsData() {
		if (mGoodsInfo != null) {
			mGoodsNameTextView.setText(mGoodsInfo.getName());
			// Type 2 hides the rating, the delivery row, the sale tag and the original price. It
			// shows the deduction amount instead, with the original price in the main price slot.
			if (mGoodsInfo.getType() == 2) {
				mScroleTextView.setText("优惠券");
                mScroleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
				mScroleTextView.setTextColor(getResources().getColor(R.color.black));
				mRatingBar.setVisibility(View.GONE);
				mSendTypeLayout.setVisibility(View.GONE);
				mDKouPriceTextView.setVisibility(View.VISIBLE);
				mIssaleIcon.setVisibility(View.GONE);// 特价标签
				mOriginalPriceLayout.setVisibility(View.GONE);
				findViewById(R.id.tv_comment).setVisibility(View.GONE);

				mShopPriceTextView.setText(mGoodsInfo.getOriginal_price()+"");
				mDKouPriceTextView.setText("抵扣费用:￥" + mGoodsInfo.getDeducted_price());

                // The expiry check applies only to a buyable view. In look mode the bottom menu is
                // hidden outright.
                if (!isLook) {
                    // A 10-digit end time is read as seconds. For example, 1234567890 becomes
                    // 1234567890000 ms before it is compared with currentTimeMillis.
                    if (String.valueOf(mGoodsInfo.getEnd_time()).length() == 10) {
                        if (System.currentTimeMillis() > mGoodsInfo.getEnd_time() * 1000L) {
                            mAddBtn.setBackgroundColor(getResources().getColor(R.color.gray_status_shadow_bg));
                            mCalculationBtn.setBackgroundColor(getResources().getColor(R.color.gray_status_shadow_bg));
                            // This runs after injection has set the listener, so the calculation
                            // button stays unclickable. The add button gets no listener later,
                            // because isEnd is now true.
                            mAddBtn.setClickable(false);
                            mCalculationBtn.setClickable(false);
                            mAddLayout.setVisibility(View.GONE);
                            isEnd = true;
                        } else {
                            bottom_menu_layout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Any end time that does not have 10 digits is compared as milliseconds
                        // without conversion.
                        if (System.currentTimeMillis() > mGoodsInfo.getEnd_time()) {
                            mAddBtn.setBackgroundColor(getResources().getColor(R.color.gray_status_shadow_bg));
                            mCalculationBtn.setBackgroundColor(getResources().getColor(R.color.gray_status_shadow_bg));
                            mAddBtn.setClickable(false);
                            mCalculationBtn.setClickable(false);
                            mAddLayout.setVisibility(View.GONE);
                            isEnd = true;
                        } else {
                            bottom_menu_layout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    bottom_menu_layout.setVisibility(View.GONE);
                }
            } else if (mGoodsInfo.getType() == 1) {
				mSendTypeLayout.setVisibility(View.VISIBLE);
				mDKouPriceTextView.setVisibility(View.GONE);

				// transport_method 1 sets isTransport and hides the rating and comments. Method 2
				// shows either the free-shipping text (for a price of 0 or less) or the freight
				// price. Any other value leaves the delivery text unchanged.
				switch (mGoodsInfo.getTransport_method()) {
					case 1: {
						// 同城到付
						isTransport = true;
						mSendTypeTextView.setText("同城到付");
						mRatingBar.setVisibility(View.GONE); // 不支持评价
						mScroleTextView.setVisibility(View.GONE); // 不支持评价
						findViewById(R.id.tv_comment).setVisibility(View.GONE);
					}
					break;
					case 2: // 邮寄
					{
						if (mGoodsInfo.getTransport_price() <= 0) {
							mSendTypeTextView.setText("包邮");
						} else {
							mSendTypeTextView.setText("运费:￥" + mGoodsInfo.getTransport_price());
						}
					}
					break;
				}

				// 是否是特价
				if (mGoodsInfo.getIs_cheap() == 1) {
					mIssaleIcon.setVisibility(View.VISIBLE);// 特价标签
					mOriginalPriceLayout.setVisibility(View.VISIBLE);// 特价显示原价
					mDKouPriceTextView.setVisibility(View.GONE);
					mShopPriceTextView.setText(mGoodsInfo.getCheap_price()+"");// 价格
					mOriginalPriceTextview.setText(mGoodsInfo.getOriginal_price() + "");// 原价

                    // The total shows the existing order's pay_price when that is non-zero, and
                    // otherwise falls back to the cheap price. The non-sale branch leaves the
                    // total unchanged.
                    if(mGoodsInfo.getmMallorder() != null && mGoodsInfo.getmMallorder().getPay_price() != 0) {
                        mAllPriceTextView.setText("￥" + mGoodsInfo.getmMallorder().getPay_price());
                    }else {
                        mAllPriceTextView.setText("￥" + mGoodsInfo.getCheap_price());
                    }
				}else {
					mIssaleIcon.setVisibility(View.GONE);// 特价标签
					mOriginalPriceLayout.setVisibility(View.GONE);// 非特价隐藏原价
					mShopPriceTextView.setText(mGoodsInfo.getOriginal_price() + "");// 价格

				}

				// An empty score, or the literal string "null", is shown as a rating of 0 instead
				// of being parsed.
				if (!TextUtils.isEmpty(mGoodsInfo.getScore()) && !mGoodsInfo.getScore().equals("null")) {
					mRatingBar.setRating(Float.parseFloat(mGoodsInfo.getScore()));
					mScroleTextView.setText(mGoodsInfo.getScore());
				}else {
					mRatingBar.setRating(0.0f);
					mScroleTextView.setText("0");
				}

			}
			// The promotion period is shown only when both start and end times are non-zero. The
			// digit count of the start time decides whether both values are multiplied by 1000.
			if (mGoodsInfo.getStart_time() != 0 && mGoodsInfo.getEnd_time() != 0) {
				Log.e("时间",""+mGoodsInfo.getStart_time());
				String temp =String.valueOf(mGoodsInfo.getStart_time());
				String date_end_temp = "";
				// 10 位时间戳为秒，需转成毫秒
				if (String.valueOf(mGoodsInfo.getStart_time()).length() == 10) {
					 date_end_temp = DateUtil.formatDate(mGoodsInfo.getStart_time() * 1000L
							, "yyyy/MM/dd") + " - " + DateUtil.formatDate(mGoodsInfo.getEnd_time() * 1000L, "yyyy/MM/dd");
				} else {
					date_end_temp = DateUtil.formatDate(mGoodsInfo.getStart_time()
							, "yyyy/MM/dd") + " - " + DateUtil.formatDate(mGoodsInfo.getEnd_time(), "yyyy/MM/dd");
				}
				begin_end_time.setVisibility(View.VISIBLE);
				begin_end_time.setText("优惠时间:" + date_end_temp);
			}
			mShopDescTextView.setText(mGoodsInfo.getProfile());

			// showGoodsData runs once for the Intent data and again for the server data, so old
			// comment rows are removed first to avoid duplicates.
			if (mCommentLayout != null && mCommentLayout.getChildCount() > 0) {
				mCommentLayout.removeAllViews();
			}
			// A row is built only when the comment has a non-empty uid and the goods do not use
			// transport method 1.
			if(mGoodsInfo.getGoods_comment() != null && !TextUtils.isEmpty(mGoodsInfo.getGoods_comment().uid) && !isTransport) {
				View commentView = LayoutInflater.from(mContext).inflate(R.layout.goods_comment_list_item, null);
				mCommentLayout.addView(commentView);
				TextView mCommentMoreBtn = (TextView) commentView.findViewById(R.id.comment_more_btn);
				mCommentMoreBtn.setVisibility(View.VISIBLE);
				mCommentMoreBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, GoodsCommentListActivity.class);
						intent.putExtra("goods_id", mGoodsInfo.getId());
						startActivity(intent);
					}
				});
				CircleImageView headIcon = (CircleImageView) commentView.findViewById(R.id.head_icon);
				TextView authName = (TextView) commentView.findViewById(R.id.auth_name);
				TextView timeText = (TextView) commentView.findViewById(R.id.time);
				TextView comment_content = (TextView) commentView.findViewById(R.id.comment_content);
				TextView sellor_reply = (TextView) commentView.findViewById(R.id.sellor_reply);
				RatingBar ratingBar = (RatingBar) commentView.findViewById(R.id.item_ratingbar);

				// With no avatar URL, the default header image is used instead of loading one.
				if (TextUtils.isEmpty(mGoodsInfo.getGoods_comment().smallUrl)) {
					headIcon.setImageResource(R.drawable.default_header);
				} else {
					ImageLoaderUtil.load(mContext, mGoodsInfo.getGoods_comment().smallUrl, headIcon);
				}
				authName.setText(mGoodsInfo.getGoods_comment().name);

				// The comment score follows the same rule as the goods score: empty or "null"
				// gives 0.
				if (!TextUtils.isEmpty(mGoodsInfo.getGoods_comment().score) && !mGoodsInfo.getGoods_comment().score.equals("null")) {
					ratingBar.setRating(Float.parseFloat(mGoodsInfo.getGoods_comment().score));
				} else {
					ratingBar.setRating(0.0f);
				}

				// create_time is always read as seconds and multiplied by 1000, without the
				// 10-digit check used for the goods times.
				String createTime = DateUtil.formatDate(mGoodsInfo.getGoods_comment().create_time * 1000L, "yyyy-MM-dd HH:mm");
				timeText.setText(createTime);
				if (!TextUtils.isEmpty(mGoodsInfo.getGoods_comment().content)) {
					comment_content.setVisibility(View.VISIBLE);
					// Text containing "emoji_" goes to EmojiUtil with a pattern of "emoji_"
					// followed by at most three digits. Other text is passed through
					// decodeUnicode.
					if (mGoodsInfo.getGoods_comment().content.contains("emoji_")) {
						comment_content.setText(EmojiUtil.getExpressionString(mContext, mGoodsInfo.getGoods_comment().content, "emoji_[\\d]{0,3}"));
					} else {
						comment_content.setText(CommentDataUtil.decodeUnicode(mGoodsInfo.getGoods_comment().content));
					}
				} else {
					comment_content.setVisibility(View.GONE);
				}

				// The seller reply is shown with the reply prefix and decoded the same way as the
				// content; an empty reply hides the row.
				if (!TextUtils.isEmpty(mGoodsInfo.getGoods_comment().intro)) {
					sellor_reply.setVisibility(View.VISIBLE);
					String buyString = "";
					if (mGoodsInfo.getGoods_comment().intro.contains("emoji_")) {
						buyString = buyString + EmojiUtil.getExpressionString(mContext, mGoodsInfo.getGoods_comment().intro, "emoji_[\\d]{0,3}");
					} else {
						buyString = CommentDataUtil.decodeUnicode(mGoodsInfo.getGoods_comment().intro);
					}
					sellor_reply.setText("[卖家回复]:" +buyString);
				} else {
					sellor_reply.setVisibility(View.GONE);
				}
			}
            // When the offer has ended, none of the listeners below are attached, so the add and
            // stepper buttons do nothing.
            if (!isEnd) {
                // An existing order with a goods id restores its pay count into the quantity
                // stepper and shows it; otherwise only the add button shows.
                if (mGoodsInfo.getmMallorder() != null && mGoodsInfo.getmMallorder().getGoods_id() != 0) {
                    mAddLayout.setVisibility(View.VISIBLE);
                    mAddBtn.setVisibility(View.VISIBLE);
                    mAddBtn.setBackgroundResource(R.drawable.member_bg);
                    mAllCountTextView.setText(mGoodsInfo.getmMallorder().getPay_count() + "");
                } else {
                    mAddLayout.setVisibility(View.GONE);
                    mAddBtn.setVisibility(View.VISIBLE);
                }

                // The add button acts only while is_join_cart is 0. It sets the quantity to 1 and
                // sends it without going on to payment.
                mAddBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mGoodsInfo.getIs_join_cart() == 0) {
                            // 处理点击效果，等待网络请求完成再真正加入购物车
                            mAddBtn.setBackgroundResource(R.drawable.member_bg);
                            addGoodsNums(1, false);
                        }
                    }
                });
                mAddGoodsBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the current quantity plus one. For example, "2" becomes 3, which
                        // addGoodsNums shows at once and posts.
                        addGoodsNums(Integer.valueOf(mAllCountTextView.getText().toString()) + 1, false);
                    }
                });
                mReduceGoodsBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String allCountString = mAllCountTextView.getText().toString();
                        int count = Integer.valueOf(allCountString);
                        // At 0 nothing is sent, so the quantity never drops below zero.
                        if (count > 0) {
                            count = count - 1;
                            mAllCountTextView.setText("" + count);
                            // At 0 the goods leave the cart, as in addGoodsNums.
                            final boolean leavesCart = count == 0;
                            // The new count is shown before the request; a failed request leaves
                            // it shown, with only a toast when the server returns a non-zero code.
                            UserInfoModel bean = DataUtils.getUser();
                            if (bean != null) {
                                if (mGoodsInfo == null)
                                    return;
                                new WrappedRequest.Builder<>(mContext, new TypeReference<BaseModel<List<MallOrder>>>() {
                                        }, HttpConfig.getFormatUrl(HttpConfig.UPDATEPAYGOODS, bean.getUid(), "" + mGoodsInfo.getSid(), "" + mGoodsInfo.getId(), "" + count)
                                        ).setListener(new WrappedRequest.Listener<List<MallOrder>> () {
                                    @Override
                                    public void onResponse(BaseModel<List<MallOrder>> response) {
                                        // Any non-zero state code shows the server message and
                                        // skips all updates below.
                                        if (response.getState().getCode() != 0) {
                                            ToastUtil.show(mContext, response.getState().getMsg());
                                            return;
                                        }
                                        // Going from 1 to 0 marks the goods as out of the cart,
                                        // which makes the add button active again.
                                        if (leavesCart) {
                                            mGoodsInfo.setIs_join_cart(0);// 为0说明不在购物车里
                                        }
                                        // Only a non-empty list replaces the stored order and
                                        // updates the total from its pay_price.
                                        if (response.getData() != null && response.getData().size() > 0) {
                                            if (response.getState().getCode() == 0) {
                                                mGoodsInfo.setmMallorder(response.getData().get(0));
                                                mAllPriceTextView.setText("￥"+mGoodsInfo.getmMallorder().getPay_price());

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
                    }
                });
            }
		}
	}

    @NonNull
    private void addGoodsNums(final int count, final boolean isCalc) {
        // The text changes before the request, so the stepper shows the new count even while the
        // server call is still pending.
        mAllCountTextView.setText(count + "");
        UserInfoModel bean = DataUtils.getUser();
        if (bean != null) {
            if (mGoodsInfo == null)
                return;
            new WrappedRequest.Builder<>(mContext, new TypeReference<BaseModel<List<MallOrder>>>() {
                    }, HttpConfig.getFormatUrl(HttpConfig.UPDATEPAYGOODS, bean.getUid(), "" + mGoodsInfo.getSid(), "" + mGoodsInfo.getId(), "" + count)
                    ).setListener(new WrappedRequest.Listener<List<MallOrder>> () {
                @Override
                public void onResponse(BaseModel<List<MallOrder>> response) {
                    if (response.getState().getCode() != 0) {
                        ToastUtil.show(mContext, response.getState().getMsg());
                        return;
                    }
                    if (response.getState().getCode() == 0) {
						// A count of 0 clears the stored comment and the in-cart flag. Any other
						// count takes the first returned order and marks the goods as in the cart.
						if (count == 0) {
							mGoodsInfo.setGoods_comment(null);
                            mGoodsInfo.setIs_join_cart(0);// 为0说明不在购物车里
						} else {
							mGoodsInfo.setmMallorder(response.getData().get(0));
                            mGoodsInfo.setIs_join_cart(1);// 为1说明在购物车里
							// Only the calculation path passes isCalc as true. It opens payment
							// after the server has confirmed the goods are in the cart, and
							// transport method 1 adds the "isSame" flag.
							if (isCalc) {
								Intent intent = new Intent(mContext, PaymentActivity.class);
								intent.putExtra("sid", mGoodsInfo.getSid());
								intent.putExtra("goods_id", mGoodsInfo.getId());
								if(mGoodsInfo.getTransport_method() == 1) // 同城交易的'isSame' 为true
									intent.putExtra("isSame", true);
								// The result for 12014 comes back to onActivityResult, which
								// reloads this goods record.
								startActivityForResult(intent, 12014);
							}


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

	/**
	 * Fetches the full goods record for the logged-in user and mGoodsInfo's id. With no user,
	 * nothing is requested. The request tag gets a random UUID so each call has its own tag.
	 */
	public void getGoodsInfoData(final int pageNum) {
		UserInfoModel bean = DataUtils.getUser();
		if (bean != null) {
			new WrappedRequest.Builder<>(mContext, new TypeReference<BaseModel<GoodsInfo>>() {
					}, HttpConfig.getFormatUrl(HttpConfig.GOODSDETAIL, ""+bean.getUid(), ""+mGoodsInfo.getId())
					).setListener(new WrappedRequest.Listener<GoodsInfo>() {

				@Override
				public void onResponse(BaseModel<GoodsInfo> response) {
					// A non-zero code ends the call silently and leaves the current data on
					// screen.
					if (response.getCode() != 0) { // 拦截系统异常
						return;
					}
					if (response.getData() == null) {
						// A null record shows the empty view, but only for page 1.
						if (pageNum == 1) {
							getEmpty().setVisibility(View.VISIBLE);
							setEmptyText(getString(R.string.empty_guide_content));
						}
					} else {
						if (response.getCode() == 0) { // 正常数据
                            // Replaces the Intent copy with the server record and draws again.
                            // This is what shows the newest cart order and is_join_cart.
                            mGoodsInfo = response.getData();
                            // 初始化广告轮播图
                            initAds();
                            // 初始化商品数据
                            showGoodsData();
						}
					}
				}
			}).setErrorListener(new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					ToastUtil.show(mContext, error.getMessage());
					if (pageNum == 1) {
					}
				}
			}).execute("GoodsInfoActivity"+ UUID.randomUUID());
		}
	}

	@OnClick(R.id.calculation)
	void onClick(View v) {
		// Taps before any goods data exists are ignored.
		if (mGoodsInfo == null) {
			return;
		}
		int count = Integer.valueOf(mAllCountTextView.getText().toString().trim());
        // If the goods are not in the cart yet, they are added with quantity 1 and payment opens
        // after success. Otherwise payment opens at once with only the shop id, and not for a
        // result.
        if (mGoodsInfo.getIs_join_cart() == 0) {
            addGoodsNums(1, true);
        }else {
            Intent intent = new Intent(mContext, PaymentActivity.class);
            if(mGoodsInfo.getTransport_method() == 1) // 同城交易的'isSame' 为true
                intent.putExtra("isSame", true);
            intent.putExtra("sid",mGoodsInfo.getSid());
            startActivity(intent);
        }

	}

    @OnClick(R.id.cancel)
    public void onBack() {
        finish();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the payment started in addGoodsNums reloads the data.
		if (requestCode == 12014 && resultCode == RESULT_OK) {
			Log.e("GoodsInfo","refresh");
			getGoodsInfoData(1);
		}
	}

	@Override
	protected void onDestroy() {
		// Matches the registerReceiver call in onCreate, so the receiver is released together with
		// the activity.
		unregisterReceiver(mFinishReceiver);
		super.onDestroy();
	}
}
