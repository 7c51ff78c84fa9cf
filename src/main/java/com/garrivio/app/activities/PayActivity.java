/*
 * Lets the user top up an account balance through Alipay. The entered amount is validated on click
 * and sent to the recharge endpoint, and the order string in the reply is handed to the Alipay
 * PayTask on a background thread. The result comes back to the main thread through mHandler. On
 * success the handler adds mPrice to the cached user's balance, stores it, broadcasts the change
 * and swaps the form for the success view. The confirm button then returns the new total in
 * mAllPrice to the caller as the "price" extra.
 */
package com.garrivio.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.TypeReference;
import com.alipay.sdk.app.PayTask;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrivio.app.R;
import com.garrivio.app.adapters.PayPriceAdapter;
import com.garrivio.app.alipay.PayResult;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.model.PayPriceEntity;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.cache.FileCache;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.util.ToastUtil;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值
 */
public class PayActivity extends BaseActivity {

	public static final String PARAM_ESTATE_ID = "PARAM_MESSAGE_ID";

	@InjectView(R.id.pay_price_list)
	ListView mPriceList;

	@InjectView(R.id.pay_price_btn)
	Button mPayPriceBtn;

	@InjectView(R.id.pay_price_confirm_btn)
	Button mPayPriceConfirmBtn;

	@InjectView(R.id.pay_layout)
	View mPayLayout;

	@InjectView(R.id.pay_success_layout)
	View mPaySuccessLayout;

	@InjectView(R.id.yue)
	TextView mYueText;

	@InjectView(R.id.money_edit)
	EditText mMoneyEdit;
	
	private int mSelectPostion = 0;
	private PayPriceAdapter mAdapter;

	private List<PayPriceEntity> mArray;

	/**
	 * 支付
	 */
	private double mPrice = 0;
	
	/**
	 * Total balance returned to the caller. It is seeded from the cached user in onCreate and
	 * replaced after each successful payment.
	 */
	private double mAllPrice = 0;

	/**
	 * Tag on the message that carries the Alipay result string from the pay thread to mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch
	 * views even though pay() posts from a worker thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG:
				PayResult payResult = new PayResult((String) msg.obj);
				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					showToast("支付成功");
					UserInfoModel data = DataUtils.getUser();
					// Adds the amount just paid to the cached balance string. For example, "12.5"
					// plus mPrice 10.0 gives 22.5, which is stored back as the string "22.5".
					mAllPrice = new BigDecimal(data.getBalance()).add(BigDecimal.valueOf(mPrice)).doubleValue();

					data.setBalance("" + mAllPrice);

					// Persists the new balance and broadcasts "update_banance" so other receivers
					// can refresh; refreshData then shows the balance returned by
					// DataUtils.getUser().
					FileCache.getsInstance().put("CACHE_KEY_USER", data);
					sendBroadcast(new Intent("update_banance"));
					refreshData();
					mPayLayout.setVisibility(View.GONE);
					mPaySuccessLayout.setVisibility(View.VISIBLE);
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						showToast("支付结果确认中");

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						showToast("支付失败");
					}
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_pay, false, false);
		// Injection must follow setContentView so the ids are found in the inflated layout.
		ButterKnife.inject(this);

		UserInfoModel data = DataUtils.getUser();
		// Double.valueOf throws on a non-numeric balance string, so the screen expects the cached
		// balance to be a number.
		mAllPrice = Double.valueOf(data.getBalance());
		
		((TextView) findViewById(R.id.title)).setText("充值");

		mPayPriceBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String price = mMoneyEdit.getText().toString();
				// Empty input and input that parses to zero are rejected here. Text that is not a
				// number passes isZero and is rejected by getPayInfo instead.
				if (TextUtils.isEmpty(price)) {
					ToastUtil.show(mContext, "请输入充值金额");
				} else if (isZero(price)) {
					ToastUtil.show(mContext, "充值金额必须大于0");
				} else {
					getPayInfo(price);
				}

			}
		});

		mPayPriceConfirmBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Returns the updated total as a string, e.g. "22.5", so the caller can show the
				// new balance.
				Intent t = new Intent();
				t.putExtra("price", "" + mAllPrice);
				setResult(RESULT_OK, t);
				finish();
			}
		});
	}
	
	/**
	 * Returns true only when the text parses to exactly zero, so "0", "0.00" and "-0" all count.
	 * Unparseable text returns false and is left to getPayInfo to reject.
	 */
	private static boolean isZero(String s) {
		try {
			return Double.parseDouble(s) == 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private void refreshData(){
		UserInfoModel data = DataUtils.getUser();

		if (data != null) {
			mYueText.setText(data.getBalance());
		}
	}

	/**
	 * Parses the amount into mPrice, then requests an order from the recharge URL, which is built
	 * from the raw amount text and the user's uid. The loading dialog is closed by either the
	 * response or the error listener.
	 */
	private void getPayInfo(String fee) {
		try {
			mPrice = Double.valueOf(fee);
		} catch (NumberFormatException e) {
			ToastUtil.show(mContext, "请输入正确的充值金额");
			return;
		}
		showLoadingDialog();
		UserInfoModel data = DataUtils.getUser();

		if (data != null) {
			new WrappedRequest.Builder<>(
					mContext,
					new TypeReference<BaseModel<Object>>() {

					}, HttpConfig.getFormatUrl(HttpConfig.RECHARE, fee, data.getUid() + "")
			).setListener(new WrappedRequest.Listener<Object>() {

				@Override
				public void onResponse(BaseModel<Object> t) {
					dismissLoadingDialog();
					
					// Only a zero outer code, non-null data and a zero state code lead to pay();
					// any other reply just closes the dialog. The order string is taken from the
					// "data" key of the payload's JSON form.
					if (t.getCode() == 0) {
						if (t.getData() != null) {
							if (t.getState().getCode() == 0) {
								String data = "";
								try {
									data = new JSONObject(t.getData().toString()).getString("data");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								pay(data);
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
	 * PayTask.pay blocks until the payment ends. The raw result string is then posted to mHandler
	 * under SDK_PAY_FLAG, and the handler reads it with PayResult.
	 */
	private void pay(String info) {
		final String orderInfo = info;// 订单信息

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PayActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(orderInfo);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	private void initData() {
		PayPriceEntity item = new PayPriceEntity();
		item.setIsChecked(true);
		item.setId(1);
		item.setPrice(3);
		mArray.add(item);

		item = new PayPriceEntity();
		item.setIsChecked(false);
		item.setId(2);
		item.setPrice(6);
		mArray.add(item);

		item = new PayPriceEntity();
		item.setIsChecked(false);
		item.setId(3);
		item.setPrice(10);
		mArray.add(item);

		item = new PayPriceEntity();
		item.setIsChecked(false);
		item.setId(4);
		item.setPrice(30);
		mArray.add(item);

		item = new PayPriceEntity();
		item.setIsChecked(false);
		item.setId(5);
		item.setPrice(60);
		mArray.add(item);

		item = new PayPriceEntity();
		item.setIsChecked(false);
		item.setId(6);
		item.setPrice(100);
		mArray.add(item);
	}

	private void changeData(int id) {
		if (mArray != null && mArray.size() > 0) {
			for (PayPriceEntity item : mArray) {
				if (item.getId() == id) {
					item.setIsChecked(true);
				} else {
					item.setIsChecked(false);
				}
			}
		}
		mAdapter.notifyDataSetChanged();
	}

}
