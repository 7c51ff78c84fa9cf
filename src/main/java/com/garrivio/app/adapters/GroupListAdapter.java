/*
 * Lists groups and 空间号 entries in a RecyclerView and opens a chat screen when one is tapped. The
 * row layout comes from the isShowSmallPic flag given at construction. Binding shows a header
 * image only for items of type 空间号, and every other item's type is rewritten to 群. The click
 * handler depends on that rewrite: it notifies an optional ListViewItemListener, then finds or
 * builds a type-200 TCSession and starts ChatMainActivity with the session, the GroupInfo and the
 * join and ownership flags.
 */
package com.garrivio.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrivio.app.R;
import com.garrivio.app.activities.ChatMainActivity;
import com.garrivio.app.chat.global.FeatureFunction;
import com.garrivio.app.listener.ListViewItemListener;
import com.garrivio.app.model.GroupInfo;
import com.garrivio.lib.image.ImageLoaderUtil;
import com.xizue.thinkchatsdk.TCChatManager;
import com.xizue.thinkchatsdk.entity.TCSession;

import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.ViewHolder> {

    private List<GroupInfo> mData = null;// 集合
    private Context mContext;
    /**
     * Sent to the chat screen as the "ismine" extra; it must be set before a row is tapped to take
     * effect.
     */
    private boolean isMine;
    private LayoutInflater inflater;
    private int mType = 0;
    private boolean mIsShowSmallPic = false;
    LinearLayout.LayoutParams mSmallLayoutParams = null;

    ListViewItemListener mListener;

    public GroupListAdapter(List<GroupInfo> data, Context context, int type) {
        // Uses the larger view_topic_cell layout by default.
        this(data, context, type, false);
    }

    public GroupListAdapter(List<GroupInfo> data, Context context, int type, boolean isShowSmallPic) {
        this.mData = data;
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        mType = type;
        mIsShowSmallPic = isShowSmallPic;
        mSmallLayoutParams = new LinearLayout.LayoutParams(FeatureFunction.dip2px(context, 40), FeatureFunction.dip2px(context, 40));
    }

    public void setIsMine(boolean isMine) {
        this.isMine = isMine;
    }
    public void setItemListener(ListViewItemListener listener){
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
        // The layout depends only on the construction flag, so viewType is ignored and all rows
        // share one layout.
        View v = inflater.inflate(mIsShowSmallPic ? R.layout.view_topic_item : R.layout.view_topic_cell, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,final int position){
        final GroupInfo item = mData.get(position);
        holder.name.setText(item.getName());
        // Header and sign are hidden first, so a recycled row never keeps the previous item's
        // header.
        holder.header.setVisibility(View.GONE);
        holder.name.setVisibility(View.VISIBLE);
        holder.sign.setVisibility(View.GONE);

        if (!(TextUtils.isEmpty(item.getType()))&&(item.getType().equals("空间号"))){
            holder.header.setVisibility(View.VISIBLE);
            ImageLoaderUtil.load(mContext,item.smallUrl,holder.header, R.drawable.default_header);
        }else{
            // Every type other than 空间号, null and empty included, is overwritten to 群 on the model
            // itself. Because of this, the click handler's getType().equals calls have a non-null
            // type and take the group path.
            item.setType("群");
            holder.header.setVisibility(View.GONE);
        }
        // Only the badge's visibility depends on unReadCount; its text is not set here.
        if (item.unReadCount==0){
            holder.message_count.setVisibility(View.GONE);
        }else{
            holder.message_count.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The optional listener gets the position from bind time and runs before the
                // activity starts; it cannot cancel the navigation.
                if (mListener!=null){
                    mListener.onItemBtnClick(v,position);
                }
                final Intent intent = new Intent(mContext, ChatMainActivity.class);
                // An existing session is looked up by item.id (group_id for 空间号) with chat type 200.
                // If none exists, a new one is built, and for 空间号 its fromId is group_id rather than id.
                TCSession session = TCChatManager.getInstance().getSessionByID(item.getType().equals("空间号") ? item.group_id : item.id, 200);
                if (item.getType().equals("空间号")) {
                    // isGroup is false only for 空间号 and true for every other item.
                    intent.putExtra("isGroup",false);
                }else{
                    intent.putExtra("isGroup", true);
                }
                if (session == null) {
                    session = new TCSession();
                    session.setChatType(200);
                    session.setFromId(item.id);
                    if (item.getType().equals("空间号")) {
                        session.setFromId(item.group_id);
                    }
                    session.setSessionName(item.getName());
                }
                // The extras keys must match what ChatMainActivity reads.
                intent.putExtra("session", session);
                intent.putExtra("isJoin", item.isjoin);
                intent.putExtra("GroupInfo", item);
                intent.putExtra("ismine", isMine);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount(){
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;// 昵称
        public TextView message_count;
        public TextView sign;
        public ImageView header;
        public ImageView mchatIcon;
        public ViewHolder(View view){
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            sign = (TextView) view.findViewById(R.id.sign);
            header = (ImageView) view.findViewById(R.id.header);
            mchatIcon = (ImageView) view.findViewById(R.id.chat_icon);
            // The chat icon is hidden once when the holder is created, and nothing in this adapter
            // shows it again.
            mchatIcon.setVisibility(View.GONE);
            message_count = (TextView) view.findViewById(R.id.message_count);//未读数
        }
    }

}
