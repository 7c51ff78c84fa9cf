/*
 * Binds TopicInfo entries to topic or user rows whose layout, avatar source and click targets
 * depend on values given at construction. Binding picks the logo or, for type 2, the user's head
 * image, and toggles the sign, the chat button and the unread badge. The chat button opens
 * ChatMainActivity on a stored chat session for the entry's group, or on a new one built from the
 * entry. It refuses entries without a usable group id. An optional ListViewItemListener, set
 * through setItemListener, is called after the row-click navigation for types 1 and 6.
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
import com.garrivio.app.activities.matter.TopicDetailActivity;
import com.garrivio.app.activities.matter.TopicHomeActivity;
import com.garrivio.app.chat.global.FeatureFunction;
import com.garrivio.app.listener.ListViewItemListener;
import com.garrivio.app.model.TopicInfo;
import com.garrivio.lib.image.ImageLoaderUtil;
import com.garrivio.lib.util.ToastUtil;
import com.xizue.thinkchatsdk.TCChatManager;
import com.xizue.thinkchatsdk.entity.TCSession;

import java.util.List;

/**
 * Lists topics or users by type. Type 1 and 6 (号 search) rows open the topic home, type 2 rows
 * show a user and open that user's detail page, and other types respond only through the chat
 * button.
 */
public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.ViewHolder> {
    private List<TopicInfo> mData = null;
    private Context mContext;
    private LayoutInflater inflater;
    private int mType = 0;
    /**
     * Chooses between the view_topic_item and view_topic_cell layouts for every row.
     */
    private boolean mIsShowSmallPic = false;
    LinearLayout.LayoutParams mSmallLayoutParams = null;
    /**
     * May stay null; the row click checks for that before calling it.
     */
    ListViewItemListener mListener;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView sign;
        public ImageView header;
        public LinearLayout mChatBtn;
        public TextView msgCountTextView;

        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            sign = (TextView) view.findViewById(R.id.sign);
            header = (ImageView) view.findViewById(R.id.header);
            mChatBtn = (LinearLayout) view.findViewById(R.id.chat_btn);
            msgCountTextView = (TextView) view
                    .findViewById(R.id.message_count);
        }
    }

    public TopicAdapter(List<TopicInfo> data, Context context, int type) {
        // Defaults to the view_topic_cell layout.
        this(data, context, type, false);
    }

    public void setItemListener(ListViewItemListener listener){
        mListener = listener;
    }

    public TopicAdapter(List<TopicInfo> data, Context context, int type, boolean isShowSmallPic) {
        mData = data;
        mContext = context;
        inflater = LayoutInflater.from(context);
        mType = type;
        mIsShowSmallPic = isShowSmallPic;
        // Converts 40dp by 40dp to pixels for this context's screen density.
        mSmallLayoutParams = new LinearLayout.LayoutParams(FeatureFunction.dip2px(mContext, 40),
                FeatureFunction.dip2px(mContext, 40));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(mIsShowSmallPic ? R.layout.view_topic_item : R.layout.view_topic_cell, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final TopicInfo item = mData.get(position);
        holder.name.setText(item.getName());
        // The logo is the default avatar source; only type 2 swaps in the user's head image.
        String header = item.getLogo();
        // Type 2 shows the sign and hides the chat button. For other types only the unread badge
        // is toggled, and it is visible for any non-zero unReadCount.
        if (mType==2){
            header = item.getHead();
            holder.sign.setVisibility(View.VISIBLE);
            holder.sign.setText(item.getSign());
            holder.mChatBtn.setVisibility(View.GONE);
        }else if (item.unReadCount!=0){
            holder.msgCountTextView.setVisibility(View.VISIBLE);
        }else {
            holder.msgCountTextView.setVisibility(View.GONE);
        }
        holder.name.setVisibility(View.VISIBLE);
        ImageLoaderUtil.load(mContext, header, holder.header, R.drawable.icon_issue_photo);
        holder.mChatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A chat opens only outside type 2, and only when group_id is non-empty and not
                // "0". Otherwise a toast reports that the group does not exist.
                if (mType != 2 && !TextUtils.isEmpty(item.group_id) && !item.group_id.equals("0")) {
                    Intent intent = new Intent(mContext, ChatMainActivity.class);
                    // Looks up a stored session for this group with chat type 200. If none is
                    // found, a new one is filled from the item's group id, name and logo.
                    TCSession session = TCChatManager.getInstance().getSessionByID(item.group_id, 200);
                    if (session == null) {
                        session = new TCSession();
                        session.setChatType(200);
                        session.setFromId(item.group_id);
                        session.setSessionName(item.getName());
                        session.setSessionHead(item.getLogo());
                    }
                    // When isblack is "1", sending is switched off. Otherwise is_sendmsg is left
                    // out of the intent.
                    if (item.getIsblack().equals("1")) {
                        intent.putExtra("is_sendmsg", false);
                    }
                    intent.putExtra("session", session);
                    // The remaining extras pass a limit of 100, the item's join flag and a
                    // top-message flag to the chat screen.
                    intent.putExtra("limit_size", 100);
                    intent.putExtra("isJoin", item.is_join);
                    intent.putExtra("topmsg", true);
                    mContext.startActivity(intent);
                } else {
                    ToastUtil.show(mContext, "群不存在");
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mType == 1 || mType == 6) {
                    Intent intent = new Intent(mContext, TopicHomeActivity.class);
                    intent.putExtra("group_data", item);
                    mContext.startActivity(intent);
                    // The listener is told only for these rows, after the topic home has been
                    // started.
                    if (mListener!=null) {
                        // Reports the position captured when this row was bound.
                        mListener.onItemBtnClick(v,position);
                    }
                } else if (mType == 2) {
                    // Type 2 rows open the user's detail page with view_type 3.
                    Intent intent = new Intent(mContext, TopicDetailActivity.class);
                    intent.putExtra("user_id", item.getUid());
                    intent.putExtra("view_type", 3);
                    mContext.startActivity(intent);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // Requires a non-null list.
        return mData.size();
    }
}
