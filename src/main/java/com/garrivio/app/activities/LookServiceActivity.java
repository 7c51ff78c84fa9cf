/*
 * Shows the after-sale records of one order. onCreate reads a UserOrder from the "entity" extra
 * and, when its id is nonzero, requests the records for the current user and that order. A
 * successful response rebuilds the container with one inflated row per record. While doing so it
 * sets two flags: whether any record is a complaint (type 3) and whether any was refused (status
 * 2). When a record was refused and none is a complaint, the apply button appears and opens
 * CustomerServiceActivity with the order and the records; a RESULT_OK from it closes this screen.
 */
package com.garrivio.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrivio.app.R;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.mall.UserOrder;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.util.DateUtil;
import com.garrivio.lib.util.ToastUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 查看订单的售后信息
 * 
 */
public class LookServiceActivity extends BaseActivity {

	@InjectView(R.id.title)
	TextView title;

	@InjectView(R.id.new_look_service_layout)
	LinearLayout mLookServiceLayout;

	@InjectView(R.id.apply_btn)
	Button mApplyBtn; // 申请客服介入
	/**
	 * Nonzero only after onCreate found an order with a nonzero id.
	 */
	private int order_id;
	private UserOrder mUserOrder;// 订单详情
	/**
	 * Set when any record has status 2 (refused); it is never reset back to false.
	 */
	private boolean mIsChecek;
	/**
	 * Set when any record has type 3 (complaint); while true the apply button stays hidden.
	 */
	private boolean mIsExitJuJue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look_service, true, false);
		ButterKnife.inject(this);
		title.setText("查看售后");
		mUserOrder = (UserOrder) getIntent().getSerializableExtra("entity");
		if (mUserOrder != null) {
			if (mUserOrder.getId() != 0) {
				order_id = mUserOrder.getId();
				getIndentServiceDetail();
			}
		}
	}

	/**
	 * 添加售后信息
	 * 
	 * @param userOrderList
	 */
	private void initGoodsServieItem(List<UserOrder> userOrderList) {

		if (userOrderList != null && userOrderList.size() > 0) {

			// Clears earlier rows so a repeated call replaces the list rather than appending to
			// it.
			if (mLookServiceLayout.getChildCount() > 0) {
				mLookServiceLayout.removeAllViews();
			}
			LayoutInflater inflater = LayoutInflater.from(mContext);
			int pos = 0;
			for (UserOrder mallorder : userOrderList) {
				pos += 1;
				// 投诉
				if (mallorder.type == 3) {
					mIsExitJuJue = true;
				}
				if (mallorder.status == 2) { // 拒绝
					mIsChecek = true;
				}
				View v = inflater.inflate(R.layout.order_service_item, null);
				LinearLayout lookServiceLayout = (LinearLayout) v.findViewById(R.id.look_service_layout);
				lookServiceLayout.setVisibility(View.VISIBLE);
				LinearLayout serviceLayout = (LinearLayout) v.findViewById(R.id.seller_service_layout);
				TextView goodsNameText = (TextView) v.findViewById(R.id.goods_name);
				TextView priceTextView = (TextView) v.findViewById(R.id.money);
				TextView applyState = (TextView) v.findViewById(R.id.apply_state_tv);
				TextView finishState = (TextView) v.findViewById(R.id.finish_state_tv);
				TextView buyReason = (TextView) v.findViewById(R.id.buy_reason);
				TextView buyTime = (TextView) v.findViewById(R.id.buy_time);
				TextView sellTime = (TextView) v.findViewById(R.id.sell_time);
				TextView sellState = (TextView) v.findViewById(R.id.seller_state_tv);
				TextView sellReason = (TextView) v.findViewById(R.id.sell_reason);
				goodsNameText.setText(mallorder.goods_name + " X" + mallorder.buy_count);
				String price = mallorder.price;
				// Example: price "25" with buy_count 3 shows ￥75. "12.5" fails Long.parseLong, so
				// the per-unit "12.5" is shown unchanged, as is the price when the count is 1.
				if (mallorder.buy_count > 1) { // 大于1的话，取总价格
					if (!TextUtils.isEmpty(mallorder.price) && !mallorder.price.equals("null")) {
						try {
							price = Long.parseLong(mallorder.price) * mallorder.buy_count + "";
						} catch (NumberFormatException e) {
							// 价格不是整数时显示原价格
						}
					}
				}
				priceTextView.setText("￥" + price);
				sellReason.setText(mallorder.intro);
				buyReason.setText(mallorder.reason);
				// create_time is in seconds; the 1000L factor makes the product a long in
				// milliseconds for formatDate, so large values cannot overflow int.
				buyTime.setText(DateUtil.formatDate(mallorder.create_time * 1000L, "MM-dd HH:mm"));// 申请时间
				// A finish_time of 0 means not yet processed and leaves the seller time blank.
				if (mallorder.getFinish_time() != 0L) {// 处理时间

					sellTime.setText(DateUtil.formatDate(mallorder.getFinish_time() * 1000L, "MM-dd HH:mm"));

				}
				// Any status above 0 counts as handled and reveals the seller's response block.
				if (mallorder.status > 0) {
					finishState.setText("已处理");
					serviceLayout.setVisibility(View.VISIBLE);
				} else {
					finishState.setText("未处理");
					serviceLayout.setVisibility(View.GONE);
				}
				// 售后类型
				if (mallorder.type == 1) { // 退货
					applyState.setText("退货");

				} else if (mallorder.type == 2) { // 换货
					applyState.setText("换货");
				} else if (mallorder.type == 3) { // 投诉
					applyState.setText("投诉");
				}
				// 卖家处理状态：0待处理，1换货，2拒绝，3退货/退款
				switch (mallorder.status) {
				case 0:
					sellState.setText("待处理");
					break;
				case 1:
					sellState.setText("换货");
					break;
				case 2:
					sellState.setText("拒绝");
					break;
				case 3:
					sellState.setText("退货/退款");
					break;
				default:
					break;
				}

				mLookServiceLayout.addView(v);
			}
		}
	}

	/**
	 * 获取订单售后详情
	 * 
	 */
	private void getIndentServiceDetail() {
		final UserInfoModel model = DataUtils.getUser();
		if (model != null) {

			// A zero id is refused with a toast before any request is sent.
			if (order_id == 0) {
				ToastUtil.show(mContext, "该订单不存在");
				return;
			}
			showLoadingDialog();
			new WrappedRequest.Builder<>(mContext, new TypeReference<BaseModel<List<UserOrder>>>() {
			}, HttpConfig.getFormatUrl(HttpConfig.LOOK_SERVICE, "" + model.getUid(), "" + order_id)).setListener(new WrappedRequest.Listener<List<UserOrder>>() {

				@Override
				public void onResponse(BaseModel<List<UserOrder>> response) {
					dismissLoadingDialog();
					// A nonzero outer code toasts a failure; null data stops silently with the
					// dialog already dismissed.
					if (response.getCode() != 0) { // 请求出错
						ToastUtil.show(mContext, "获取售后信息失败");
						return;
					}
					if (response.getData() == null) {
						return;
					}

					if (response.getState().getCode() == 0) {
						// Rows are built first because that call sets mIsChecek and mIsExitJuJue,
						// which are checked next.
						initGoodsServieItem(response.getData());
						final List<UserOrder> tempList = response.getData();
						if (mIsChecek == true) { // 商家拒绝
							if (mIsExitJuJue == false) { // 不存在投诉，可以申请客服介入
								mApplyBtn.setVisibility(View.VISIBLE);
								mApplyBtn.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View view) {
										Intent intent = new Intent(mContext, CustomerServiceActivity.class);
										intent.putExtra("entity", mUserOrder);
										// The list is cast to Serializable for the extra and
										// carries all records, not only the refused ones.
										intent.putExtra("templist", (Serializable) tempList);
										intent.putExtra("istousu", true); // 客服介入
										startActivityForResult(intent, 1111);
									}
								});
							}

						}
					} else {
						// A nonzero state shows the server message when one is present; otherwise
						// nothing happens.
						if (response.getState() != null && response.getState().getMsg() != null) {
							showToast(response.getState().getMsg());
							return;
						}
					}
				}
			}).setErrorListener(new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// On a network error the loading view is replaced by the error layout, showing
					// the error's message.
					getLoadingView().setVisibility(View.GONE);
					getErrorLayout().setVisibility(View.VISIBLE);
					setErrorText(error.getMessage());

				}
			}).execute("postData");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches the 1111 request from the apply button; other results keep this screen open.
		if (requestCode == 1111 && resultCode == RESULT_OK) {
			finish();
		}
	}
}
