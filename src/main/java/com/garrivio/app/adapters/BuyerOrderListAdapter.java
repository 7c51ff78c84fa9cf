/*
 * Binds a buyer's UserOrder list into rows showing the creation time, the order number and a
 * status label derived from each order. A tap on a row opens OrderDetailActivity with the order.
 * The adapter also carries an Alipay path: pay runs PayTask on a new thread and posts the raw
 * result string to mHandler. The handler parses it with PayResult on the handler's thread and
 * shows a toast. On success it also broadcasts a refresh action.
 */
package com.garrivio.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.garrivio.app.R;
import com.garrivio.app.activities.OrderDetailActivity;
import com.garrivio.app.alipay.PayResult;
import com.garrivio.app.listener.OrderListener;
import com.garrivio.app.model.mall.UserOrder;
import com.garrivio.lib.util.DateUtil;
import com.garrivio.lib.util.ToastUtil;

import java.util.List;

public class BuyerOrderListAdapter extends RecyclerView.Adapter<BuyerOrderListAdapter.ViewHolder> {

	private final List<UserOrder> mValues;
	private OrderListener mListener;
	private Context mContext;
	/**
	 * what code that marks a payment result; handleMessage ignores any other code.
	 */
	private static final int SDK_PAY_FLAG = 1;

	public BuyerOrderListAdapter(Context context, List<UserOrder> items, OrderListener listerner) {
		mValues = items;
		mContext = context;
		mListener = listerner;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.buyer_order_list_item, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		final UserOrder item = mValues.get(position);
		holder.mTimeTextview.setText(DateUtil.formatDate(item.create_time * 1000L, "MM-dd HH:mm"));
		Log.e("买单状态", item.status + "");
		// A positive pro_status on an order with is_back 1 takes priority over status. For
		// example, is_back 1 and pro_status 2 show the after-sale label even when status is 4.
		if (item.is_back == 1 && item.pro_status > 0) {
			holder.mSendStateTextView.setText("售后申请");
		} else {
			// Statuses 4 and 5 share the completed label, and 6 to 8 share the after-sale label. A
			// status outside 0 to 9 leaves the label as it was.
			switch (item.status) {
				case 1:
					holder.mSendStateTextView.setText("已下单");
					break;
				case 0:
					holder.mSendStateTextView.setText("待支付");
					break;
				case 2:
					holder.mSendStateTextView.setText("待收货");
					break;
				case 3:
					holder.mSendStateTextView.setText("待评价");
					break;
				case 4:
					holder.mSendStateTextView.setText("已完成");
					break;
				case 5:
					holder.mSendStateTextView.setText("已完成");
					break;
				case 6:
				case 7:
				case 8:
					holder.mSendStateTextView.setText("售后申请");
					break;
				case 9:
					holder.mSendStateTextView.setText("已取消");
			}
		}

		holder.mOrderIdTextView.setText(item.order_no);
		// The listener captures this bind's item, so the detail screen receives the order the row
		// shows now.
		holder.mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, OrderDetailActivity.class);
				intent.putExtra("entity", item);
				mContext.startActivity(intent);
			}
		});
	}

	@Override
	public int getItemCount() {
		return mValues.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		public View mView;

		public TextView mTimeTextview;
		public TextView mSendStateTextView;
		public TextView mOrderIdTextView;
		public LinearLayout mGoodsItemLayout;

		public ViewHolder(View view) {
			super(view);
			mView = view;
			mTimeTextview = (TextView) view.findViewById(R.id.time);
			mSendStateTextView = (TextView) view.findViewById(R.id.send_state);
			mOrderIdTextView = (TextView) view.findViewById(R.id.order_id);
			mGoodsItemLayout = (LinearLayout) view.findViewById(R.id.goods_item_layout);
		}
	}

	private void pay(final String info) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// mContext must be an Activity, because PayTask is built from it through a cast.
				PayTask alipay = new PayTask((Activity) mContext);
				String result = alipay.pay(info);

				// The result goes through the Handler because toasts and views must not be touched
				// from this worker thread.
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

	/**
	 * Built with the no-argument constructor, so it is tied to the Looper of the thread that
	 * constructs the adapter. That thread must therefore have a Looper.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG:
					PayResult payResult = new PayResult((String) msg.obj);
					// PayResult splits the raw string; only the status code decides which toast is
					// shown.
					String resultInfo = payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// “9000”代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						// The adapter does not change its own data; any receiver registered for
						// refresh.buyorderlist.page is expected to reload the list.
						ToastUtil.show(mContext, "支付成功");
						//更新支付结果
						mContext.sendBroadcast(new Intent("refresh.buyorderlist.page"));
					} else {
						// “8000”代表支付结果还在等待确认
						if (TextUtils.equals(resultStatus, "8000")) {
							// 8000 is not treated as failure, because the payment may still be
							// confirmed later.
							ToastUtil.show(mContext, "支付结果确认中");

						} else {
							// 其他值判断为支付失败
							ToastUtil.show(mContext, "支付失败");
						}
					}
					break;
				default:
					break;
			}
		}
	};
}
