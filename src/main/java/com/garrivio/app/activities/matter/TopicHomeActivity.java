/*
 * Shows one topic's page: a header with background, logo and sign, and a pull-to-refresh list of
 * its shared articles. Page 1 loads on create and on pull-down, and the next page loads on
 * pull-up. The TopicInfo passed in the intent supplies the group id for the list and info
 * requests, and the server copy may replace it and repaint the header. Broadcasts reload the info,
 * reload the list or open the comment box. Sending a comment posts it for the message selected on
 * the adapter, then refetches that message's replies and patches its row. The receiver is
 * registered in onCreate and removed in onDestroy.
 */
package com.garrivio.app.activities.matter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;
import com.garrivio.app.activities.BaseChatActivity;
import com.garrivio.app.activities.ChatMainActivity;
import com.garrivio.app.activities.MallActivity;
import com.garrivio.app.activities.ManagerShopActivity;
import com.garrivio.app.adapters.matter.MatterCommonAdapter;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.model.ArticleInfoItem;
import com.garrivio.app.model.TopicInfo;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.message.MessageCommentModel;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.app.utils.StringLengthLimitUtils;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.image.ImageLoaderUtil;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.model.base.PageInfoModel;
import com.garrivio.lib.util.StringUtil;
import com.garrivio.lib.util.ToastUtil;
import com.xizue.thinkchatsdk.TCChatManager;
import com.xizue.thinkchatsdk.entity.TCSession;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TopicHomeActivity extends BaseChatActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView>, View.OnClickListener {
    /**
     * Broadcast action that makes this screen reload the first page of the list.
     */
    public static final String UPDATE_INFO = "TopicHomeActivity.UPDATE_INFO";
    @InjectView(R.id.topicList)
    PullToRefreshRecycleView mTopicList;
    /**
     * Header row added to the adapter, not to the activity layout, so item adapter positions are
     * shifted by the header count.
     */
    LinearLayout mHeader;
    ImageView mMainBGView;
    ImageView mHeaderImage;
    TextView mUserName;
    MatterCommonAdapter mAdapter = null;
    @InjectView(R.id.add_btn)
    ImageView mChatBtn;
    @InjectView(R.id.search_btn)
    ImageView mShopBtn;
    /**
     * Group being shown, read from the group_data extra and possibly replaced by the server copy
     * in getTopicInfo; bindView dereferences it, so the extra must be present.
     */
    TopicInfo mGroupInfo;
    /**
     * Page info of the last successful list response; it stays null until one arrives, which is
     * what onLoadMore checks.
     */
    private PageInfoModel listInfo;
    /**
     * Same list instance the adapter renders, so it is changed in place and followed by a notify
     * call rather than replaced.
     */
    private List<ArticleInfoItem> items;
    /**
     * Starts from the isMyshop extra; search overrides it whenever the group's uid is known.
     */
    private boolean isMyShop;

    RelativeLayout headLayout;

    /**
     * view_type extra (default 1) forwarded to the group info screen; it becomes 2 once the owner
     * is found to be the current user and then stays 2.
     */
    private int mViewType;
    /**
     * Owner uid filled in by getTopicInfos; null until that response succeeds.
     */
    private String mUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must be injected before bindView touches them, and mGroupInfo must
        // be read before bindView uses it for the title and the requests.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_home, true, false);
        ButterKnife.inject(this);
        mGroupInfo = (TopicInfo) getIntent().getSerializableExtra("group_data");
        isMyShop = getIntent().getBooleanExtra("isMyshop", false);
        mViewType = getIntent().getIntExtra("view_type", 1);
        bindView();
        base_init();
        registerBoradcastReceiver();
    }

    private void bindView() {
        setTitle(mGroupInfo.getName());
        mChatBtn.setVisibility(View.GONE);
        mShopBtn.setVisibility(View.VISIBLE);
        // An is_shop of 0 hides the shop button; any other value leaves it shown.
        if (mGroupInfo.is_shop == 0) {
            mShopBtn.setVisibility(View.GONE);
        }
        // The header is a list row, so its children are looked up through mHeader below rather
        // than through the activity.
        mHeader = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.topic_home_header, null);
        items = new ArrayList<>();
        mAdapter = new MatterCommonAdapter(items, mContext, 0, true);
        mTopicList.getRefreshableView().setAdapter(mAdapter);
        mTopicList.setScrollingWhileRefreshingEnabled(true);
        // BOTH enables pull-down, routed to onRefresh, and pull-up, routed to onLoadMore.
        mTopicList.setMode(PullToRefreshBase.Mode.BOTH);
        mTopicList.setOnRefreshListener(this);
        mAdapter.addHeaderView(mHeader);
        mTopicList.getRefreshableView().setLayoutManager(new LinearLayoutManager(mContext));

        mMainBGView = (ImageView) mHeader.findViewById(R.id.main_bg);
        mHeaderImage = (ImageView) mHeader.findViewById(R.id.header_image);
        mUserName = (TextView) mHeader.findViewById(R.id.topic_name);
        headLayout = (RelativeLayout) mHeader.findViewById(R.id.head_layout);

        ImageLoaderUtil.load(mContext, mGroupInfo.getBackgroundlarge(), mMainBGView, R.drawable.view_default_header);
        ImageLoaderUtil.load(mContext, mGroupInfo.getLogo(), mHeaderImage, R.drawable.default_header);
        mUserName.setText(mGroupInfo.getSign());

        mHeaderImage.setOnClickListener(this);

        // Header height is 40 percent of the screen; multiplying before dividing keeps integer
        // precision, e.g. 1920 px gives 1920*40/100 = 768, while 40/100 alone would be 0.
        LinearLayout.LayoutParams cParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getScreenHeight(mContext) * 40 / 100);
        headLayout.setLayoutParams(cParams);

        // Starts page 1 of the list and getTopicInfos for the owner uid, and getTopicInfo as well
        // when sid is 0.
        requestData(1);
        mChatBtn.setImageResource(R.drawable.chat_icon);
        mShopBtn.setImageResource(R.drawable.shop_icon);
        getTopicInfos();

        // With a sid of 0, getTopicInfo fetches the server copy, which replaces mGroupInfo and
        // repaints the header; search later reads sid from it.
        if (mGroupInfo.sid == 0) {
            getTopicInfo();
        }

    }

    /**
     * Returns the display height in pixels from the application resources, or 0 for a null
     * context, in which case the header height becomes 0.
     */
    public static int getScreenHeight(Context context) {
        int screenHeight = 0;

        if (context == null)
            return screenHeight;

        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getApplicationContext().getResources().getDisplayMetrics();
        screenHeight = dm.heightPixels;

        return screenHeight;
    }

    /**
     * Called once from onCreate; onDestroy unregisters this same receiver instance.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refresh_group_info");
        myIntentFilter.addAction(UPDATE_INFO);
        myIntentFilter.addAction("GroupContentFragment.SHARE_SHOW_INPUT_LAYOUT");
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * Dispatches the three registered actions: refresh_group_info reloads the group info,
     * UPDATE_INFO reloads page 1, and the share action opens the comment box with the keyboard.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("refresh_group_info")) {
                getTopicInfo();
            } else if (action.equals(UPDATE_INFO)) {
                requestData(1);
            } else if (action.equals("GroupContentFragment.SHARE_SHOW_INPUT_LAYOUT")) {
                intent.getIntExtra("type", 0);
                mChatBoxLayout.setVisibility(View.VISIBLE);
                showSoftKeyboard();
                // mSelectUserName on the adapter names the user being replied to; when it is
                // non-empty the hint addresses that name, otherwise it is a plain comment prompt.
                String name = mAdapter.mSelectUserName;
                mContentEdit.requestFocus();
                if (!StringUtil.isEmpty(name)) {
                    String text = "回复" + name + ":";
                    mContentEdit.setHint(text);
                } else {
                    mContentEdit.setHint("评论:");
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Fetches the group record for mGroupInfo's id and the current user. Only a reply with outer
     * code 0, non-null data and state code 0 replaces mGroupInfo and repaints the title, shop
     * button and header. With no logged-in user nothing is sent, and errors are ignored, so the
     * old info stays.
     */
    private void getTopicInfo() {
        UserInfoModel userInfoModel = DataUtils.getUser();
        if (userInfoModel != null) {
            WrappedRequest.Builder<TopicInfo> builder = new WrappedRequest.Builder<>(mContext, new TypeReference<BaseModel<TopicInfo>>() {
            }, HttpConfig.getFormatUrl(HttpConfig.GET_GROUP_INFO, mGroupInfo.getId(), userInfoModel.getUid() + ""));
            builder.setListener(new WrappedRequest.Listener<TopicInfo>() {
                @Override
                public void onResponse(BaseModel<TopicInfo> response) {
                    if (response.getCode() == 0 && response.getData() != null && response.getState().getCode() == 0) {
                        mGroupInfo = response.getData();
                        if (mGroupInfo.is_shop == 0) {
                            mShopBtn.setVisibility(View.GONE);
                        } else {
                            mShopBtn.setVisibility(View.VISIBLE);
                        }
                        setTitle(mGroupInfo.getName());
                        ImageLoaderUtil.load(mContext, mGroupInfo.getBackgroundlarge(), mMainBGView, R.drawable.view_default_header);
                        ImageLoaderUtil.load(mContext, mGroupInfo.getLogo(), mHeaderImage, R.drawable.default_header);
                        mUserName.setText(mGroupInfo.getSign());
                    }
                }
            }).setErrorListener(new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }).execute("postData");
        }
    }

    /**
     * Loads one page of 20 shares for this group. Page 1 replaces items and any later page
     * appends; listInfo is updated only from a response with data, so onLoadMore continues from
     * the last page that arrived.
     */
    private void requestData(final int pageNum) {
        UserInfoModel model = DataUtils.getUser();
        if (model != null) {
            WrappedRequest.Builder<List<ArticleInfoItem>> builder = new WrappedRequest.Builder<>(mContext, new TypeReference<BaseModel<List<ArticleInfoItem>>>() {
            }, HttpConfig.getFormatUrl(HttpConfig.SHARE_LIST, pageNum + "", "20", "2", model.getUid() + "", mGroupInfo.getId(), ""));
            builder.setListener(new WrappedRequest.Listener<List<ArticleInfoItem>>() {
                @Override
                public void onResponse(BaseModel<List<ArticleInfoItem>> response) {
                    mTopicList.onRefreshComplete();
                    if (response.getCode() == 0) {
                        // Null data on page 1 shows the empty view with guide text; null data on a
                        // later page only ends the pull.
                        if (response.getData() == null) {
                            if (pageNum == 1) {
                                getEmpty().setVisibility(View.VISIBLE);
                                setEmptyText(getString(R.string.empty_guide_content));
                            }
                        } else {
                            getLoadingView().setVisibility(View.GONE);
                            // An empty first page shows the empty view, but items are still
                            // cleared below, so stale rows vanish.
                            if (pageNum == 1 && response.getData().size() < 1) {
                                getEmpty().setVisibility(View.VISIBLE);
                            } else {
                                getEmpty().setVisibility(View.GONE);
                            }
                            mTopicList.setVisibility(View.VISIBLE);
                            if (pageNum == 1) {
                                items.clear();
                            }
                            items.addAll(response.getData());
                            mAdapter.notifyDataSetChanged();
                            mTopicList.onRefreshComplete();
                            listInfo = response.getPageInfo();
                        }
                    }
                }
            }).setErrorListener(new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mTopicList.onRefreshComplete();
                    // Only a failing first page swaps the list for the error layout; a failing
                    // later page just ends the pull and keeps the rows already loaded.
                    if (pageNum == 1) {
                        getLoadingView().setVisibility(View.GONE);
                        getErrorLayout().setVisibility(View.VISIBLE);
                        mTopicList.setVisibility(View.GONE);
                        setErrorText(error.getMessage());
                    }
                }
            }).execute(TopicHomeActivity.class.getSimpleName() + UUID.randomUUID());
        }
    }

    /**
     * Handles two ids, the chat box send button and the header logo; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Text is validated first; an empty text or one over 300 shows a toast and leaves the
            // box open with the text in it.
            case R.id.chat_box_btn_send:
                String content = mContentEdit.getText().toString();
                if (StringUtil.isEmpty(content)) {
                    ToastUtil.show(this, "评论内容不能为空");
                    break;
                }
                if (StringLengthLimitUtils.isOverLength(content, 300)) {
                    ToastUtil.show(this, "评论内容不能多余300个字");
                    break;
                }
                // Box, emoji grid and keyboard are hidden before posting; addComment shows the box
                // again if the post fails.
                mChatBoxLayout.setVisibility(View.GONE);
                hideEmojiGridView();
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(this.getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                addComment(content);
                break;
            case R.id.header_image:
                Intent intent = new Intent(mContext, com.garrivio.app.activities.GroupInfoActivity.class);
                intent.putExtra("group_id", mGroupInfo.getId());
                UserInfoModel userInfoModel = DataUtils.getUser();
                // Owner check uses mUserId from getTopicInfos; before that response it is null and
                // the intent's view type is sent.
                if (!TextUtils.isEmpty(mUserId) && mUserId.equals(userInfoModel.getUid())) {
                    mViewType = 2;
                }
                intent.putExtra("view_type", mViewType);
                intent.putExtra("title", "号资料");
                startActivity(intent);
                break;
        }
    }

    /**
     * Posts content as a reply to the message and user recorded on the adapter. With outer code 0
     * and data present, the server's message is toasted; only state code 0 also clears the input
     * and reloads that message's replies.
     */
    private void addComment(String content) {
        UserInfoModel userInfoModel = DataUtils.getUser();
        if (userInfoModel != null) {
            String url = HttpConfig.SHARE_ADD_REPLY;
            WrappedRequest.Builder<Object> builder = new WrappedRequest.Builder<>(mContext, new TypeReference<BaseModel<Object>>() {
            }, HttpConfig.getFormatUrl(url, mAdapter.mSelectMsgID + "", mAdapter.mSelectmUserID, userInfoModel.getUid() + "", content + ""));
            builder.setListener(new WrappedRequest.Listener<Object>() {
                @Override
                public void onResponse(BaseModel<Object> response) {
                    if (response.getCode() == 0 && response.getData() != null) {
                        if (response.getState().getCode() == 0) {
                            requestCommentList(mAdapter.mSelectMsgID);
                            mContentEdit.setText("");
                        }
                        ToastUtil.show(mContext, response.getState().getMsg());
                    }
                }
            }).setErrorListener(new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error the box is shown again with the unsent text still in it,
                    // so the user can retry.
                    mChatBoxLayout.setVisibility(View.VISIBLE);
                    ToastUtil.show(mContext, "评论发送失败");
                }
            }).execute("postData");
        }
    }

    /**
     * Fetches the replies of message id with fixed arguments 1 and 3 and stores them on the first
     * item whose id matches. A null or empty reply list leaves the item unchanged.
     */
    private void requestCommentList(final String id) {
        UserInfoModel model = DataUtils.getUser();
        if (model != null) {
            String url = HttpConfig.SHARE_REPLYLIST;
            WrappedRequest.Builder<List<MessageCommentModel>> builder = new WrappedRequest.Builder<>(mContext, new TypeReference<BaseModel<List<MessageCommentModel>>>() {
            }, HttpConfig.getFormatUrl(url, "1", "3", model.getUid(), id));
            builder.setListener(new WrappedRequest.Listener<List<MessageCommentModel>>() {
                @Override
                public void onResponse(BaseModel<List<MessageCommentModel>> response) {

                    if (response.getData() == null || response.getData().size() == 0) {
                        return;
                    }
                    List<MessageCommentModel> commentItems = response.getData();
                    for (int i = 0; i < items.size(); i++) {
                        // Item ids are compared by their string form against id, and the loop
                        // stops at the first match.
                        if (String.valueOf(items.get(i).getId()).equals(id)) {
                            items.get(i).setReply(commentItems);
                            // Adds the header count because the item index excludes the header
                            // row.
                            mAdapter.notifyItemChanged(i + mAdapter.getHeaderViewsCount());
                            break;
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

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-down always restarts from page 1.
        requestData(1);
    }

    @Override
    public void onLoadMore(PullToRefreshBase<RecyclerView> refreshView) {
        // Only ends the pull until a page has loaded. After page 1 the next request is page 2.
        if (listInfo != null) {
            int newPageNumber = listInfo.getPage() + 1;
            requestData(newPageNumber);
        } else {
            mTopicList.onRefreshComplete();
        }
    }

    @OnClick(R.id.add_btn)
    void chat(View view) {
        if (mGroupInfo == null || TextUtils.isEmpty(mGroupInfo.group_id) || mGroupInfo.group_id.equals("0")) {
            ToastUtil.show(mContext, "该空间号不存在");
            return;
        }
        Intent intent = new Intent(mContext, ChatMainActivity.class);
        TCSession session = TCChatManager.getInstance().getSessionByID(mGroupInfo.group_id, 200);
        if (session == null) {
            session = new TCSession();
            session.setChatType(200);
            session.setFromId(mGroupInfo.group_id);
            session.setSessionName(mGroupInfo.getName());
            session.setSessionHead(mGroupInfo.getLogo());
        }
        intent.putExtra("session", session);
        intent.putExtra("limit_size", 100);
        intent.putExtra("isJoin", mGroupInfo.is_join);
        intent.putExtra("topmsg", true);
        mContext.startActivity(intent);
    }

    @OnClick(R.id.search_btn)
    void search(View view) {
        if (!TextUtils.isEmpty(mGroupInfo.getUid())) {
            if (mGroupInfo.getUid().equals(DataUtils.getUser().getUid())) {
                isMyShop = true;
            } else {
                isMyShop = false;
            }
        }
        if (isMyShop) {
            Intent intent = new Intent(mContext, ManagerShopActivity.class);
            intent.putExtra("topic_name", mGroupInfo.getName());
            intent.putExtra("topic_id", mGroupInfo.sid);
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, MallActivity.class);
            intent.putExtra("sid", "" + mGroupInfo.sid);
            startActivity(intent);
        }

    }

    /**
     * Sends the same group request as getTopicInfo but leaves mGroupInfo as it is; on success it
     * broadcasts REFRESH_IDLESHARE and records the owner uid in mUserId for the header-logo owner
     * check.
     */
    public void getTopicInfos() {
        UserInfoModel userInfoModel = DataUtils.getUser();
        if (userInfoModel != null) {
            WrappedRequest.Builder<TopicInfo> builder = new WrappedRequest.Builder<>(mContext, new TypeReference<BaseModel<TopicInfo>>() {
            }, HttpConfig.getFormatUrl(HttpConfig.GET_GROUP_INFO, mGroupInfo.getId(), userInfoModel.getUid() + ""));
            builder.setListener(new WrappedRequest.Listener<TopicInfo>() {
                @Override
                public void onResponse(BaseModel<TopicInfo> response) {
                    if (response.getCode() == 0 && response.getData() != null && response.getState().getCode() == 0) {
                        sendBroadcast(new Intent("REFRESH_IDLESHARE"));
                        mUserId = response.getData().getUser().getUid();
                    }
                }
            }).setErrorListener(new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }).execute("postData");
        }
    }


}
