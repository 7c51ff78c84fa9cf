/*
 * Feeds a RecyclerView with a merchant's goods. The slot at position 0 is always an add-goods
 * tile, and every later slot shows one GoodsInfo from the caller's list. Binding alternates
 * background and side margin by position parity, sizes each goods image as a square of a
 * precomputed tile width, and sets price text, sale badge and delete button visibility from the
 * item's fields. Tapping a goods tile opens AddGoodsActivity with that item and the shop id.
 * Tapping the add tile opens it with the shop id only, and the delete button hands its position to
 * the DelItemListener given at construction.
 */
package com.garrivio.app.adapters.matter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrivio.app.R;
import com.garrivio.app.activities.AddGoodsActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.listener.DelItemListener;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.mall.GoodsInfo;
import com.garrivio.app.model.mall.Seller;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.image.ImageLoaderUtil;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.util.ScreenUtil;

import java.util.List;
import java.util.UUID;

public class MinShopGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the same list object the caller passed in, not a copy, so getItemCount reflects the
     * caller's changes once a notify call runs. Index 0 is counted but stands for the add tile, so
     * its element is never bound as goods.
     */
    private final List<GoodsInfo> mValues;

    private int mHeight;
    private int mWidth;
    /**
     * Shop id, passed as the sid extra to AddGoodsActivity from both kinds of tile.
     */
    private int mSid;
    private Context mContext;

    private DelItemListener mDelListener;

    public MinShopGoodsAdapter(Context context, List<GoodsInfo> items, int sid, DelItemListener listener) {
        mValues = items;
        mContext = context;
        // Tile width is the screen width minus what ScreenUtil.getDpByPx(10, ...) returns, halved
        // with integer division; for a 1080 screen and a returned 30 it is (1080 - 30) / 2 = 525.
        mWidth = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getDpByPx(10, mContext)) / 2;
        // Half the tile width, rounded down: 525 gives 262.
        mHeight = mWidth * (1) / (2);
        mSid = sid;
        mDelListener = listener;
    }

    /**
     * The ordinals serve as the int view types: ITEM_TYPE_IMAGE (0) is the add tile and
     * ITEM_TYPE_TEXT (1) a goods tile.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_IMAGE,
        ITEM_TYPE_TEXT
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Picks the layout from the ordinal that getItemViewType returned: 0 inflates the
        // add-goods layout and 1 the goods list layout, both without attaching to parent so
        // RecyclerView can add them itself.
        return viewType == ITEM_TYPE.ITEM_TYPE_IMAGE.ordinal() ?
                new AddGoodsViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.manager_shop_add_goods_item, parent, false)) :
                (viewType == ITEM_TYPE.ITEM_TYPE_TEXT.ordinal() ? new GoodsViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.mall_list_item, parent, false)) : null);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        int bg;
        // Even positions, including the add tile at 0, take the right-side background and a 5 px
        // right margin. Odd positions take the left-side background and a 5 px left margin, so
        // neighbours in a two-per-row layout leave a gap between them.
        if (position % 2 == 0) {
            bg = R.drawable.shop_item_right_back;
        } else {
            bg = R.drawable.shop_item_left_back;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        if (position % 2 == 0) {
            params.setMargins(0, 0, 5, 0);
        } else {
            params.setMargins(5, 0, 0, 0);
        }
        if (holder instanceof GoodsViewHolder) {
            GoodsViewHolder vh = (GoodsViewHolder) holder;
            // mItem is stored on the holder so that its click listener opens the item last bound
            // to it, not the one from creation time.
            vh.mItem = mValues.get(position);
            vh.mParentLayout.setBackgroundResource(bg);
            vh.mParentLayout.setLayoutParams(params);
            // The image is a square whose sides both equal the computed tile width.
            vh.mShopIconImageView.setLayoutParams(
                    new LinearLayout.LayoutParams(mWidth, mWidth));
            ImageLoaderUtil.load(mContext, vh.mItem.getSmallUrl(), vh.mShopIconImageView, R.drawable.default_image);
            vh.mShopName.setText(vh.mItem.getName());
            // is_cheap equal to 1 shows the sale badge and the cheap price; any other value hides
            // the badge and shows the original price.
            if (vh.mItem.getIs_cheap() == 1) {
                vh.mSaleImageView.setVisibility(View.VISIBLE);
                vh.mShopPrice.setText("￥ " + vh.mItem.getCheap_price());
            } else {
                vh.mShopPrice.setText("￥ " + vh.mItem.getOriginal_price());
                vh.mSaleImageView.setVisibility(View.GONE);
            }
            // Type 1 always shows delete; type 2 shows it only once its end time has passed.
            if (vh.mItem.getType() == 1) {
                vh.mDelBtn.setVisibility(View.VISIBLE);
            } else if (vh.mItem.getType() == 2) {
                // end_time is treated as seconds and multiplied by 1000 to compare with
                // milliseconds, and the 1000L literal keeps the product in long arithmetic; an
                // end_time of 1,500,000,000 becomes 1,500,000,000,000 ms.
                if (vh.mItem.getEnd_time() * 1000L < System.currentTimeMillis()) {
                    vh.mDelBtn.setVisibility(View.VISIBLE);
                } else {
                    vh.mDelBtn.setVisibility(View.GONE);
                }
            }

            vh.mDelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the adapter position captured at this bind, together with the clicked
                    // delete view, to the listener.
                    mDelListener.delListener(position, v);
                }
            });
        } else if (holder instanceof AddGoodsViewHolder) {
            // The add tile needs only the parity background and margins, because its click
            // handling is set once in its holder.
            AddGoodsViewHolder vh = (AddGoodsViewHolder) holder;
            vh.mParentLayout.setBackgroundResource(bg);
            vh.mParentLayout.setLayoutParams(params);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the add tile, whatever the list holds.
        return position == 0 ? ITEM_TYPE.ITEM_TYPE_IMAGE.ordinal() : ITEM_TYPE.ITEM_TYPE_TEXT.ordinal();
    }

    @Override
    public int getItemCount() {
        // This count includes the add tile, because it occupies index 0 of the list.
        return mValues.size();
    }

    public class GoodsViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public ImageView mShopIconImageView;
        public ImageView mSaleImageView;
        public ImageView mDelBtn;
        public TextView mShopPrice;
        public TextView mShopName;
        public LinearLayout mParentLayout;
        public GoodsInfo mItem;

        public GoodsViewHolder(View view) {
            super(view);
            mView = view;
            mParentLayout = (LinearLayout) view.findViewById(R.id.shop_layout);
            mShopName = (TextView) view.findViewById(R.id.shop_name);
            mShopPrice = (TextView) view.findViewById(R.id.shop_price);
            mSaleImageView = (ImageView) view.findViewById(R.id.issale);
            mShopIconImageView = (ImageView) view.findViewById(R.id.shop_icon);
            mDelBtn = (ImageView) view.findViewById(R.id.del);
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads mItem at click time, so the intent carries the item from the latest
                    // bind.
                    Intent intent = new Intent(mContext, AddGoodsActivity.class);
                    intent.putExtra("goods_info", mItem);
                    intent.putExtra("sid", mSid);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    public class AddGoodsViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public LinearLayout mParentLayout;
        public ImageView mNoramlImageView;
        public TextView mNormalTextView;

        public AddGoodsViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mParentLayout = (LinearLayout) itemView.findViewById(R.id.goods_layout);
            mNoramlImageView = (ImageView) itemView.findViewById(R.id.norm);
            mNormalTextView = (TextView) itemView.findViewById(R.id.normal_text);
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the goods tile, only the shop id is put here and there is no
                    // goods_info extra.
                    Intent intent = new Intent(mContext, AddGoodsActivity.class);
                    intent.putExtra("sid", mSid);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Sends a request built from the GOODSLIST URL with the user id, the item's sid and id, and
     * the fixed value "20", then refreshes the whole list when the response code is 0.
     */
    private void delGoods(final int pos, final GoodsInfo info) {
        UserInfoModel um = DataUtils.getUser();
        // Requires a non-null user from DataUtils.getUser, a non-null item and a position above 0,
        // since 0 is the add tile; otherwise nothing is sent.
        if (null != um && info != null && pos > 0) {
            new WrappedRequest.Builder<>(
                    mContext, new TypeReference<BaseModel<Seller>>() {
            }, HttpConfig.getFormatUrl(HttpConfig.GOODSLIST, "" + um.getUid(),
                    info.getSid() + "", info.getId() + "", "20"))
                    .setListener(new WrappedRequest.Listener<Seller>() {
                @Override
                public void onResponse(BaseModel<Seller> response) {
                    if (response.getCode() == 0) {
                        if (response.getState().getCode() == 0) {

                        }
                        // Re-binds every visible tile from mValues as it stands; this callback
                        // does not change the list itself.
                        notifyDataSetChanged();
                    }
                }
            }).setErrorListener(new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }).execute("MallActiivty" + UUID.randomUUID());
        }
    }
}
