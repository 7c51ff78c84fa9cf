/*
 * Binds each share in a list to a row showing its title, date, category, author or group, media
 * thumbnails, up to three replies, a praise count and any forwarded share. onBindHolder reads one
 * ArticleInfoItem per position from the list given to the constructor and wires click handlers
 * that open detail, topic, user and reply screens. Deletes run on a background thread and report
 * back through mHandler, which turns result codes into toasts or refresh broadcasts. Comment and
 * reply taps first store the target share, user and row in the mSelect fields, then showEditLayout
 * broadcasts a request for the input bar. Praise taps go through a WrappedRequest that updates the
 * item in place and redraws the list.
 */
package com.garrivio.app.adapters.matter;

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
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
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
import com.garrivio.app.activities.ForwardNumberActiivty;
import com.garrivio.app.activities.MessageCommentListActivity;
import com.garrivio.app.activities.ShareDetailActivity;
import com.garrivio.app.activities.matter.MatterDetailsActivity;
import com.garrivio.app.activities.matter.TopicDetailActivity;
import com.garrivio.app.activities.matter.TopicHomeActivity;
import com.garrivio.app.activities.matter.TopicListActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.chat.adapter.EmojiUtil;
import com.garrivio.app.chat.entity.AppState;
import com.garrivio.app.chat.global.Common;
import com.garrivio.app.chat.net.ThinkchatException;
import com.garrivio.app.model.ArticleInfoItem;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.message.MessageCommentModel;
import com.garrivio.app.model.message.MessageImageModel;
import com.garrivio.app.utils.CommentDataUtil;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.app.utils.MessageImagesUtils;
import com.garrivio.app.views.TextViewFixTouch;
import com.garrivio.lib.actionsheet.ActionSheet;
import com.garrivio.lib.cache.FileCache;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.image.ImageLoaderUtil;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.util.DateUtil;
import com.garrivio.lib.util.ScreenUtil;
import com.garrivio.lib.util.StringUtil;
import com.garrivio.lib.util.ToastUtil;
import com.garrivio.lib.views.DrawableCenterTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Built on WanAdapter with the view_matter_common_list_cell layout; all row filling happens in
 * convert.
 */
public class MatterCommonAdapter extends WanAdapter<ArticleInfoItem> {
    /**
     * The same list object handed to the base adapter; the positions given to onBindHolder index
     * into it, so changes to it show after the next notifyDataSetChanged.
     */
    private List<ArticleInfoItem> arrays = null;
    /**
     * Selects group behaviour: when 0 and the share carries a group with an id, the row shows the
     * group instead of the author. The value is also passed as "type" to the detail, reply-list
     * and input-bar intents.
     */
    private int mType = 0; //0 群组
    /**
     * Row index last chosen by the comment button, a reply tap or the more button; read through
     * getSelectPosition.
     */
    private int mSelectPostion = 0;
    /**
     * Id of the share the next comment or reply targets; set together with mSelectmUserID and
     * mSelectUserName before the input bar is requested.
     */
    public String mSelectMsgID = "";
    public String mSelectmUserID = "";
    /**
     * Empty for a comment on the share itself; holds the replied-to user's name when a reply line
     * was tapped.
     */
    public String mSelectUserName = "";
    private SparseBooleanArray mConvertTextCollapsedStatus = new SparseBooleanArray();
    private Context mContext;
    private LayoutInflater inflater;
    private MessageImagesUtils mImageUtils;
    /**
     * Same object as mContext, cast so the action sheet can reach its support fragment manager;
     * the constructor throws ClassCastException if the context is not an AppCompatActivity.
     */
    private AppCompatActivity mActivity;
    /**
     * When false the category strip gets no click listener, so tapping it does nothing.
     */
    private boolean canTopicList = true;
    /**
     * Chooses which input-bar broadcast showEditLayout sends: true sends the GroupContentFragment
     * action alone, false also hides the navigation bar first.
     */
    private Boolean Tag=false;//判断群组动态与好友动态

    /**
     * When true each row shows the delete icon and gets its delete handler.
     */
    private boolean delet=false;

    /**
     * The context must be an AppCompatActivity. init is called on the MessageImagesUtils instance
     * from getInstance every time an adapter is built, with this adapter's context.
     */
    public MatterCommonAdapter(List<ArticleInfoItem> arrays, Context context,int type,Boolean Tag) {
        super(context, arrays, R.layout.view_matter_common_list_cell);
        this.arrays = arrays;
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        mActivity = ((AppCompatActivity) mContext);
        mImageUtils = MessageImagesUtils.getInstance();
        mImageUtils.init(mContext, 1);
        this.mType=type;
        this.Tag=Tag;
        Log.e("=========mType========",""+mType);
    }

    /**
     * Only rows bound afterwards see the new value, so call it before the list fills or refresh
     * after changing it.
     */
    public void setClickTopicList(boolean click) {
        canTopicList = click;
    }
    /**
     * Like setClickTopicList, this affects only rows bound after the call.
     */
    public void setBoolDelet(boolean delet){
        this.delet=delet;
    }
    @Override
    public void convert(WanViewHolder holder, int item) {
        ViewHolder viewHolder = new ViewHolder(holder);
        onBindHolder(viewHolder, item);
    }

    /**
     * Item-dependent views are set in both branches of each check because rows are recycled and
     * would otherwise keep the previous share's visibility, text or icons.
     */
    private void onBindHolder(ViewHolder holder, final int position) {
        final ArticleInfoItem item = arrays.get(position);
        if (!StringUtil.isEmpty(item.getTitle())) {
            holder.shareTitleTextView.setVisibility(View.VISIBLE);
            // Titles with emoji_ markers become image spans through the pattern emoji_ plus up to
            // three digits; other titles go through decodeUnicode as plain text.
            if (item.getTitle().contains("emoji_")) {
                holder.shareTitleTextView.setText(EmojiUtil.getExpressionString(mContext, item.getTitle(), "emoji_[\\d]{0,3}"));
            } else {
                holder.shareTitleTextView.setText(CommentDataUtil.decodeUnicode(item.getTitle()));
            }

            // Text size chosen by the user and kept in the file cache, defaulting to 14sp when
            // unset.
            int size = FileCache.getsInstance().get("CACHE_KEY_TEXT_SIZE", 14);
            holder.shareTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            holder.shareTitleTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ShareDetailActivity.class);
                    intent.putExtra("id", item.getId() + "");
                    intent.putExtra("type", mType);
                    mContext.startActivity(intent);
                }
            });
        } else {
            holder.shareTitleTextView.setVisibility(View.GONE);
        }

        // createtime is in seconds; multiplying by 1000L gives milliseconds in long arithmetic,
        // then it is formatted as month-day hour:minute.
        holder.publishDate.setText(DateUtil.formatDate(item.getCreatetime() * 1000L, "MM-dd HH:mm"));
        holder.source.setVisibility(View.VISIBLE);
        holder.category.setText(item.getCategoryname());
        // An empty logo hides the icon so a recycled row does not show the previous category's
        // image.
        if(!TextUtils.isEmpty(item.getCategorylogo())){
            holder.categoryImage.setVisibility(View.VISIBLE);
            ImageLoaderUtil.load(mContext, item.getCategorylogo(), holder.categoryImage, R.drawable.icon_star);
        }else{
            holder.categoryImage.setVisibility(View.GONE);
        }
        if(canTopicList) {
            holder.source.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TopicListActivity.class);
                    intent.putExtra("title", item.getCategoryname());
                    intent.putExtra("cat_id", item.getCateid());
                    mContext.startActivity(intent);
                }
            });
        }
        final UserInfoModel userInfo = item.getUser();
        // Members get the level image from getLv, or the bundled vip_icon when it is empty;
        // non-members hide the badge.
        if (userInfo != null) {
            holder.matterUserName.setText(userInfo.getName());
            holder.matterUserName.setTextColor(mContext.getResources().getColor(R.color.orange_text));
            ImageLoaderUtil.load(mContext, userInfo.getHead(), holder.userAvatar, R.drawable.default_header);
            if (userInfo.ismember()) {
                holder.vip.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(userInfo.getLv())){
                    ImageLoaderUtil.load(mContext, userInfo.getLv(), holder.vip, R.drawable.vip_icon);
                }else{
                    holder.vip.setImageResource(R.drawable.vip_icon);
                }
            } else {
                holder.vip.setVisibility(View.GONE);
            }
        }

        // Uses the same test as the group block further down: in group mode with a group id the
        // avatar shows the group logo and opens the group home, otherwise it opens the author's
        // detail with view_type 3.
        holder.userAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mType==0&&item.getGroups() != null && !TextUtils.isEmpty(item.getGroups().getId())) {
                    Intent intent = new Intent(mContext, TopicHomeActivity.class);
                    intent.putExtra("group_data", item.getGroups());
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, TopicDetailActivity.class);
                    intent.putExtra("user_id", userInfo.getUid());
                    intent.putExtra("view_type", 3);
                    mContext.startActivity(intent);
                }
            }
        });

        // Scans content blocks in order. The first block with a video ends the scan, taking that
        // video's origin URL and the block's first image as thumbnail; until then the first image
        // of each block is collected. Example: blocks [a,b], [c], [video v with image t] give
        // images [a,c], videoPathUrl v, videoImageUrl t, and the row shows the video because
        // isVideo is set.
        List<MessageImageModel> images = new ArrayList<>();
        boolean isVideo = false;
        String videoPathUrl = "";
        String videoImageUrl = "";
        if(null!=item.contentList&&item.contentList.size()>0) {
            for (int i = 0; i < item.contentList.size(); i++) {
                List<MessageImageModel> videoList = item.contentList.get(i).video;
                List<MessageImageModel> imageList = item.contentList.get(i).images;
                if (null != videoList && videoList.size() > 0) {
                    isVideo = true;
                    videoPathUrl = videoList.get(0).getOriginUrl();
                    if (null != imageList && imageList.size() > 0) {
                        videoImageUrl = imageList.get(0).getSmallUrl();
                    }
                    break;
                } else {
                    if (null != imageList && imageList.size() > 0) {
                        MessageImageModel model = imageList.get(0);
                        if (null != model) {
                            images.add(model);
                        }
                    }
                }
            }
        }
        if (isVideo) {
            // The thumbnail box is a third of (screen width minus 70dp) wide with a 16:10 ratio.
            // Example: a 1080px screen where 70dp is 210px gives x=870, width 290, height
            // 870*10/16/3 = 543/3 = 181 in integer steps.
            int x = ScreenUtil.sScreenWidth - ScreenUtil.getPxByDp(70, mContext);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.videoLayout.getLayoutParams();
            lp.width = x / 3;
            lp.height = x * 10 / 16 / 3;
            holder.videoLayout.setVisibility(View.VISIBLE);
            ImageLoaderUtil.load(mContext, videoImageUrl, holder.imagevideo);
            holder.flowLayout.setVisibility(View.GONE);
            holder.videoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ShareDetailActivity.class);
                    intent.putExtra("id", item.getId() + "");
                    intent.putExtra("type", mType);
                    mContext.startActivity(intent);
                }
            });
        } else {
            holder.videoLayout.setVisibility(View.GONE);
            holder.flowLayout.setVisibility(View.VISIBLE);
            // Here isVideo is false and videoPathUrl is still empty, so only the collected first
            // images are laid out.
            mImageUtils.setImages(holder.flowLayout, images, isVideo, videoPathUrl);
        }
        // Set in both branches, so tapping the image area opens the same share detail as tapping
        // the title.
        holder.flowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShareDetailActivity.class);
                intent.putExtra("id", item.getId() + "");
                intent.putExtra("type",mType);
                mContext.startActivity(intent);
            }
        });

        // The logged-in user is read once at bind time; its uid is sent with the share id to
        // deleteMessage.
        if(delet) {
            holder.imagedelet.setVisibility(View.VISIBLE);
            final UserInfoModel model = DataUtils.getUser();
            holder.imagedelet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The network call runs off the UI thread; results are posted to mHandler so
                    // toasts and broadcasts run on the handler's thread.
                    new Thread() {

                        @Override
                        public void run() {
                            if (Common.verifyNetwork(mContext)) {
                                try {
                                    // The id is read from the list at the bound position when the
                                    // thread runs, not from the item captured at bind time.
                                    AppState info = Common.getThinkchatInfo().deleteMessage(model.getUid(),
                                            arrays.get(position).getId() + "");
                                    // Code 0 means success and leads to the refresh broadcasts;
                                    // any other result shows errorMsg, or the generic load_error
                                    // text when it is missing.
                                    if (info != null && info.code == 0) {
                                        Message message = new Message();
                                        message.what = 11113;
                                        message.obj = info;
                                        mHandler.sendMessage(message);
                                    } else {
                                        Message message = new Message();
                                        message.what = 11818;

                                        if (info != null && !TextUtils.isEmpty(info.errorMsg)) {
                                            message.obj = info.errorMsg;
                                        } else {
                                            message.obj = mContext.getString(R.string.load_error);
                                        }
                                        mHandler.sendMessage(message);
                                    }

                                } catch (ThinkchatException e) {
                                    // An exception from the delete call is shown as the timeout
                                    // message.
                                    e.printStackTrace();
                                    Message message = new Message();
                                    message.what = 11307;
                                    message.obj = mContext.getString(R.string.timeout);
                                    mHandler.sendMessage(message);
                                }
                            } else {
                                // Without a network the call is skipped and code 11306 shows
                                // network_error.
                                mHandler.sendEmptyMessage(11306);
                            }
                        }

                    }.start();
                }
            });
        }else{
            holder.imagedelet.setVisibility(View.GONE);
        }
        /**群组动态：名称显示群组名，头像显示群组logo，发布人头像显示在groupHeader**/
        if(mType==0&&item.getGroups()!=null&&!TextUtils.isEmpty(item.getGroups().getId())){
            // Runs after the author block, so in group mode it overwrites the name (blue instead
            // of orange) and swaps the avatar for the group logo. The author's head moves to
            // groupHeader, which opens the author's detail.
            holder.matterUserName.setText(item.getGroups().getName());
            holder.matterUserName.setTextColor(mContext.getResources().getColor(R.color.blue));
            holder.groupHeader.setVisibility(View.VISIBLE);
            ImageLoaderUtil.load(mContext, userInfo.getHead(), holder.groupHeader, R.drawable.default_header);
            ImageLoaderUtil.load(mContext, item.getGroups().getLogo(),holder.userAvatar, R.drawable.default_header);
            holder.groupHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TopicDetailActivity.class);
                    intent.putExtra("user_id", userInfo.getUid());
                    intent.putExtra("view_type", 3);
                    mContext.startActivity(intent);
                }
            });
        }else{
            holder.groupHeader.setVisibility(View.GONE);
        }

        holder.shareCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty mSelectUserName marks a comment on the share rather than a reply to a
                // person; the share's author is stored as the target user.
                mSelectPostion = position;
                mSelectMsgID = String.valueOf(item.getId());
                mSelectmUserID = item.getUser().getUid();
                mSelectUserName = "";
                // Applies the action sheet style to the activity's theme before the sheet is
                // built.
                mContext.setTheme(R.style.ActionSheetStyleIOS7);
                showActionSheet(item);
            }
        });

        // Up to three replies, drawn as GuideAdapter draws a route's; tapping one answers its
        // author, and the more button (from three replies on) opens the share's reply list.
        List<MessageCommentModel> replies = item.getReply();
        holder.commentLayout.setVisibility(replies != null && replies.size() > 0 ? View.VISIBLE : View.GONE);
        holder.shareMoreBtn.setVisibility(replies != null && replies.size() >= 3 ? View.VISIBLE : View.GONE);
        holder.shareCommentItemList.removeAllViews();
        for (int i = 0; replies != null && i < replies.size() && i < 3; i++) {
            final MessageCommentModel reply = replies.get(i);
            // The "回复" form is used only when the replied-to uid is non-empty and differs from
            // both the replier and the share's author; replies aimed at the author show just
            // "name:".
            String nameStr = reply.getUser().getName() + ":";
            if (!StringUtil.isEmpty(reply.getFuser().getUid()) && !reply.getUser().getUid().equals(reply.getFuser().getUid()) && !item.getUser().getUid().equals(reply.getFuser().getUid())) {
                nameStr = reply.getUser().getName() + "  回复 " + reply.getFuser().getName() + ":";
            }
            String contentStr = nameStr + reply.getContent();
            SpannableString text = contentStr.contains("emoji_") ? EmojiUtil.getExpressionString(mContext, contentStr, "emoji_[\\d]{0,3}")
                    : new SpannableString(CommentDataUtil.decodeUnicode(contentStr));
            // Colours the names orange-red. Example: "Ann  回复 Bob:" has 回复 at 5, so spans 0 to 5
            // ("Ann  ") and 7 to 12 (" Bob:") are coloured and the word 回复 stays plain. A plain
            // "Ann:" has no 回复, so it colours 0 to indexOf(":")+1 = 4.
            int size = nameStr.indexOf("回复");
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#e56139")), 0, size >= 0 ? size : nameStr.indexOf(":") + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            if (size >= 0) {
                text.setSpan(new ForegroundColorSpan(Color.parseColor("#e56139")), size + 2, nameStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            // Inflated with attachToRoot false and added by hand. The list was emptied above, so a
            // rebind does not pile up replies from an earlier bind.
            TextView v = (TextView) inflater.inflate(R.layout.view_message_comment_item, holder.shareCommentItemList, false);
            v.setText(text);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoModel userInfoModel = DataUtils.getUser();
                    // Tapping your own reply does nothing; otherwise the reply's author becomes
                    // the target and the input bar is requested.
                    if (userInfoModel != null && !userInfoModel.getUid().equals(reply.getUser().getUid())) {
                        mSelectMsgID = String.valueOf(item.getId());
                        mSelectmUserID = reply.getUser().getUid();
                        mSelectUserName = reply.getUser().getName();
                        mSelectPostion = position;
                        showEditLayout();
                    }
                }
            });
            holder.shareCommentItemList.addView(v);
        }
        // Stores the share id and row before opening the full reply list, passing type 2 and the
        // share's author as extras.
        holder.shareMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSelectMsgID = String.valueOf(item.getId());
                mSelectPostion = position;
                Intent intent = new Intent(mContext, MessageCommentListActivity.class);
                intent.putExtra(MessageCommentListActivity.PARAM_MESSAGE_ID, item.getId());
                intent.putExtra(MessageCommentListActivity.PARAM_FU_ID, item.getUser().getUid());
                intent.putExtra(MessageCommentListActivity.PARAM_REQUEST_TYPE, mType);
                intent.putExtra("type", 2);
                intent.putExtra("parentuser", item.getUser());
                mContext.startActivity(intent);
            }
        });

        holder.priseBtn.setText(String.valueOf(item.getPraisecount()));
        // A share already praised shows zan_d and is made unclickable, so the setClickable(true)
        // in the other branch is needed to undo that on a recycled row.
        if (item.getIspraise().equals("1")) {
            holder.priseBtn.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    mContext.getResources().getDrawable(R.drawable.zan_d),
                    null,
                    null
            );
            holder.priseBtn.setClickable(false);
        }else{
            holder.priseBtn.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    mContext.getResources().getDrawable(R.drawable.matter_approval_icon),
                    null,
                    null
            );
            holder.priseBtn.setClickable(true);
        }
        holder.priseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type;
                // "0" means not yet praised and asks zan to add a praise; "1" reaches zan only if
                // the button is clicked anyway, and zan ignores it.
                if (item.getIspraise().equals("0")) {
                    type = "0";
                }else{
                    type = "1";
                }
                zan(item,type);
            }
        });

        // A forward whose id is 0 counts as no forward, and both forward layouts are hidden.
        if (item.getForward() != null&&item.getForward().getId() != 0) {
            List<MessageImageModel> images1 = new ArrayList<>();
            boolean isVideo1 = false;
            String forwardVideoImageUrl = "";
            // Unlike the main scan, this loop does not stop at the first video. Every video list
            // is appended, and each later video block with images replaces the thumbnail. images1
            // is laid out only when no video was found, so at that point it holds first images
            // only.
            if(null!=item.getForward().contentList&&item.getForward().contentList.size()>0) {
                for (int i = 0; i < item.getForward().contentList.size(); i++) {
                    List<MessageImageModel> videoList = item.getForward().contentList.get(i).video;
                    List<MessageImageModel> imageList = item.getForward().contentList.get(i).images;
                    if (null != videoList && videoList.size() > 0) {
                        isVideo1 = true;
                        images1.addAll(videoList);
                        if (null != imageList && imageList.size() > 0) {
                            forwardVideoImageUrl = imageList.get(0).getSmallUrl();
                        }
                    } else {
                        if (null != imageList && imageList.size() > 0) {
                            MessageImageModel model = imageList.get(0);
                            if (null != model) {
                                images1.add(model);
                            }
                        }
                    }
                }
            }
            // Exactly one forward layout is visible: forwardViewoLayout for a video forward,
            // forwardLayout for text and images.
            if (isVideo1) {
                holder.forwardViewoLayout.setVisibility(View.VISIBLE);
                holder.forwardLayout.setVisibility(View.GONE);

                // Emoji spans go through setTextF and decoded text through setText on the
                // TextViewFixTouch, using the same cached size as the main title.
                TextViewFixTouch nameText = (TextViewFixTouch) holder.forwardViewoLayout.findViewById(R.id.forward_title_tv);
                int size = FileCache.getsInstance().get("CACHE_KEY_TEXT_SIZE", 14);
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                String forwardString = item.getForward().getTitle();
                if (!TextUtils.isEmpty(forwardString)) {
                    if (forwardString.contains("emoji_")) {
                        nameText.setTextF(EmojiUtil.getExpressionString(mContext, forwardString, "emoji_[\\d]{0,3}"));
                    } else {
                        nameText.setText(CommentDataUtil.decodeUnicode(forwardString));
                    }
                } else {
                    // An empty forward title clears text left over from a recycled row.
                    nameText.setText("");
                }

                holder.forwardViewoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, MatterDetailsActivity.class);
                        intent.putExtra("id", item.getForward().getId() + "");
                        // Forwarded shares open MatterDetailsActivity with type 2 in group mode
                        // and 3 otherwise, whereas the main share passes mType directly.
                        if(mType==0){
                            intent.putExtra("type", 2);
                        }else {
                            intent.putExtra("type", 3);
                        }
                        mContext.startActivity(intent);
                    }
                });

                // Same sizing as the main video box; see the worked example there.
                int x = ScreenUtil.sScreenWidth - ScreenUtil.getPxByDp(70, mContext);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.forwardViewoLayout.findViewById(R.id.item_forward_video_layout).getLayoutParams();
                lp.width = x / 3;
                lp.height = x * 10 / 16 / 3;
                ImageLoaderUtil.load(mContext, forwardVideoImageUrl, (ImageView) holder.forwardViewoLayout.findViewById(R.id.item_forward_video_imageview));
            } else {
                holder.forwardLayout.setVisibility(View.VISIBLE);
                holder.forwardViewoLayout.setVisibility(View.GONE);

                TextViewFixTouch nameText = (TextViewFixTouch) holder.forwardLayout.findViewById(R.id.forward_text);
                int size = FileCache.getsInstance().get("CACHE_KEY_TEXT_SIZE", 14);
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                String forwardString = item.getForward().getTitle();
                if (!TextUtils.isEmpty(forwardString)) {
                    if (forwardString.contains("emoji_")) {
                        nameText.setTextF(EmojiUtil.getExpressionString(mContext, forwardString, "emoji_[\\d]{0,3}"));
                    } else {
                        nameText.setText(CommentDataUtil.decodeUnicode(forwardString));
                    }
                } else {
                    nameText.setText("");
                }

                holder.forwardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, MatterDetailsActivity.class);
                        intent.putExtra("id", item.getForward().getId() + "");
                        if(mType==0){
                            intent.putExtra("type", 2);
                        }else {
                            intent.putExtra("type", 3);
                        }
                        mContext.startActivity(intent);
                    }
                });

                // Uses the three-argument setImages, with no video path.
                mImageUtils.setImages((LinearLayout) holder.forwardLayout.findViewById(R.id.forward_flow_layout), images1, isVideo1);
            }
        } else {
            holder.forwardViewoLayout.setVisibility(View.GONE);
            holder.forwardLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a praise only when a user is logged in and action is "0"; "1" returns before any
     * request.
     */
    private void zan(final ArticleInfoItem item, final String action){
        UserInfoModel userInfoModel = DataUtils.getUser();
        if (userInfoModel==null){
            return;
        }
        if(action.equals("1")){
            return;
        }
        String apiUrl = HttpConfig.ZAN;
        WrappedRequest.Listener<Object> listener = new WrappedRequest.Listener<Object>() {

            @Override
            public void onResponse(BaseModel<Object> response) {
                // The outer code must be 0, data non-null and the state code 0 before the local
                // flag and count change; notifyDataSetChanged then rebinds, so the button switches
                // to zan_d and stops taking taps.
                if(response.getCode()==0&&response.getData()!=null){
                    if (response.getState().getCode()==0) {
                        if(action.equals("0")) {
                            item.setIspraise("1");
                            item.setPraisecount(item.getPraisecount()+1);
                        }else{
                            item.setIspraise("0");
                            item.setPraisecount(item.getPraisecount()-1);
                        }
                        notifyDataSetChanged();
                    }
                    // The state message is toasted whenever the outer code is 0 with data, even
                    // when the state code reports failure.
                    ToastUtil.show(mContext, response.getState().getMsg());
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            // A failed request shows nothing and leaves the item unchanged.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };
        // The share id, action and user id are filled into the ZAN URL by getFormatUrl, and the
        // response is parsed as BaseModel through a fastjson TypeReference.
        new WrappedRequest.Builder<Object>(
                mContext,
                new TypeReference<BaseModel<Object>>() {
                },
                HttpConfig.getFormatUrl(apiUrl,String.valueOf(item.getId()), action, userInfoModel.getUid() + "")
        )
                .setListener(listener)
                .setErrorListener(errorListener)
                .execute("postData");
    }

    public void showActionSheet(final ArticleInfoItem item) {
        final UserInfoModel model = DataUtils.getUser();
        // Needs the item's user to be non-null; without a logged-in user the shorter sheet is
        // shown. Only the author gets the third "删除" button.
        if (model != null && item.getUser().getUid().equals(model.getUid())) {
            ActionSheet.createBuilder(mContext, mActivity.getSupportFragmentManager())
                    .setCancelButtonTitle(mContext.getString(R.string.dialog_cancel))
                    .setOtherButtonTitles("评论", "转发", "删除")
                    .setCancelableOnTouchOutside(true)
                    .setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        }

                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                            // Index follows the order of the button titles: 0 (评论) opens the input
                            // bar, 1 (转发) opens ForwardNumberActiivty with the share id, and 2
                            // (删除) deletes.
                            if (index == 0) {
                                showEditLayout();
                            } else if (index == 1) {
                                Intent intent = new Intent(mContext, ForwardNumberActiivty.class);
                                intent.putExtra("share_id", String.valueOf(item.getId()));
                                mContext.startActivity(intent);
                            } else if (index == 2) {
                                // Same pattern as the row delete, but it calls deleteShareMessage
                                // with the sheet's item id and reports debugMsg rather than
                                // errorMsg on failure.
                                new Thread() {

                                    @Override
                                    public void run() {
                                        if (Common.verifyNetwork(mContext)) {
                                            try {
                                                AppState info = Common.getThinkchatInfo().deleteShareMessage(model.getUid(),
                                                        item.getId() + "");
                                                if (info != null && info.code == 0) {
                                                    Message message = new Message();
                                                    message.what = 11113;
                                                    message.obj = info;
                                                    mHandler.sendMessage(message);
                                                } else {
                                                    Message message = new Message();
                                                    message.what = 11818;

                                                    if (info != null && !TextUtils.isEmpty(info.debugMsg)) {
                                                        message.obj = info.debugMsg;
                                                    } else {
                                                        message.obj = mContext.getString(R.string.load_error);
                                                    }
                                                    mHandler.sendMessage(message);
                                                }

                                            } catch (ThinkchatException e) {
                                                e.printStackTrace();
                                                Message message = new Message();
                                                message.what = 11307;
                                                message.obj = mContext.getString(R.string.timeout);
                                                mHandler.sendMessage(message);
                                            }
                                        } else {
                                            mHandler.sendEmptyMessage(11306);
                                        }
                                    }

                                }.start();
                            }
                        }
                    })
                    .show();
        } else {
            // Everyone else gets only 评论 and 转发, and indexes 0 and 1 behave as in the author's
            // sheet.
            ActionSheet.createBuilder(mContext, mActivity.getSupportFragmentManager())
                    .setCancelButtonTitle(mContext.getString(R.string.dialog_cancel))
                    .setOtherButtonTitles("评论", "转发")
                    .setCancelableOnTouchOutside(true)
                    .setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        }

                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                            if (index == 0) {
                                showEditLayout();
                            } else if (index == 1) {
                                Intent intent = new Intent(mContext, ForwardNumberActiivty.class);
                                intent.putExtra("share_id", String.valueOf(item.getId()));
                                mContext.startActivity(intent);
                            }
                        }
                    })
                    .show();
        }
    }

    private void showEditLayout() {
        // The type extra carries the adapter's mode to whoever receives the broadcast.
        if(Tag) {
            Intent broadCast = new Intent("GroupContentFragment.SHARE_SHOW_INPUT_LAYOUT");
            broadCast.putExtra("type",mType);
            mContext.sendBroadcast(broadCast);
        } else{
            // The navigation-bar broadcast is sent before the input-layout broadcast, so they go
            // out in that order.
            Intent broadCast = new Intent("com.xizue.thinkchat.intent.action.ACTION_SHOW_NAVIGATION_BAR");
            broadCast.putExtra("isshow_navi", false);
            mContext.sendBroadcast(broadCast);

            Intent broadCast1 = new Intent("SHARE_SHOW_INPUT_LAYOUT");
            broadCast1.putExtra("type",mType);
            mContext.sendBroadcast(broadCast1);
        }
    }

    /**
     * Position of the last row whose comment button was tapped.
     */
    public int getSelectPosition() {
        return mSelectPostion;
    }
    /**
     * Created while the adapter is constructed, so the no-argument Handler is bound to that
     * thread's looper; background deletes post here so the UI work runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Shows the posted error text, or load_error when it is null or empty.
                case 11818:
                    String errorMsg = (String) msg.obj;
                    if (errorMsg == null || errorMsg.equals("")) {
                        ToastUtil.show(mContext, mContext.getString(R.string.load_error));
                        return;
                    }
                    ToastUtil.show(mContext, errorMsg);
                    break;
                // Falls back to the timeout string when the posted text is null or empty.
                case 11307:
                    String timeout = (String) msg.obj;
                    if (timeout == null || timeout.equals("")) {
                        timeout = mContext.getString(R.string.timeout);
                    }
                    ToastUtil.show(mContext, timeout);
                    break;
                case 11306:
                    ToastUtil.show(mContext, mContext.getString(R.string.network_error));
                    break;
                case 11112:

                    String res = (String) msg.obj;
                    break;
                // After a successful delete, sends three refresh broadcasts for any registered
                // receivers to act on.
                case 11113:
                    mContext.sendBroadcast(new Intent("MyMessageActivity.UPDATE_INFO"));
                    mContext.sendBroadcast(new Intent("TopicHomeActivity.UPDATE_INFO"));
                    mContext.sendBroadcast(new Intent("REFRESH_MATTER_DATA"));
                    break;
            }
        }
    };
    /**
     * Holds the row's views, looked up by the cell layout's ids in the constructor; a new one is
     * built for every bind.
     */
    public class ViewHolder {
        public TextView publishDate;
        private TextView matterInDate;
        public TextView distance;
        public TextView category;
        public ImageView categoryImage;
        public LinearLayout source;
        public RelativeLayout commentLayout;
        public LinearLayout shareCommentItemList;
        public ImageView shareCommentBtn;
        public TextView shareMoreBtn;
        public ImageView userAvatar;
        public ImageView groupHeader;
        public ImageView vip;
        private TextView matterUserName;
        public LinearLayout flowLayout;
        public LinearLayout forwardLayout;
        public RelativeLayout forwardViewoLayout;
        public DrawableCenterTextView priseBtn;
        public TextView shareTitleTextView;
        public RelativeLayout videoLayout;
        public ImageView imagevideo;
        public ImageView imagedelet;

        public ViewHolder(WanViewHolder holder) {
            publishDate = (TextView) holder.getView(R.id.matter_in_date);
            distance = (TextView)  holder.getView(R.id.distance);
            category = (TextView)  holder.getView(R.id.matter_content_type);
            categoryImage = (ImageView)  holder.getView(R.id.topic_type_icon);
            source = (LinearLayout)  holder.getView(R.id.matter_source);
            commentLayout = (RelativeLayout)  holder.getView(R.id.comment_layout);
            shareCommentItemList = (LinearLayout)  holder.getView(R.id.share_comment_item_list);
            shareCommentBtn = (ImageView)  holder.getView(R.id.share_comment_btn);
            shareMoreBtn = (TextView)  holder.getView(R.id.share_more_btn);
            userAvatar = (ImageView)  holder.getView(R.id.user_avatar);
            groupHeader = (ImageView)  holder.getView(R.id.group_header);
            // The field called vip holds the matter_anonymous image, which onBindHolder uses as
            // the member badge.
            vip = (ImageView)  holder.getView(R.id.matter_anonymous);
            matterUserName = (TextView)  holder.getView(R.id.matter_user_name);
            flowLayout = (LinearLayout)  holder.getView(R.id.flow_layout);
            forwardLayout = (LinearLayout)  holder.getView(R.id.forward_layout);
            forwardViewoLayout = (RelativeLayout)  holder.getView(R.id.forward_video_layout);
            priseBtn = (DrawableCenterTextView)  holder.getView(R.id.matter_praise_btn);
            shareTitleTextView = (TextView)  holder.getView(R.id.title_tv);
            videoLayout = (RelativeLayout)  holder.getView(R.id.item_video_layout);
            imagevideo = (ImageView)  holder.getView(R.id.item_video_imageview);
            imagedelet = (ImageView)  holder.getView(R.id.item_iv_delet);
        }
    }
}
