/*
 * Shows product reviews in a RecyclerView, one goods_comment_list_item row per GoodsComment. Each
 * bind fills in the avatar, name, star rating, short timestamp and comment text, plus a prefixed
 * seller reply. The comment and reply views are hidden when their text is empty. Text containing
 * emoji markers is rendered through EmojiUtil, and other text goes through
 * CommentDataUtil.decodeUnicode.
 */
package com.garrivio.app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garrivio.app.R;
import com.garrivio.app.chat.adapter.EmojiUtil;
import com.garrivio.app.model.mall.GoodsComment;
import com.garrivio.app.utils.CommentDataUtil;
import com.garrivio.lib.image.ImageLoaderUtil;
import com.garrivio.lib.util.DateUtil;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that displays a list of {@link GoodsComment}.
 */
public class GoodsCommentListAdapter extends RecyclerView.Adapter<GoodsCommentListAdapter.ViewHolder> {

    /**
     * Kept by reference, not copied; item count and binding always read the caller's current list.
     */
    private final List<GoodsComment> mValues;
    private Context mContext;

    public GoodsCommentListAdapter(Context context,List<GoodsComment> items) {
        mValues = items;
        mContext= context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.goods_comment_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final GoodsComment item = mValues.get(position);
        ImageLoaderUtil.load(mContext,item.smallUrl,holder.mHeadIconImageView);
        holder.mAuthNameTextView.setText(item.name);
        // The score arrives as a string. An empty value or the literal text "null" gives 0 stars,
        // and "4.5" gives 4.5 stars. Any other non-numeric text makes Float.parseFloat throw.
        if (!TextUtils.isEmpty(item.score)&&!item.score.equals("null")){
            holder.mRadingBar.setRating(Float.parseFloat(item.score));
        }else{
            holder.mRadingBar.setRating(0);
        }

        // create_time is in seconds and multiplied by a long literal, so the millisecond value is
        // computed in long arithmetic. For example, 1500000000 seconds becomes 1500000000000 ms,
        // which would overflow int. The pattern shows no year.
        String createTime = DateUtil.formatDate(item.create_time*1000L, "MM-dd HH:mm");
        holder.mCommentTimeTextViwe.setText(createTime);
        // Visibility is set in both branches because holders are recycled, and a row hidden for an
        // empty comment must be shown again for the next item.
        if (!TextUtils.isEmpty(item.content)) {
            holder.mCommentContentTextView.setVisibility(View.VISIBLE);
            if (item.content.contains("emoji_")) {
                holder.mCommentContentTextView.setText(EmojiUtil
                        .getExpressionString(mContext, item.content,
                                "emoji_[\\d]{0,3}"));
            } else {
                holder.mCommentContentTextView.setText(CommentDataUtil.decodeUnicode(item.content));
            }

        }else{
            holder.mCommentContentTextView.setVisibility(View.GONE);
        }

        // Prefix put before the seller's reply text.
        String buyString = "[卖家回复]:";
        if (!TextUtils.isEmpty(item.intro)) {
            holder.mReplyTextView.setVisibility(View.VISIBLE);
            if (item.intro.contains("emoji_")) {
                // TextUtils.concat keeps any spans in the emoji result, which plain string
                // concatenation with += would drop.
                holder.mReplyTextView.setText(TextUtils.concat(buyString, EmojiUtil
                        .getExpressionString(mContext, item.intro,
                                "emoji_[\\d]{0,3}")));
            } else {
                buyString += CommentDataUtil.decodeUnicode(item.intro);
                holder.mReplyTextView.setText(buyString);
            }

        }else{
            holder.mReplyTextView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {
        public View mView;
        public TextView mAuthNameTextView,mCommentTimeTextViwe,mCommentContentTextView,mReplyTextView;
        public RatingBar mRadingBar;
        public ImageView mHeadIconImageView;

        /**
         * Looks up every row view once, so binding does no findViewById calls.
         */
        public ViewHolder(View view) {
            super(view);
            mView = view;
            mHeadIconImageView=(ImageView)view.findViewById(R.id.head_icon);
            mAuthNameTextView = (TextView)view.findViewById(R.id.auth_name);
            mRadingBar = (RatingBar)view.findViewById(R.id.item_ratingbar);
            mCommentTimeTextViwe  = (TextView)view.findViewById(R.id.time);
            mCommentContentTextView = (TextView)view.findViewById(R.id.comment_content);
            mReplyTextView = (TextView)view.findViewById(R.id.sellor_reply);

        }

    }
}
