/*
 * Shows the replies under one message or share as a paged list, and lets the user post a new reply
 * through the chat box from BaseChatActivity. onCreate reads the message id, the first reply
 * target and the type from the intent, then loads page 1. After each successful non-empty page,
 * requestData installs a paging listener that asks for the next page. A COMMENT_SHOW_INPUT_LAYOUT
 * broadcast changes the reply target (type, fuid, parentid and hint). post sends the text, and on
 * success it reloads page 1 and broadcasts a refresh. mType, fuid and parentid make up that shared
 * target, and requestData and post both read it.
 */
package com.garrivio.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrivio.app.R;
import com.garrivio.app.adapters.NewCommentListAdapter;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.message.MessageCommentModel;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.app.utils.StringLengthLimitUtils;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.model.base.PageInfoModel;
import com.garrivio.lib.util.StringUtil;
import com.garrivio.lib.util.ToastUtil;
import com.garrivio.lib.views.paginglistview.PagingListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 简短描述： 帖子评论列表页 (回复列表)
 */
public class MessageCommentListActivity extends BaseChatActivity {

    private Button mMsgSendBtn;

    @InjectView(R.id.comment_list_view)
    PagingListView mCommentList;
    private NewCommentListAdapter mAdapter;
    /**
     * mMessageID is the id whose replies are listed and posted to. moldType keeps the intent's
     * type so it can be restored after a share reply succeeds.
     */
    private int mMessageID,moldType;
    private static final int PAGE_SIZE = 20;
    /**
     * Only the value 2 switches to the share endpoints, and every other value uses the message
     * endpoints. The broadcast can set mType to 0. mRequestType is passed along in the refresh
     * broadcasts, and it also picks the length limit in sendClick.
     */
    private int mType = 1,mRequestType = 0; // 1代表留言评论，2代表分享回复
    private UserInfoModel mPrarentUser;
    /**
     * Is 0 until a broadcast supplies a parent reply id. It goes back to 0 after a share reply
     * posts.
     */
    private int parentid = 0;
    /**
     * fuid is the current reply target and is sent with each post. mOldFuid keeps the intent's
     * value so fuid can be restored.
     */
    private String fuid,mOldFuid;
    public static final String PARAM_MESSAGE_ID = "PARAM_MESSAGE_ID";
    public static final String PARAM_FU_ID = "PARAM_FU_ID";
    public static final String PARAM_FU_NAME = "PARAM_FU_NAME";
    public static final String PARAM_COMMENT_OVERALL = "PARAM_COMMENT_OVERALL";
    public static final String PARAM_REQUEST_TYPE = "PARAM_REQUEST_TYPE";
    public static final String COMMENT_SHOW_INPUT_LAYOUT="COMMENT_SHOW_INPUT_LAYOUT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list, true, false);
        // Must run before mCommentList is used on the next lines.
        ButterKnife.inject(this);
        // May be null if the extra is absent. It is handed as is to the adapter.
        mPrarentUser = (UserInfoModel)getIntent().getSerializableExtra("parentuser");
        mAdapter = new NewCommentListAdapter(new ArrayList<MessageCommentModel>(), this,mPrarentUser);
        mCommentList.setAdapter(mAdapter);
        mCommentList.setOnTouchListener(this);

        mMessageID = getIntent().getIntExtra(PARAM_MESSAGE_ID, 0);
        mOldFuid = getIntent().getStringExtra(PARAM_FU_ID);
        // Defaults to 1. The value is kept twice: moldType is the restorable copy and mType is the
        // working one.
        moldType=getIntent().getIntExtra("type",1);
        mType = moldType;
        fuid = mOldFuid;
        mRequestType = getIntent().getIntExtra(PARAM_REQUEST_TYPE, 0);
        super.base_init();
        mChatBoxLayout.setVisibility(View.VISIBLE);
        mMsgSendBtn = (Button) findViewById(R.id.chat_box_btn_send);
        mMsgSendBtn.setText(getString(R.string.send));
        // Replaces the debouncing listener that ButterKnife.inject put on this same button. Clicks
        // now reach sendClick directly, without debouncing.
        mMsgSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendClick(v);
            }
        });
        String nickName = getIntent().getStringExtra(PARAM_FU_NAME);
        // With a nickname the hint becomes "回复" followed by the nickname and a colon. Without one,
        // the layout's own hint stays.
        if(!StringUtil.isEmpty(nickName)){
            String nameStr = "回复" + nickName + ":";
            mContentEdit.setHint(nameStr);
        }
        // Page 1 is loaded without the loading view showing.
        getLoadingView().setVisibility(View.GONE);
        // The receiver is registered before the first request, and onDestroy unregisters it.
        registerBoradcastReceiver();
        requestData(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registers only this action, so the check matches every broadcast that
            // reaches here.
            if (intent.getAction().equals(COMMENT_SHOW_INPUT_LAYOUT)) {
                // If the extra is absent, the type becomes 0. That selects the message endpoints
                // and, when no name is given, the hint "回复:".
                mType = intent.getIntExtra("type",0);
                fuid = intent.getStringExtra("fuid");
                if (TextUtils.isEmpty(fuid)) {
                    Log.e("fuid","fuid is null");
                }else{
                    Log.e("fuid",fuid);
                }
                mChatBoxLayout.setVisibility(View.VISIBLE);
                showSoftKeyboard();
                String name = intent.getStringExtra(PARAM_FU_NAME);
                mContentEdit.requestFocus();
                // Defaults to 0 when the broadcast carries no parent id.
                parentid = intent.getIntExtra("parentid", 0);
                if (!StringUtil.isEmpty(name)) {
                    String nameStr = "回复" + name + ":";
                    mContentEdit.setHint(nameStr);
                } else {
                    // With no name, type 0 gives "回复:" and type 1 gives "评论:". Any other type,
                    // such as 2, leaves the previous hint unchanged.
                    if (mType == 0) {
                        mContentEdit.setHint("回复:");
                    } else if (mType == 1) {
                        mContentEdit.setHint("评论:");
                    }
                }

            }
        }

    };

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(COMMENT_SHOW_INPUT_LAYOUT);
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }


    /**
     * pageNum starts at 1. Page 1 first hides the empty and error views so a reload starts clean.
     * Nothing is requested when DataUtils.getUser() returns null, so the views stay as they were.
     * The URL is filled with page, page size, uid and message id, in that order.
     */
    private void requestData(final int pageNum) {
        if (pageNum == 1) {
            getEmpty().setVisibility(View.GONE);
            setEmptyText(getString(R.string.empty_comments));
            getErrorLayout().setVisibility(View.GONE);
        }
        UserInfoModel model = DataUtils.getUser();
        if (model != null) {
            String url = HttpConfig.MESSAGES_REPLYLIST;
            if (mType ==2) {
                url = HttpConfig.SHARE_REPLYLIST;
            }
            new WrappedRequest.Builder<List<MessageCommentModel>>(
                    MessageCommentListActivity.this,
                    new TypeReference<BaseModel<List<MessageCommentModel>>>() {
                    },
                    HttpConfig.getFormatUrl(url, "" + pageNum, "" + PAGE_SIZE,
                            model.getUid(), "" + mMessageID)).setListener(
                    new WrappedRequest.Listener<List<MessageCommentModel>>() {
                        @Override
                        public void onResponse(
                                BaseModel<List<MessageCommentModel>> response) {

                            // An empty page 1 shows the empty view and stops paging. An empty
                            // later page returns without touching the list or its paging listener.
                            if (response.getData() == null
                                    || response.getData().size() == 0) {
                                if (pageNum == 1) {
                                    getLoadingView().setVisibility(View.GONE);
                                    mCommentList.setHasMoreItems(false);
                                    getEmpty().setVisibility(View.VISIBLE);
                                    getErrorLayout().setVisibility(View.GONE);
                                }
                                return;
                            } else {
                                List<MessageCommentModel> items = response.getData();
                                if (pageNum == 1) {
                                    // Reloading page 1 replaces the old items instead of appending
                                    // to them.
                                    mAdapter.removeAllItems();
                                }
                                PageInfoModel listInfo = response.getPageInfo();
                                int newPageNum = pageNum + 1;
                                // With page info, more pages remain while page differs from
                                // pageCount. For example, page 2 of 3 gives true and the next
                                // request is for page 3. Without page info, a full page signals
                                // more: 20 items give true, 13 give false, and the next page is
                                // pageNum + 1.
                                if (listInfo != null) {
                                    newPageNum = listInfo.getPage() + 1;
                                    mCommentList.onFinishLoading(
                                            listInfo.getPage() != listInfo
                                                    .getPageCount(), items);
                                } else {
                                    mCommentList.onFinishLoading(
                                            items.size() >= PAGE_SIZE, items);
                                }
                                final int finalNewPageNum = newPageNum;
                                // The listener is replaced after every non-empty page, so loading
                                // more always asks for the page after the last one received.
                                mCommentList
                                        .setPagingableListener(new PagingListView.Pagingable() {
                                            @Override
                                            public void onLoadMoreItems() {
                                                requestData(finalNewPageNum);
                                            }
                                        });

                                if (pageNum == 1) {
                                    getLoadingView().setVisibility(View.GONE);
                                    mCommentList.setVisibility(View.VISIBLE);
                                    getEmpty().setVisibility(View.GONE);
                                    getErrorLayout().setVisibility(View.GONE);
                                }
                            }
                        }

                    }).setErrorListener(new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Only a failing page 1 shows the error layout. A failing later page changes
                    // nothing on screen. The server message replaces the error text only when it
                    // is non-empty.
                    if (pageNum == 1) {
                        if (!StringUtil.isEmpty(error.getMessage())) {
                            setErrorText(error.getMessage());
                        }
                        getLoadingView().setVisibility(View.GONE);
                        mCommentList.setHasMoreItems(false);
                        getEmpty().setVisibility(View.GONE);
                        getErrorLayout().setVisibility(View.VISIBLE);
                    }
                }
            }).execute();
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // A retry always restarts from page 1 and clears the adapter once data arrives.
        requestData(1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
             case R.id.chat_box_btn_send:
                hideEmojiGridView();
                String content = mContentEdit.getText().toString();
                if (StringUtil.isEmpty(content)) {
                    ToastUtil.show(this,"评论内容不能为空");
                } else if (content.length() > 60) {
                    ToastUtil.show(this,"评论内容不能多余60个字");
                } else {
                    post(content);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Closes the keyboard first, and does nothing else if no user is logged in. The URL takes
     * message id, fuid, uid, the text and parentid, in that order. mType 2 posts to the share
     * endpoint.
     */
    private void post(String content) {
        closeKeyWord();
        UserInfoModel userInfoModel = DataUtils.getUser();
        if(userInfoModel!=null) {
            Log.e("messageid",parentid+":"+fuid);
            String url = HttpConfig.MESSAGES_ADD_REPLY;
            if (mType == 2) {
                url = HttpConfig.SHARE_ADD_REPLY;
            }
            new WrappedRequest.Builder<Object>(mContext,
                    new TypeReference<BaseModel<Object>>() {
                    }, HttpConfig.getFormatUrl(url, "" + mMessageID, fuid, "" + userInfoModel.getUid(),
                    "" + content, "" + parentid)).setListener(
                    new WrappedRequest.Listener<Object>() {
                        @Override
                        public void onResponse(BaseModel<Object> response) {
                            // Success needs three things: response code 0, non-null data and state
                            // code 0. Only then is the list reloaded from page 1 and the input
                            // cleared.
                            if (response.getCode() == 0) {
                                if (response.getData() != null) {
                                    if (response.getState().getCode() == 0) {
                                        requestData(1);
                                        mContentEdit.setText("");
                                        if (mType == 1) { // 通知刷新回复列表
                                            Intent intent = new Intent(
                                                    "com.xizue.thinkchat.intent.action.ACTION_REFRESH_MSG_REPLY_LIST");
                                            intent.putExtra(PARAM_REQUEST_TYPE,
                                                    mRequestType);
                                            sendBroadcast(intent);
                                        } else if (mType == 2) {
                                            Intent intent = new Intent(
                                                    "com.xizue.thinkchat.intent.action.ACTION_REFRESH_SHARE_REPLY_LIST");
                                            intent.putExtra(PARAM_REQUEST_TYPE,
                                                    mRequestType);
                                            sendBroadcast(intent);
                                            mType = moldType;
                                            fuid = mOldFuid;
                                            parentid = 0;
                                            mContentEdit.setHint("评论:");
                                        }
                                    }
                                    // The server's state message is shown whenever data is
                                    // non-null, whether or not the state code was 0.
                                    ToastUtil.show(mContext, response.getState().getMsg());
                                }
                            }
                        }

                    }).setErrorListener(new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (!StringUtil.isEmpty(error.getMessage())) {
                        ToastUtil.show(mContext, error.getMessage());
                    } else {
                        // Falls back to a fixed failure text when the error has no message.
                        ToastUtil.show(mContext, "评论发送失败");
                    }
                }
            }).execute("postData");
        }
    }

    @OnClick(R.id.chat_box_btn_send)
    void sendClick(View view){
        hideEmojiGridView();
        String content = mContentEdit.getText().toString();
        if (StringUtil.isEmpty(content)) {
            ToastUtil.show(this,"评论内容不能为空");
        } else {
            // The limit is 70 only when mType is 1 and mRequestType is 0. For example, mType 2
            // allows 300. The text and the limit are passed to
            // StringLengthLimitUtils.isOverLength.
            int maxLength = 300;
            if(mType == 1 && mRequestType == 0){
                maxLength = 70;
            }
            if(StringLengthLimitUtils.isOverLength(content,maxLength)) {
                ToastUtil.show(this,"评论内容不能多余"+maxLength+"个字");
            }else {
                post(content);
            }
        }
    }

}
