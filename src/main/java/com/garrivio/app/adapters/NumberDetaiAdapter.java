/*
 * Shows a list of comments with author name, time, avatar and content. Text containing "emoji_" is
 * turned into emoji images; other text is decoded by CommentDataUtil.decodeUnicode. When
 * setTextSize(true) has been called, each row also applies a font size read from FileCache.
 */
package com.garrivio.app.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrivio.app.R;
import com.garrivio.app.chat.adapter.EmojiUtil;
import com.garrivio.app.model.message.MessageCommentModel;
import com.garrivio.app.utils.CommentDataUtil;
import com.garrivio.lib.cache.FileCache;
import com.garrivio.lib.image.ImageLoaderUtil;
import com.garrivio.lib.util.DateUtil;

import java.util.List;

public class NumberDetaiAdapter extends BaseAdapter {
    private List<MessageCommentModel> mData = null;
    private LayoutInflater inflater;
    private Context mContext;
    private boolean canChange;
    /**
     * Shared across calls; each getView replaces it before any use, so it only ever refers to the
     * row being bound.
     */
    ViewHolder holder;

    class ViewHolder {
        public TextView mAuthTextView;
        public TextView timeTextView;
        public ImageView mHeadIcon;
        public TextView mContentTextView;
        public MessageCommentModel item;
    }

    public NumberDetaiAdapter(List<MessageCommentModel> data, Context context) {
        this.mData = data;
        mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Leaves mData, inflater and mContext null, so getCount and getView only work on an instance
     * built with the other constructor.
     */
    public NumberDetaiAdapter() {

    }

    /**
     * The flag is read on every getView, so the caller needs to refresh the list for rows already
     * shown to change.
     */
    public void setTextSize(boolean canChange) {
        this.canChange = canChange;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.campaign_comment_list_item, parent, false);
            holder.mAuthTextView = (TextView) convertView.findViewById(R.id.auth_name);
            holder.timeTextView = (TextView) convertView.findViewById(R.id.time);
            holder.mHeadIcon = (ImageView) convertView.findViewById(R.id.head_icon);
            holder.mContentTextView = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (canChange) {
            // Falls back to 14 when the key is missing; the size is applied in sp to the author
            // and content views but not to the time.
            float size = FileCache.getsInstance().get("CACHE_KEY_TEXT_SIZE", Integer.valueOf(14)).intValue();
            holder.mAuthTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            holder.mContentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        holder.item = mData.get(position);
        // Checks for "emoji_" with the underscore, so names and content are converted only when
        // that token appears.
        if(holder.item.getUser().getName().contains("emoji_"))
        {
            holder.mAuthTextView.setText(EmojiUtil.getExpressionString(mContext,holder.item.getUser().getName(), "emoji_[\\d]{0,3}"));
        }else{
            holder.mAuthTextView.setText(CommentDataUtil.decodeUnicode(holder.item.getUser().getName()));
        }
        // createtime is in seconds and is turned into milliseconds before formatting as "MM-dd
        // HH:mm".
        String createTime = DateUtil.formatDate(holder.item.getCreatetime() * 1000L, "MM-dd HH:mm");
        holder.timeTextView.setText(createTime);
        ImageLoaderUtil.load(mContext, holder.item.getUser().getHead(), holder.mHeadIcon, R.drawable.default_header);
        if(holder.item.getContent().contains("emoji_"))
        {
            holder.mContentTextView.setText(EmojiUtil.getExpressionString(mContext,holder.item.getContent(), "emoji_[\\d]{0,3}"));
        }else{
            holder.mContentTextView.setText(CommentDataUtil.decodeUnicode(holder.item.getContent()));
        }


        return convertView;

    }
}
