/*
 * Lists Seller records in a RecyclerView, each row showing an avatar, a name, an address, a rating
 * and a category. A tap opens a screen chosen by isShop and the type code. With isShop, or with
 * type 4, it opens MallActivity with the seller. Types 1 and 2 open CampaignDetailActivity with a
 * Meeting that carries only the seller's id, and type 6 opens TopicHomeActivity with a TopicInfo
 * copied from the seller. Other types do nothing on tap. For type 6 the more block is hidden.
 */
package com.garrivio.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrivio.app.R;
import com.garrivio.app.activities.CampaignDetailActivity;
import com.garrivio.app.activities.MallActivity;
import com.garrivio.app.activities.matter.TopicHomeActivity;
import com.garrivio.app.model.TopicInfo;
import com.garrivio.app.model.find.Meeting;
import com.garrivio.app.model.mall.Seller;
import com.garrivio.lib.image.ImageLoaderUtil;

import java.util.List;

public class LatelyFragmentAdapter extends RecyclerView.Adapter<LatelyFragmentAdapter.ViewHolder> {

    private final List<Seller> mValues;
    private Context mContext;
    private int mType;
    private boolean isShop;

    public LatelyFragmentAdapter(Context context, List<Seller> items, int type, boolean isShop) {
        mValues = items;
        mContext = context;
        mType = type;
        this.isShop = isShop;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lately_fragment_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        // The avatar comes from the logo when it is non-null and non-empty, otherwise from the
        // small URL, with default_header as the placeholder.
        if (holder.mItem.getLogo() != null && !holder.mItem.getLogo().equals("")) {
            ImageLoaderUtil.load(mContext, holder.mItem.getLogo(), holder.mHeaderImageView, R.drawable.default_header);
        } else {
            ImageLoaderUtil.load(mContext, holder.mItem.getSmallUrl(), holder.mHeaderImageView, R.drawable.default_header);
        }

        // Shows the name when present, falling back to the title for records that carry no name.
        if (holder.mItem.getName() != null && !holder.mItem.getName().equals("")) {
            holder.mUserNameTextView.setText(holder.mItem.getName());
        } else {
            holder.mUserNameTextView.setText(holder.mItem.getTitle());
        }
        if (isShop) {
            // Shop rows show the name in the blue_light colour.
            holder.mUserNameTextView.setTextColor(mContext.getResources().getColor(R.color.blue_light));
        }
        holder.mAddressTextView.setText(holder.mItem.getAddress());
        holder.mRatinBar.setRating(holder.mItem.getScore());
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isShop is checked first, so for shop lists the type code has no effect on the
                // tap.
                if (isShop) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, MallActivity.class);
                    intent.putExtra("seller", holder.mItem);
                    mContext.startActivity(intent);
                } else {
                    if (mType == 4) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, MallActivity.class);
                        intent.putExtra("seller", holder.mItem);
                        mContext.startActivity(intent);
                    } else if (mType == 1) {
                        // Only the id is filled in, so the detail screen gets a bare Meeting with
                        // the seller's id plus the type (1 here).
                        Meeting item = new Meeting();
                        item.id = holder.mItem.getId();
                        Intent intent = new Intent(mContext, CampaignDetailActivity.class);
                        intent.putExtra("meeting", item);
                        intent.putExtra("type", 1);
                        mContext.startActivity(intent);
                    } else if (mType == 2) {
                        Meeting item = new Meeting();
                        item.id = holder.mItem.getId();
                        Intent intent = new Intent(mContext, CampaignDetailActivity.class);
                        intent.putExtra("meeting", item);
                        intent.putExtra("type", 2);
                        mContext.startActivity(intent);
                    } else if (mType == 6) {
                        TopicInfo topicInfo = new TopicInfo();
                        // The numeric id becomes a string by concatenation, so id 42 becomes "42";
                        // the name uses the same fallback to title as the row.
                        topicInfo.setId("" + holder.mItem.getId());
                        if (holder.mItem.getName() != null && !holder.mItem.getName().equals("")) {
                            topicInfo.setName(holder.mItem.getName());
                        } else {
                            topicInfo.setName(holder.mItem.getTitle());
                        }
                        topicInfo.setBackgroundlarge(holder.mItem.getBackground());
                        topicInfo.setLogo(holder.mItem.getLogo());
                        topicInfo.setSign(holder.mItem.getSign());
                        Intent intent = new Intent(mContext, TopicHomeActivity.class);
                        intent.putExtra("group_data", topicInfo);
                        mContext.startActivity(intent);
                    }
                }

            }
        });
        // A null category is shown as empty text, so a recycled row does not keep the previous
        // seller's category.
        if (holder.mItem.getCat_name() != null) {
            holder.catName.setText(holder.mItem.getCat_name());
        } else {
            holder.catName.setText("");
        }

        // Type 6 rows hide the more block.
        if (mType == 6) {
            holder.morelayout.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Holds the row's views and the seller bound to it; mItem is set on each bind, so the click
     * handler reads the current seller.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public Seller mItem;
        public View mView;
        public ImageView mHeaderImageView;
        public TextView mUserNameTextView;
        public TextView mAddressTextView;
        public RatingBar mRatinBar;
        public RelativeLayout morelayout;
        public TextView catName;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mHeaderImageView = (ImageView) view.findViewById(R.id.user_avatar);
            mUserNameTextView = (TextView) view.findViewById(R.id.name);
            mAddressTextView = (TextView) view.findViewById(R.id.address);
            mRatinBar = (RatingBar) view.findViewById(R.id.ratingbar);
            morelayout = (RelativeLayout) view.findViewById(R.id.more_layout);
            catName = (TextView) view.findViewById(R.id.cat_name);
        }
    }
}
