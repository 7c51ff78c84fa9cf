/*
 * Shows a pull-to-refresh list of messages of one type, 0 or 1 as read from the arguments, and
 * lets the user reply to a selected message from the inherited chat box. onCreateView wires the
 * adapter, adds a banner header only for type 0, loads page 1 and registers a broadcast receiver;
 * a pull-down reloads page 1 and a pull-up asks for the page after the one stored in listInfo.
 * Responses fill the items list that the adapter draws, and the adapter's selection fields
 * (message id, user id, parent id, position) feed the reply request. Broadcasts from other screens
 * trigger reloads, open the input box, redraw rows, refresh one message's replies or update praise
 * counts, until onDestroy unregisters the receiver.
 */
package com.garrivio.app.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;
import com.garrivio.app.activities.NewsDetailActivity;
import com.garrivio.app.adapters.GuideAdapter;
import com.garrivio.app.adapters.HomeBannerPagerAdapter;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.base.ThinkchatApp;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.message.BannerInfo;
import com.garrivio.app.model.message.MessageCommentModel;
import com.garrivio.app.model.message.MessageModel;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.app.utils.StringLengthLimitUtils;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.model.base.PageInfoModel;
import com.garrivio.lib.util.StringUtil;
import com.garrivio.lib.util.ToastUtil;
import com.garrivio.lib.views.vpi.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

public class GuideFragment extends BaseChatFragment
        implements
        PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    /**
     * Argument key for the message type; getArgument reads it with a default of 0.
     */
    public static final String PARAM_TYPE = "PARAM_TYPE";
    /**
     * Broadcast action that reloads page 1 when its "type" extra matches this fragment's type.
     */
    public static final String REFRESH_DATA = "REFRESH_GUIDE_DATA";
    /**
     * Broadcast action that opens the reply box for the adapter's selected message when its "type"
     * extra matches.
     */
    public static final String GUIDE_SHOW_INPUT_LAYOUT = "GUIDE_SHOW_INPUT_LAYOUT";
    private int iconId;
    private String title;
    /**
     * Message type shown here; it goes into the list URL, decides whether there is a header, picks
     * the reply hint and filters incoming broadcasts. The code acts on the values 0 and 1.
     */
    private int mType = 0;
    @InjectView(R.id.home_guidelist)
    PullToRefreshRecycleView mGuideList;
    /**
     * Banner header inflated in onCreateView; it is added to the adapter only for type 0 and
     * hidden when the banner request returns no entries.
     */
    LinearLayout mHeader;

    HomeBannerPagerAdapter mTopAdapter;
    private ViewPager mTopPager;
    /**
     * Banners on show; setTopBanner replaces it with the list from the response, and the delete
     * action clears it in place.
     */
    List<BannerInfo> mTopBanners = new ArrayList<BannerInfo>();
    private LinearLayout mTopModule;
    LinearLayout mTopBannerLayout;
    private CirclePageIndicator mTopIndicator;
    /**
     * cancelTimer stops it when it is non-null; both a touch on the banner pager and onDestroy
     * call that.
     */
    private Timer mTimer;
    private GuideAdapter mAdapter;
    /**
     * Backing list held by the adapter as well; page-1 responses clear it, later pages append, and
     * broadcasts and the reply request change entries in place before notifying the adapter.
     */
    private List<MessageModel> items;

    /**
     * Rows per page sent with each list request; pages are numbered from 1.
     */
    private final static int pageSize = 20;
    /**
     * Paging info from the last successful list response. It is null until one arrives, and while
     * null, pulling up requests nothing.
     */
    private PageInfoModel listInfo;
    /**
     * Keeps the receiver from being registered twice, for example when the view is recreated while
     * the fragment lives on; onDestroy resets it.
     */
    private boolean mReceiverRegistered = false;

    @Override
    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_guide, container, false);
        ButterKnife.inject(this, rootView);

        // The type must be read before the adapter is built and before the header check below,
        // since both use mType.
        getArgument();

        mHeader = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.guid_header, null);

        items = new ArrayList<MessageModel>();
        // The adapter gets this same items instance, so later clear and addAll calls on items
        // change what it shows once it is notified.
        mAdapter = new GuideAdapter(items, getActivity(), mType, true, false);
        mGuideList.getRefreshableView().setAdapter(mAdapter);
        mGuideList.setScrollingWhileRefreshingEnabled(true);
        // BOTH makes a pull-down call onRefresh and a pull-up call onLoadMore.
        mGuideList.setMode(PullToRefreshBase.Mode.BOTH);
        mGuideList.setOnRefreshListener(this);
        mTopPager = (ViewPager) mHeader.findViewById(R.id.home_top_banner_viewpager);
        mTopIndicator = (CirclePageIndicator) mHeader.findViewById(R.id.home_top_banner_indicator);
        mTopBannerLayout = (LinearLayout) mHeader.findViewById(R.id.root);
        // Only type 0 gets the banner header and its request; for other types the header is never
        // attached.
        if (mType == 0) {
            mAdapter.addHeaderView(mHeader);
            requestBanner();
        }
        mGuideList.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));

        // First load; the response, not this call, hides the loading view.
        requestData(1);
        registerBoradcastReceiver();
        base_init(rootView);
        return rootView;
    }

    private void getArgument() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt(PARAM_TYPE, 0);
        }
    }

    /**
     * Called from onCreateView; the flag turns repeat calls into no-ops, so one receiver stays
     * registered until onDestroy.
     */
    public void registerBoradcastReceiver() {
        if (mReceiverRegistered) {
            return;
        }
        mReceiverRegistered = true;
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(REFRESH_DATA);
        myIntentFilter.addAction(GUIDE_SHOW_INPUT_LAYOUT);
        myIntentFilter.addAction("com.xizue.thinkchat.intent.action.ACTION_REFRESH_FONT");
        myIntentFilter.addAction("com.xizue.thinkchat.intent.action.ACTION_REFRESH_MSG_REPLY_LIST");
        myIntentFilter.addAction("com.xizue.thinkchat.intent.action.ACTION_REFRESH_COMMENT_LIST");
        myIntentFilter.addAction("com.xizue.thinkchat.intent.action.REFRESH_PRAISE_COUNT");
        // 注册广播
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Most branches compare an int extra with mType, so a broadcast for type 1 leaves a
            // type-0 fragment untouched; a missing extra counts as type 0.
            if (action.equals(REFRESH_DATA)) {
                int type = intent.getIntExtra("type", 0);
                if (type == mType) {
                    requestData(1);
                }
            } else if (action.equals(GUIDE_SHOW_INPUT_LAYOUT)) {
                //显示input框
                int type = intent.getIntExtra("type", 0);
                // Shows the chat box and keyboard and focuses the edit field. The hint names the
                // adapter's selected user when one is set, otherwise it is a fixed hint chosen by
                // type, and other types keep the previous hint.
                if (type == mType) {
                    mChatBoxLayout.setVisibility(View.VISIBLE);
                    showSoftKeyboard();
                    MessageModel model = items.get(mAdapter.getSelectPosition());

                    String name = mAdapter.mSelectUserName;
                    mContentEdit.requestFocus();
                    if (!StringUtil.isEmpty(name)) {
                        String text = "回复" + name + ":";
                        mContentEdit.setHint(text);
                    } else {
                        if (mType == 0) {
                            mContentEdit.setHint("回复:");
                        } else if (mType == 1) {
                            mContentEdit.setHint("评论:");
                        }
                    }
                }
            } else if (action.equals("com.xizue.thinkchat.intent.action.ACTION_REFRESH_FONT")) {
                // Only the display changes here, not the data, so redrawing every row is enough.
                mAdapter.notifyDataSetChanged();
            } else if (action.equals("com.xizue.thinkchat.intent.action.ACTION_REFRESH_MSG_REPLY_LIST")) {
                // This action carries its type under PARAM_REQUEST_TYPE rather than "type", and it
                // reloads the replies of the adapter's selected message.
                int type = intent.getIntExtra("PARAM_REQUEST_TYPE", 0);
                if (type == mType)
                    requestCommentList(mAdapter.mSelectMsgID);
            } else if (action.equals("com.xizue.thinkchat.intent.action.REFRESH_PRAISE_COUNT")) {
                int id = intent.getIntExtra("id", 0);
                int type = intent.getIntExtra("type", 0);
                int praise = intent.getIntExtra("praise", 0);
                // Acts only when both the broadcast and this fragment are type 1, and stops at the
                // first item whose id matches. A praise extra of 0 marks the item praised and adds
                // one, so 5 becomes 6; any other value unmarks it and subtracts one, so 5 becomes
                // 4. With no match nothing changes.
                if (type == 1 && mType == 1) {
                    for (int i = 0; i < items.size(); i++) {
                        if (id == items.get(i).getId()) {
                            items.get(i).setIspraise(praise != 0 ? false : true);
                            items.get(i).setPraisecount(praise == 0 ? items.get(i).getPraisecount() + 1 : items.get(i).getPraisecount() - 1);
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            } else if (action.equals("com.xizue.thinkchat.intent.action.ACTION_REFRESH_COMMENT_LIST")) {
                String id = intent.getStringExtra("id");
                int type = intent.getIntExtra("type", 0);
                // Needs a non-empty message id and type 1 on both the broadcast and this fragment.
                if (!TextUtils.isEmpty(id) && type == 1 && mType == 1)
                    requestCommentList(id);
            }
        }
    };


    /**
     * Loads one page of messages of mType, sending the app's stored latitude, longitude and city
     * id with the current user id; with no stored user nothing is sent. Page 1 replaces the list
     * and resets the unread tip, while later pages append.
     */
    private void requestData(final int pageNum) {

        double lat = ThinkchatApp.getInstance().getLatitude();
        double lon = ThinkchatApp.getInstance().getLongitude();
        String cityid = ThinkchatApp.getInstance().getCityId();
        final UserInfoModel model = DataUtils.getUser();
        if (model != null) {
            Log.e("用户id", model.getUid());
            // Each call runs with its own tag built from a random UUID, so no two list requests
            // share a tag.
            new WrappedRequest.Builder<>(getActivity(), new TypeReference<BaseModel<List<MessageModel>>>() {
            }, HttpConfig.getFormatUrl(HttpConfig.MESSAGES_LIST, "" + pageNum, "" + pageSize, mType + "", lat + "", lon + "", model.getUid() + "", cityid + ""))
                    .setListener(new WrappedRequest.Listener<List<MessageModel>>() {
                        @Override
                        public void onResponse(BaseModel<List<MessageModel>> response) {

                            // A response with a non-zero code only hides the loading view and
                            // ends the refresh.
                            getLoadingView().setVisibility(View.GONE);
                            mGuideList.onRefreshComplete();
                            if (response.getCode() == 0) {
                                // With code 0 but no data, page 1 shows the empty view with the
                                // empty-guide text and later pages just return; items and listInfo
                                // stay as they were, so the next pull-up asks for the same page
                                // again.
                                if (response.getData() == null) {
                                    if (pageNum == 1) {
                                        getEmpty().setVisibility(View.VISIBLE);
                                        setEmptyText(ThinkchatApp.getInstance().getString(R.string.empty_guide_content));
                                    }
                                    return;
                                }

                                getLoadingView().setVisibility(View.GONE);
                                if (pageNum == 1) {
                                    mGuideList.setVisibility(View.VISIBLE);
                                    // Clearing only on page 1 makes a pull-down replace the list,
                                    // while pages 2 and up are added below it.
                                    items.clear();
                                    // Tells other components to zero the unread tip for this tab,
                                    // under key tip1 for type 0 or tip2 for type 1; for other
                                    // types nothing is sent.
                                    Intent intent = new Intent("com.xizue.thinkchat.intent.action.ACTION_UPDATE_MSG_TIP");
                                    if (mType == 0) {
                                        intent.putExtra("tip1", 0);
                                        ThinkchatApp.getInstance().sendBroadcast(intent);
                                    } else if (mType == 1) {
                                        intent.putExtra("tip2", 0);
                                        ThinkchatApp.getInstance().sendBroadcast(intent);
                                    }
                                }

                                items.addAll(response.getData());
                                mAdapter.notifyDataSetChanged();

                                mGuideList.onRefreshComplete();
                                // Stored after the data is appended; onLoadMore adds one to its
                                // page, so a response for page 2 makes the next pull-up request
                                // page 3.
                                listInfo = response.getPageInfo();

                            }
                        }
                    }).
                            setErrorListener(new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    // On error, only a page-1 load hides the loading view; every
                                    // load ends the refresh.
                                    if (pageNum == 1) {
                                        getLoadingView().setVisibility(View.GONE);
                                    }
                                    mGuideList.onRefreshComplete();
                                }
                            }).
                            execute("GuideFragment" + UUID.randomUUID());

        }

    }

    /**
     * Fetches the banners for the header, which only type 0 requests. A null or empty list hides
     * the header; errors are ignored and leave the header as it is.
     */
    private void requestBanner() {
        /**
         * 请求头部数据
         */
        new WrappedRequest.Builder<>(getActivity(), new TypeReference<BaseModel<List<BannerInfo>>>() {
        }, HttpConfig.getFormatUrl(HttpConfig.MESSAGES_BANNER_LIST, "0"))
                .setListener(new WrappedRequest.Listener<List<BannerInfo>>() {
                    @Override
                    public void onResponse(BaseModel<List<BannerInfo>> response) {
                        if (response.getCode() == 0) {
                            if (response.getData() == null || response.getData().size() == 0) {
                                mHeader.setVisibility(View.GONE);
                                return;
                            }
                            setTopBanner(response.getData());
                        }
                    }
                }).
                        setErrorListener(new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {

                            }
                        }).
                        execute("requestBanner");
    }

    /**
     * Builds a new pager adapter over the given list and links the indicator to the pager; a null
     * or empty list hides the banner layout and the header instead. The banner response calls it,
     * and so does the delete action with the list it has just cleared.
     */
    private void setTopBanner(final List<BannerInfo> topBanners) {

        if (topBanners != null && topBanners.size() > 0) {
            mHeader.setVisibility(View.VISIBLE);
            mTopBannerLayout.setVisibility(View.VISIBLE);
            mTopBanners = topBanners;
            mTopAdapter = new HomeBannerPagerAdapter(getActivity(),
                    mTopBanners, new HomeBannerPagerAdapter.OnImageClickListener() {

                @Override
                public void onClick(int position, boolean isDelete) {
                    // The position indexes mTopBanners, the same list the adapter was built with.
                    BannerInfo bannerInfo = mTopBanners.get(position);
                    if (bannerInfo != null) {
                        // Delete empties the list in place and calls setTopBanner again with it,
                        // which takes the else branch and hides the whole header.
                        if (isDelete) {
                            mTopBanners.clear();
                            setTopBanner(mTopBanners);
                        } else {
                            // Any other click opens the banner's content as a news page.
                            Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                            intent.putExtra("PARAM_NEWS_URL", bannerInfo.getContent());
                            intent.putExtra("PARAM_NO_SHARE", false);
                            startActivity(intent);
                        }
                    }
                }
            });
            mTopPager.setAdapter(mTopAdapter);
            mTopPager.setVisibility(View.VISIBLE);
            mTopPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Any touch cancels the timer; returning false lets the pager still handle the
                    // touch, so swiping keeps working.
                    cancelTimer();
                    return false;
                }
            });
            mTopIndicator.setViewPager(mTopPager);
        } else {
            mTopBannerLayout.setVisibility(View.GONE);
            mHeader.setVisibility(View.GONE);
        }
    }

    /**
     * 停止timer
     */
    private void cancelTimer() {
        // The null check covers the case where no timer was created; calling cancel on a Timer
        // that is already cancelled has no effect.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    protected void onRetry() {
        // Resets the views to the loading state and reloads page 1.
        super.onRetry();
        // initView runs first so the loading view is showing by the time the response hides it.
        initView();
        requestData(1);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver from onCreateView and clears the flag, so a later registration
        // is possible.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        mReceiverRegistered = false;
        cancelTimer();
    }

    /**
     * Puts the screen back in the loading state: the empty and error views are hidden only when
     * both exist, and the list stays hidden until a page-1 response with data shows it again.
     */
    private void initView() {
        // 隐藏空页面和错误页面
        if (getEmpty() != null && getErrorLayout() != null) {
            getEmpty().setVisibility(View.GONE);
            getErrorLayout().setVisibility(View.GONE);
        }
        // 显示加载中
        getLoadingView().setVisibility(View.VISIBLE);
        mGuideList.setVisibility(View.GONE);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the send button is handled here; every click first goes to the base class.
        switch (v.getId()) {
            case R.id.chat_box_btn_send:
                String content = mContentEdit.getText().toString();

                // Empty content, or content over 60 as counted by StringLengthLimitUtils, shows a
                // toast and leaves the box open with its text. Only valid content brings back the
                // navigation bar, closes the box, the emoji grid and the keyboard, and then posts.
                if (StringUtil.isEmpty(content)) {
                    ToastUtil.show(getActivity(), "评论内容不能为空");
                } else if (StringLengthLimitUtils.isOverLength(content, 60)) {
                    ToastUtil.show(getActivity(), "评论内容不能多余" + 60 + "个字");
                } else {
                    //显示导航栏
                    Intent intent = new Intent("com.xizue.thinkchat.intent.action.ACTION_SHOW_NAVIGATION_BAR");
                    intent.putExtra("isshow_navi", true);
                    getActivity().sendBroadcast(intent);
                    mChatBoxLayout.setVisibility(View.GONE);
                    hideEmojiGridView();
                    // The keyboard is hidden only when a focused view has a window token, since
                    // hideSoftInputFromWindow needs that token.
                    if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
                        InputMethodManager manager = ((InputMethodManager) getActivity().getSystemService(
                                Context.INPUT_METHOD_SERVICE));
                        manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    addComment(content);
                }
                break;
        }
    }

    /**
     * 发表评论
     *
     * @param content
     */
    private void addComment(String content) {
        // Nothing is sent without a stored user. The URL takes the adapter's selected message id,
        // selected user id, the current user id, the content and the parent id, so the adapter
        // must have set these before the send button is pressed.
        UserInfoModel userInfoModel = DataUtils.getUser();
        if (userInfoModel != null) {
            String url = HttpConfig.MESSAGES_ADD_REPLY;
            Log.e("messageid", mAdapter.mParentId + ":" + mAdapter.mSelectmUserID);
            MessageModel model = items.get(mAdapter.getSelectPosition());

            new WrappedRequest.Builder<>(getActivity(), new TypeReference<BaseModel<Object>>() {
            }, HttpConfig.getFormatUrl(url, mAdapter.mSelectMsgID + "", mAdapter.mSelectmUserID, userInfoModel.getUid() + "", content + "", mAdapter.mParentId + ""))
                    .setListener(new WrappedRequest.Listener<Object>() {
                        @Override
                        public void onResponse(BaseModel<Object> response) {

                            // For code 0 with data, a state code of 0 reloads the selected
                            // message's replies and clears the edit field, and the state message
                            // is shown either way. Code 0 without data shows nothing, while any
                            // other code or a network error shows the failure toast.
                            if (response.getCode() == 0) {
                                if (response.getData() != null) {
                                    if (response.getState().getCode() == 0) {
                                        requestCommentList(mAdapter.mSelectMsgID);
                                        mContentEdit.setText("");
                                    }
                                    ToastUtil.show(getActivity(), response.getState().getMsg());
                                }
                            } else {
                                ToastUtil.show(getActivity(), "评论发送失败");
                            }
                        }
                    }).
                            setErrorListener(new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    ToastUtil.show(getActivity(), "评论发送失败");
                                }
                            }).
                            execute("postData");
        }
    }

    /**
     * 请求评论列表
     *
     * @param messageId
     */
    private void requestCommentList(final String messageId) {

        // Fetches the replies of one message and stores them on the matching item; with no user,
        // an empty reply list or an error, the list is left unchanged.
        final UserInfoModel model = DataUtils.getUser();

        if (model != null) {
            String url = HttpConfig.MESSAGES_REPLYLIST;
            new WrappedRequest.Builder<>(getActivity(), new TypeReference<BaseModel<List<MessageCommentModel>>>() {
            }, HttpConfig.getFormatUrl(url, "1", "3", model.getUid(), messageId))
                    .setListener(new WrappedRequest.Listener<List<MessageCommentModel>>() {
                        @Override
                        public void onResponse(BaseModel<List<MessageCommentModel>> response) {

                            if (response.getData() == null || response.getData().size() == 0) {
                                return;
                            }
                            List<MessageCommentModel> commentItems = response.getData();

                            // Item ids are compared as strings with the given message id, and only
                            // the first match is updated; with the banner header added, the item
                            // at index 2 redraws adapter row 3.
                            for (int i = 0; i < items.size(); i++) {
                                if (String.valueOf(items.get(i).getId()).equals(messageId)) {
                                    items.get(i).setReply(commentItems);
                                    // The row redrawn is the matched item's index shifted by the
                                    // header count.
                                    mAdapter.notifyItemChanged(i + mAdapter.getHeaderViewsCount());
                                    break;
                                }
                            }

                        }
                    }).
                            setErrorListener(new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {

                                }
                            }).
                            execute();

        }

    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> t) {
        // A pull-down always reloads page 1; the banner is not requested again.
        requestData(1);
        if (mType == 0) {
        }
    }

    @Override
    public void onLoadMore(PullToRefreshBase<RecyclerView> t) {

        // Asks for the page after the one in listInfo, so if it reports page 2, page 3 is
        // requested.
        if (listInfo != null) {
            int pageNum = listInfo.getPage() + 1;
            requestData(pageNum);
        } else {
            mGuideList.onRefreshComplete();
        }
    }
}
