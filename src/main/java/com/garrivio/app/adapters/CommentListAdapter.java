/*
 * Shows a pageable list of comments, binding each MessageCommentModel to a row with author name,
 * posting time, avatar and content. The list lives in the items field inherited from
 * PagingBaseAdapter and is filled through the constructor; getView, getItem and getCount all read
 * it. Content that mentions emoji becomes expression text through EmojiUtil, and all other content
 * passes through CommentDataUtil.decodeUnicode.
 */
package com.garrivio.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrivio.app.R;
import com.garrivio.app.chat.adapter.EmojiUtil;
import com.garrivio.app.model.message.MessageCommentModel;
import com.garrivio.app.utils.CommentDataUtil;
import com.garrivio.lib.image.ImageLoaderUtil;
import com.garrivio.lib.util.DateUtil;
import com.garrivio.lib.views.paginglistview.PagingBaseAdapter;

import java.util.List;

public class CommentListAdapter extends PagingBaseAdapter<MessageCommentModel> {

    private LayoutInflater inflater = null;
    private Context mContext;

    public CommentListAdapter(List<MessageCommentModel> items, Context context) {
        super(items);
        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A recycled view with no holder tag is handled like a missing one and inflated anew, so
        // the cast below runs only on tagged views.
        if(convertView ==null || convertView.getTag()==null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.campaign_comment_list_item, viewGroup, false);
            viewHolder.mAuthTextView = (TextView) convertView.findViewById(R.id.auth_name);
            viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.time);
            viewHolder.mHeadIcon = (ImageView) convertView.findViewById(R.id.head_icon);
            viewHolder.mContentTextView = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        onBindViewHolder(viewHolder, position);
        return convertView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MessageCommentModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        public TextView mAuthTextView;
        public TextView timeTextView;
        public ImageView mHeadIcon;
        public TextView mContentTextView;
    }

    private void onBindViewHolder(ViewHolder holder, int position){

        MessageCommentModel review = items.get(position);
        // Each comment's getUser() must be non-null, because both the name here and the avatar
        // below read from it.
        holder.mAuthTextView.setText(review.getUser().getName());
        // createtime counts seconds and is scaled to milliseconds; the L suffix makes the
        // multiplication long arithmetic, so large second counts do not overflow int.
        holder.timeTextView.setText(DateUtil.formatDate(review.getCreatetime() * 1000L, "MM-dd HH:mm"));
        // Any content containing "emoji" takes the expression path, with a pattern matching
        // "emoji_" plus zero to three digits, and skips unicode decoding; the two treatments are
        // never combined.
        if (review.getContent().contains("emoji")){
            holder.mContentTextView.setText(EmojiUtil.getExpressionString(mContext, review.getContent() ,
                    "emoji_[\\d]{0,3}"));
        }else {
            holder.mContentTextView.setText(CommentDataUtil.decodeUnicode(review.getContent()));
        }
        ImageLoaderUtil.load(mContext, review.getUser().getHead(), holder.mHeadIcon, R.drawable.default_header);
    }
}
