/*
 * Shows the price and period for buying, renewing or switching a membership tier, then submits the
 * chosen operation. onCreate reads the mode (1 buy, 2 renew, 3 change) and the current VipInfo
 * from the Intent and fills in fee, balance, period and amount due. For modes 2 and 3 it also
 * requests the tier list, whose reply feeds updateVipList to build up to three selectable rows.
 * Each row tap and each voucher-switch change recomputes the amount due from the text in
 * mFeeTextView and the cached user balance. okClick calls bugVip unless isGray is set; on success
 * the cached user is updated, a broadcast is sent and the activity finishes with RESULT_OK.
 */
package com.garrivio.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrivio.app.R;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.VipInfo;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.cache.FileCache;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.util.DateUtil;
import com.garrivio.lib.util.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RenewActivity extends BaseActivity {
	/**
	 * Assigned only in updateVipList after the tier list arrives, so they are null before that.
	 * bugVip checks radio1 for this reason.
	 */
	RadioButton radio1, radio2, radio3;
	@InjectView(R.id.fee)
	TextView mFeeTextView;
	@InjectView(R.id.yue)
	TextView mYueTextView;
	@InjectView(R.id.ok)
	TextView mOkTextView;
	@InjectView(R.id.type_layout)
	LinearLayout mTypeLayout;
	@InjectView(R.id.voucher_swichBtn)
	ToggleButton mVoucherSwitchButton;
	@InjectView(R.id.fee_money)
	TextView feeMoney;
	@InjectView(R.id.fee_data)
	TextView feeData;
	// 1购买会员，2续费; 3 转型
	int mType = 1;
	/**
	 * The Intent must supply a non-null VipInfo, because onCreate reads its monthly fee
	 * unconditionally. Its id marks the current tier in updateVipList.
	 */
	VipInfo mVipInfo;
	/**
	 * Replaced wholesale by the server's list in getVipInfoList. The index order of this list
	 * matches the three rows.
	 */
	List<VipInfo> mVipInfoList = new ArrayList<VipInfo>();
	/**
	 * While true, okClick ignores taps. It starts true, so mode 3 stays blocked until a row other
	 * than the current tier is tapped.
	 */
	private boolean isGray = true;
	/**
	 * Holds the index (0 to 2) of the row whose id matches mVipInfo, set in updateVipList. It
	 * stays 0 when no row matches.
	 */
	private int type;

	int mSelectIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_renew);

		// Falls back to mode 1 when the extra is absent.
		mType = getIntent().getIntExtra("type", 1);
		mVipInfo = (VipInfo) getIntent().getSerializableExtra("data");
		if (mType == 1) {
			setTitle("购买");
			mTypeLayout.setVisibility(View.GONE);
			isGray = false;
		} else if (mType == 2) {
			setTitle("续费");
			findViewById(R.id.apply).setVisibility(View.GONE);
			// The call is asynchronous, so the rows appear later; until then the fields below
			// reflect mVipInfo alone.
			getVipInfoList();
			mTypeLayout.setVisibility(View.GONE);
			isGray = false;
		} else if (mType == 3) {
			setTitle("转化会员类型");
			// Mode 3 starts with the button drawn gray, in line with isGray remaining true.
			mOkTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_btn));
			mOkTextView.setTextColor(getResources().getColor(R.color.black));
			findViewById(R.id.apply).setVisibility(View.GONE);
			getVipInfoList();
		}
		// 费用
		String fee = "￥" + Double.valueOf(mVipInfo.getMonthfee()) * 12;

		// The yearly fee is twelve monthly fees: monthfee "30" gives 360.0, shown as ￥360.0. Later
		// code parses this text back by dropping its first character, so the prefix must stay one
		// character long.
		mFeeTextView.setText(fee);

		// Times are epoch seconds held in strings, hence the multiplication by 1000. Empty strings
		// skip parsing, but a non-numeric string makes Long.valueOf throw NumberFormatException.
		if (!TextUtils.isEmpty(mVipInfo.getBegintime()) && !TextUtils.isEmpty(mVipInfo.getExpiretime())) {
			if (Long.valueOf(mVipInfo.getBegintime()) != 0 && Long.valueOf(mVipInfo.getExpiretime()) != 0) {
				String begintime = null, endTime = null;
				// The renewal period starts at the current expiry and ends one year later. This is
				// built by adding one to the four-digit year prefix and keeping the "/MM/dd" tail.
				if (mType == 2) {
					begintime = DateUtil.formatDate(Long.valueOf(mVipInfo.getExpiretime()) * 1000, "yyyy/MM/dd");
					String tempYear = begintime.substring(0, 4);
					String temp = begintime.substring(4, begintime.length());
					int nextYear = Integer.valueOf(tempYear) + 1;
					endTime = nextYear + temp;
				} else {
					begintime = DateUtil.formatDate(Long.valueOf(mVipInfo.getBegintime()) * 1000, "yyyy/MM/dd");
					endTime = DateUtil.formatDate(Long.valueOf(mVipInfo.getExpiretime()) * 1000, "yyyy/MM/dd");
				}
				feeData.setText(begintime + " - " + endTime);
			} else if (Long.valueOf(mVipInfo.getBegintime()) == 0) {
				feeData.setText(DateUtil.formatDate(Long.valueOf(mVipInfo.getExpiretime()) * 1000, "yyyy/MM/dd"));
			}
		} else if (!TextUtils.isEmpty(mVipInfo.getExpiretime())) {
			feeData.setText(DateUtil.formatDate(Long.valueOf(mVipInfo.getExpiretime()) * 1000, "yyyy/MM/dd"));
		}

		// Mode 1 replaces whatever period was set above with today through the same date next
		// year.
		if (mType == 1) {
			String begintime = DateUtil.formatDate(System.currentTimeMillis(), "yyyy/MM/dd");
			String tempYear = begintime.substring(0, 4);
			String temp = begintime.substring(4, begintime.length());
			int nextYear = Integer.valueOf(tempYear) + 1;
			String endTime = nextYear + temp;
			feeData.setText(begintime + " - " + endTime);
		}

		// The cached balance string must parse as a double for every amount-due calculation below.
		UserInfoModel user = DataUtils.getUser();
		// 余额
		mYueTextView.setText("￥" + user.getBalance());
		// 进暑抵用券开关
		mVoucherSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			// Re-parses the displayed fee on each toggle. When checked with a positive balance,
			// the balance is offset: balance 500 against fee 360 leaves 140 > 0, so ￥0 is shown;
			// balance 100 gives -260, so ￥260.0 is shown. When unchecked, or with a balance of
			// zero or less, the full fee is shown.
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				double memberPrice = Double.valueOf(mFeeTextView.getText().toString().substring(1));
				if (isChecked) {
					if (Double.valueOf(user.getBalance()) > 0) {
						double money = Double.valueOf(user.getBalance()) - memberPrice;
						if (money > 0) {
							feeMoney.setText("￥0");
						} else {
							setTotalText(Math.abs(money));
						}
					} else {
						setTotalText(Math.abs(memberPrice));
					}
				} else {
					setTotalText(Math.abs(memberPrice));
				}

			}
		});

		// The initial amount due uses the same balance offset as the checked branch above,
		// whatever the switch's starting state.
		double memberPrice = Double.valueOf(mFeeTextView.getText().toString().substring(1));
		if (Double.valueOf(user.getBalance()) > 0) {
			double money = Double.valueOf(user.getBalance()) - memberPrice;
			if (money > 0) {
				feeMoney.setText("￥0");
			} else {
				setTotalText(Math.abs(money));
			}
		} else {
			setTotalText(Math.abs(memberPrice));
		}
	}

	/**
	 * 设置两位小数，四舍五入
	 * 
	 * @param m
	 */
	private void setTotalText(double m) {
		// new BigDecimal(double) takes the double's exact binary value, then rounds HALF_UP to two
		// places. The result goes back to a double, so 260.456 shows as ￥260.46 and 260.0 as
		// ￥260.0.
		BigDecimal b = new BigDecimal(m);
		Double d1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		feeMoney.setText("￥" + d1);
	}

	/**
	 * 立即办理
	 */
	@OnClick(R.id.ok)
	public void okClick() {
		// isGray blocks submission when the selected row is the current tier, or in mode 3 before
		// another row is tapped.
		if (!isGray)
			bugVip();
	}

	/**
	 * 充值
	 */
	@OnClick(R.id.recharge)
	public void rechargeClick() {
		// Opens the top-up screen; nothing here waits for its result.
		startActivity(new Intent(mContext, PayActivity.class));
	}

	/**
	 * 购买/续费/转型
	 */
	private void bugVip() {
		// Nothing is sent without a cached user.
		UserInfoModel userInfoModel = DataUtils.getUser();
		if (userInfoModel != null) {
			String url = "";
			// The endpoint is chosen by mode; any other mode leaves url empty.
			if (mType == 1) {
				url = HttpConfig.BUY_VIP;
			} else if (mType == 2) {
				url = HttpConfig.RENEW_VIP;
			} else if (mType == 3) {
				url = HttpConfig.CHANGE_VIP;
			}
			// radio1 is set only once updateVipList has run. Until then, or for type 1, the tier
			// passed in is used. A checked radio must have a matching entry in mVipInfoList.
			VipInfo picked = mVipInfo;
			if (radio1 != null) {
				if (radio1.isChecked()) {
					picked = mVipInfoList.get(0);
				} else if (radio2.isChecked()) {
					picked = mVipInfoList.get(1);
				} else if (radio3.isChecked()) {
					picked = mVipInfoList.get(2);
				}
			}
			// Both values are final so the response callback can use them after this method
			// returns.
			final String memberid = picked.getId();
			final String monthfee = picked.getMonthfee();
			// The URL is formatted from the endpoint, the term "12", the tier id and the uid. The
			// data is typed as Object because only the state and the data's non-nullness are
			// checked.
			new WrappedRequest.Builder<>(mContext, new TypeReference<BaseModel<Object>>() {
			}, HttpConfig.getFormatUrl(url, "12", memberid, "" + userInfoModel.getUid())).setListener(new WrappedRequest.Listener<Object>() {
				@Override
				public void onResponse(BaseModel<Object> response) {
					// A nonzero code shows the server's message and leaves the screen open.
					if (response.getState().getCode() != 0) {
						ToastUtil.show(mContext, response.getState().getMsg());
					} else {
						// Success also requires non-null data; when data is null, nothing happens.
						if (response.getData() != null) {
							if (response.getState().getCode() == 0) {
								UserInfoModel model = DataUtils.getUser();
								// The cached balance is reduced by twelve times the picked tier's
								// monthly fee.
								model.setBalance(String.valueOf(new BigDecimal(model.getBalance()).subtract(BigDecimal.valueOf(Double.valueOf(monthfee)).multiply(BigDecimal.valueOf(12))).doubleValue()));

								// Only buying sets ismember; renewing and changing leave it as it
								// is.
								if (mType == 1) {
									model.setIsmember(true);
								}
								// The model is stored under CACHE_KEY_USER, then the
								// "update_banance" broadcast is sent and RESULT_OK is returned to
								// the caller.
								FileCache.getsInstance().put("CACHE_KEY_USER", model);
								ToastUtil.show(mContext, response.getState().getMsg());
								sendBroadcast(new Intent("update_banance"));
								setResult(RESULT_OK);
								finish();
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
	 * 获取会员信息
	 */
	private void getVipInfoList() {
		// The request is made only when a cached user exists.
		UserInfoModel model = DataUtils.getUser();
		if (model != null) {
			new WrappedRequest.Builder<>(mContext, new TypeReference<BaseModel<List<VipInfo>>>() {
			}, HttpConfig.getFormatUrl(HttpConfig.GET_VIP_INFO_LIST, "" + model.getUid())).setListener(new WrappedRequest.Listener<List<VipInfo>>() {
				@Override
				public void onResponse(BaseModel<List<VipInfo>> response) {
					// Only code 0 with non-null data replaces the list. Otherwise the rows stay
					// hidden and radio1 stays null.
					if (response.getState().getCode() == 0) {
						if (response.getData() != null) {
							mVipInfoList = response.getData();
							updateVipList();
						}
					}
				}
			}).setErrorListener(new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {

				}
			}).execute("TopicHomeActivity" + UUID.randomUUID());
		}
	}

	/**
	 * Shows a row for each of the first three tiers and wires each row's tap. It checks the radio
	 * of the tier whose id equals mVipInfo's, records that index in type, and then recomputes the
	 * amount due.
	 */
	private void updateVipList() {
		if (mVipInfoList != null && mVipInfoList.size() > 0) {
			final UserInfoModel user = DataUtils.getUser();
			radio1 = (RadioButton) findViewById(R.id.radio1);
			radio2 = (RadioButton) findViewById(R.id.radio2);
			radio3 = (RadioButton) findViewById(R.id.radio3);
			for (int i = 0; i < mVipInfoList.size(); i++) {
				// Each listener captures its own row index. They read the type field only when
				// tapped, so rows built before the matching one still see the final value.
				final int index = i;
				switch (i) {
				case 0:
					LinearLayout layout1 = (LinearLayout) findViewById(R.id.layout1);
					layout1.setVisibility(View.VISIBLE);
					TextView text1 = (TextView) findViewById(R.id.text1);
					text1.setText(mVipInfoList.get(0).getName());
					layout1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							radio1.setChecked(true);
							radio2.setChecked(false);
							radio3.setChecked(false);
							mSelectIndex = index;
							String fee = "￥" + Double.valueOf(mVipInfoList.get(index).getMonthfee()) * 12;
							String begintime = DateUtil.formatDate(System.currentTimeMillis(), "yyyy/MM/dd");
							String tempYear = begintime.substring(0, 4);
							// The tail is taken from the first slash, so adding one to the year
							// keeps the month and day.
							String temp = begintime.substring(begintime.indexOf("/"), begintime.length());
							int nextYear = Integer.valueOf(tempYear) + 1;
							String endTime = nextYear + temp;
							// Rows at or below the current tier's index cost nothing and show the
							// current period. For example, with type 1, rows 0 and 1 show ￥0 while
							// row 2 shows its yearly fee.
							if (type >= 0) {
								fee = "￥0";
								begintime = DateUtil.formatDate(Long.valueOf(mVipInfo.getBegintime()) * 1000, "yyyy/MM/dd");
								endTime = DateUtil.formatDate(Long.valueOf(mVipInfo.getExpiretime()) * 1000, "yyyy/MM/dd");
							}
							// Tapping the current tier grays the button and blocks okClick; any
							// other row enables it.
							if (type == 0) {
								mOkTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_btn));
								mOkTextView.setTextColor(getResources().getColor(R.color.black));
								isGray = true;
							} else {
								mOkTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_apply_btn));
								mOkTextView.setTextColor(getResources().getColor(R.color.white));
								isGray = false;
							}
							feeData.setText(begintime + " - " + endTime);
							mFeeTextView.setText(fee);
							boolean isChecked = mVoucherSwitchButton.isChecked();
							// Parses the fee just written, so ￥0 leads to ￥0.0 or ￥0 due.
							double memberPrice = Double.valueOf(mFeeTextView.getText().toString().substring(1));
							if (isChecked) {
								if (Double.valueOf(user.getBalance()) > 0) {
									double money = Double.valueOf(user.getBalance()) - memberPrice;
									if (money > 0) {
										feeMoney.setText("￥0");
									} else {
										setTotalText(Math.abs(money));
									}
								} else {
									setTotalText(Math.abs(memberPrice));
								}
							} else {
								setTotalText(Math.abs(memberPrice));
							}
						}
					});
					// A match checks this row's radio and records its index in type; the rows are
					// compared by id string.
					if (mVipInfoList.get(index).getId().equals(mVipInfo.getId())) {
						radio1.setChecked(true);
						radio2.setChecked(false);
						radio3.setChecked(false);
						type = 0;
					}
					break;
				case 1:
					LinearLayout layout2 = (LinearLayout) findViewById(R.id.layout2);
					layout2.setVisibility(View.VISIBLE);
					TextView text2 = (TextView) findViewById(R.id.text2);
					text2.setText(mVipInfoList.get(i).getName());
					layout2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							radio1.setChecked(false);
							radio2.setChecked(true);
							radio3.setChecked(false);
							mSelectIndex = index;
							String fee = "￥" + Double.valueOf(mVipInfoList.get(index).getMonthfee()) * 12;
							String begintime = DateUtil.formatDate(System.currentTimeMillis(), "yyyy/MM/dd");
							String tempYear = begintime.substring(0, 4);
							String temp = begintime.substring(begintime.indexOf("/"), begintime.length());
							int nextYear = Integer.valueOf(tempYear) + 1;
							String endTime = nextYear + temp;
							// Applies the same rule as row 0: the fee is free when type is at
							// least this row's index.
							if (type >= 1) {
								fee = "￥0";
								begintime = DateUtil.formatDate(Long.valueOf(mVipInfo.getBegintime()) * 1000, "yyyy/MM/dd");
								endTime = DateUtil.formatDate(Long.valueOf(mVipInfo.getExpiretime()) * 1000, "yyyy/MM/dd");
							}
							if (type == 1) {
								mOkTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_btn));
								mOkTextView.setTextColor(getResources().getColor(R.color.black));
								isGray = true;
							} else {
								mOkTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_apply_btn));
								mOkTextView.setTextColor(getResources().getColor(R.color.white));
								isGray = false;
							}
							feeData.setText(begintime + " - " + endTime);
							mFeeTextView.setText(fee);
							boolean isChecked = mVoucherSwitchButton.isChecked();
							double memberPrice = Double.valueOf(mFeeTextView.getText().toString().substring(1));
							if (isChecked) {
								if (Double.valueOf(user.getBalance()) > 0) {
									double money = Double.valueOf(user.getBalance()) - memberPrice;
									if (money > 0) {
										feeMoney.setText("￥0");
									} else {
										setTotalText(Math.abs(money));
									}
								} else {
									setTotalText(Math.abs(memberPrice));
								}
							} else {
								setTotalText(Math.abs(memberPrice));
							}
						}
					});
					if (mVipInfoList.get(index).getId().equals(mVipInfo.getId())) {
						radio1.setChecked(false);
						radio2.setChecked(true);
						radio3.setChecked(false);
						type = 1;
					}
					break;
				case 2:
					LinearLayout layout3 = (LinearLayout) findViewById(R.id.layout3);
					layout3.setVisibility(View.VISIBLE);
					TextView text3 = (TextView) findViewById(R.id.text3);
					text3.setText(mVipInfoList.get(i).getName());
					layout3.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							radio1.setChecked(false);
							radio2.setChecked(false);
							radio3.setChecked(true);
							mSelectIndex = index;
							String fee = "￥" + Double.valueOf(mVipInfoList.get(index).getMonthfee()) * 12;
							String begintime = DateUtil.formatDate(System.currentTimeMillis(), "yyyy/MM/dd");
							String tempYear = begintime.substring(0, 4);
							String temp = begintime.substring(begintime.indexOf("/"), begintime.length());
							int nextYear = Integer.valueOf(tempYear) + 1;
							String endTime = nextYear + temp;
							// This is the highest row, so only a current tier of index 2 makes it
							// free.
							if (type >= 2) {
								fee = "￥0";
								begintime = DateUtil.formatDate(Long.valueOf(mVipInfo.getBegintime()) * 1000, "yyyy/MM/dd");
								endTime = DateUtil.formatDate(Long.valueOf(mVipInfo.getExpiretime()) * 1000, "yyyy/MM/dd");

							}
							if (type == 2) {
								mOkTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_btn));
								mOkTextView.setTextColor(getResources().getColor(R.color.black));
								isGray = true;
							} else {
								mOkTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_apply_btn));
								mOkTextView.setTextColor(getResources().getColor(R.color.white));
								isGray = false;
							}
							feeData.setText(begintime + " - " + endTime);
							mFeeTextView.setText(fee);
							boolean isChecked = mVoucherSwitchButton.isChecked();
							double memberPrice = Double.valueOf(mFeeTextView.getText().toString().substring(1));
							if (isChecked) {
								if (Double.valueOf(user.getBalance()) > 0) {
									double money = Double.valueOf(user.getBalance()) - memberPrice;
									if (money > 0) {
										feeMoney.setText("￥0");
									} else {
										setTotalText(Math.abs(money));
									}
								} else {
									setTotalText(Math.abs(memberPrice));
								}
							} else {
								setTotalText(Math.abs(memberPrice));
							}
						}
					});
					if (mVipInfoList.get(index).getId().equals(mVipInfo.getId())) {
						radio1.setChecked(false);
						radio2.setChecked(false);
						radio3.setChecked(true);
						type = 2;
					}
					break;

				// Entries beyond the third get no row and cannot be chosen.
				default:
					break;
				}
			}
			// Recomputes from the current fee text, which still reflects mVipInfo until a row is
			// tapped.
			boolean isChecked = mVoucherSwitchButton.isChecked();
			double memberPrice = Double.valueOf(mFeeTextView.getText().toString().substring(1));
			if (isChecked) {
				if (Double.valueOf(user.getBalance()) > 0) {
					double money = Double.valueOf(user.getBalance()) - memberPrice;
					if (money > 0) {
						feeMoney.setText("￥0");
					} else {
						setTotalText(Math.abs(money));
					}
				} else {
					setTotalText(Math.abs(memberPrice));
				}
			} else {
				setTotalText(Math.abs(memberPrice));
			}
		}

	}
}
