/*
 * ListView adapter that renders SourceComment entries as rows with the author name, time, avatar
 * and content. It uses the view-holder pattern through each row's tag. Names and contents
 * containing emoji_ markers become images through EmojiUtil, with the pattern emoji_ followed by
 * up to three digits. Other text goes through CommentDataUtil.decodeUnicode. Avatar paths
 * beginning with a slash are prefixed with HttpConfig.PICBEF.
 */
package com.garrivio.app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrivio.app.R;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.chat.adapter.EmojiUtil;
import com.garrivio.app.model.find.SourceComment;
import com.garrivio.app.utils.CommentDataUtil;
import com.garrivio.lib.image.ImageLoaderUtil;
import com.garrivio.lib.util.DateUtil;

import java.util.List;

public class CampaignDetaiAdapter extends BaseAdapter {
    private List<SourceComment> mData = null;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Shared by every getView call and reassigned to the row being bound each time, so it only
     * holds meaning within a single call.
     */
    ViewHolder holder ;


    /**
     * Leaves mData and inflater null; getCount and getView need the two-argument constructor.
     */
    public CampaignDetaiAdapter() {
    }

    public CampaignDetaiAdapter(List<SourceComment> data, Context context){
        this.mData = data;
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int arg0) {
        return mData.get(arg0);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions rather than comments when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no recycled row, the layout is inflated once and its views are cached in the tag;
        // later calls reuse them through getTag.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.campaign_comment_list_item, parent, false);

            holder.mAuthTextView = (TextView) convertView.findViewById(R.id.auth_name);
            holder.timeTextView = (TextView) convertView.findViewById(R.id.time);
            holder.mHeadIcon = (ImageView) convertView.findViewById(R.id.head_icon);
            holder.mContentTextView = (TextView) convertView.findViewById(R.id.content);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The holder's item is overwritten on every bind, so it always matches the row's current
        // position.
        holder.item = mData.get(position);

        // name and content must be non-null, since contains is called on them directly. For
        // example, "hi emoji_12" goes through EmojiUtil, while "hi" goes through decodeUnicode.
        if(holder.item.name.contains("emoji_")){
            holder.mAuthTextView.setText(EmojiUtil.getExpressionString(mContext,holder.item.name,"emoji_[\\d]{0,3}"));
        }else {
            holder.mAuthTextView.setText(CommentDataUtil.decodeUnicode(holder.item.name));
        }
        // create_time is in seconds; e.g. 1500000000 times 1000L gives 1500000000000 ms.
        String createTime = DateUtil.formatDate(holder.item.create_time * 1000L, "MM-dd HH:mm");
        holder.timeTextView.setText(createTime);
        // 相对路径补全为完整图片地址
        String picUrl;
        // For example, "/img/a.jpg" becomes PICBEF plus that path, while a full URL, an empty
        // string or null passes through unchanged.
        if(!TextUtils.isEmpty(holder.item.smallUrl) && holder.item.smallUrl.startsWith("/") ){
            picUrl = HttpConfig.PICBEF+holder.item.smallUrl;
        }else{
            picUrl = holder.item.smallUrl;
        }
        // String.valueOf logs "null" for a missing URL instead of throwing.
        Log.e("activity_picurl", String.valueOf(picUrl));
        ImageLoaderUtil.load(mContext,picUrl, holder.mHeadIcon,R.drawable.default_header);

        if(holder.item.content.contains("emoji_")){
            holder.mContentTextView.setText(EmojiUtil.getExpressionString(mContext,holder.item.content,"emoji_[\\d]{0,3}"));
        }else {
            holder.mContentTextView.setText(CommentDataUtil.decodeUnicode(holder.item.content));
        }



        return convertView;
    }

    class ViewHolder{
        public SourceComment item;
        /**
         * 名字
         */
        public TextView mAuthTextView;

        /**
         * 内容
         */
        public TextView mContentTextView;

        /**
         * 时间
         */
        public TextView timeTextView;

        /**
         * 头像
         */
        public ImageView mHeadIcon;


    }
}
