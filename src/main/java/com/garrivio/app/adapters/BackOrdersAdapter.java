/*
 * Binds a list of UserOrder entries into seller-side order rows. Each row shows the creation time,
 * the order number and a status label. The label and its colour are chosen by the adapter-wide
 * type fixed at construction, together with one or two fields of each order. Tapping a row opens
 * SellOrderDetailActivity with that order and the same type as extras.
 */
package com.garrivio.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrivio.app.R;
import com.garrivio.app.activities.SellOrderDetailActivity;
import com.garrivio.app.listener.OrderListener;
import com.garrivio.app.model.mall.UserOrder;
import com.garrivio.lib.util.DateUtil;

import java.util.List;

public class BackOrdersAdapter extends RecyclerView.Adapter<BackOrdersAdapter.ViewHolder>
{
	/**
	 * Kept by reference rather than copied, so changes the caller makes to the list appear after a
	 * notify call.
	 */
	private List<UserOrder> mValues;
	private Context mContext;
	private OrderListener mListener;
	/**
	 * Selects which status branch onBindViewHolder takes for every row; a value other than 1 to 4
	 * leaves the label unchanged.
	 */
	private int mType;

	public BackOrdersAdapter(Context context, List<UserOrder> items, int type, OrderListener listerner)
	{
		mValues = items;
		mContext = context;
		mType = type;
		mListener = listerner;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_back_order_list_item, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position)
	{
		final UserOrder item = mValues.get(position);
		// mType is set only in the constructor, so every row takes the same branch. Cases 1 and 2
		// never set a colour, while cases 3 and 4 set one on each bind.
		switch (mType) {
			case 1:
				// An is_hdfk of 1 shows the order-placed label; any other value shows awaiting
				// shipment.
				if (item.is_hdfk == 1) {
					holder.mSendStateTextView.setText("已下单");
				} else {
					holder.mSendStateTextView.setText("待发货");
				}
				break;
			case 2:
				holder.mSendStateTextView.setText("待评价");
				break;
			case 3:
				holder.mSendStateTextView.setText("售后申请");
				// A pro_status of 0 highlights the after-sale label in red_pressed; any other
				// value uses text_40.
				if (item.pro_status == 0) {
					holder.mSendStateTextView.setTextColor(mContext.getResources().getColor(R.color.red_pressed));
				} else {
					holder.mSendStateTextView.setTextColor(mContext.getResources().getColor(R.color.text_40));
				}
				break;
			case 4:

				// Only status 5 counts as finished here; every other status, 0 included, shows the
				// not-shipped label in text_40.
				if (item.status == 5) {
					holder.mSendStateTextView.setText("已完成");
					holder.mSendStateTextView.setTextColor(mContext.getResources().getColor(R.color.red_pressed));

				} else {
					holder.mSendStateTextView.setText("未发货");
					holder.mSendStateTextView.setTextColor(mContext.getResources().getColor(R.color.text_40));

				}
				break;
		}
		// create_time is in seconds and the 1000L factor turns it into milliseconds as a long,
		// e.g. 1500000000 becomes 1500000000000, which would overflow an int.
		holder.mTimeTextview.setText(DateUtil.formatDate(item.create_time * 1000L, "MM-dd HH:mm"));
		Log.e("卖单状态", item.status + "");
		holder.mOrderIdTextView.setText(item.order_no);

		String user_tel = "";
		if (item.receiver != null) {
			user_tel = item.receiver;
		}
		if (item.phone != null) {
			user_tel += "    " + item.phone;
		}

		// Each bind sets a new listener that captures this bind's item, so a recycled holder opens
		// the order it currently shows.
		holder.mView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SellOrderDetailActivity.class);
				// This putExtra overload needs UserOrder to be Serializable or Parcelable.
				intent.putExtra("entity", item);
				intent.putExtra("type", mType);
				mContext.startActivity(intent);
			}
		});
	}

	@Override
	public int getItemCount()
	{
		return mValues.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder
	{
		public final View mView;

		public TextView mTimeTextview;
		public TextView mSendStateTextView;
		public TextView mOrderIdTextView;
		public LinearLayout mGoodsItemLayout;

		public ViewHolder(View view)
		{
			super(view);
			mView = view;
			mTimeTextview = (TextView) view.findViewById(R.id.time);
			mSendStateTextView = (TextView) view.findViewById(R.id.send_state);
			mOrderIdTextView = (TextView) view.findViewById(R.id.order_id);
			mGoodsItemLayout = (LinearLayout) view.findViewById(R.id.goods_item_layout);
		}
	}
}
