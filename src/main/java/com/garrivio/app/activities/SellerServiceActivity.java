/*
 * Lets a seller answer an after-sale request on an order, choosing the action with three mutually
 * exclusive checkboxes. apply_btn turns the choice into status and isRefund, and submit sends them
 * with the reason text to the server. When tui is chosen and the server accepts, getPayInfo
 * requests payment data with the total summed in bindView. pay then runs the Alipay PayTask on a
 * worker thread, whose result returns through mHandler as a toast. The order comes from the
 * Intent's "item" extra and the preselected box from its "type" extra.
 */
package com.garrivio.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.alipay.sdk.app.PayTask;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrivio.app.R;
import com.garrivio.app.alipay.PayResult;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.mall.UserOrder;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SellerServiceActivity extends BaseActivity {
	@InjectView(R.id.tui) CheckBox tui;
	@InjectView(R.id.huan) CheckBox huan;
	@InjectView(R.id.reject) CheckBox reject;
	@InjectView(R.id.name_tv) TextView name_tv;
	@InjectView(R.id.reject_edit) EditText reject_edit;
	/**
	 * Trimmed text of reject_edit, filled by apply_btn and sent by submit as the reason; only the
	 * reject choice requires it to be non-empty.
	 */
	private String intro = "";
	/**
	 * isRefund and status are set together by apply_btn and read in submit's callback: status 1
	 * with isRefund true leads to payment, and any other pair just finishes.
	 */
	private boolean isRefund;
	private int status;
	private double allPrice;
	private int type; // 0: 退款申请 1:退换货申请
	private UserOrder item;  //订单信息

	/**
	 * 支付
	 */
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * The field initialiser runs on the main thread, so handleMessage runs there too and can show
	 * toasts for results posted from the pay thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);

				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					ToastUtil.show(mContext, "支付成功");
				} else if(TextUtils.equals(resultStatus, "8000")){
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					ToastUtil.show(mContext, "支付结果确认中");
				}else {
					// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
					ToastUtil.show(mContext, "支付失败");
				}
				break;
			}
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller_service, true, true);
		ButterKnife.inject(this);
		bindView();
	}

	private void bindView() {
		type = getIntent().getIntExtra("type", 0);
		item = (UserOrder) getIntent().getSerializableExtra("item");
		if(item != null){
			if(item.goods_list != null){
				// allPrice starts at 0; for example, goods priced 10.0 with buy_count 2 and 5.0
				// with buy_count 1 give 25.0.
				for(int i = 0; i< item.goods_list.size() ; i++){
					allPrice = allPrice + item.goods_list.get(i).getPrice() * item.goods_list.get(i).buy_count;
				}
			}
			if(type == 0){  //退款申请
				reject.setChecked(false);
				huan.setChecked(false);
				tui.setChecked(true);
			}else{   //退换货
				reject.setChecked(true);
				huan.setChecked(false);
				tui.setChecked(false);
			}

			// The listeners are attached after the preselection so it does not fire them. Checking
			// one box unchecks the other two, but unchecking a box leaves none checked, which
			// apply_btn refuses.
			tui.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						reject.setChecked(false);
						huan.setChecked(false);
					}
				}
			});

			huan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						reject.setChecked(false);
						tui.setChecked(false);
					}
				}
			});
			reject.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						huan.setChecked(false);
						tui.setChecked(false);
					}
				}
			});
		}
	}

	@OnClick(R.id.back)
	void onClick() {
		finish();
	}

	@OnClick(R.id.apply_btn)
	public void apply_btn(View v){
		if (!huan.isChecked() && !tui.isChecked() && !reject.isChecked()) {
			showToast("请选择处理方式");
		} else {
			// Branches are tested in the order huan, tui, reject, so the first checked box wins.
			// huan and tui both send status 1 and differ only in isRefund.
			intro = reject_edit.getText().toString().trim();
			if(huan.isChecked()){  //退货
				isRefund = false;
				status = 1;
				submit();
			}else if(tui.isChecked()){  //退款
				status = 1;
				isRefund = true;
				submit();
			}else if(reject.isChecked()){  //拒绝
				isRefund = false;
				status = 2;
				if (intro == null || intro.equals("")) {  //拒绝理由
					showToast("请输入拒绝理由");
					return;
				}
				submit();
			}
		}
	}

	private void submit() {
		UserInfoModel user = DataUtils.getUser();
		// If any check fails, no request is sent, no dialog appears and no message is shown.
		if (user != null && item != null && !TextUtils.isEmpty(item.getOrder_no()) && item.sid != 0) {
			showLoadingDialog();
			new WrappedRequest.Builder<>(this, new TypeReference<BaseModel<Object>>() {
			}, HttpConfig.getFormatUrl(HttpConfig.AFTER,user.getUid(), "" + item.sid, "" + item.id, "" + intro ,""+status, ""))
					.setListener(new WrappedRequest.Listener<Object>() {
						@Override
						public void onResponse(BaseModel<Object> commonRes) {
							dismissLoadingDialog();
							// The outer code and the state code must both be 0. A bad outer code
							// or null data just closes the dialog, and a bad state shows the
							// server's message when there is one.
							if (commonRes.getCode() == 0 && commonRes.getData() != null) {
								if (commonRes.getState().getCode() == 0) {
									try {
										JSONObject obj = new JSONObject(commonRes.getData().toString());
										obj.getString("data");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									// The refresh is broadcast before the branch, so it goes out
									// even when the later payment request fails.
									sendBroadcast(new Intent("refresh.buyorderlist.page"));
									// In the tui case the activity stays open for payment; every
									// other accepted action shows a toast and closes.
									if(isRefund && status == 1){
										getPayInfo();
									}else {
										ToastUtil.show(mContext, "操作成功");
										finish();
									}
								}else if (commonRes.getState().getMsg() != null) {
									showToast(commonRes.getState().getMsg());
								}
							}
						}
					}).setErrorListener(new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissLoadingDialog();
							showToast("操作失败，请重试");
						}
					}).execute();
		}
	}

	private void getPayInfo() {
		UserInfoModel user = DataUtils.getUser();
		// This method checks the same preconditions as submit. The URL carries the order's uid and
		// allPrice, so a total of 25.0 is sent as "25.0".
		if (user != null && item != null && !TextUtils.isEmpty(item.getOrder_no()) && item.sid != 0) {
			showLoadingDialog();
			new WrappedRequest.Builder<>(this, new TypeReference<BaseModel<Object>>() {
			}, HttpConfig.getFormatUrl(HttpConfig.AFTER_PAY,user.getUid(), "" + item.sid, "" + item.id, "" + item.uid,""+allPrice))
					.setListener(new WrappedRequest.Listener<Object>() {
						@Override
						public void onResponse(BaseModel<Object> commonRes) {
							dismissLoadingDialog();
							if (commonRes.getCode() == 0 && commonRes.getData() != null) {
								if (commonRes.getState().getCode() == 0) {
									String data = "";
									try {
										JSONObject obj = new JSONObject(commonRes.getData().toString());
										data = obj.getString("data");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									// data stays empty when parsing fails, which shows the failure
									// toast instead of paying.
									if(data!= null && !data.equals("")){
										pay(data);
									} else {
										showToast("获取支付信息失败");
									}
								}
							}
						}
					}).setErrorListener(new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// A network error here only closes the dialog, with no message.
							dismissLoadingDialog();
						}
					}).execute();
		}
	}

	private void pay(final String info) {
		// 必须异步调用
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// PayTask.pay blocks until the payment flow ends and returns a result string,
				// which goes to mHandler tagged SDK_PAY_FLAG.
				PayTask alipay = new PayTask(SellerServiceActivity.this);
				String result = alipay.pay(info);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
}
