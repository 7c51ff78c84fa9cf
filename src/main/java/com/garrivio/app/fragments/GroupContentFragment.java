/*
 * Shows one group's shared posts in a pull-to-refresh RecyclerView, under a header with the
 * group's background, logo and sign, and lets the user send a comment through the chat box
 * inherited from BaseChatFragment. onCreateView reads the arguments, registers a broadcast
 * receiver and then calls bindView, which builds the adapter over the items list, loads the group
 * info and requests page 1. Pull-down reloads page 1 and pull-up requests the page after the one
 * recorded in listInfo. Broadcasts can reload the group info or the list, or open the comment box
 * addressed to the user the adapter has selected. Sending a comment posts it for the adapter's
 * selected message, then refetches that post's replies and redraws only its row.
 */
package com.garrivio.app.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;
import com.garrivio.app.activities.matter.TopicDetailActivity;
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

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GroupContentFragment extends BaseChatFragment implements PullToRefreshBase.OnRefreshListener2<RecyclerView>, View.OnClickListener {

    /**
     * Filled by ButterKnife.inject in onCreateView, so it is null before that call.
     */
    @InjectView(R.id.topicList) PullToRefreshRecycleView mTopicList;

    private View rootView;
    ImageView mMainBGView;
    ImageView mHeaderImage;
    TextView mUserName;

    /**
     * Besides drawing rows, the adapter holds the current selection (mSelectUserName,
     * mSelectMsgID, mSelectmUserID), which the receiver and addComment read.
     */
    MatterCommonAdapter mAdapter = null;
    /**
     * The same list instance is handed to the adapter, so it is only cleared or appended in place
     * and then followed by a notify call.
     */
    private List<ArticleInfoItem> items;
    /**
     * Page info from the last response that carried data; it stays null until then, and onLoadMore
     * uses it to choose the next page.
     */
    private PageInfoModel listInfo;
    private Context mContext;
    /**
     * Defaults to an empty string and is replaced from the arguments; it is formatted into both
     * the group info URL and the list URL.
     */
    private String group_id = "";
    TopicInfo mGroupInfo;

    /**
     * iconId, textColor and title are returned as-is by the overridden getters, so the setters
     * must run before anything reads them.
     */
    private int iconId;
    private int textColor;
    private String title;
    private TextView mEmptyView;
    private TextView mLoadingView;
    private View mErrorView;
    private TextView mErrorText;
    /**
     * Set by registerBoradcastReceiver and cleared in onDestroy, so repeated registration calls
     * register the receiver only once.
     */
    private boolean mReceiverRegistered = false;

    public static final String UPDATE_INFO = "TopicHomeActivity.UPDATE_INFO";
    public static final String SHARE_SHOW_INPUT_LAYOUT = "GroupContentFragment.SHARE_SHOW_INPUT_LAYOUT";
    /**
     * Reacts to three actions: reload the header info, reload page 1, or open the comment box. Any
     * other action registered nowhere else is ignored.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("refresh_group_info")) {
                getTopicInfo();
            } else if (action.equals(UPDATE_INFO)) {
                requestData(1);
            }else if (action.equals(SHARE_SHOW_INPUT_LAYOUT)) {
                intent.getIntExtra("type",0);
                // Shows the chat box and keyboard and focuses the edit field before the hint is
                // set.
                mChatBoxLayout.setVisibility(View.VISIBLE);
                showSoftKeyboard();
                String userName = mAdapter.mSelectUserName;
                mContentEdit.requestFocus();
                // With a selected user name the hint is a reply prefix, that name and a colon;
                // otherwise it is the generic comment prompt.
                if (!StringUtil.isEmpty(userName)) {
                    String str = "回复" + userName + ":";
                    mContentEdit.setHint(str);
                }else{
                    mContentEdit.setHint("评论:");
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's own toolbar is hidden below, and the loading text starts gone.
        rootView = inflater.inflate(R.layout.activity_topic_home, container, false);
        ButterKnife.inject(this, rootView);
        mContext = getActivity();

        mEmptyView = (TextView) rootView.findViewById(R.id.empty_text);
        mLoadingView = (TextView)rootView.findViewById(R.id.loading_text);
        mErrorView = rootView.findViewById(R.id.error_layout);
        mErrorText = (TextView)mErrorView.findViewById(R.id.error_text);
        rootView.findViewById(R.id.toolbar).setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);

        // The order matters: mContext is set above because the receiver and bindView use it, and
        // getArgument runs before bindView so the first requests carry group_id.
        getArgument();
        registerBoradcastReceiver();
        bindView();
        base_init(rootView);
        return rootView;
    }

    @Override
    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    @Override
    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected View getEmpty() {
        return mEmptyView;
    }

    /**
     * Guarded because this can be called before the empty view has been found.
     */
    @Override
    protected void setEmptyText(String str) {
        if (mEmptyView != null) {
            mEmptyView.setText(str);
        }
    }

    @Override
    protected TextView getLoadingView() {
        return mLoadingView;
    }

    @Override
    protected View getErrorLayout() {
        return mErrorView;
    }

    @Override
    protected void setErrorText(String errorStr) {
        // An empty error message leaves whatever error text was already shown.
        if (!StringUtil.isEmpty(errorStr)) {
            mErrorText.setText(errorStr);
        }
    }

    private void getArgument() {
        Bundle bundle = getArguments();
        // Without arguments, group_id stays empty and mGroupInfo stays null. A missing key makes
        // getString return null.
        if (bundle != null) {
            group_id = bundle.getString("group_id");
            mGroupInfo = (TopicInfo) bundle.getSerializable("mGroupInfo");
        }
    }

    private void bindView() {
        items = new ArrayList<ArticleInfoItem>();
        mAdapter = new MatterCommonAdapter(items, mContext,1,true);
        // Inflated with no parent and added as an adapter header, so adapter positions are offset
        // from items indexes by the header count.
        View header = LayoutInflater.from(mContext).inflate(R.layout.topic_home_header, null);
        mAdapter.addHeaderView(header);
        mMainBGView = (ImageView) header.findViewById(R.id.main_bg);
        mHeaderImage = (ImageView) header.findViewById(R.id.header_image);
        mUserName = (TextView) header.findViewById(R.id.topic_name);
        // Runs after the header views are found, so the response can fill them in.
        getTopicInfo();
        mTopicList.getRefreshableView().setAdapter(mAdapter);
        mTopicList.setScrollingWhileRefreshingEnabled(true);
        // BOTH enables pull-down, which calls onRefresh, and pull-up, which calls onLoadMore.
        mTopicList.setMode(PullToRefreshBase.Mode.BOTH);
        mTopicList.setOnRefreshListener(this);
        mTopicList.getRefreshableView().setLayoutManager(new LinearLayoutManager(mContext));
        requestData(1);
    }


    /**
     * Returns 0 for a null context; otherwise returns heightPixels from the application resources'
     * display metrics.
     */
    public static int getScreenHeight(Context mContext) {
        if (null == mContext) {
            return 0;
        }
        DisplayMetrics dm = new DisplayMetrics();
        dm = mContext.getApplicationContext().getResources().getDisplayMetrics();
        return dm.heightPixels;
    }


    public void registerBoradcastReceiver() {
        if (mReceiverRegistered) {
            return;
        }
        mReceiverRegistered = true;
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refresh_group_info");
        myIntentFilter.addAction(UPDATE_INFO);
        myIntentFilter.addAction(SHARE_SHOW_INPUT_LAYOUT);
        mContext.registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag lets a later registerBoradcastReceiver call register the receiver
        // again.
        mContext.unregisterReceiver(mBroadcastReceiver);
        mReceiverRegistered = false;
    }

    /**
     * Requests the group info only when DataUtils has a current user, formatting group_id and that
     * user's uid into the URL. A failure is ignored, so the header keeps its current images and
     * text.
     */
    private void getTopicInfo() {
        UserInfoModel userInfo = DataUtils.getUser();
        if(userInfo != null) {
            new WrappedRequest.Builder<>(mContext,new TypeReference<BaseModel<TopicInfo>>(){}, HttpConfig.getFormatUrl(HttpConfig.GET_GROUP_INFO,group_id,userInfo.getUid()+""))
                    .setListener(new WrappedRequest.Listener<TopicInfo>() {
                        @Override
                        public void onResponse(BaseModel<TopicInfo> response) {
                            // Updates the header only when the state code is 0 and data is
                            // present: the large background image, the logo with their
                            // placeholders, and the sign text.
                            if(response.getState().getCode() == 0 && response.getData() != null){
                                if(response.getState().getCode() == 0) {
                                    mGroupInfo = response.getData();
                                    ImageLoaderUtil.load(mContext, mGroupInfo.getBackgroundlarge(), mMainBGView, R.drawable.view_default_header);
                                    ImageLoaderUtil.load(mContext, mGroupInfo.getLogo(), mHeaderImage, R.drawable.default_header);
                                    mUserName.setText(mGroupInfo.getSign());
                                }
                            }
                        }
                    })
                    .setErrorListener(new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    })
                    .execute("postData");
        }
    }

    /**
     * Loads one page of posts for the group, formatting pageNum, "20", "2", the uid, group_id and
     * an empty string into the list URL. Nothing is sent without a current user.
     */
    private void requestData(final int pageNum) {
        final UserInfoModel userInfo = DataUtils.getUser();
        if(userInfo != null) {
            new WrappedRequest.Builder<>(mContext,new TypeReference<BaseModel<List<ArticleInfoItem>>>(){}, HttpConfig.getFormatUrl(HttpConfig.SHARE_LIST,""+pageNum,"20","2",""+userInfo.getUid(),group_id,""))
                    .setListener(new WrappedRequest.Listener<List<ArticleInfoItem>>() {
                        @Override
                        public void onResponse(BaseModel<List<ArticleInfoItem>> response) {
                            // The pull indicator is ended first, whatever the response holds.
                            mTopicList.onRefreshComplete();
                            if (response.getCode() == 0) {
                                if (response.getData() == null) {
                                    // Null data changes the screen only on page 1, where the empty
                                    // view shows the guide text; on later pages the list is left
                                    // as it is.
                                    if (pageNum == 1) {
                                        getEmpty().setVisibility(View.VISIBLE);
                                        setEmptyText(mContext.getString(R.string.empty_guide_content));
                                    }
                                } else {
                                    getLoadingView().setVisibility(View.GONE);
                                    // Example: page 1 with zero posts shows the empty view, while
                                    // page 3 with zero posts hides it and appends nothing.
                                    if(pageNum == 1 && response.getData().size() < 1){
                                        getEmpty().setVisibility(View.VISIBLE);
                                    }else{
                                        getEmpty().setVisibility(View.GONE);
                                    }

                                    mTopicList.setVisibility(View.VISIBLE);
                                    // Page 1 replaces the list contents, and later pages append to
                                    // them.
                                    if(pageNum == 1){
                                        items.clear();
                                    }
                                    items.addAll(response.getData());
                                    mAdapter.notifyDataSetChanged();
                                    mTopicList.onRefreshComplete();
                                    // Updated only when data is non-null, so a failed or data-less
                                    // page does not advance the next load-more page.
                                    listInfo = response.getPageInfo();
                                }
                            }
                        }
                    })
                    .setErrorListener(new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            mTopicList.onRefreshComplete();
                            // On later pages an error only ends the pull and keeps the loaded
                            // posts visible; on page 1 the list is swapped for the error layout.
                            if(pageNum == 1){
                                getLoadingView().setVisibility(View.GONE);
                                getErrorLayout().setVisibility(View.VISIBLE);
                                mTopicList.setVisibility(View.GONE);
                                setErrorText(error.getMessage());
                            }
                        }
                    })
                    .execute("GroupContentFragment"+ UUID.randomUUID());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Empty text, or text over the 300 limit checked by StringLengthLimitUtils, shows a
            // toast and leaves the chat box open with its text.
            case R.id.chat_box_btn_send:
                final String text =  mContentEdit.getText().toString();
                if (StringUtil.isEmpty(text)) {
                    ToastUtil.show(getActivity(), "评论内容不能为空");
                    break;
                } else if (StringLengthLimitUtils.isOverLength(text,300)) {
                    ToastUtil.show(getActivity(), "评论内容不能多余300个字");
                    break;
                }

                // The box and emoji grid are hidden before the request, so they stay hidden even
                // if sending fails.
                mChatBoxLayout.setVisibility(View.GONE);
                hideEmojiGridView();

                // The keyboard is hidden only when a focused view with a window token exists,
                // since hideSoftInputFromWindow needs that token.
                if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                addComment(text);
                break;
            case R.id.header_image:
                Intent intent = new Intent(mContext, TopicDetailActivity.class);
                // The group id comes from mGroupInfo, set either from the arguments or by a
                // successful getTopicInfo.
                intent.putExtra("group_id", mGroupInfo.getId());
                intent.putExtra("view_type", 1);
                intent.putExtra("title", "号信息");
                startActivity(intent);
                break;
        }
    }

    /**
     * Posts the comment text for the adapter's selected message and selected user id together with
     * the current uid. The state message is toasted whenever the code is 0 and data is non-null,
     * but replies are refetched and the input cleared only when the state code is also 0.
     */
    private void addComment(final String text) {
        UserInfoModel userInfo = DataUtils.getUser();
        if(userInfo != null) {
            String url = HttpConfig.SHARE_ADD_REPLY;
            new WrappedRequest.Builder<>(getActivity(), new TypeReference<BaseModel<Object>>() {}, HttpConfig.getFormatUrl(url, ""+mAdapter.mSelectMsgID, mAdapter.mSelectmUserID, ""+userInfo.getUid(), ""+text))
                    .setListener(new WrappedRequest.Listener<Object>() {
                        @Override
                        public void onResponse(BaseModel<Object> response) {
                            if (response.getCode() == 0 && response.getData() != null) {
                                if (response.getState().getCode() == 0) {
                                    requestCommentList(mAdapter.mSelectMsgID);
                                    mContentEdit.setText("");
                                }
                                ToastUtil.show(getActivity(), response.getState().getMsg());
                            }
                        }
                    })
                    .setErrorListener(new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network failures show a fixed toast, and the typed text stays in the
                            // field.
                            ToastUtil.show(mContext, "评论发送失败");
                        }
                    })
                    .execute("postData");
        }
    }

    /**
     * Fetches replies for one post, passing "1", "3", the uid and the post id, then stores them on
     * the first item whose id, compared as a string, equals images_id. An empty or null result
     * leaves the item untouched.
     */
    private void requestCommentList(final String images_id) {
        UserInfoModel userInfo = DataUtils.getUser();
        if(userInfo != null) {
            String url = HttpConfig.SHARE_REPLYLIST;
            new WrappedRequest.Builder<>(getActivity(), new TypeReference<BaseModel<List<MessageCommentModel>>>() {}, HttpConfig.getFormatUrl(url, "1", "3", userInfo.getUid(), images_id))
                    .setListener(new WrappedRequest.Listener<List<MessageCommentModel>>() {
                        @Override
                        public void onResponse(BaseModel<List<MessageCommentModel>> response) {
                            if (response.getData() == null || response.getData().size() == 0) {
                                return;
                            }
                            List<MessageCommentModel> commentItems = response.getData();
                            for (int i = 0; i < items.size(); i++) {
                                if (String.valueOf(items.get(i).getId()).equals(images_id)) {
                                    items.get(i).setReply(commentItems);
                                    // The row redrawn is the matched post's index plus the header
                                    // count, because adapter positions include header rows.
                                    mAdapter.notifyItemChanged(i+mAdapter.getHeaderViewsCount());
                                    break;
                                }
                            }
                        }
                    })
                    .setErrorListener(new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    })
                    .execute();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-down always restarts at page 1, and the response clears the old items.
        requestData(1);
    }

    @Override
    public void onLoadMore(PullToRefreshBase<RecyclerView> refreshView) {
        // Load-more requests nothing until a page has loaded and filled listInfo; it only ends
        // the pull.
        if(listInfo != null){
            // Example: if the last page with data was 2, this requests page 3.
            int newPageNumber = listInfo.getPage() + 1;
            requestData(newPageNumber);
        } else {
            mTopicList.onRefreshComplete();
        }

    }
}
