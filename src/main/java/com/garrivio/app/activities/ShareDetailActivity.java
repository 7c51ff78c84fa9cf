/*
 * Shows one shared post, loads its detail and posts comments on it. onCreate reads the post id and
 * type from the intent, injects views, runs base_init, starts the detail request and registers a
 * receiver that redraws the adapters when the font-size broadcast arrives; onDestroy unregisters
 * it. When the detail arrives, setText fills the content list, the comment list and a
 * forwarded-item panel that shows either as a video thumbnail or as text and images. The more
 * button opens an action sheet whose comment choice reveals the input panel; the send button then
 * posts the text, and a successful post reloads the first page of comments into the shared items
 * list behind mAdapter. mMeeting holds the loaded post and is needed by both the action sheet and
 * sendComment.
 */
package com.garrivio.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.garrivio.app.R;
import com.garrivio.app.activities.matter.MatterDetailsActivity;
import com.garrivio.app.adapters.ExtraDetailsAdapter;
import com.garrivio.app.adapters.NumberDetaiAdapter;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.chat.adapter.EmojiUtil;
import com.garrivio.app.model.ArticleInfoItem;
import com.garrivio.app.model.ShareModle;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.find.Meeting;
import com.garrivio.app.model.find.SourceComment;
import com.garrivio.app.model.message.MessageCommentModel;
import com.garrivio.app.model.message.MessageImageModel;
import com.garrivio.app.utils.CommentDataUtil;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.app.utils.DialogUtils;
import com.garrivio.app.utils.MaxLengthWatcher;
import com.garrivio.app.utils.MessageImagesUtils;
import com.garrivio.app.views.MyListView;
import com.garrivio.app.views.TextViewFixTouch;
import com.garrivio.lib.cache.FileCache;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.image.ImageLoaderUtil;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.util.ScreenUtil;
import com.garrivio.lib.util.StringUtil;
import com.garrivio.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 我的微博 评论
 **/
public class ShareDetailActivity extends BaseChatActivity{
    /**
     * Input panel: hidden in onCreate, shown by showEditLayout, and hidden again when a comment is
     * sent or when back is pressed while it is visible.
     */
    @InjectView(R.id.resource_bottom_menu)
    LinearLayout resourseLayout;

    @InjectView(R.id.forward_layout)
    LinearLayout forwardLayout;
    @InjectView(R.id.forward_video_layout)
    RelativeLayout forward_video_layout;

    /**
     * Backing list for mAdapter. setText creates it, and requestCommentList clears and appends to
     * it in place, so it must not be null when comments are reloaded.
     */
    public List<MessageCommentModel> items;
    public NumberDetaiAdapter mAdapter;

    /***
     * 标题
     */
    @InjectView(R.id.my_title_tv)
    TextView share_title;
    /***
     * 更多的item
     */
   @InjectView(R.id.issue_btn)
   ImageView moreBtn;
    /**
     * Rebuilt on each showActionSheet call; positions 0, 1 and 2 match the cases of the switch
     * there.
     */
    public String[] moreItems;
    /**
     * 主的ListView
     */
    @InjectView(R.id.content_list)
    MyListView mContentListView;
    /**
     * 主的listViewItem存放集合
     */
    public List<ShareModle> mCenterItems;
    /**
     * 主的ListViewItem适配器
     */
    public ExtraDetailsAdapter mCenterAdapter;

    /**微博id*/
    private String id;

    /**
     * 评论的ListView
     */
    @InjectView(R.id.comment_list)
    MyListView comment_list;

    /**
     * Post returned by the detail request; null until a successful response, which is why showMore
     * checks it first and sendComment depends on it for the author uid.
     */
    private ArticleInfoItem mMeeting;// 会议内容

    Uri uri;
    /**
     * Type extra from the launching intent, 0 when absent; clicks on the forwarded item pass type
     * 2 to MatterDetailsActivity when this is 0 and type 3 otherwise.
     */
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_detail);
        ButterKnife.inject(this);
        // Read before getSourceData runs, since the detail URL is formatted with this id.
        id = getIntent().getStringExtra("id");
        mType = getIntent().getIntExtra("type", 0);
        base_init();
        getSourceData();
        // The input panel stays hidden until the comment action is picked from the action sheet.
        resourseLayout.setVisibility(View.GONE);
        moreBtn.setImageResource(R.drawable.ico_titlebar_more);
        moreBtn.setVisibility(View.VISIBLE);
        // onDestroy unregisters this receiver without a check, and unregisterReceiver throws for a
        // receiver that was never registered, so this call and that one must stay paired.
        registerBoradcastReceiver();
    }

    /**
     * 注册广播
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter
                .addAction("com.xizue.thinkchat.intent.action.ACTION_REFRESH_FONT");
        // 注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);

    }

    /**
     * Only redraws; each adapter is checked because it stays null until setText or
     * requestCommentList found data for it.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    "com.xizue.thinkchat.intent.action.ACTION_REFRESH_FONT")) {
                // 适配器只在有数据时才创建
                if (mCenterAdapter != null) {
                    mCenterAdapter.notifyDataSetChanged();  //刷新标题的字体
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();//刷新发布评论
                }
            }
        }
    };

    /**
     * Opens the comment input: shows the panel and chat box, raises the keyboard and focuses the
     * edit text. The watcher is given the same limit of 100 that the hint announces.
     */
    public void showEditLayout() {
        resourseLayout.setVisibility(View.VISIBLE);
        mChatBoxLayout.setVisibility(View.VISIBLE);
        showSoftKeyboard();
        mContentEdit.requestFocus();// 获取焦点
        mContentEdit.setHint("（限100字）");
        mContentEdit
                .addTextChangedListener(new MaxLengthWatcher(mContext, 100,
                        mContentEdit));
    }

    /**
     * Every touch routed here first closes the emoji grid and the keyboard, then lets the base
     * class handle the event. hideSoftInputFromWindow needs a window token, so the keyboard is
     * hidden only when a focused view with a token exists.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 隐藏表情列表
        hideEmojiGridView();

        InputMethodManager manager = (InputMethodManager) mContext
                .getSystemService(INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null
                && getCurrentFocus().getWindowToken() != null) {
            manager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.onTouch(v, event);
    }

    /**
     * A null post leaves the screen unchanged. The content and reply adapters are created only for
     * non-empty lists, so mCenterAdapter and mAdapter can remain null after this runs.
     */
    private void setText(final ArticleInfoItem meeting) {
        if (meeting != null) {

            mCenterItems = new ArrayList<ShareModle>();  //list
            // contentList must be non-null here, since only its size is tested.
            if (meeting != null && meeting.contentList.size() > 0) {
                mCenterItems.addAll(meeting.contentList);
                mCenterAdapter = new ExtraDetailsAdapter(mCenterItems, mContext);
                mContentListView.setAdapter(mCenterAdapter);
            }

            share_title.setVisibility(View.GONE);
            items = new ArrayList<MessageCommentModel>();
            // A missing or empty reply list leaves items empty and mAdapter unset;
            // requestCommentList creates the adapter later if comments arrive.
            if (meeting.getReply() != null && meeting.getReply().size() > 0) {
                items.addAll(meeting.getReply());
                mAdapter = new NumberDetaiAdapter(items, mContext);
                comment_list.setAdapter(mAdapter);
            }
            // A forward counts only when it is present and its id is not 0; otherwise
            // forwardLayout is hidden.
            if (meeting.getForward() != null && meeting.getForward().getId() != 0) {
                List<MessageImageModel> images = new ArrayList<MessageImageModel>();
                boolean isVideo = false;
                String forwardVideoImageUrl = "";
                if (meeting.getForward().contentList != null && meeting.getForward().contentList.size() > 0) {
                    // For each content item, videos take priority: all of its videos are
                    // collected, isVideo is set, and its first image's small URL becomes the
                    // thumbnail; an item without videos adds only its first image. Example: items
                    // [2 videos + 3 images, 0 videos + 4 images] give images = the 2 videos plus
                    // the first image of the second item, isVideo true, and the thumbnail is the
                    // first image of the first item.
                    for (int i = 0; i < meeting.getForward().contentList.size(); i++) {
                        List<MessageImageModel> videoList = meeting.getForward().contentList.get(i).video;
                        List<MessageImageModel> imageList = meeting.getForward().contentList.get(i).images;
                        if(videoList!=null && videoList.size()>0)
                        {
                            isVideo = true;
                            images.addAll(videoList);
                            if(imageList!=null && imageList.size()>0)
                            {
                                forwardVideoImageUrl = imageList.get(0).getSmallUrl();
                            }
                        }
                        else if (imageList != null && imageList.size() > 0){
                            MessageImageModel messageImageModel = imageList.get(0);
                            if (messageImageModel != null) {
                                images.add(messageImageModel);
                            }
                        }
                    }
                }
                // A single video item anywhere in the forward selects the video layout and hides
                // the text-and-image layout.
                if(isVideo){
                    forward_video_layout.setVisibility(View.VISIBLE);
                    forwardLayout.setVisibility(View.GONE);

                    TextViewFixTouch nameText =(TextViewFixTouch) forward_video_layout.findViewById(R.id.forward_title_tv);
                    // Text size in sp comes from the cached CACHE_KEY_TEXT_SIZE value, defaulting
                    // to 14; the other branch reads the same key.
                    float textSize = FileCache.getsInstance().get("CACHE_KEY_TEXT_SIZE", Integer.valueOf(14)).intValue();
                    nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    String forwardString = meeting.getForward().getTitle();
                    if (!TextUtils.isEmpty(forwardString)) {
                        // Titles containing emoji_ are rendered by EmojiUtil with a pattern of
                        // emoji_ followed by up to three digits; other titles go through
                        // decodeUnicode. An empty title leaves the text view as it was.
                        if (forwardString.contains("emoji_")) {
                            nameText.setTextF(EmojiUtil.getExpressionString(
                                    mContext, forwardString,
                                    "emoji_[\\d]{0,3}"));
                        } else {
                            nameText.setText(CommentDataUtil.decodeUnicode(forwardString));
                        }
                    }
                    forward_video_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, MatterDetailsActivity.class);
                            intent.putExtra("id", String.valueOf(meeting.getForward().getId()));
                            // Any mType other than 0 opens the detail with type 3.
                            if(ShareDetailActivity.this.mType == 0)
                                intent.putExtra("type", 2);
                            else
                                intent.putExtra("type", 3);
                            mContext.startActivity(intent);
                            Log.e("测试", "dian ji bo fang ....");
                        }
                    });
                    // The thumbnail box is one third of the screen width minus 70dp, with a 10:16
                    // height ratio. Example: 1080px width at 3x density gives x = 1080 - 210 =
                    // 870, width 290, height 870*10 = 8700, /16 = 543, /3 = 181, with integer
                    // division in that order.
                    int x = ScreenUtil.sScreenWidth - ScreenUtil.getPxByDp(70,mContext);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) forward_video_layout.findViewById(R.id.item_forward_video_layout).getLayoutParams();
                    lp.width = x / 3;
                    lp.height = x * 10 /16 / 3;
                    // forwardVideoImageUrl stays an empty string when no video item had an image.
                    ImageLoaderUtil.load(mContext, forwardVideoImageUrl, (ImageView) forward_video_layout.findViewById(R.id.item_forward_video_imageview));
                }
                else {
                    forwardLayout.setVisibility(View.VISIBLE);
                    forward_video_layout.setVisibility(View.GONE);
                    TextViewFixTouch nameText = (TextViewFixTouch) forwardLayout.findViewById(R.id.forward_text);
                    float textSize = FileCache.getsInstance()
                            .get("CACHE_KEY_TEXT_SIZE", Integer.valueOf(14)).intValue();
                    nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

                    String forwardString = meeting.getForward().getTitle();
                    if (!TextUtils.isEmpty(forwardString)) {
                        if (forwardString.contains("emoji_")) {
                            nameText.setTextF(EmojiUtil.getExpressionString(
                                    mContext, forwardString,
                                    "emoji_[\\d]{0,3}"));
                        } else {
                            nameText.setText(CommentDataUtil.decodeUnicode(forwardString));
                        }
                    }
                    // onclick
                    forwardLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, MatterDetailsActivity.class);
                            intent.putExtra("id", String.valueOf(meeting.getForward().getId()));
                            if(ShareDetailActivity.this.mType == 0)
                                intent.putExtra("type", 2);
                            else
                                intent.putExtra("type", 3);
                            mContext.startActivity(intent);
                        }
                    });

                    // Draws the collected images into forward_flow_layout; isVideo is always false
                    // on this branch.
                    MessageImagesUtils.getInstance().setImages((LinearLayout)forwardLayout.findViewById(R.id.forward_flow_layout),images,isVideo);
                }
            } else {
                forwardLayout.setVisibility(View.GONE);
            }
        }
    }


    public void initAds(Meeting meeting) {
    }

    /**
     * 设置数据
     */

    public void getSourceData() {
        // Nothing is requested when no user is stored, and the screen then stays empty.
        UserInfoModel mUser = DataUtils.getUser();
        if (mUser != null) {
            String url = HttpConfig.SHARE_TOPIC_DETAIL;
            // The URL is formatted with the user's uid and the post id, and the TypeReference
            // makes the wrapper parse the body into BaseModel<ArticleInfoItem>.
            WrappedRequest.Builder<ArticleInfoItem> builder = new WrappedRequest.Builder<ArticleInfoItem>(
                    mContext,
                    new TypeReference<BaseModel<ArticleInfoItem>>() {
                    }, HttpConfig.getFormatUrl(url, mUser.getUid() + "", id
                    + ""));
            builder
                    .setListener(
                            new WrappedRequest.Listener<ArticleInfoItem>() {

                                @Override
                                public void onResponse(
                                        BaseModel<ArticleInfoItem> response) {
                                    // Only code 0 with data fills the screen; code 0 without data
                                    // shows a toast, while other codes and network errors show
                                    // nothing.
                                    if (response.getCode() == 0) {
                                        if (response.getData() == null) {
                                            showToast("获取数据失败");
                                        } else {
                                            if (response.getCode() == 0) {
                                                mMeeting = response.getData();
                                                setText(mMeeting);
                                            }
                                        }
                                    }
                                }
                            }).setErrorListener(new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }).execute("CampaignDetailActivity"
                    + UUID.randomUUID());
        }
    }

    /**
     * 更新评论列表
     */
    private void requestCommentList(String id, final int pagNum) {
        UserInfoModel mUser = DataUtils.getUser();
        if (mUser != null) {
            String url = HttpConfig.SHARE_REPLYLIST; // 设置连接网络路径
            WrappedRequest.Builder<List<MessageCommentModel>> builder = new WrappedRequest.Builder<List<MessageCommentModel>>(
                    mContext,
                    new TypeReference<BaseModel<List<MessageCommentModel>>>() {
                    }, HttpConfig.getFormatUrl(url, "1", "50",
                    mUser.getUid(), id));
            builder
                    .setListener(
                            new WrappedRequest.Listener<List<MessageCommentModel>>() {

                                @Override
                                public void onResponse(
                                        BaseModel<List<MessageCommentModel>> response) {
                                    if (response.getData() == null
                                            || response.getData().size() == 0) {

                                    } else {
                                        if (pagNum == 1) {
                                            items.clear();
                                        }
                                        items.addAll(response.getData());
                                        // mAdapter is still null when the post loaded without
                                        // replies, so the first comments create it over items;
                                        // otherwise the adapter already wraps items and only needs
                                        // a redraw.
                                        if (mAdapter == null) {
                                            mAdapter = new NumberDetaiAdapter(
                                                    items, mContext);
                                            comment_list.setAdapter(mAdapter);
                                        } else {
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }).setErrorListener(new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }).execute();
        }
    }

    /**
     * 提交评论
     */
    private void sendComment(String content) {
        resourseLayout.setVisibility(View.GONE);
        UserInfoModel mUser = DataUtils.getUser();
        if (mUser != null) {
            mContentEdit.setText("");
            String url = HttpConfig.SHARE_ADD_REPLY;
            showLoadingDialog();
            // The URL carries the post id, the author's uid, the current user's uid and the
            // comment text as typed.
            WrappedRequest.Builder<SourceComment> builder = new WrappedRequest.Builder<SourceComment>(
                    mContext,
                    new TypeReference<BaseModel<SourceComment>>() {
                    }, HttpConfig.getFormatUrl(url, id + "", mMeeting.getUser().getUid(), mUser.getUid() + "", content
                    + ""));
            builder.setListener(
                    new WrappedRequest.Listener<SourceComment>() {

                        @Override
                        public void onResponse(
                                BaseModel<SourceComment> response) {
                            // The loading dialog opened above is dismissed by both the response
                            // and the error listener.
                            dismissLoadingDialog();
                            if (response.getCode() == 0) {
                                if (response.getData() == null) {
                                    ToastUtil.show(mContext, "发布评论失败");
                                } else {
                                    // Success needs both the top-level code and the state code to
                                    // be 0; page 1 is then reloaded, which replaces items with the
                                    // server's list.
                                    if (response.getState().getCode() == 0) {
                                        requestCommentList(
                                                id,
                                                1);
                                    }
                                }

                            }
                        }
                    }).setErrorListener(new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissLoadingDialog();
                }
            }).execute("postData");
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; only the send button is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.chat_box_btn_send:
                String content = mContentEdit.getText().toString();
                // Empty content shows a toast and returns before any broadcast or request is made.
                if (StringUtil.isEmpty(content)) {
                    ToastUtil.show(mContext, "评论内容不能为空");
                    return;
                }
                // Before sending, a broadcast asks for the navigation bar to be shown, and then
                // the emoji grid and keyboard are closed, using the same token check as onTouch.
                Intent intent = new Intent(
                        "com.xizue.thinkchat.intent.action.ACTION_SHOW_NAVIGATION_BAR");
                intent.putExtra("isshow_navi", true);
                mContext.sendBroadcast(intent);

                hideEmojiGridView();
                InputMethodManager manager = (InputMethodManager) mContext
                        .getSystemService(INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null
                        && getCurrentFocus().getWindowToken() != null) {
                    manager.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }

                sendComment(content);
                break;
        }
    }

    /**
     * 取消
     */
    @OnClick(R.id.back)
    void cnacle(View v){
        // Bound to the back view by the generated injector; it only closes this screen.
        finish();
    }

    /**
     * 更多的显示
     */
    @OnClick(R.id.issue_btn)
    void showMore(View v){
        // Ignored until the detail has loaded, because the action sheet reads the author and the
        // id from the post.
        if(mMeeting!=null) {
            showActionSheet(mMeeting);
        }
    }


    /**
     * The current user must be stored, since its uid is compared without a null check. The report
     * option appears only when the current user is not the author, so position 2 exists only in
     * the three-item list. Position 0 opens the input panel, 1 starts the forward screen with
     * share_id, and 2 starts the report screen with type "2" and the post id.
     */
    public void showActionSheet(final ArticleInfoItem item) {
        UserInfoModel user = DataUtils.getUser();
        if (item.getUser().getUid()
                .equals(user.getUid())) {
            moreItems = new String[]{"评论", "转发"};
        } else {
            moreItems = new String[]{"评论", "转发", "举报"};
        }
        DialogUtils.showActionSheetDialog(mContext, moreItems, new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                DialogUtils.dissmissDialog();
                switch (position) {
                    case 0:
                        showEditLayout();

                        break;
                    case 1:
                        Intent mIntent = new Intent(mContext, ForwardNumberActiivty.class);
                        mIntent.putExtra("share_id", String.valueOf(item.getId()));
                        mContext.startActivity(mIntent);
                        break;
                    case 2:
                        Intent intent = new Intent(mContext, ReportActivity.class);
                        intent.putExtra("type", "2");
                        intent.putExtra("id", String.valueOf(item.getId()));
                        mContext.startActivity(intent);
                        break;
                }
            }
        });
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) { //如果表情列表开启 点击回退键 表情列表消失
        // On back key down, a visible input panel is hidden; the event always goes on to super, so
        // back keeps its usual behavior as well.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && resourseLayout != null) {
            if(resourseLayout.getVisibility()==View.VISIBLE){
                resourseLayout.setVisibility(View.GONE);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Created while the activity is constructed, so it uses the looper of the main thread. Code
     * 11113 sends two refresh broadcasts. Codes 11307 and 11818 show msg.obj as a toast and fall
     * back to a string resource when it is null or empty. Code 11306 shows the network error
     * string. Code 11112 only casts msg.obj.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 11112:
                    String result = (String) msg.obj;
                    break;
                case 11113:
                    mContext.sendBroadcast(new Intent("TopicHomeActivity.UPDATE_INFO"));
                    mContext.sendBroadcast(new Intent("REFRESH_MATTER_DATA"));//更新数据列表
                    break;
                case 11306: // 无网络连接
                    ToastUtil.show(mContext, mContext.getString(R.string.network_error));
                    break;
                case 11307: // 请求失败
                    String msgInfo = (String) msg.obj;
                    if (null == msgInfo || msgInfo.equals("")) {
                        msgInfo = mContext.getString(R.string.timeout);
                    }
                    ToastUtil.show(mContext, msgInfo);
                    break;
                case 11818:// 服务端返回错误
                    String Error_Detail = (String) msg.obj;
                    if (null == Error_Detail || Error_Detail.equals("")) {
                        ToastUtil.show(mContext, mContext.getString(R.string.load_error));
                    } else {
                        ToastUtil.show(mContext, Error_Detail);
                    }
                    break;

            }
        }

        ;
    };

    @Override
    protected void onDestroy() {
        // Unregisters the receiver added in onCreate through registerBoradcastReceiver.
        super.onDestroy();
        //注销广播
        unregisterReceiver(mBroadcastReceiver);
    }

}
