/*
 * Lists chat contacts from UserInfoModel entries and shows each one's name and head image in a
 * recycled row. Tapping a row looks up the contact's session in the TCChatManager singleton by uid
 * and chat type 100, or builds a new one. It then stamps the session with the contact's current
 * head and name and starts ChatMainActivity with it. updateView swaps the list reference without
 * calling notifyDataSetChanged, so a visible change needs that call separately.
 */
package com.garrivio.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrivio.app.R;
import com.garrivio.app.activities.ChatMainActivity;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.lib.image.ImageLoaderUtil;
import com.garrivio.lib.views.CircleImageView;
import com.xizue.thinkchatsdk.TCChatManager;
import com.xizue.thinkchatsdk.entity.TCSession;

import java.util.List;

public class ChatListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater = null;

    private List<UserInfoModel> arrays = null;

    public ChatListAdapter(List<UserInfoModel> list, Context context){
        arrays = list;
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Holds every view looked up from view_chat_list_item, though onBindViewHolder writes only the
     * name, head image and click listener.
     */
    private class ViewHolder{
        public View chatLayout;
        public TextView analyserName;
        public TextView NewMessageCount;
        public TextView SiteName;
        public CircleImageView headImage;
        private final TextView itemType;
        private final View divider;

        public ViewHolder(View view) {
            chatLayout = view.findViewById(R.id.chatLayout);
            analyserName = (TextView)view.findViewById(R.id.analyserName);
            NewMessageCount = (TextView)view.findViewById(R.id.NewMessageCount);
            SiteName = (TextView)view.findViewById(R.id.SiteName);
            headImage = (CircleImageView)view.findViewById(R.id.headImage);
            itemType = (TextView) view.findViewById(R.id.item_type);
            divider = view.findViewById(R.id.item_header);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Lookups run once per inflated row; recycled rows reuse the holder stored as their tag.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.view_chat_list_item, viewGroup, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        onBindViewHolder(holder, position);
        return convertView;
    }

    @Override
    public int getCount() {
        return arrays.size();
    }

    @Override
    public Object getItem(int i) {
        return arrays.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    private void onBindViewHolder(ViewHolder holder, int position){
        final UserInfoModel item = (UserInfoModel) getItem(position);
        holder.analyserName.setText(item.getName());
        ImageLoaderUtil.load(mContext, item.getHead(), 80, holder.headImage, R.drawable.keeper_analyst_icon);
        // Set on every bind so the captured item matches the row's current position rather than an
        // earlier one.
        holder.chatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ChatMainActivity.class);
                TCSession session = TCChatManager.getInstance().getSessionByID(item.getUid(), 100);
                // A new session gets chat type 100 and the uid as fromId, the same values the
                // lookup above searched by.
                if (session == null){
                    session = new TCSession();
                    session.setChatType(100);
                    session.setFromId(item.getUid());
                }
                // Head and name are set on found and new sessions alike, so the activity receives
                // the list's current values.
                session.setSessionHead(item.getHead());
                session.setSessionName(item.getName());
                // putExtra accepts the session because TCSession is Parcelable or Serializable; it
                // travels under the key "session".
                intent.putExtra("session", session);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * getCount and getItem read this reference directly, so it must not be null.
     */
    public void updateView(List<UserInfoModel> list){
        this.arrays = list;
    }
}
