/*
 * Shows goods as fixed-size cells, each with a square picture, name and price, and opens the goods
 * detail screen when a cell is tapped. Cell width is computed once in the constructor, and
 * onBindViewHolder picks background and side margins by even or odd position. When an item is on
 * sale, its sale badge and cheap price are shown above a struck-through original price.
 */
package com.garrivio.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrivio.app.R;
import com.garrivio.app.activities.GoodsInfoActivity;
import com.garrivio.app.model.mall.GoodsInfo;
import com.garrivio.lib.image.ImageLoaderUtil;
import com.garrivio.lib.util.ScreenUtil;

import java.util.List;

/**
 * 微店自适应宽高
 */
public class MallListAdapter extends RecyclerView.Adapter<MallListAdapter.ViewHolder> {

    private final List<GoodsInfo> mValues;
    private Context mContext;
    /**
     * Side of the square picture, computed once; it does not change if the screen width changes
     * later.
     */
    private int mWidth;

    public MallListAdapter(Context context, List<GoodsInfo> itemList) {
        mValues = itemList;
        mContext = context;
        // Half of the screen width after subtracting ScreenUtil.getDpByPx(10, ...); e.g. a
        // 1080-wide screen with that value at 30 gives (1080 - 30) / 2 = 525.
        mWidth = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getDpByPx(10, mContext)) / 2;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mall_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        int backId;
        // Even positions use the right-style background and odd positions the left-style one.
        if (position % 2 == 0) {
            backId = R.drawable.shop_item_right_back;
        } else {
            backId = R.drawable.shop_item_left_back;
        }
        holder.mParentLayout.setBackgroundResource(backId);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (position % 2 == 0) {
            // setMargins takes raw pixels, so the 5 here is 5px: even cells get it on their right,
            // odd cells on their left.
            params.setMargins(0, 0, 5, 0);
        } else {

            params.setMargins(5, 0, 0, 0);
        }
        holder.mParentLayout.setLayoutParams(params);
        // Forces the picture to be an mWidth-by-mWidth square whatever the layout file declares.
        holder.mShopIconImageView.setLayoutParams(new LinearLayout.LayoutParams(mWidth,mWidth));
        ImageLoaderUtil.load(mContext, holder.mItem.getSmallUrl(), holder.mShopIconImageView, R.drawable.default_image);
        holder.mShopName.setText(holder.mItem.getName());
        // An is_cheap of 1 marks a sale; any other value shows only the original price, with the
        // badge and the second price hidden.
        if (holder.mItem.getIs_cheap() == 1) {
            holder.mSaleImageView.setVisibility(View.VISIBLE);
            holder.mShopPrice.setText("￥ " + holder.mItem.getCheap_price());
            holder.original_price.setVisibility(View.VISIBLE);
            holder.original_price.setText("￥ "+holder.mItem.getOriginal_price());
            // Strike-through marks the original price as replaced by the cheap price shown above
            // it.
            holder.original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.mShopPrice.setText("￥ " + holder.mItem.getOriginal_price());
            holder.mSaleImageView.setVisibility(View.GONE);
            holder.original_price.setVisibility(View.GONE);
        }
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, GoodsInfoActivity.class);
                // GoodsInfo must be Serializable or Parcelable for this putExtra overload to
                // apply.
                intent.putExtra("goodInfo",holder.mItem);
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
        public GoodsInfo mItem;
        public LinearLayout mParentLayout;
        public TextView mShopName;
        public TextView mShopPrice;
        public ImageView mSaleImageView;
        public ImageView mShopIconImageView;
        public TextView original_price;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mParentLayout = (LinearLayout) view.findViewById(R.id.shop_layout);
            mShopName = (TextView) view.findViewById(R.id.shop_name);
            mShopPrice = (TextView) view.findViewById(R.id.shop_price);
            mSaleImageView = (ImageView) view.findViewById(R.id.issale);
            mShopIconImageView = (ImageView) view.findViewById(R.id.shop_icon);
            original_price = (TextView) view.findViewById(R.id.original_price);
        }
    }
}
