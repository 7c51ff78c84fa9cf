/*
 * Shows coupons in a RecyclerView, one card per CouponInfo with price, coupon name, shop name and
 * validity range. onBindViewHolder stores the coupon in the holder and colours the card grey when
 * is_expire is 1 and orange for any other value. It also formats start and end times, inferring
 * their unit from the digit count of start_time. Tapping a card opens GoodsInfoActivity for the
 * coupon's goods_id with an isLook flag of true.
 */
package com.garrivio.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrivio.app.R;
import com.garrivio.app.activities.GoodsInfoActivity;
import com.garrivio.app.model.CouponInfo;
import com.garrivio.app.model.mall.GoodsInfo;
import com.garrivio.lib.util.DateUtil;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewHolder> {
    private List<CouponInfo> mValues;
    private Context mContext;

    public CouponAdapter(Context context, List<CouponInfo> list){
        mContext = context;
        mValues = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.coupon_list_item,parent,false);
        return new ViewHolder(view);
    }

    /**
     * Both branches set the background and both text colours, so a recycled card never keeps the
     * previous coupon's look.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.item = mValues.get(position);
        if (holder.item.is_expire == 1){
            holder.mCouponLayout.setBackgroundResource(R.drawable.shap_gray);
            holder.tvInval.setTextColor(mContext.getResources().getColor(R.color.gray_lighter_text));
            holder.mCouponPriceTextView.setTextColor(mContext.getResources().getColor(R.color.gray_lighter_text));
        }else {
            holder.mCouponLayout.setBackgroundResource(R.drawable.shap_org);
            holder.tvInval.setTextColor(mContext.getResources().getColor(R.color.orange_text));
            holder.mCouponPriceTextView.setTextColor(mContext.getResources().getColor(R.color.orange_text));
        }
        // deducted_price is concatenated in its default string form between the prefix and suffix,
        // with no number formatting.
        holder.mCouponPriceTextView.setText("￥:" + holder.item.deducted_price + "元");
        holder.mShopNameTextView.setText(holder.item.name);
        holder.mShopNameTextView1.setText(holder.item.shop_name);
        // 10-digit timestamps are in seconds
        if (String.valueOf(holder.item.start_time).length() == 10){
            // Only start_time's length is checked; end_time is assumed to use the same unit and is
            // scaled the same way.
            holder.mUseTimeTextView.setText(DateUtil.formatDate(holder.item.start_time * 1000L, "yyyy.MM.dd") + " - ");
            holder.mEndTimeTextView.setText(DateUtil.formatDate(holder.item.end_time * 1000L, "yyyy.MM.dd"));
        }else {
            // Any other length, such as a 13-digit millisecond value, is formatted unscaled.
            holder.mUseTimeTextView.setText(DateUtil.formatDate(holder.item.start_time, "yyyy.MM.dd") + " - ");
            holder.mEndTimeTextView.setText(DateUtil.formatDate(holder.item.end_time, "yyyy.MM.dd"));
        }
        // The listener reads holder.item when tapped, so it opens whichever coupon the holder was
        // last bound to.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodsInfoActivity.class);
                // Only the id is set on the GoodsInfo handed to the activity; no other goods
                // fields are filled here.
                GoodsInfo goodsInfo = new GoodsInfo();
                goodsInfo.setId(holder.item.goods_id);
                intent.putExtra("goodInfo", goodsInfo);
                intent.putExtra("isLook", true);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Keeps the row's views and the bound coupon. mView and itemView both refer to the row root,
     * and mView carries the click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        public View mView;
        public View itemView;
        public TextView mCouponPriceTextView;
        public TextView mUseRuleTextView;
        public TextView mShopNameTextView;
        public TextView mShopNameTextView1;
        public TextView mUseTimeTextView;
        public TextView mEndTimeTextView;
        public RelativeLayout mCouponLayout;
        public TextView tvInval;

        public CouponInfo item;

        public ViewHolder(View view){
            super(view);
            mView = view;
            mCouponLayout = (RelativeLayout) view.findViewById(R.id.coupon_card_layout);
            mCouponPriceTextView = (TextView)view.findViewById(R.id.coupon_price);
            mUseRuleTextView = (TextView)view.findViewById(R.id.use_rule);
            mShopNameTextView = (TextView)view.findViewById(R.id.shop_name);
            mShopNameTextView1 = (TextView)view.findViewById(R.id.shop_name1);
            mUseTimeTextView = (TextView)view.findViewById(R.id.use_time);
            mEndTimeTextView = (TextView)view.findViewById(R.id.end_time);
            tvInval = (TextView) view.findViewById(R.id.inval);
            itemView = view;
        }
    }

}
