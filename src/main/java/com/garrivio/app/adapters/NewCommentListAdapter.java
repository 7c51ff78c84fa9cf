/*
 * Builds rows for a paged list of message comments; each row has a header and a second block. The
 * header shows avatar, name, time, content and a VIP badge. The second block shows either "name:
 * content" or a reply form naming both the commenter and the fuser, chosen by comparing uids with
 * the fuser and the parent user. Text that contains "emoji" is turned into emoji images; other
 * text goes through CommentDataUtil.decodeUnicode. Tapping either block on someone else's comment
 * broadcasts COMMENT_SHOW_INPUT_LAYOUT so a listener can open a reply input for that comment.
 */
package com.garrivio.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrivio.app.R;
import com.garrivio.app.chat.adapter.EmojiUtil;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.message.MessageCommentModel;
import com.garrivio.app.utils.CommentDataUtil;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.image.ImageLoaderUtil;
import com.garrivio.lib.util.DateUtil;
import com.garrivio.lib.util.StringUtil;
import com.garrivio.lib.views.CircleImageView;
import com.garrivio.lib.views.paginglistview.PagingBaseAdapter;

import java.util.List;

public class NewCommentListAdapter extends PagingBaseAdapter<MessageCommentModel> {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Used in every bind through String.valueOf(getUid()), so it must be non-null for any row to
     * draw.
     */
    private UserInfoModel mParentUser;
    private class ViewHolder {
        public CircleImageView avatar;
        public TextView name;
        public TextView pubTime;
        public TextView content;
        public TextView label;
        public ImageView vip;
        public TextView mCommetUserTextView;
        public TextView mReplyContentTextView;
        public TextView mReplyUserNameTextViwe;
        public TextView mUserContentTextView;
        public TextView mUserNameTextView;
        public TextView mReplyT;
        public LinearLayout mSecondLayout;
        public LinearLayout mReplyLayout;
        public LinearLayout mContentLayout;
    }

    public NewCommentListAdapter(List<MessageCommentModel> arrays, Context context, UserInfoModel user) {
        super(arrays);
        this.inflater = LayoutInflater.from(context);
        mContext = context;
        mParentUser = user;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // The holder is reused only when the recycled view carries a tag; otherwise a new view is
        // inflated and tagged.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        }else{
            holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.view_comment_list_item, viewGroup, false);
            convertView.setTag(holder);
        }
        // Views are looked up on every call, for new and recycled rows alike, so the holder fields
        // always point into the current convertView.
        holder.mSecondLayout = (LinearLayout) convertView.findViewById(R.id.second_layout);
        // Both of these are forced visible on every call, so no earlier row's state can hide them.
        holder.mSecondLayout.setVisibility(View.VISIBLE);
        holder.avatar = (CircleImageView) convertView.findViewById(R.id.comment_list_cell_avatar);
        holder.name = (TextView) convertView.findViewById(R.id.comment_list_cell_name);
        holder.pubTime = (TextView) convertView.findViewById(R.id.comment_list_cell_pub_time);
        holder.content = (TextView) convertView.findViewById(R.id.comment_list_cell_content);
        holder.vip = (ImageView) convertView.findViewById(R.id.vip);
        holder.mReplyLayout = (LinearLayout) convertView.findViewById(R.id.reply_layout);
        holder.mContentLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);
        holder.mUserNameTextView = (TextView) convertView.findViewById(R.id.user_name);
        holder.mUserContentTextView = (TextView) convertView.findViewById(R.id.user_content);
        holder.mReplyUserNameTextViwe = (TextView) convertView.findViewById(R.id.reply_user_name);
        holder.mReplyContentTextView = (TextView) convertView.findViewById(R.id.reply_content);
        holder.mCommetUserTextView = (TextView) convertView.findViewById(R.id.comment_user_name);
        holder.mReplyT = (TextView) convertView.findViewById(R.id.reply_t);


        holder.mReplyT.setVisibility(View.VISIBLE);

        onBindViewHolder(holder, position);
        return convertView;
    }

    @Override
    public int getCount() {
        // items is the list handed to the PagingBaseAdapter constructor, and rows are indexed
        // straight into it.
        return items.size();
    }

    @Override
    public MessageCommentModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }
    private void onBindViewHolder(ViewHolder holder, final int position) {
        final MessageCommentModel review = items.get(position);
        Log.e("userid", review.getUid()+":"+review.getFuser().getUid());
        // The plain form is used when the fuser uid is empty, when commenter and fuser are the
        // same uid, or when the fuser is the parent user. For example, commenter "7", fuser "9"
        // and parent uid 9 give "9" equals "9", so the row shows the plain form. Other pairs show
        // the reply form.
        if (StringUtil.isEmpty(review.getFuser().getUid()) || (review.getUser().getUid().equals(review.getFuser().getUid()) || String.valueOf(mParentUser.getUid()).equals(review.getFuser().getUid()))) {
            final String nameStr = review.getUser().getName() + ": ";
            holder.mReplyLayout.setVisibility(View.GONE);
            holder.mContentLayout.setVisibility(View.VISIBLE);
            holder.mUserNameTextView.setText(nameStr);
            // The check looks for "emoji" while the pattern matches "emoji_" plus up to three
            // digits, e.g. "hi emoji_12" takes the emoji path.
            if(review.getContent().contains("emoji")) {
                holder.mUserContentTextView.setText(EmojiUtil.getExpressionString(mContext,review.getContent(),"emoji_[\\d]{0,3}"));
            }else{
                holder.mUserContentTextView.setText(CommentDataUtil.decodeUnicode(review.getContent()));
            }
        }else{
            holder.mReplyLayout.setVisibility(View.VISIBLE);
            holder.mContentLayout.setVisibility(View.GONE);
            holder.mReplyUserNameTextViwe.setText(review.getUser().getName());
            holder.mCommetUserTextView.setText(review.getFuser().getName() + ": ");
            if(review.getContent().contains("emoji")) {
                holder.mReplyContentTextView.setText(EmojiUtil.getExpressionString(mContext,review.getContent(),"emoji_[\\d]{0,3}"));

            }else{
                holder.mReplyContentTextView.setText(CommentDataUtil.decodeUnicode(review.getContent()));
            }
        }

        // The listener captures the position index and reads items at that index when tapped. If
        // the list changes before a refresh, it acts on whatever item is then at that index.
        holder.mReplyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfoModel userInfoModel = DataUtils.getUser();
                //添加评论回复的点击事件
                if (userInfoModel != null && !userInfoModel.getUid().equals(items.get(position).getUser().getUid())) {
                    if(!TextUtils.isEmpty(items.get(position).getUser().getUid())) {
                        // The broadcast carries type 1, the commenter's uid as fuid, the comment
                        // id as parentid and the commenter's name. The reply goes to the comment's
                        // author, not to the fuser.
                        Intent intent = new Intent("COMMENT_SHOW_INPUT_LAYOUT");
                        intent.putExtra("type",1);
                        intent.putExtra("fuid",items.get(position).getUser().getUid());
                        intent.putExtra("parentid", items.get(position).getId());
                        intent.putExtra("PARAM_FU_NAME", items.get(position).getUser().getName());
                        mContext.sendBroadcast(intent);
                    }
                }
            }
        });

        // Same behaviour as the reply block, so tapping either form of the second block has the
        // same effect.
        holder.mContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfoModel userInfoModel = DataUtils.getUser();
                //添加评论回复的点击事件
                if (userInfoModel != null && !userInfoModel.getUid().equals(items.get(position).getUser().getUid())) {
                    if(!TextUtils.isEmpty(items.get(position).getUser().getUid())) {
                        Intent intent = new Intent("COMMENT_SHOW_INPUT_LAYOUT");
                        intent.putExtra("type",1);
                        intent.putExtra("fuid",items.get(position).getUser().getUid());
                        intent.putExtra("parentid", items.get(position).getId());
                        intent.putExtra("PARAM_FU_NAME", items.get(position).getUser().getName());
                        mContext.sendBroadcast(intent);
                    }
                }
            }
        });


        holder.name.setText(review.getUser().getName());
        // createtime is in seconds and is multiplied by 1000L in long arithmetic; 1000000000 s
        // becomes 1000000000000 ms without int overflow.
        holder.pubTime.setText(DateUtil.formatDate(review.getCreatetime() * 1000L, "MM-dd HH:mm"));
        if(review.getContent().contains("emoji"))
        {
            holder.content.setText(EmojiUtil.getExpressionString(mContext,review.getContent(),"emoji_[\\d]{0,3}"));
        }else{
            holder.content.setText(CommentDataUtil.decodeUnicode(review.getContent()));
        }

        ImageLoaderUtil.load(mContext, review.getUser().getHead(), holder.avatar, R.drawable.default_header);
        // Members see the badge, loaded from the lv URL when present and otherwise the built-in
        // vip_icon; non-members have it hidden.
        if(review.getUser().ismember()){
            holder.vip.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(review.getUser().getLv())) {
                ImageLoaderUtil.load(mContext, review.getUser().getLv(), holder.vip, R.drawable.vip_icon);
            }else{
                holder.vip.setImageResource(R.drawable.vip_icon);
            }
        }else{
            holder.vip.setVisibility(View.GONE);
        }

    }
}
