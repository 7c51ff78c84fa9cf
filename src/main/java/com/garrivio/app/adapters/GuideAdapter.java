/*
 * Binds a list of posts, each a MessageModel, into a pull-to-refresh recycler list and handles
 * taps on them. Each bind fills one row with the author, post time, distance, expandable text,
 * media, up to three replies, the praise count and any forwarded post. Taps on comment, reply and
 * "more" write the chosen message, user, parent reply and position into shared adapter fields, and
 * an input box is then requested by broadcast. Deleting runs on a worker thread that posts result
 * codes to a Handler, and a praise goes out as a WrappedRequest that flips the model and redraws
 * the list.
 */
package com.garrivio.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.recycleview.WanAdapter;
import com.handmark.pulltorefresh.library.recycleview.WanViewHolder;
import com.garrivio.app.R;
import com.garrivio.app.activities.MessageCommentListActivity;
import com.garrivio.app.activities.matter.IssueMatterActivity;
import com.garrivio.app.activities.matter.MatterDetailsActivity;
import com.garrivio.app.activities.matter.TopicDetailActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.chat.adapter.EmojiUtil;
import com.garrivio.app.chat.entity.AppState;
import com.garrivio.app.chat.global.Common;
import com.garrivio.app.chat.net.ThinkchatException;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.message.MessageCommentModel;
import com.garrivio.app.model.message.MessageImageModel;
import com.garrivio.app.model.message.MessageModel;
import com.garrivio.app.utils.CommentDataUtil;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.app.utils.MessageImagesUtils;
import com.garrivio.app.views.ExpandableTextView;
import com.garrivio.app.views.TextViewFixTouch;
import com.garrivio.lib.actionsheet.ActionSheet;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.image.ImageLoaderUtil;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.util.DateUtil;
import com.garrivio.lib.util.StringUtil;
import com.garrivio.lib.util.ToastUtil;
import com.garrivio.lib.views.DrawableCenterTextView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * The layout and behaviour depend on the type given to the constructor. Type 0 uses
 * view_guide_item and opens the input directly. Any other type uses view_message_ohter_item, and
 * only type 1 also binds praise and offers the comment/forward action sheet.
 */
public class GuideAdapter extends WanAdapter<MessageModel> {

    /**
     * The same list object handed to the base adapter; positions passed to convert index into it.
     */
    private List<MessageModel> arrays = null;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Needed for the support fragment manager that ActionSheet uses.
     */
    private AppCompatActivity mActivity;

    private int mType = 0;
    /**
     * Position of the row last tapped for a comment, reply or "more"; exposed by getSelectPosition
     * and 0 until a tap.
     */
    private int mSelectPostion = 0;

    /**
     * When false, the distance label and the comment button are hidden, unless isShowDelete shows
     * the button again as a delete button.
     */
    private boolean mIsShowCommentBtn = true;
    private boolean isShowDelete = false;

    /**
     * Shared across every bind and passed to ExpandableTextView with the row position, so a row's
     * expanded or collapsed state is kept by position rather than in the recycled view.
     */
    private SparseBooleanArray mConvertTextCollapsedStatus = new SparseBooleanArray();

    /**
     * Selection written by the click handlers before showEditLayout is called: the message id, the
     * user being answered, that user's name (empty for a top-level comment) and the parent reply
     * id (0 for a top-level comment).
     */
    public String mSelectMsgID = "";
    public String mSelectmUserID = "";
    public String mSelectUserName = "";
    public int mParentId = 0;

    /**
     * The context must be an AppCompatActivity, because the cast below throws ClassCastException
     * for any other context.
     */
    public GuideAdapter(List<MessageModel> arrays, Context context, int type,boolean isShowCommentBtn,boolean isShowDelete) {
        super(context, arrays, (type == 0 ? R.layout.view_guide_item : R.layout.view_message_ohter_item));
        this.arrays = arrays;
        this.mContext = context;
        mActivity = (AppCompatActivity) mContext;
        inflater = LayoutInflater.from(context);
        mType = type;
        mIsShowCommentBtn = isShowCommentBtn;
        this.isShowDelete = isShowDelete;
        // MessageImagesUtils is a singleton, so this init with the adapter's context also applies
        // to every later setImages call from this adapter.
        MessageImagesUtils.getInstance().init(context, 0);
    }

    /**
     * A new ViewHolder wrapper is built on each bind; it only looks the child views up again
     * through the WanViewHolder.
     */
    @Override
    public void convert(WanViewHolder holder, int item) {

        ViewHolder viewHolder = new ViewHolder(holder);

        onBindHolder(viewHolder, item);
    }

    /**
     * Rows are recycled, so every branch below sets visibility and content both ways; a view left
     * out of a branch would keep the previous row's state.
     */
    private void onBindHolder(final ViewHolder holder, final int position) {
        final MessageModel messageModel = arrays.get(position);
        UserInfoModel userInfo = messageModel.getUser();

        // With no user object, the name, avatar, VIP badge and avatar click are left as the
        // recycled row had them.
        if (userInfo != null) {
            holder.matterUserName.setText(userInfo.getName());
            ImageLoaderUtil.load(mContext, userInfo.getHead(), holder.userAvatar, R.drawable.default_header);
            // Members get a badge loaded from the level URL when there is one, and the local
            // vip_icon otherwise.
            if (userInfo.ismember()) {
                holder.vip.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(userInfo.getLv())) {
                    ImageLoaderUtil.load(mContext, userInfo.getLv(), holder.vip, R.drawable.vip_icon);
                } else {
                    holder.vip.setImageResource(R.drawable.vip_icon);
                }
            } else {
                holder.vip.setVisibility(View.GONE);
            }
            holder.userAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the avatar opens that user's page with view_type 3.
                    Intent intent = new Intent(mContext, TopicDetailActivity.class);
                    intent.putExtra("user_id", userInfo.getUid());
                    intent.putExtra("view_type", 3);
                    mContext.startActivity(intent);
                }
            });
        }
        // createtime is in seconds; the 1000L factor makes the product a long in milliseconds
        // before it is formatted.
        String createTime = DateUtil.formatDate(messageModel.getCreatetime() * 1000L, "MM-dd HH:mm");
        holder.matterInDate.setText(createTime);

        if (mIsShowCommentBtn) {
            holder.distance.setVisibility(View.VISIBLE);
            holder.shareCommentBtn.setVisibility(View.VISIBLE);
            // Zero or negative distances show as "0m". Under 1000 the metre count is shown as is,
            // e.g. 350 gives "350m". From 1000 up it is divided by 1000.0 and formatted "#.0", so
            // 1234 gives "1.2km" and 1000 gives "1.0km".
            if (messageModel.getDistance() > 0) {
                try {
                    int dis = messageModel.getDistance();
                    String distance = "";
                    if (dis < 1000) {
                        distance = dis + "m";
                    } else {
                        DecimalFormat df = new DecimalFormat("#.0");
                        distance = df.format(dis / 1000.0) + "km";
                    }

                    holder.distance.setText(distance);
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.distance.setText("0m");
                }
            } else {
                holder.distance.setText("0m");
            }
        } else {
            holder.distance.setVisibility(View.GONE);
            holder.shareCommentBtn.setVisibility(View.GONE);
        }

        /**
         * 删除自己的动态
         */
        if(isShowDelete){
            // This block runs after the visibility block above, so in delete mode the button is
            // shown even when mIsShowCommentBtn hid it, and its image becomes the delete icon.
            holder.shareCommentBtn.setVisibility(View.VISIBLE);
            holder.shareCommentBtn.setImageResource(R.drawable.delet_icon_btn);
            // The logged-in user is read once at bind time, and its uid is sent with the delete
            // request.
            final UserInfoModel model = DataUtils.getUser();
            holder.shareCommentBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The delete call blocks on the network, so it runs on a new thread. Every
                    // outcome is handed to mHandler as a what code: 11113 on success, 11818 on a
                    // server error, 11307 on exception and 11306 with no network.
                    new Thread() {
                        @Override
                        public void run() {
                            if (Common.verifyNetwork(mContext)) {
                                try {
                                    // The message id is read from the list at the bound position
                                    // when the thread runs, not from messageModel.
                                    AppState result = Common.getThinkchatInfo().deleteMessage(model.getUid(), arrays.get(position).getId() + "");
                                    // Success needs a non-null result with code 0. A null result
                                    // and any other code both fall to the error path, which uses
                                    // the server's errorMsg when it has one.
                                    if (result != null && result.code == 0) {
                                        Message msg = new Message();
                                        msg.what = 11113;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    } else {
                                        Message message = new Message();
                                        message.what = 11818;
                                        if (result != null && !TextUtils.isEmpty(result.errorMsg)) {
                                            message.obj = result.errorMsg;
                                        } else {
                                            message.obj = mContext.getString(R.string.load_error);
                                        }
                                        mHandler.sendMessage(message);
                                    }
                                } catch (ThinkchatException e) {
                                    e.printStackTrace();
                                    Message msg = new Message();
                                    msg.what = 11307;
                                    msg.obj = mContext.getString(R.string.timeout);
                                    mHandler.sendMessage(msg);
                                }
                            } else {
                                mHandler.sendEmptyMessage(11306);
                            }
                        }
                    }.start();
                }
            });
        }

        // Text that contains "emoji_" is turned into a spannable in which each match of emoji_
        // plus up to three digits becomes an expression image. Other text is passed through
        // decodeUnicode instead. Both paths trim the content first, and the content must not be
        // null.
        if (messageModel.getContent().contains("emoji_")) {
            holder.content.setConvertText(mConvertTextCollapsedStatus, position, EmojiUtil.getExpressionString(mContext, messageModel.getContent().trim(),
                    "emoji_[\\d]{0,3}"));
        } else {
            holder.content.setConvertText(mConvertTextCollapsedStatus, position, CommentDataUtil.decodeUnicode(messageModel.getContent().trim()));

        }

        // Video takes precedence: images are used only when the video list is empty, and the flag
        // tells setImages which kind it got. The video list must not be null for this check.
        List<MessageImageModel> images = messageModel.getVideo();
        boolean isVideo = true;
        if (images.isEmpty()) {
            images = messageModel.getImages();
            isVideo = false;
        }
        MessageImagesUtils.getInstance().setImages(holder.flowLayout, images, isVideo);

        if (messageModel.getReply() != null && messageModel.getReply().size() > 0) {
            holder.commentLayout.setVisibility(View.VISIBLE);
            // Old reply rows are cleared first, because a recycled row may still hold another
            // post's replies.
            holder.messageCommentItemList.removeAllViews();
            // The counter drops before each check, so at most three replies are drawn. With five
            // replies it reads 2, 1 and 0 for the first three and -1 on the fourth, which breaks.
            // "More" shows once there are three or more replies, so exactly three also shows it.
            int max_comment_num = 3;
            if (messageModel.getReply().size() >= max_comment_num) {
                holder.commentMoreBtn.setVisibility(View.VISIBLE);
            } else {
                holder.commentMoreBtn.setVisibility(View.GONE);
            }
            for (final MessageCommentModel replyModel : messageModel.getReply()) {
                --max_comment_num;
                if (max_comment_num < 0) {
                    break;
                }
                View v = inflater.inflate(R.layout.view_message_comment_item, holder.messageCommentItemList, false);
                TextView content = (TextView) v.findViewById(R.id.content);
                String nameStr = "";
                // The "name 回复 target:" form is used only when the reply has a target uid that is
                // non-empty and is neither the replier nor the post's author. Otherwise the prefix
                // is just "name:".
                if (!StringUtil.isEmpty(replyModel.getFuser().getUid()) && !replyModel.getUser().getUid().equals(replyModel.getFuser().getUid()) && !messageModel.getUser().getUid().equals(replyModel.getFuser().getUid())) {
                    nameStr = replyModel.getUser().getName() + "  回复 " + replyModel.getFuser().getName() + ":";
                } else {
                    nameStr = replyModel.getUser().getName() + ":";
                }
                String contentStr = nameStr + replyModel.getContent();

                if (contentStr.contains("emoji_")) {
                    SpannableString spanString = EmojiUtil.getExpressionString(mContext, contentStr, "emoji_[\\d]{0,3}");
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#e56139"));
                    // Colour offsets come from nameStr, which is the prefix of contentStr. With
                    // "Ann  回复 Bob:", size is 5, so the first span covers "Ann  " at 0 to 5. The
                    // second starts at size + 2 = 7, skipping the two-character "回复", and ends
                    // after the trailing colon, at 12.
                    int size = nameStr.indexOf("回复");

                    if (size >= 0) {
                        spanString.setSpan(span, 0, size, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#e56139")), size + 2, nameStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    } else {
                        // Without a reply target, the colour runs from 0 through the first colon
                        // in nameStr.
                        spanString.setSpan(span, 0, nameStr.indexOf(":") + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    content.setText(spanString);
                } else {
                    SpannableString spannableString = new SpannableString(CommentDataUtil.decodeUnicode(contentStr));
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#e56139"));

                    // Same span rule as the emoji branch. The first span runs up to "回复"; the
                    // second runs from just after it up to and including the trailing colon. Without
                    // a reply target, only the name and its colon are coloured.
                    int size = nameStr.indexOf("回复");

                    if (size >= 0) {
                        spannableString.setSpan(span, 0, size, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#e56139")), size + 2, nameStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    } else {
                        spannableString.setSpan(span, 0, nameStr.indexOf(":") + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }

                    content.setText(spannableString);
                }
                // Tapping a reply sets up an answer to that reply's author, with the reply's id as
                // parent. It does nothing when nobody is logged in or when the reply is the
                // current user's own.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserInfoModel userInfoModel = DataUtils.getUser();

                        if (userInfoModel != null && !userInfoModel.getUid().equals(replyModel.getUser().getUid())) {
                            mSelectMsgID = String.valueOf(messageModel.getId());
                            mSelectmUserID = replyModel.getUser().getUid();
                            mSelectUserName = replyModel.getUser().getName();
                            mSelectPostion = position;
                            mParentId = replyModel.getId();
                            showEditLayout();
                        }
                    }
                });

                holder.messageCommentItemList.addView(v);
            }
        } else {
            holder.commentLayout.setVisibility(View.GONE);
        }
        // Praise is bound only for type 1; other types leave praiseBtn as the layout set it.
        if (mType == 1) {
            if (messageModel.ispraise()) {
                holder.praiseBtn.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.zan_d), null, null, null);
            } else {
                holder.praiseBtn.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.matter_approval_icon), null, null, null);
            }
            // The count is concatenated with an empty string so that setText gets a String.
            String praiseCountStr = messageModel.getPraisecount() + "";
            holder.praiseBtn.setText(praiseCountStr);
            holder.praiseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The model and button are captured per bind, so the request works on this
                    // row's model.
                    post(messageModel, holder.praiseBtn);
                }
            });
        }
        /**
         * 显示评论按钮
         */
        if(!isShowDelete){
            // Outside delete mode the same button starts a top-level comment on the post: the
            // target is the post's author, the name is empty and the parent id is 0.
            holder.shareCommentBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSelectPostion = position;
                    mSelectMsgID = String.valueOf(messageModel.getId());
                    mSelectmUserID = messageModel.getUser().getUid();
                    mSelectUserName = "";
                    mParentId = 0;

                    // The theme is set before the action sheet is built, so the sheet uses the
                    // ActionSheetStyleIOS7 style.
                    mContext.setTheme(R.style.ActionSheetStyleIOS7);
                    if (mType == 0) {
                        showEditLayout();
                    } else if (mType == 1) {
                        showActionSheet(messageModel, "评论", "转发");
                    }
                }
            });
        }

        // Records the selection and opens the full comment list with the message id, the author's
        // uid, this adapter's type and the author object.
        holder.commentMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSelectMsgID = String.valueOf(messageModel.getId());
                mSelectPostion = position;
                Intent intent = new Intent(mContext, MessageCommentListActivity.class);
                intent.putExtra("PARAM_MESSAGE_ID", messageModel.getId());
                intent.putExtra("PARAM_FU_ID", messageModel.getUser().getUid());
                intent.putExtra("PARAM_REQUEST_TYPE", mType);
                intent.putExtra("parentuser", messageModel.getUser());
                mContext.startActivity(intent);
            }
        });

        // The lookup in ViewHolder gives null when the inflated layout has no forward_layout, and
        // then the whole forward block is skipped.
        if (holder.forwardLayout != null) {
            // A forward is shown only when it exists and has non-empty content; otherwise the area
            // is hidden so that a recycled row does not show an old forward.
            if (messageModel.getForward() != null && !TextUtils.isEmpty(messageModel.getForward().getContent()) ) {
                holder.forwardLayout.setVisibility(View.VISIBLE);

                TextViewFixTouch nameText = (TextViewFixTouch) holder.forwardLayout.findViewById(R.id.forward_text);

                // Here the check looks for "emoji_", as for the main content.
                if (messageModel.getForward().getContent().contains("emoji_")) {
                    nameText.setTextF(EmojiUtil.getExpressionString(mContext, messageModel.getForward().getContent().trim(),
                            "emoji_[\\d]{0,3}"));
                } else {
                    nameText.setText(CommentDataUtil.decodeUnicode(messageModel.getForward().getContent().trim()));
                }
                // Tapping the forwarded block opens the forwarded post's details with type 1 and
                // that post's author.
                holder.forwardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, MatterDetailsActivity.class);
                        intent.putExtra("id", String.valueOf(messageModel.getForward().getId()));
                        intent.putExtra("type", 1);
                        intent.putExtra("parentuser", messageModel.getForward().getUser());
                        mContext.startActivity(intent);
                    }
                });

                // Same video-before-images rule as the main post, applied to the forwarded post's
                // own flow layout.
                List<MessageImageModel> forwardImages = messageModel.getForward().getVideo();
                boolean isForwardVideo = true;
                if (forwardImages.isEmpty()) {
                    forwardImages = messageModel.getForward().getImages();
                    isForwardVideo = false;
                }
                MessageImagesUtils.getInstance().setImages((LinearLayout) holder.forwardLayout.findViewById(R.id.forward_flow_layout), forwardImages, isForwardVideo);
            } else {
                holder.forwardLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends the current state of the praise: 1 if the post is already praised and 0 if not. On
     * success the flag is flipped and the count moved. An unpraised post with count 4 sends 0 and
     * becomes praised with count 5, and a praised one with count 5 sends 1 and drops to 4. Nothing
     * is sent when nobody is logged in.
     */
    private void post(MessageModel model, DrawableCenterTextView praiseBtn) {

        int isPraise;
        if (model.ispraise()) {
            isPraise = 1;
        } else {
            isPraise = 0;
        }

        UserInfoModel userInfoModel = DataUtils.getUser();

        if (userInfoModel != null) {
            new WrappedRequest.Builder<>(mContext, new TypeReference<BaseModel<Object>>() {
            }, HttpConfig.getFormatUrl(HttpConfig.MESSAGES_PRAISE, "" + model.getId(), "" + isPraise, "" + userInfoModel.getUid()))
                    .setListener(new WrappedRequest.Listener<Object>() {
                        @Override
                        public void onResponse(BaseModel<Object> response) {

                            // A toast with the state message is shown whenever the top code is 0
                            // and data is present, even when the inner state code is not 0 and the
                            // model is left unchanged.
                            if (response.getCode() == 0 && response.getData() != null) {
                                if (response.getState().getCode() == 0) {
                                    model.setIspraise(isPraise == 0);
                                    model.setPraisecount(isPraise == 0 ? model.getPraisecount() + 1 : model.getPraisecount() - 1);
                                    // The whole list is redrawn so that the row's icon and count
                                    // are bound again from the updated model.
                                    notifyDataSetChanged();
                                }
                                ToastUtil.show(mContext, response.getState().getMsg());
                            }
                        }
                    })
                    .setErrorListener(new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }).execute("postData");
        }
    }

    /**
     * The titles become the sheet's buttons in order, and the listener maps index 0 to comment and
     * index 1 to forward, so callers pass the comment title first.
     */
    public void showActionSheet(final MessageModel messageModel, String... titles) {
        ActionSheet.createBuilder(mContext, mActivity.getSupportFragmentManager())
                .setCancelButtonTitle(mContext.getString(R.string.dialog_cancel))
                .setOtherButtonTitles(titles)
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    /**
                     * 评论-0，转发-1
                     * @param actionSheet
                     * @param index
                     */
                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        if (index == 0) {
                            showEditLayout();
                            // After the input is requested, the parent id is reset to 0 so that
                            // this comment goes on the post and not under a reply.
                            mParentId = 0;
                        } else if (index == 1) {
                            // Forwarding opens the posting screen with the message id to share and
                            // this adapter's type.
                            Intent intent = new Intent(mContext, IssueMatterActivity.class);
                            intent.putExtra("share_id", String.valueOf(messageModel.getId()));
                            intent.putExtra("PARAM_TYPE", mType);
                            mContext.startActivity(intent);
                        }

                    }
                }).show();
    }

    /**
     * Sends two broadcasts in order: one hides the navigation bar through isshow_navi false, and
     * one asks for the input layout with this adapter's type. Callers fill the selection fields
     * and mParentId before calling, because the broadcasts carry only the type.
     */
    private void showEditLayout() {
        Intent intent = new Intent("com.xizue.thinkchat.intent.action.ACTION_SHOW_NAVIGATION_BAR");
        intent.putExtra("isshow_navi", false);
        mContext.sendBroadcast(intent);

        Intent inputLayout = new Intent("GUIDE_SHOW_INPUT_LAYOUT");
        inputLayout.putExtra("type", mType);
        mContext.sendBroadcast(inputLayout);
    }

    // Handles the result codes posted by the delete thread
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 11112: {
                    String title = (String)msg.obj;
                }break;
                case 11113: {
                    mContext.sendBroadcast(new Intent("MyMessageActivity.UPDATE_INFO"));
                }break;
                case 11818:{
                    String errorDetail = (String)msg.obj;
                    // A null or empty error text falls back to the load_error string.
                    if(errorDetail == null || errorDetail.equals("")) {
                        ToastUtil.show(mContext, mContext.getString(R.string.load_error));
                    } else {
                        ToastUtil.show(mContext, errorDetail);
                    }
                }break;
                case 11306: {
                    ToastUtil.show(mContext, mContext.getString(R.string.network_error));
                }break;
                case 11307:{
                    String timeout = (String)msg.obj;
                    if(timeout == null || timeout.equals("")) {
                        timeout = mContext.getString(R.string.timeout);
                    }
                    ToastUtil.show(mContext, timeout);
                }break;
            }
        }
    };

    /**
     * Returns the position of the row last tapped for comment, reply or "more", and 0 if none has
     * been tapped yet.
     */
    public int getSelectPosition(){
        return mSelectPostion;
    }

    /**
     * Holds one row's child views by id for a single bind. Views that the inflated layout does not
     * contain come back null, and onBindHolder checks this only for forwardLayout.
     */
    public class ViewHolder {
        private ImageView userAvatar;
        private ImageView vip;
        private ImageView shareCommentBtn;
        private TextView matterUserName;
        private TextView matterInDate;
        public RelativeLayout commentLayout;
        public TextView commentMoreBtn;
        public LinearLayout messageCommentItemList;
        public LinearLayout flowLayout;
        public LinearLayout forwardLayout;
        public ExpandableTextView content;
        public TextView distance;
        public DrawableCenterTextView praiseBtn;

        public ViewHolder(WanViewHolder holder) {
            userAvatar = holder.getView(R.id.user_avatar);
            vip = holder.getView(R.id.vip);
            shareCommentBtn = holder.getView(R.id.share_comment_btn);
            matterUserName = holder.getView(R.id.matter_user_name);
            matterInDate = holder.getView(R.id.matter_in_date);
            commentLayout = holder.getView(R.id.comment_layout);
            commentMoreBtn = holder.getView(R.id.comment_more_btn);
            messageCommentItemList = holder.getView(R.id.message_comment_item_list);
            flowLayout = holder.getView(R.id.flow_layout);
            forwardLayout = holder.getView(R.id.forward_layout);
            content = holder.getView(R.id.content);
            distance = holder.getView(R.id.distance);
            praiseBtn = holder.getView(R.id.matter_praise_btn);
        }

    }

}
