/*
 * Shows one item, chosen by the "type" intent extra, as a list header with its comments as the
 * list rows below it. Type 1 is a message (MessageModel) and types 2 and 3 are a shared article
 * (ArticleInfoItem). onCreate reads the extras, initData inflates the header and wires the praise
 * and comment buttons, and then a single detail request runs. Its response fills the header
 * through updateInfo or updateTopicInfo, and each of those then requests the comment list, which
 * replaces the adapter's data. mType picks every URL and decides which of mMsgInfo and mTopicInfo
 * is used. The network requests are skipped when DataUtils has no logged-in user, and successful
 * praise and comment calls broadcast intents so that other screens can refresh.
 */
package com.garrivio.app.activities.matter;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrivio.app.R;
import com.garrivio.app.activities.BaseChatActivity;
import com.garrivio.app.activities.ImageViewActivity;
import com.garrivio.app.adapters.CommentListAdapter;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.chat.adapter.EmojiUtil;
import com.garrivio.app.chat.global.ImageLoader;
import com.garrivio.app.model.ArticleInfoItem;
import com.garrivio.app.model.ShareModle;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.message.MessageCommentModel;
import com.garrivio.app.model.message.MessageImageModel;
import com.garrivio.app.model.message.MessageModel;
import com.garrivio.app.utils.CommentDataUtil;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.app.utils.MessageImagesUtils;
import com.garrivio.app.utils.StringLengthLimitUtils;
import com.garrivio.app.views.ExpandableTextView;
import com.garrivio.app.views.MyVideoView;
import com.garrivio.app.views.TextViewFixTouch;
import com.garrivio.lib.actionsheet.ActionSheet;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.image.ImageLoaderUtil;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.util.DateUtil;
import com.garrivio.lib.util.StringUtil;
import com.garrivio.lib.util.ToastUtil;
import com.garrivio.lib.views.DrawableCenterTextView;
import com.garrivio.lib.views.paginglistview.PagingListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses the input box inherited from BaseChatActivity (mChatBoxLayout, mContentEdit, the emoji grid
 * and the keyboard helpers) to write comments, and overrides its onClick to send them.
 */
public class MatterDetailsActivity extends BaseChatActivity {

    /**
     * Filled by ButterKnife.inject in onCreate, so it must not be touched before that call.
     */
    @InjectView(R.id.matter_mListView)
    PagingListView mListView;
    /**
     * Found inside the header by initData, not injected. Its drawable and number mirror the loaded
     * item's praise state and are redrawn after each successful toggle.
     */
    DrawableCenterTextView mPraiseBtn;
    /**
     * Opens the comment/forward action sheet once the item has loaded.
     */
    ImageView mCommentBtn;

    /**
     * Created in initData over the list mCommentList held at that moment.
     */
    private CommentListAdapter mAdapter;

    /**
     * Set by addHeader. Every later view lookup in the update methods goes through this view, not
     * through the activity layout.
     */
    private View mHeaderView;
    /**
     * Filled only for types 2 and 3, and only after a successful SHARE_DETAIL response; it stays
     * null until then.
     */
    private ArticleInfoItem mTopicInfo ;
    /**
     * Filled only for type 1, and only after a successful MESSAGES_DETAIL response; it stays null
     * until then.
     */
    private MessageModel mMsgInfo;


    /**
     * Id of the item to show, read from the "id" extra and used only in the detail request URL.
     */
    private String mId ;
    /**
     * Read from the "type" extra with a default of 0. Only the values 1, 2 and 3 lead to any
     * request or header.
     */
    private int mType;

    /**
     * Loads the per-entry thumbnails in updateTopicInfo; its image buffer is checked there to
     * decide whether to show the placeholder first.
     */
    private ImageLoader mImageLoader;


    public static final String MESSAGE_ID_KEY = "MESSAGE_ID_KEY";
    public static final String PARAM_IS_SCROLL_TO_COMMENT = "PARAM_IS_SCROLL_TO_COMMENT";


    private Integer[] mCounts = {111};
    private String[] sections = {"评论列表"};
    /**
     * Starts empty and is replaced, not added to, whenever updateCommentList receives a non-null
     * list.
     */
    private List<MessageCommentModel> mCommentList = new ArrayList<MessageCommentModel>();

    private static final int LOGIN_TYPE_COMMENT = 10;
    private static final int LOGIN_TYPE_REPOSTE = 20;
    private static final int LOGIN_TYPE_PRAISE = 30;
    private static final int LOGIN_TYPE_COLLECTION = 40;
    private static final int MENU_MORE_ID = 32;

    private final int ADD_HEADER_TYPE = 1;
    private final int NOT_HEADER_TYPE = 2;

    private MenuItem item;
    private UserInfoModel mPrarentUser;//转发话题的父话题作者
    private int MATTER_DETAILS_LOGIN_TYPE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_matter_details, true, false, false);
        // Must follow setContentView, because the injector looks up matter_mListView in the layout
        // that call installed.
        ButterKnife.inject(this);

        mPrarentUser = (UserInfoModel) getIntent().getSerializableExtra("parentuser");
        mId = getIntent().getStringExtra("id");
        // With no "type" extra this is 0, which matches none of the branches below, so no detail
        // request is sent.
        mType = getIntent().getIntExtra("type", 0);

        mImageLoader = new ImageLoader();

        // Runs before the detail request so that the header and its buttons already exist when the
        // response's update method looks them up.
        initData();

        // Both requests are asynchronous. The header keeps its layout defaults until the response
        // arrives, and nothing is shown for a failed request.
        if(mType==1){//首页话题详情
            getShareInfo();
        }else if(mType==2||mType==3){//分享详情
            getTopicInfo();
        }

        base_init();

    }

    /**
     * Forward block inside the header. addHeader sets it, and updateTopicInfo fills it or hides it
     * depending on whether the article has a forwarded item.
     */
    LinearLayout forwardLayout;

    /**
     * Chooses the header layout by mType and adds it to the list. initData calls this before
     * setAdapter. For any other type it returns and leaves mHeaderView unset.
     */
    private void addHeader(){
        if(mType==1){//首页话题详情
            mHeaderView = getLayoutInflater().inflate(R.layout.view_matter_common_list_cell1, mListView, false);
        }else if(mType==2||mType==3){//分享详情
            // Types 2 and 3 use the other cell layout and hide its top part, so the text here
            // comes from the content rows that updateTopicInfo builds.
            mHeaderView = getLayoutInflater().inflate(R.layout.view_matter_common_list_cell, mListView, false);
            mHeaderView.findViewById(R.id.view_matter_common_cell_top).setVisibility(View.GONE);
        }else{
            return;
        }

        forwardLayout = (LinearLayout) mHeaderView.findViewById(R.id.forward_layout); //转发的内容
        // Shown at once for shared items; updateTopicInfo hides it again when there is no
        // forwarded item.
        if(mType==2||mType==3){//分享详情
            forwardLayout.setVisibility(View.VISIBLE);
        }
        View expandContent = mHeaderView.findViewById(R.id.expand_content);
        View commentLayout = mHeaderView.findViewById(R.id.comment_layout);
        View picLayout = mHeaderView.findViewById(R.id.pic_layout);

        // The cell's expandable text and inline comment area are hidden, because this screen shows
        // the comments as list rows instead.
        expandContent.setVisibility(View.GONE);
        commentLayout.setVisibility(View.GONE);
        // findViewById returns null when the inflated layout has no pic_layout, so visibility is
        // set only when it was found.
        if(picLayout !=null){
            picLayout.setVisibility(View.VISIBLE);
        }

        // Added as a selectable header with no data object attached.
        mListView.addHeaderView(mHeaderView,null,true);
    }

    /**
     * Builds the header, attaches the adapter and wires the two header buttons. It relies on
     * addHeader having set mHeaderView.
     */
    private void initData() {
        addHeader();

        mAdapter = new CommentListAdapter(mCommentList, MatterDetailsActivity.this);
        mListView.setAdapter(mAdapter);

        // Both buttons are looked up in the header, not in the activity layout.
        mPraiseBtn = (DrawableCenterTextView) mHeaderView.findViewById(R.id.matter_praise_btn);
        mPraiseBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zan();
            }
        });
        mCommentBtn = (ImageView) mHeaderView.findViewById(R.id.share_comment_btn);
        mCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap made before the detail response has set the matching model does nothing.
                // The action sheet gets the loaded item's id as a string.
                if (mType == 1 && mMsgInfo != null) {
                    showActionSheet(String.valueOf(mMsgInfo.getId()));
                } else if((mType==2||mType==3) && mTopicInfo != null){
                    showActionSheet(String.valueOf(mTopicInfo.getId()));
                }
            }
        });
    }



    /**
     * Fetches the type-1 message for mId and the current user's uid. When the state code is 0 and
     * data is present, it stores mMsgInfo and fills the header. A non-zero code shows the server
     * message as a toast, while null data, a network error or a missing user leave the screen
     * unchanged.
     */
    private void getShareInfo(){
        final UserInfoModel model = DataUtils.getUser();
        if(model!=null){
            // getFormatUrl receives mId first and the uid second.
            new WrappedRequest.Builder<>(mContext,
                    new TypeReference<BaseModel<MessageModel>>() {
                    },
                    HttpConfig.getFormatUrl(HttpConfig.MESSAGES_DETAIL, mId,""+model.getUid()))
                    .setListener(new WrappedRequest.Listener<MessageModel>() {
                        @Override
                        public void onResponse(BaseModel<MessageModel> response) {
                            if(response.getState().getCode()!=0){
                                ToastUtil.show(mContext,response.getState().getMsg());
                                return;
                            }else{
                                if(response.getData() == null){
                                    return;
                                }
                                if(response.getState().getCode() == 0){
                                    mMsgInfo = response.getData();
                                    updateInfo();
                                }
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
     * Same flow as getShareInfo, but it reads SHARE_DETAIL into an ArticleInfoItem and fills the
     * header through updateTopicInfo.
     */
    private void getTopicInfo() {
        final UserInfoModel model = DataUtils.getUser();
        if(model!=null){
            new WrappedRequest.Builder<>(mContext,
                    new TypeReference<BaseModel<ArticleInfoItem>>() {},
                    HttpConfig.getFormatUrl(HttpConfig.SHARE_DETAIL, mId,""+model.getUid()))
                    .setListener(new WrappedRequest.Listener<ArticleInfoItem>() {
                        @Override
                        public void onResponse(BaseModel<ArticleInfoItem> response) {
                            if(response.getState().getCode()!=0){
                                ToastUtil.show(mContext,response.getState().getMsg());
                                return;
                            }else{
                                if(response.getData() == null){
                                    return;
                                }
                                if(response.getState().getCode() == 0){
                                    mTopicInfo = response.getData();
                                    updateTopicInfo();
                                }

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
     * Fills the type-1 header from mMsgInfo and then requests its comments. It runs only after
     * getShareInfo has stored non-null data, and it expects the user, the content and the video
     * list to be non-null.
     */
    private void updateInfo() {
        ImageView imageview = (ImageView) mHeaderView.findViewById(R.id.user_avatar);//头像
        ImageView vipview= (ImageView) mHeaderView.findViewById(R.id.matter_anonymous); //V
        TextView textView = (TextView) mHeaderView.findViewById(R.id.matter_user_name);
        ExpandableTextView contentView = (ExpandableTextView) mHeaderView.findViewById(R.id.title);
        TextView timeView = (TextView) mHeaderView.findViewById(R.id.matter_in_date);

        ImageLoaderUtil.load(mContext,mMsgInfo.getUser().getHead(),imageview);

        textView.setText(mMsgInfo.getUser().getName());

        contentView.setVisibility(View.GONE);
        // The route's text goes into the cell's top part, which only the route header shows.
        String content = mMsgInfo.getContent().trim();
        ((TextView) mHeaderView.findViewById(R.id.title_tv)).setText(content.contains("emoji_")
                ? EmojiUtil.getExpressionString(mContext, content, "emoji_[\\d]{0,3}") : CommentDataUtil.decodeUnicode(content));

        // createtime is in seconds and is multiplied by 1000L to get milliseconds. The long
        // literal keeps the product from overflowing int: 1,500,000,000 × 1000 is far above
        // 2,147,483,647.
        timeView.setText(DateUtil.formatDate(mMsgInfo.getCreatetime()*1000L, "MM-dd HH:mm"));


        // Members get the badge, loaded from getLv() with vip_icon as the fallback, or just
        // vip_icon when getLv() is empty. Non-members have the badge hidden.
        if(mMsgInfo.getUser().ismember()){
            vipview.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(mMsgInfo.getUser().getLv())){
                ImageLoaderUtil.load(mContext,mMsgInfo.getUser().getLv(),vipview,R.drawable.vip_icon);
            }else{
                vipview.setImageResource(R.drawable.vip_icon);
            }
        }else{
            vipview.setVisibility(View.GONE);
        }



        // The filled icon marks an item the user has already praised; zan later flips this state.
        if(mMsgInfo.ispraise()){
            mPraiseBtn.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.zan_d), null, null, null);
        }else{
            mPraiseBtn.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.matter_approval_icon), null, null, null);
        }
        String praisestr = "" + mMsgInfo.getPraisecount();

        mPraiseBtn.setText(praisestr);

        // The source, content-type label and group logo apply only to shared items, so they are
        // hidden for messages.
        mHeaderView.findViewById(R.id.matter_source).setVisibility(View.GONE);
        mHeaderView.findViewById(R.id.matter_content_type).setVisibility(View.GONE);
        mHeaderView.findViewById(R.id.group_header).setVisibility(View.GONE);


        // Videos win over images. The image list is used only when the video list is empty, so a
        // message that has both shows only its videos, with isvideo true.
        List<MessageImageModel> ThinkChatImageLists = mMsgInfo.getVideo();//首先拿到视频列表 ，如果为空，再拿到图片列表
        boolean isvideo = true;

        if (ThinkChatImageLists.isEmpty()) {
            ThinkChatImageLists = mMsgInfo.getImages();
            isvideo = false;
        }

        MessageImagesUtils.getInstance().setImages((LinearLayout) mHeaderView.findViewById(R.id.flow_layout), ThinkChatImageLists,isvideo);
        // Comments are requested only after the header is filled, and they are keyed by the
        // message id.
        requestCommentList(String.valueOf(mMsgInfo.getId()));

    }

    /**
     * Fills the type 2/3 header from mTopicInfo: author, group logo, praise state, one row per
     * contentList entry, category, time, badge, the media strip and the forwarded item, and then
     * it requests the comments. It runs only after getTopicInfo has stored non-null data.
     */
    private void updateTopicInfo(){
        ImageView imageview = (ImageView) mHeaderView.findViewById(R.id.user_avatar);//头像
        ImageView groupheaderimageview= (ImageView) mHeaderView.findViewById(R.id.group_header); //分组头像
        ImageView vipview= (ImageView) mHeaderView.findViewById(R.id.matter_anonymous); //V
        TextView textView = (TextView) mHeaderView.findViewById(R.id.matter_user_name);
        ExpandableTextView contentView = (ExpandableTextView) mHeaderView.findViewById(R.id.title);
        TextView timeView = (TextView) mHeaderView.findViewById(R.id.matter_in_date);
        TextView contentTypeView = (TextView)mHeaderView.findViewById(R.id.matter_content_type);
        TextView typeView = (TextView) mHeaderView.findViewById(R.id.matter_content_type);
        ImageView typeIcon = (ImageView) mHeaderView.findViewById(R.id.topic_type_icon);

        LinearLayout picLayout = (LinearLayout) mHeaderView.findViewById(R.id.pic_layout);

        //头像
        ImageLoaderUtil.load(mContext,mTopicInfo.getUser().getHead(),imageview);
        //分组头像
        if(mTopicInfo.getGroups()!=null&&!TextUtils.isEmpty(mTopicInfo.getGroups().getId())){
            ImageLoaderUtil.load(mContext,mTopicInfo.getGroups().getLogo(),groupheaderimageview);
        }else{
            groupheaderimageview.setVisibility(View.GONE);
        }

        mPraiseBtn.setText(String.valueOf(mTopicInfo.getPraisecount()));

        // The praise state is the string "1" for praised; any other value, including "0", shows
        // the plain icon. equals is called on the returned value, so it must not be null.
        if(mTopicInfo.getIspraise().equals("1")){
            mPraiseBtn.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.zan_d), null, null, null);
        }else{
            mPraiseBtn.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.matter_approval_icon), null, null, null);
        }
        textView.setText(mTopicInfo.getUser().getName());

        // Removes rows from any earlier fill, so a second call does not append every entry twice.
        if(picLayout!=null&&picLayout.getChildCount()>0){
            picLayout.removeAllViews();

        }
        if(mTopicInfo.contentList!=null&&mTopicInfo.contentList.size()>0&&picLayout!=null){
            for (int i = 0; i < mTopicInfo.contentList.size(); i++) {
                // Inflated with no parent, so the row root's layout_ attributes are not applied
                // when it is added to picLayout.
                View convertView = LayoutInflater.from(mContext).inflate(R.layout.share_detail_item,null);

                final TextView contentTextView = (TextView) convertView.findViewById(R.id.content); //   分享内容
                RelativeLayout mPicLayout = (RelativeLayout) convertView.findViewById(R.id.pic_layout); //   分享图片容器（包含图片一个）
                final RelativeLayout video_rl =(RelativeLayout) convertView.findViewById(R.id.video_rl); //   视频播放窗口
                final ImageView picImageView = (ImageView) convertView.findViewById(R.id.image); //分享图片
                final ImageView mVideoIcon = (ImageView) convertView.findViewById(R.id.video_icon); //分享视频播放按钮
                final MyVideoView video_view = (MyVideoView) convertView.findViewById(R.id.video_view); //视频播放器
                final ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progressbar);//进度条


                // Applies the same emoji_ rule as updateInfo, once per content entry.
                if(mTopicInfo.contentList.get(i).content.contains("emoji_")) {
                    String location = "emoji_[\\d]{0,3}";
                    contentTextView.setText(EmojiUtil.getExpressionString(mContext, mTopicInfo.contentList.get(i).content, location));
                }else{
                    contentTextView.setText(CommentDataUtil.decodeUnicode(mTopicInfo.contentList.get(i).content));
                }


                // Captured so that the click listener can open this entry's first image.
                final ShareModle shareModle = mTopicInfo.contentList.get(i);
                progressBar.setVisibility(View.GONE);


                List<MessageImageModel> imagesList = mTopicInfo.contentList.get(i).images;//图片列表
                List<MessageImageModel> videoList =  mTopicInfo.contentList.get(i).video;//视频列表
                // Declared final so the click listener can read it. Each branch below assigns it
                // exactly once, with an empty string meaning that the entry has no playable video.
                final  String loadVideoPath;

                // The media area is shown when the entry has at least one video or at least one
                // image.
                if((videoList!=null&&videoList.size()>0)||(imagesList!=null&&imagesList.size()>0)){
                    mPicLayout.setVisibility(View.VISIBLE);
                    if(videoList!=null&&videoList.size()>0){
                        //取第一个视频的url
                        loadVideoPath = videoList.get(0).getOriginUrl();
                    }else{
                        loadVideoPath = "";
                    }
                    // The thumbnail is the first image's small URL; an entry with a video but no
                    // image shows the default picture as its cover.
                    final String imgurl = (imagesList!=null&&imagesList.size()>0) ? imagesList.get(0).getSmallUrl() : "";
                    // The view is tagged with the URL before the asynchronous load starts.
                    if(!TextUtils.isEmpty(imgurl)){
                        picImageView.setTag(imgurl);
                        //缓存中没有时先显示默认图
                        if(mImageLoader.getImageBuffer().get(imgurl)==null)
                        {
                            // Clearing the bitmap before setting the placeholder removes whatever
                            // image the view showed before.
                            picImageView.setImageBitmap(null);
                            picImageView.setImageResource(R.drawable.normal);
                        }

                        Log.e("图片url", imgurl);

                        mImageLoader.getBitmap(mContext, picImageView, progressBar, imgurl, R.drawable.normal, false,false);


                        // The play icon appears over the thumbnail only when the entry has a video
                        // URL.
                        if(!TextUtils.isEmpty(loadVideoPath)){//视频播放图标
                            mVideoIcon.setVisibility(View.VISIBLE);
                        }else{
                            mVideoIcon.setVisibility(View.GONE);
                        }

                    }else{
                        // Without an image URL the default picture is shown, and this branch
                        // leaves the play icon's visibility unchanged.
                        picImageView.setImageResource(R.drawable.normal);
                        progressBar.setVisibility(View.GONE);

                    }




                }else{
                    //没有视频，没有图片
                    loadVideoPath = "";
                    // An entry with no media hides the picture, so its click listener can never
                    // fire.
                    mPicLayout.setVisibility(View.GONE);
                    picImageView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }



                // With a video URL, a tap swaps the thumbnail for the inline player. Otherwise it
                // opens ImageViewActivity on the full-size URL of the entry's first image.
                picImageView.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {

                        if(!TextUtils.isEmpty(loadVideoPath)){
                            Log.e("测试", "播放视频"+loadVideoPath);
                            // The progress bar stays visible from the tap until onPrepared hides
                            // it.
                            progressBar.setVisibility(View.VISIBLE);//缓冲提示
                            mVideoIcon.setVisibility(View.GONE);
                            video_rl.setVisibility(View.VISIBLE);
                            picImageView.setVisibility(View.GONE);
                            Uri mVideoUri;
                            mVideoUri = Uri.parse(loadVideoPath);

                            video_view.setVideoURI(mVideoUri); //为视频播放器设置视频路径

                            video_view.start();//开始播放视频
                            video_view.requestFocus();//取得焦点


                            video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                                @Override
                                public void onPrepared(MediaPlayer mediaPlayer) {
                                    progressBar.setVisibility(View.GONE);
                                }

                            });


                            video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {

                                    Log.e("测试", "播放视频完成");
                                    // When playback ends, the thumbnail and play icon come back
                                    // and the player is hidden, so a later tap starts the video
                                    // again.
                                    picImageView.setVisibility(View.VISIBLE);
                                    mVideoIcon.setVisibility(View.VISIBLE);
                                    video_rl.setVisibility(View.GONE);
                                }
                            });


                        }else{
                            // Expects the entry to have at least one image. Entries with neither
                            // images nor video hide the picture and so never reach this code.
                            final String imgUrl = shareModle.images.get(0).getOriginUrl();
                            Log.e("大图url", imgUrl);
                            if(!TextUtils.isEmpty(imgUrl)){
                                // Passes a one-element list with the start index 0, so the viewer
                                // shows just this image.
                                List<String> mImages = new ArrayList<String>();
                                mImages.add(imgUrl);
                                if (mImages.size() > 0) {
                                    Intent intent = new Intent(MatterDetailsActivity.this.mContext, ImageViewActivity.class);
                                    // The cast makes putExtra store the list as a Serializable
                                    // extra under PARAM_IMAGES.
                                    intent.putExtra("PARAM_IMAGES", (Serializable) mImages);
                                    intent.putExtra("PARAM_IMAGES_CURRENT_INDEX", 0);
                                    mContext.startActivity(intent);
                                }
                            }





                        }



                    }
                });

                // Rows are appended to picLayout in contentList order.
                picLayout.addView(convertView);
            }
        }



        // A category name shows the label and its logo, with icon_star as the fallback. Without a
        // name, the whole matter_source area is hidden.
        if(!TextUtils.isEmpty(mTopicInfo.getCategoryname())){//分享类型
            typeView.setText(mTopicInfo.getCategoryname());
            ImageLoaderUtil.load(mContext,mTopicInfo.getCategorylogo(),typeIcon,R.drawable.icon_star);
        }else{
            mHeaderView.findViewById(R.id.matter_source).setVisibility(View.GONE);
        }
        // Uses the same seconds-to-milliseconds conversion as updateInfo.
        timeView.setText(DateUtil.formatDate(mTopicInfo.getCreatetime() * 1000L, "MM-dd HH:mm"));


        if(mTopicInfo.getUser().ismember()){
            vipview.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(mTopicInfo.getUser().getLv())){
                ImageLoaderUtil.load(mContext,mTopicInfo.getUser().getLv(),vipview,R.drawable.vip_icon);
            }else{
                vipview.setImageResource(R.drawable.vip_icon);
            }
        }else{
            vipview.setVisibility(View.GONE);
        }


        // Videos win over images, as in updateInfo, but here a null video list also falls back to
        // the image list.
        List<MessageImageModel> ImageLists = mTopicInfo.getVideo();//视频列表
        boolean isvideo = true;

        if (ImageLists==null||ImageLists.isEmpty()) {
            ImageLists = mTopicInfo.getImages();
            isvideo = false;
        }



        MessageImagesUtils.getInstance().setImages((LinearLayout) mHeaderView.findViewById(R.id.flow_layout), ImageLists,isvideo);






        //转发的内容
        if(forwardLayout!=null){
            // A forwarded item counts as present only when getForward() is non-null and its id is
            // non-zero; otherwise the block is hidden.
            if(mTopicInfo.getForward()!=null&&mTopicInfo.getForward().getId()!=0){
                forwardLayout.setVisibility(View.VISIBLE);
                TextViewFixTouch nameText = (TextViewFixTouch)forwardLayout.findViewById(R.id.forward_text);
                // The title is trimmed before the same emoji_ check as the content rows.
                String forwardString = mTopicInfo.getForward().getTitle().trim();

                if(forwardString.contains("emoji_")) {
                    String location = "emoji_[\\d]{0,3}";
                    nameText.setTextF(EmojiUtil.getExpressionString(mContext, forwardString, location));
                }else{
                    nameText.setText(CommentDataUtil.decodeUnicode(forwardString));
                }

                // A tap opens another instance of this activity for the forwarded item's id.
                forwardLayout.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        //转发话题-详情
                        Intent intent = new Intent(MatterDetailsActivity.this.mContext, MatterDetailsActivity.class);
                        intent.putExtra("id",String.valueOf(mTopicInfo.getForward().getId()));
                        // updateTopicInfo runs only for types 2 and 3, so mType is never 0 here
                        // and the forwarded item opens with type 3.
                        if(mType==0){ //话题
                            intent.putExtra("type",2);
                        }else{//分享
                            intent.putExtra("type", 3);
                        }

                        MatterDetailsActivity.this.mContext.startActivity(intent);
                    }
                });

                //转发话题图片
                List<MessageImageModel>  forwardImages = new ArrayList<MessageImageModel>();
                boolean isVideo = false;

                if(mTopicInfo.getForward().contentList!=null&&mTopicInfo.getForward().contentList.size()>0) {
                    for (int i = 0; i < mTopicInfo.getForward().contentList.size(); i++) {

                        List<MessageImageModel> videoList = mTopicInfo.getForward().contentList.get(i).video;

                        if(videoList!=null&&videoList.size()>0){//把视频添加上去
                            isVideo = true;
                            forwardImages.addAll(videoList);

                        }else{
                            //没有视频时添加图片
                            List<MessageImageModel> imageList = mTopicInfo.getForward().contentList.get(i).images;
                            if(imageList !=null && imageList.size()>0){
                                MessageImageModel messageImageModel = imageList.get(0);//只显示第一张图片
                                if(messageImageModel != null){
                                    forwardImages.add(messageImageModel);
                                }
                            }
                        }


                    }

                }
                // The collected media go into the forward block's own strip, separate from the
                // main flow_layout.
                MessageImagesUtils.getInstance().setImages((LinearLayout) forwardLayout.findViewById(R.id.forward_flow_layout), forwardImages,isVideo);


            }else{
                forwardLayout.setVisibility(View.GONE);
            }
        }

        // Comments are requested only after the header is filled, and they are keyed by the
        // article id.
        requestCommentList(String.valueOf(mTopicInfo.getId()));






    }

    /**
     * 请求评论 更新评论列表
     * @param extraList
     */
    private void updateCommentList(List<MessageCommentModel> extraList) {
        // Called with null when a comment response is empty. In that case mCommentList keeps its
        // previous value, and that earlier list is what gets handed back to the list view.
        if (extraList != null) {
            mCommentList = extraList;
        }
        mAdapter.removeAllItems();
        mListView.onFinishLoading(false, mCommentList);
    }

    /**
     * 点赞
     */
    private void zan() {

        // Toggles praise on the loaded item. It sends the current state (1 praised, 0 not) to
        // MESSAGES_PRAISE for type 1 or ZAN for types 2 and 3. On success it flips the local
        // state, moves the count by one, redraws the button and broadcasts REFRESH_PRAISE_COUNT.
        final UserInfoModel model = DataUtils.getUser();
        final int id;
        int praise;//点赞状态
        // The URL for type 1; the type 2/3 branch replaces it with ZAN.
        String url = HttpConfig.MESSAGES_PRAISE;
        if (model != null) {
            // When no model is loaded yet, or the type is not 1, 2 or 3, the method returns
            // without sending anything.
            if(mType==1 && mMsgInfo!=null){
                id = mMsgInfo.getId();
                if(mMsgInfo.ispraise()){
                    praise = 1;
                }else{
                    praise = 0;
                }
            }else if((mType==2||mType==3) && mTopicInfo!=null){
                id = mTopicInfo.getId();
                // Integer.valueOf turns the string state "0" or "1" into the number sent; a
                // non-numeric string would throw NumberFormatException.
                praise = Integer.valueOf(mTopicInfo.getIspraise());
                url = HttpConfig.ZAN;
            }else{
                return;
            }
            // Final copies for the callback. praise holds the state before the toggle: 0 asks the
            // server to praise, and on success a count of 5 becomes 6 and the icon turns filled.
            final int pid = id;
            final int praises = praise;
            new WrappedRequest.Builder<>(mContext,
                    new TypeReference<BaseModel<Object>>() {
                    },
                    HttpConfig.getFormatUrl(url, "" + (id), "" + (praise), "" + model.getUid()))
                    .setListener(new WrappedRequest.Listener<Object>() {
                        @Override
                        public void onResponse(BaseModel<Object> response) {

                            // A non-zero top-level code or null data ends the callback silently,
                            // with no toast, no state change and no broadcast.
                            if (response.getCode() != 0) {

                                return ;
                            }
                            if (response.getData() == null ) {

                                return ;
                            }

                            if (response.getState().getCode() == 0) {

                                if(mType==1){
                                    // Flips using the pre-toggle value, so praises 0 becomes
                                    // praised with the count plus one, and praises 1 becomes not
                                    // praised with the count minus one.
                                    mMsgInfo.setIspraise(praises==0 ? true:false);
                                    mMsgInfo.setPraisecount(praises==0 ? mMsgInfo.getPraisecount()+1:mMsgInfo.getPraisecount()-1);
                                    if(mMsgInfo.ispraise()){
                                        mPraiseBtn.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.zan_d), null, null, null);
                                    }else{
                                        mPraiseBtn.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.matter_approval_icon), null, null, null);
                                    }
                                    String praisestr = "" + mMsgInfo.getPraisecount();

                                    mPraiseBtn.setText(praisestr);
                                }else if(mType==2||mType==3){
                                    if(praises==0){
                                        //点赞成功
                                        mTopicInfo.setIspraise("1");
                                        mTopicInfo.setPraisecount(mTopicInfo.getPraisecount()+1);
                                    }else{
                                        //取消点赞
                                        mTopicInfo.setIspraise("0");
                                        mTopicInfo.setPraisecount(mTopicInfo.getPraisecount()-1);
                                    }
                                    mPraiseBtn.setText(String.valueOf(mTopicInfo.getPraisecount()));

                                    if(mTopicInfo.getIspraise().equals("1")){
                                        mPraiseBtn.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.zan_d), null, null, null);
                                    }else{
                                        mPraiseBtn.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.matter_approval_icon), null, null, null);
                                    }
                                }
                            }
                            // Reached whenever the top-level code is 0 and data is present,
                            // whatever the state code, so the state message is shown and the
                            // broadcast is sent even if the local state was not changed.
                            ToastUtil.show(mContext, response.getState().getMsg());

                            // The broadcast carries the type, the pre-toggle praise value and the
                            // item id, so receivers can apply the same toggle.
                            Intent intent = new Intent("com.xizue.thinkchat.intent.action.REFRESH_PRAISE_COUNT");
                            intent.putExtra("type",mType);
                            intent.putExtra("praise", praises);
                            intent.putExtra("id",pid);
                            sendBroadcast(intent);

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
     * Offers two buttons. Index 0 opens the comment box. Index 1 opens the forward screen:
     * IssueMatterActivity with PARAM_TYPE 1 for type 1, or AddShareActivity for types 2 and 3,
     * each passing id as share_id.
     */
    public void showActionSheet(final String id) {
        // The theme is set on mContext before the builder runs, so the sheet is built with the
        // ActionSheetStyleIOS7 style.
        mContext.setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet.createBuilder(mContext, getSupportFragmentManager())
                .setCancelButtonTitle(mContext.getString(R.string.dialog_cancel))
                .setOtherButtonTitles("评论", "转发")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet,
                                          boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet,
                                                   int index) {
                        if (index == 0) {
                            showEditLayout();
                        } else if (index == 1) {
                            //转发
                            if(mType==1){//话题
                                Intent intent = new Intent(MatterDetailsActivity.this.mContext,IssueMatterActivity.class);
                                intent.putExtra("share_id",id);
                                intent.putExtra("PARAM_TYPE",1);
                                MatterDetailsActivity.this.mContext.startActivity(intent);

                            }else if(mType==2||mType==3){//分享详情
                                Intent intent = new Intent(MatterDetailsActivity.this.mContext,AddShareActivity.class);
                                intent.putExtra("share_id", id);
                                MatterDetailsActivity.this.mContext.startActivity(intent);

                            }
                        }
                    }
                }).show();
    }




    /**
     * 显示编辑话框
     */
    public void showEditLayout() {
        // Opens the inherited input box with the keyboard up and the text field focused. Pressing
        // chat_box_btn_send in onClick submits what is typed.
        mChatBoxLayout.setVisibility(View.VISIBLE);
        showSoftKeyboard();
        mContentEdit.requestFocus();
        mContentEdit.setHint("评论:");

    }


    @Override
    public void onClick(android.view.View v) {
        // The base class handles its own buttons first; this override adds only the comment send
        // button.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.chat_box_btn_send:  //发送评论
                // Empty text, or text over 300 by StringLengthLimitUtils, shows a toast and
                // returns with the box still open and the text kept.
                String ccontent = mContentEdit.getText().toString();
                if (StringUtil.isEmpty(ccontent)) {
                    ToastUtil.show(mContext, "评论内容不能为空");
                    return;
                }
                if (StringLengthLimitUtils.isOverLength(ccontent,300)) {
                    ToastUtil.show(mContext, "评论内容不能多余300个字");
                    return;
                }
                // Asks other screens, by broadcast, to show the navigation bar before the input
                // box closes.
                Intent mIntent  = new Intent("com.xizue.thinkchat.intent.action.ACTION_SHOW_NAVIGATION_BAR");
                mIntent.putExtra("isshow_navi",true);
                mContext.sendBroadcast(mIntent);

                mChatBoxLayout.setVisibility(android.view.View.GONE);
                hideEmojiGridView();
                // The keyboard is hidden only when a focused view with a window token exists.
                if(getCurrentFocus()!=null&&getCurrentFocus().getWindowToken()!=null){
                    InputMethodManager im = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                }

                //评论
                if(mType==1){ //话题
                    addComment(HttpConfig.MESSAGES_ADD_REPLY,String.valueOf(mMsgInfo.getId()),mMsgInfo.getUser().getUid(),ccontent);
                }else if(mType==2||mType==3){//话题详情 分享
                    addComment(HttpConfig.SHARE_ADD_REPLY,String.valueOf(mTopicInfo.getId()),mTopicInfo.getUser().getUid(),ccontent);
                }else{
                    return;
                }


                break;
            default:
                break;
        }
    }

    /**
     * 添加评论
     * @param appendurl
     * @param msgId
     * @param auid
     * @param ccontent
     */
    private void addComment(String appendurl,final String msgId,String auid,String ccontent){
        // Posts the comment with URL arguments in this order: item id, author uid, current uid,
        // text and a fixed "0". When the top-level code is 0 and data is present, it reloads
        // comments if the state code is 0, then shows the state message and broadcasts
        // ACTION_REFRESH_COMMENT_LIST.
        final UserInfoModel model = DataUtils.getUser();
        String url = appendurl;
        if (model != null) {
            new WrappedRequest.Builder<>(mContext,
                    new TypeReference<BaseModel<Object>>() {
                    },
                    HttpConfig.getFormatUrl(url, msgId, auid, "" + model.getUid(), ccontent, "0"))
                    .setListener(new WrappedRequest.Listener<Object>() {
                        @Override
                        public void onResponse(BaseModel<Object> response) {

                            if (response.getCode() != 0) {

                                return;
                            }
                            if (response.getData() == null) {

                                return;
                            }

                            if (response.getState().getCode() == 0) {
                               //刷新评论列表
                                requestCommentList(msgId);
                                // The input is cleared only on state code 0, so text from a
                                // rejected comment stays in the field.
                                mContentEdit.setText("");
                            }
                            ToastUtil.show(mContext, response.getState().getMsg());
                            //通知广播，刷新评论列表

                            Intent intent = new Intent("com.xizue.thinkchat.intent.action.ACTION_REFRESH_COMMENT_LIST");
                            intent.putExtra("type", mType);
                            intent.putExtra("id",msgId);
                            sendBroadcast(intent);
                        }
                    })
                    .setErrorListener(new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }).execute("postData");
        }
    }


    private void requestCommentList(String mid) {
        // Loads comments for mid with the fixed arguments "1" and "50", the uid and mid, from
        // MESSAGES_REPLYLIST or, for types 2 and 3, SHARE_REPLYLIST. It sends nothing when no user
        // is logged in.
        UserInfoModel model = DataUtils.getUser();
        if (model == null) {
            return;
        }
        String replyurl = HttpConfig.MESSAGES_REPLYLIST;
        if(mType==2||mType==3){
            replyurl = HttpConfig.SHARE_REPLYLIST ;//评论列表
        }
        new WrappedRequest.Builder<>(mContext,
                new TypeReference<BaseModel<List<MessageCommentModel>>>() {
                },
                HttpConfig.getFormatUrl(replyurl,"1","50",model.getUid(),mid))
                .setListener(new WrappedRequest.Listener<List<MessageCommentModel>>() {
                    @Override
                    public void onResponse(BaseModel<List<MessageCommentModel>> response) {
                        // This handler reads only the data, not any status code. Null or empty
                        // data passes null on, which keeps the list already held.
                        if (response.getData() == null || response.getData().size() == 0) {
                            updateCommentList(null);
                            return;
                        }

                        List<MessageCommentModel> commentItems = response.getData();
                        updateCommentList(commentItems);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }).execute();
    }

}
