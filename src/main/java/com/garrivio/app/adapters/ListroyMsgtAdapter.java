/*
 * Renders a list of stored chat messages, putting messages sent by the logged-in user in the
 * right-hand layout and everyone else's in the left-hand one. getItemViewType compares each
 * message's fromid with the current user's uid, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder fills in the sender name, avatar and time. The message body is then shown
 * by typefile: text, with emoji codes expanded or unicode escapes decoded, or a thumbnail image
 * that opens a full-size viewer when tapped. One ImageLoader per adapter serves every row, and its
 * image buffer is checked before a thumbnail is fetched again.
 */
package com.garrivio.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garrivio.app.R;
import com.garrivio.app.activities.ImageViewActivity;
import com.garrivio.app.base.ThinkchatApp;
import com.garrivio.app.chat.adapter.EmojiUtil;
import com.garrivio.app.chat.entity.ChatImage;
import com.garrivio.app.chat.entity.ListroyMsg;
import com.garrivio.app.chat.global.Common;
import com.garrivio.app.chat.global.FeatureFunction;
import com.garrivio.app.chat.global.ImageLoader;
import com.garrivio.app.utils.CommentDataUtil;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.util.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Backs a RecyclerView with the caller's message list, which is held by reference, so the caller
 * must call notify methods after changing it.
 */
public class ListroyMsgtAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<ListroyMsg> mValues;
    /**
     * Shared by all rows, so a thumbnail loaded for one row can be reused from the buffer by any
     * later row with the same URL.
     */
    private ImageLoader mImageLoader = new ImageLoader();
    private Context mContext;

    public ListroyMsgtAdapter(Context context, List<ListroyMsg>items) {
        mValues = items;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is an ITEM_TYPE ordinal from getItemViewType: 0 gives the left layout and 1
        // gives the right layout.
        if (viewType == ITEM_TYPE.ITEM_TYPE_LEFT.ordinal()) {
            return new MSGViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_talk_left, parent, false));
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_RIGHT.ordinal()) {
            return new MSGViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_talk_right, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder mholder, int position) {
        final ListroyMsg messageInfo = mValues.get(position);
        // 0 here means the current user sent the message, the same test getItemViewType uses to
        // choose the right layout; the margins below depend on it.
        int itemViewType = messageInfo.fromid.equals(DataUtils.getUser().getUid()) ? 0 : 1;
        Log.e("fromid", messageInfo.fromid + ":" + Common.getUid(ThinkchatApp.getInstance()));
        if (mholder instanceof MSGViewHolder) {
            MSGViewHolder mViewHolder = (MSGViewHolder) mholder;
            mViewHolder.mNickNameTextView.setText(messageInfo.fromname);
            String currentTimeString = "";
            if (!TextUtils.isEmpty(messageInfo.fromhead)) {
                // The tag records which avatar URL this row asked for; it is set to null when
                // there is no avatar so a recycled row carries no earlier URL.
                mViewHolder.imgHead.setTag(messageInfo.fromhead);
                mImageLoader.getBitmap(mContext, mViewHolder.imgHead, null,
                        messageInfo.fromhead, 0, false, false);
            } else {
                mViewHolder.imgHead.setTag(null);
                mViewHolder.imgHead.setImageResource(R.drawable.default_header);
            }
            // A 10-digit time is read as seconds and scaled to milliseconds, e.g. 1500000000
            // becomes 1500000000000; any other length is treated as milliseconds already.
            if (String.valueOf(messageInfo.time).length() == 10) {
                currentTimeString = DateUtil.formatDate(messageInfo.time * 1000L, "MM-dd HH:mm");
            } else {
                currentTimeString = DateUtil.formatDate(messageInfo.time, "MM-dd HH:mm");
            }
            // The same formatted time goes into both time views the layout provides.
            mViewHolder.txtTime.setText(currentTimeString);
            mViewHolder.mTimeTextView.setText(currentTimeString);
            // Rows with typefile 3 keep their layout's own margins; all others get 5dp top and
            // bottom plus 5dp on the outer side: right for own messages, left for others.
            if(messageInfo.typefile != 3) {
                int space = FeatureFunction.dip2px(mContext, 5);
                if (itemViewType == 0) {
                    mViewHolder.mParams.setMargins(0, space, FeatureFunction.dip2px(mContext, 5),
                            FeatureFunction.dip2px(mContext, 5));
                }else{
                    mViewHolder.mParams.setMargins(FeatureFunction.dip2px(mContext, 5), space, 0,
                            FeatureFunction.dip2px(mContext, 5));
                }
                // mParams is the root layout's own params object, so it is mutated in place and
                // then set again to make the view lay itself out anew.
                mViewHolder.mRootLayout.setLayoutParams(mViewHolder.mParams);
            }
            // Clears any listener left on a recycled holder by an earlier binding.
            mViewHolder.mRootLayout.setOnClickListener(null);
            // Only the values 1 and 2 change which content views are visible; any other typefile
            // leaves them as they are.
            switch (messageInfo.typefile) {
                case 1://文本
                    mViewHolder.txtMsgMap.setVisibility(View.GONE);
                    mViewHolder.txtVoiceNum.setVisibility(View.GONE);
                    // findViewById gives null when the inflated layout has no such view, so the
                    // progress bar is checked before use.
                    if (mViewHolder.wiatProgressBar != null) {
                        mViewHolder.wiatProgressBar.setVisibility(View.GONE);
                    }
                    mViewHolder.imgMsgVoice.setVisibility(View.GONE);
                    mViewHolder.imgMsgPhoto.setVisibility(View.GONE);
                    mViewHolder.mFileLayout.setVisibility(View.GONE);
                    mViewHolder.txtMsg.setVisibility(View.VISIBLE);
                    String msgString = messageInfo.content;
                    // Codes such as "emoji_12" (emoji_ followed by up to three digits) are turned
                    // into images by EmojiUtil; text without that marker only has unicode escapes
                    // decoded.
                    if (msgString.contains("emoji_")) {
                        mViewHolder.txtMsg.setText(EmojiUtil.getExpressionString(mContext, msgString,
                                "emoji_[\\d]{0,3}"));
                    } else {
                        mViewHolder.txtMsg.setText(CommentDataUtil.decodeUnicode(msgString));
                    }
                    break;
                case 2://图片
                    mViewHolder.txtMsgMap.setVisibility(View.GONE);
                    mViewHolder.txtVoiceNum.setVisibility(View.GONE);
                    mViewHolder.mFileLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(messageInfo.image)) {
                        // The image field holds JSON for a ChatImage; urlsmall is used for the
                        // thumbnail and urllarge for the full-size viewer.
                        final ChatImage chatImage = JSON.parseObject(messageInfo.image, ChatImage.class);
                        final String path = chatImage.urlsmall;
                        mViewHolder.imgMsgPhoto.setTag(path);
                        if(mViewHolder.wiatProgressBar!=null){
                            mViewHolder.wiatProgressBar.setVisibility(View.VISIBLE);
                        }
                        mViewHolder.imgMsgVoice.setVisibility(View.GONE);
                        mViewHolder.txtMsg.setVisibility(View.GONE);
                        mViewHolder.imgMsgPhoto.setTag(path);
                        // The buffer is keyed by thumbnail URL. On a miss the view shows a
                        // placeholder while the loader fetches the image with the progress bar; on
                        // a hit the cached bitmap is shown at once.
                        if (!mImageLoader.getImageBuffer().containsKey(path)) {
                            mViewHolder.imgMsgPhoto.setImageBitmap(null);
                            mViewHolder.imgMsgPhoto.setImageResource(R.drawable.normal);
                            mImageLoader.getBitmap(mContext, mViewHolder.imgMsgPhoto, mViewHolder.wiatProgressBar,
                                    path, 0, false, false);
                        } else {
                            mViewHolder.wiatProgressBar.setVisibility(View.GONE);
                            mViewHolder.imgMsgPhoto.setImageBitmap((Bitmap) mImageLoader.getImageBuffer().get(path));
                        }
                        mViewHolder.imgMsgPhoto.setVisibility(View.VISIBLE);
                        // Opens ImageViewActivity with a one-element list holding the large URL,
                        // starting at index 0.
                        mViewHolder.imgMsgPhoto.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                List<String> images = new ArrayList<>();
                                images.add(chatImage.urllarge);
                                Intent intent = new Intent(mContext, ImageViewActivity.class);
                                intent.putExtra("PARAM_IMAGES", (Serializable) images);
                                intent.putExtra("PARAM_IMAGES_CURRENT_INDEX", 0);
                                mContext.startActivity(intent);
                            }
                        });
                    }
                    break;

            }
        }
    }

    @Override
    public int getItemViewType(int i) {
        // Own messages map to ITEM_TYPE_RIGHT (ordinal 1) and all others to ITEM_TYPE_LEFT
        // (ordinal 0).
        int itemViewType = mValues.get(i).fromid.equals(DataUtils.getUser().getUid()) ? 0 : 1;
        return itemViewType == 0 ?
                ITEM_TYPE.ITEM_TYPE_RIGHT.ordinal() : ITEM_TYPE.ITEM_TYPE_LEFT.ordinal();
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Holds view references looked up once per inflated layout; both chat layouts must provide
     * chat_talk_msg_info, since the constructor reads its layout params.
     */
    public class MSGViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mRootLayout;
        private android.widget.RelativeLayout.LayoutParams mParams;
        TextView txtTime;
        private TextView mNickNameTextView;
        private TextView mTimeTextView;
        TextView txtMsg, txtMsgMap;
        ImageView imgHead, imgMsgPhoto, imgMsgVoice;
        ImageView imgVoiceReadState, imgSendState;
        ProgressBar wiatProgressBar;
        int flag = 0;
        TextView txtVoiceNum;
        private LinearLayout mFileLayout;
        private TextView mFileLenTextView;
        private TextView mFileStatusTextView;
        private ImageView mFileIconView;
        private ProgressBar mFileProgressBar;
        private TextView mFileNameTextView;

        public MSGViewHolder(View view) {
            super(view);
            mRootLayout = (RelativeLayout) view.findViewById(R.id.chat_talk_msg_info);
            // The cast requires chat_talk_msg_info to sit directly inside a RelativeLayout;
            // onBindViewHolder reuses this params object.
            mParams = (android.widget.RelativeLayout.LayoutParams) mRootLayout.getLayoutParams();
            txtTime = (TextView) view.findViewById(R.id.chat_talk_txt_time);
            mNickNameTextView = (TextView) view.findViewById(R.id.nick_name);
            mTimeTextView = (TextView) view.findViewById(R.id.time);
            txtMsg = (TextView) view.findViewById(R.id.chat_talk_msg_info_text);
            txtMsgMap = (TextView) view.findViewById(R.id.chat_talk_msg_map);
            imgHead = (ImageView) view.findViewById(R.id.chat_talk_img_head);
            imgMsgPhoto = (ImageView) view.findViewById(R.id.chat_talk_msg_info_msg_photo);
            imgMsgVoice = (ImageView) view.findViewById(R.id.chat_talk_msg_info_msg_voice);
            imgSendState = (ImageView) view.findViewById(R.id.chat_talk_msg_sendsate);
            wiatProgressBar = (ProgressBar) view.findViewById(R.id.chat_talk_msg_progressBar);
            txtVoiceNum = (TextView) view.findViewById(R.id.chat_talk_voice_num);
            imgVoiceReadState = (ImageView) view.findViewById(R.id.unread_voice_icon);
            mFileLayout = (LinearLayout) view.findViewById(R.id.filelayout);
            mFileLenTextView = (TextView) view.findViewById(R.id.fileLen);
            mFileStatusTextView = (TextView) view.findViewById(R.id.fileStatus);
            mFileIconView = (ImageView) view.findViewById(R.id.fileIcon);
            mFileProgressBar = (ProgressBar) view.findViewById(R.id.file_progressbar);
            mFileNameTextView = (TextView) view.findViewById(R.id.fileName);
        }
    }

    /**
     * 视图的类型（聊天内容来自于自己或别人）
     */
    public enum ITEM_TYPE {
        /**
         * The ordinals (LEFT 0, RIGHT 1) are the int view types passed between getItemViewType and
         * onCreateViewHolder.
         */
        ITEM_TYPE_LEFT, ITEM_TYPE_RIGHT
    }
}
