/*
 * Renders a chat conversation in a ListView from ChatInfoModel.ChatInfo entries. It inflates one
 * row layout that holds every variant and shows only the part each entry needs. getView recycles
 * rows through ViewHolder and passes binding to onBindHolder, which picks a text bubble on either
 * side, a single-article card or a multi-article card, and wires taps that open
 * NewsDetailActivity. New data must arrive through updateView, which blanks timestamps that repeat
 * the previously shown minute. It keeps that minute and the first entry's date in fields across
 * calls, then refreshes the list.
 */
package com.garrivio.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrivio.app.R;
import com.garrivio.app.activities.NewsDetailActivity;
import com.garrivio.app.model.ChatInfoModel;
import com.garrivio.lib.image.ImageLoaderUtil;
import com.garrivio.lib.util.DataUtil;
import com.garrivio.lib.util.DateUtil;
import com.garrivio.lib.util.StringUtil;

import java.util.List;

public class ChatAdapter extends BaseAdapter {

    /**
     * Replaced wholesale by updateView; getCount, getItem and binding all read it directly, so it
     * must not be null while the list is shown.
     */
    private List<ChatInfoModel.ChatInfo> mList;
    private static  final int CHART_FROM_USER = 1;
    private static final int CHART_TO_ANALYSER = 2;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Last minute, formatted as "MM-dd HH:mm", seen by updateView; it survives between calls, so a
     * new list's first entry is compared against the previous list's last dated one.
     */
    private String mLastDate;
    /**
     * Raw date of the first entry, remembered once and then used to restore the first row's date
     * whenever it arrives empty.
     */
    private String mFirstDate;

    public ChatAdapter(Context context, List<ChatInfoModel.ChatInfo> list) {
        this.mList = list;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * Together with areAllItemsEnabled returning false, this disables every row as a list item, so
     * taps reach only the click listeners set on card views inside a row.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Every row uses the same layout, so any recycled view fits, and the findViewById lookups
        // run only when a row is first inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_chat_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        onBindHolder(holder, position);
        return convertView;
    }


     /**
      * Caches every sub-view of the shared row: the current user's bubble (to*), the other side's
      * bubble (from*), the single-article card (houseContainer, subject, summary, chatImage) and
      * the multi-article card (houseContainers, subjectFirst, messageImageFirst, chatMessageCall).
      */
     class ViewHolder {
        ViewGroup fromContainer;
        ViewGroup toContainer;
        ViewGroup houseContainers;
        ViewGroup houseContainer;
        TextView fromContent;
        TextView toContent;
        TextView time;
        ImageView fromIcon;
        ImageView toIcon;
        ImageView messageImageFirst;
        ImageView chatImage;
        TextView subject;
        TextView subjectFirst;
        TextView summary;
        LinearLayout chatMessageCall;
        RelativeLayout chatInfoCellCheckDetail;
        RelativeLayout chatFirstItem;


        public ViewHolder(View view) {
            fromContainer = (ViewGroup) view.findViewById(R.id.chart_from_container);
            toContainer = (ViewGroup) view.findViewById(R.id.chart_to_container);
            houseContainer = (ViewGroup) view.findViewById(R.id.house_container);
            fromContent = (TextView)view.findViewById(R.id.chatfrom_content);
            toContent = (TextView) view.findViewById(R.id.chatto_content);
            time = (TextView) view.findViewById(R.id.chat_time);
            fromIcon = (ImageView) view.findViewById(R.id.chatfrom_icon);
            toIcon = (ImageView) view.findViewById(R.id.chatto_icon);
            subject = (TextView) view.findViewById(R.id.subject);
            summary = (TextView) view.findViewById(R.id.summary);
            chatImage = (ImageView) view.findViewById(R.id.chat_image);
            chatInfoCellCheckDetail = (RelativeLayout) view.findViewById(R.id.chat_info_cell_check_detail);
            houseContainers = (ViewGroup) view.findViewById(R.id.house_containers);
            messageImageFirst = (ImageView) view.findViewById(R.id.message_image_first);
            subjectFirst = (TextView) view.findViewById(R.id.subject_first);
            chatMessageCall = (LinearLayout) view.findViewById(R.id.view_chat_message_call);
            chatFirstItem = (RelativeLayout) view.findViewById(R.id.chat_first_item);
        }
    }

    /**
     * Type 2 entries are drawn on the from side, as a text bubble when the conversation type is 0
     * and as an article card otherwise. Type 1 entries are drawn on the to side with the current
     * user's avatar. Entries of any other type change no container and only update the time label.
     */
    void onBindHolder(ViewHolder holder, int position) {
        final ChatInfoModel.ChatInfo model = (ChatInfoModel.ChatInfo) getItem(position);
        if (model.getIssueUserType() == 2){
            if (model.getConversationType() == 0){
                holder.toContainer.setVisibility(View.GONE);
                holder.fromContainer.setVisibility(View.VISIBLE);
                holder.houseContainer.setVisibility(View.GONE);
                holder.houseContainers.setVisibility(View.GONE);
                // With no items the text is set to an empty string, so a recycled row does not
                // keep the previous entry's text.
                holder.fromContent.setText((model.getItems() != null && model.getItems().size() > 0) ?
                        model.getItems().get(0).getSummary() : "");
            }else{
                final List<ChatInfoModel.ChatInfo.MessageItem> messageItems = model.getItems();
                // Exactly one item gives the single card and more than one gives the multi-article
                // card. Null or empty items match neither branch and leave both cards' visibility
                // as the recycled row had it.
                if (messageItems != null && messageItems.size() == 1){
                    final ChatInfoModel.ChatInfo.MessageItem item = messageItems.get(0);
                    holder.houseContainer.setVisibility(View.VISIBLE);
                    holder.houseContainers.setVisibility(View.GONE);
                    holder.subject.setText(item.getSubject());
                    holder.summary.setText(item.getSummary());
                    ImageLoaderUtil.load(mContext, item.getImageUrlPath(), 160, holder.chatImage);
                    // Set again on every bind so it refers to this entry's item. A tap with a null
                    // or empty link does nothing; otherwise NewsDetailActivity opens with the
                    // item's subject as title and its link as URL.
                    holder.chatInfoCellCheckDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.getLinkPath() != null && !TextUtils.isEmpty(item.getLinkPath())){
                                Intent intent = new Intent(mContext, NewsDetailActivity.class);
                                intent.putExtra("PARAM_NEWS_TITLE", item.getSubject());
                                intent.putExtra("PARAM_NEWS_URL", item.getLinkPath());
                                mContext.startActivity(intent);
                            }
                        }
                    });
                }else if (messageItems != null && messageItems.size() > 1 ){
                    holder.houseContainer.setVisibility(View.GONE);
                    holder.houseContainers.setVisibility(View.VISIBLE);
                    // The row is recycled, so without this the articles inflated by earlier
                    // bindings would pile up with the new ones.
                    holder.chatMessageCall.removeAllViews();
                    for (int i = 0; i < messageItems.size(); i++){
                        final ChatInfoModel.ChatInfo.MessageItem item = messageItems.get(i);
                        View mView = null;
                        // The first article fills the fixed header views, and only articles from
                        // index 1 on get their own inflated view: three items give one header plus
                        // two added views.
                        if (i ==0){
                            holder.subjectFirst.setText(item.getSubject());
                            ImageLoaderUtil.load(mContext, item.getImageUrlPath(), 160, holder.messageImageFirst);
                            holder.chatFirstItem.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (item.getLinkPath() != null && !TextUtils.isEmpty(item.getLinkPath())){
                                        Intent intent = new Intent(mContext, NewsDetailActivity.class);
                                        intent.putExtra("PARAM_NEWS_TITLE", item.getSubject());
                                        intent.putExtra("PARAM_NEWS_URL", item.getLinkPath());
                                        mContext.startActivity(intent);
                                    }
                                }
                            });
                        }else{
                            // Inflated without a parent, so the layout's root parameters are not
                            // applied and addView gives it chatMessageCall's defaults.
                            mView = mInflater.inflate(R.layout.view_chat_message_call, null, false);
                            ImageView mImageVIew = (ImageView) mView.findViewById(R.id.message_image);
                            TextView mTextView = (TextView) mView.findViewById(R.id.message);
                            RelativeLayout messageItem = (RelativeLayout) mView.findViewById(R.id.message_item);
                            ImageLoaderUtil.load(mContext, item.getImageUrlPath(), 160, mImageVIew);
                            mTextView.setText(item.getSubject());
                            messageItem.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (item.getLinkPath() != null && !TextUtils.isEmpty(item.getLinkPath())){
                                        Intent intent = new Intent(mContext, NewsDetailActivity.class);
                                        intent.putExtra("PARAM_NEWS_TITLE", item.getSubject());
                                        intent.putExtra("PARAM_NEWS_URL", item.getLinkPath());
                                        mContext.startActivity(intent);
                                    }
                                }
                            });
                            holder.chatMessageCall.addView(mView);
                        }
                    }
                }
                holder.toContainer.setVisibility(View.GONE);
                holder.fromContainer.setVisibility(View.GONE);
            }
            ImageLoaderUtil.load(mContext, model.getAnalyserAvatarsUrlPath(), 80, holder.fromIcon, R.drawable.keeper_analyst_icon, true);
        }else if (model.getIssueUserType() == 1){
            holder.toContainer.setVisibility(View.VISIBLE);
            holder.fromContainer.setVisibility(View.GONE);
            holder.houseContainer.setVisibility(View.GONE);
            holder.houseContainers.setVisibility(View.GONE);
            holder.time.setText(DateUtil.formatStandardDateStr(model.getLastEditDate(), "MM-dd HH:mm"));
            // The avatar comes from the stored user rather than the entry, and an empty path is
            // passed when DataUtil has no user.
            String userImage = "";
            if (DataUtil.getUser() != null){
                userImage = DataUtil.getUser().getAvatarImageUrl();
            }
            ImageLoaderUtil.load(mContext, userImage , 160, holder.toIcon, R.drawable.default_header, true);
            holder.toContent.setText((model.getItems() != null && model.getItems().size() > 0) ?
                    model.getItems().get(0).getSummary() :"");
        }
        // An empty date, including one blanked by updateView, hides the label, so consecutive
        // entries within one minute show a single timestamp.
        if (StringUtil.isEmpty(model.getLastEditDate())){
            holder.time.setVisibility(View.GONE);
        }else{
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(DateUtil.formatStandardDateStr(model.getLastEditDate(), "MM-dd HH:mm"));
        }
    }

    /**
     * Entries are changed in place. Example: dates formatting to minutes A, A, B keep A, lose the
     * second date and keep B, and mLastDate ends as B.
     */
    public void updateView (List<ChatInfoModel.ChatInfo> list) {
        if (list != null && list.size() > 0){
            // Clear the date of consecutive messages sharing the same displayed minute
            for(ChatInfoModel.ChatInfo item : list){
                // Undated entries are skipped without resetting the comparison, so A, undated, A
                // still blanks the third.
                if (!StringUtil.isEmpty(item.getLastEditDate())){
                    String time = DateUtil.formatStandardDateStr(item.getLastEditDate(), "MM-dd HH:mm");
                    if (StringUtil.isEmpty(mLastDate)){
                        mLastDate = time;
                    }else{
                        if (mLastDate.equals(time)){
                            item.setLastEditDate("");
                        }else{
                            mLastDate = time;
                        }
                    }
                }
            }
        }
        // A null or empty list is still assigned, but it skips the refresh below.
        mList = list;
        if (mList != null && mList.size() > 0){
            ChatInfoModel.ChatInfo item = mList.get(0);
            // If the first entry has no date, either empty from the start or blanked above for
            // repeating the previous list's last minute, it gets the remembered first date back.
            if (!StringUtil.isEmpty(mFirstDate) && item != null && TextUtils.isEmpty(item.getLastEditDate())){
                item.setLastEditDate(mFirstDate);
            }
            notifyDataSetChanged();
            // Filled only while still empty, so it holds the first entry's date from the earliest
            // update whose first entry had one.
            if (StringUtil.isEmpty(mFirstDate) && item != null){
                mFirstDate = item.getLastEditDate();
            }
        }
    }
}
