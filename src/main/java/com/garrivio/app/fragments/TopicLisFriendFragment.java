/*
 * Shows a category's article list with pull-to-refresh paging, a banner header and an inherited
 * reply box. onCreateView builds the adapter around the items list, adds the banner header, loads
 * page 1 and registers a broadcast receiver on the activity, which onDestroy unregisters.
 * Pull-down reloads page 1, and pull-up requests the page after the one stored in listInfo. Page-1
 * responses replace items, later pages append, and each change is followed by an adapter notify.
 * Broadcasts trigger reloads, praise toggles and comment refreshes. The send button validates the
 * text and posts it through addComment, which then reloads the selected message's comments.
 */
package com.garrivio.app.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;
import com.garrivio.app.activities.NewsDetailActivity;
import com.garrivio.app.adapters.HomeBannerPagerAdapter;
import com.garrivio.app.adapters.matter.MatterCommonAdapter;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.model.ArticleInfoItem;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.message.BannerInfo;
import com.garrivio.app.model.message.MessageCommentModel;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.app.utils.StringLengthLimitUtils;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.model.base.PageInfoModel;
import com.garrivio.lib.util.StringUtil;
import com.garrivio.lib.util.ToastUtil;
import com.garrivio.lib.views.MenuPopover;
import com.garrivio.lib.views.vpi.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TopicLisFriendFragment extends BaseChatFragment implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    public static final String PARAM_TYPE = "PARAM_TYPE";
    @InjectView(R.id.matter_list)
    PullToRefreshRecycleView mTopicList;
    LinearLayout mHeader;
    HomeBannerPagerAdapter mTopAdapter;
    LinearLayout mTopBannerLayout;

    /**
     * Paging info from the last successful response with data; it stays null until then, so
     * onLoadMore does nothing before the first page arrives.
     */
    private PageInfoModel listInfo;
    /**
     * Rows shown by the adapter: page-1 responses clear it, every response with data appends to
     * it, and broadcast handlers edit entries in place.
     */
    private List<ArticleInfoItem> items;
    private TextView mLoadingView;
    private int iconId;
    private int textColor;
    private String title;
    MatterCommonAdapter mAdapter = null;

    /**
     * Banners behind the header pager; setTopBanner replaces this reference with the list it is
     * given, so clearing this field also clears that list.
     */
    List<BannerInfo> mTopBanners = new ArrayList<>();

    private ViewPager mTopPager;
    private CirclePageIndicator mTopIndicator;

    private MenuPopover mPop;

    /**
     * Category id sent with each list request; it keeps this empty default when the fragment has
     * no arguments.
     */
    private String mCatID = "";

    /**
     * Action names that mBroadcastReceiver matches against incoming intents.
     */
    public static final String REFRESH_DATA = "REFRESH_MATTER_DATA";
    public static final String SHARE_SHOW_INPUT_LAYOUT = "SHARE_SHOW_INPUT_LAYOUT";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_matter, container, false);
        // Fills mTopicList through the generated injector; every use of mTopicList below relies on
        // this running first.
        ButterKnife.inject(this, rootView);

        // Reads the category id before requestMyData(1) further down builds its URL.
        getArgument();

        mLoadingView = (TextView) rootView.findViewById(R.id.loading_text);
        if (mLoadingView != null) {
            // getCompoundDrawables returns left, top, right, bottom, so index 1 is the top
            // drawable, which must be an AnimationDrawable or this cast fails.
            final AnimationDrawable anim = (AnimationDrawable) mLoadingView.getCompoundDrawables()[1];
            // Starting is posted to the view's message queue, so it runs after onCreateView
            // returns rather than during inflation.
            mLoadingView.post(new Runnable() {
                @Override
                public void run() {
                    anim.start();
                }
            });
            mLoadingView.setVisibility(View.GONE);
        }
        // Inflated without a parent; it reaches the list only through mAdapter.addHeaderView
        // below.
        mHeader = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.guid_header, null);
        items = new ArrayList<ArticleInfoItem>();
        // The adapter is given the same items list that later requests clear and fill before
        // calling notify.
        mAdapter = new MatterCommonAdapter(items, getActivity(),0, false);
        mAdapter.setClickTopicList(false);
        mTopicList.getRefreshableView().setAdapter(mAdapter);
        mTopicList.setScrollingWhileRefreshingEnabled(true);
        // BOTH enables pull-down, which calls onRefresh, and pull-up, which calls onLoadMore.
        mTopicList.setMode(PullToRefreshBase.Mode.BOTH);
        mTopicList.setOnRefreshListener(this);
        mTopicList.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        mTopPager = (ViewPager) mHeader.findViewById(R.id.home_top_banner_viewpager);
        mTopIndicator = (CirclePageIndicator) mHeader.findViewById(R.id.home_top_banner_indicator);
        mTopBannerLayout = (LinearLayout) mHeader.findViewById(R.id.root);

        mAdapter.addHeaderView(mHeader);
        // First page load; the receiver registered next stays active until onDestroy unregisters
        // it.
        requestMyData(1);
        registerBoradcastReceiver();

        base_init(rootView);
        return rootView;
    }

    /**
     * Copies cat_id from the arguments when they exist; with no arguments mCatID keeps its empty
     * default.
     */
    private void getArgument() {
        Bundle bundle = getArguments();
        if(bundle != null){
            mCatID = bundle.getString("cat_id");

        }
    }

    /**
     * Registers on the host activity rather than the fragment, so onDestroy must unregister from
     * that same activity.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(REFRESH_DATA);
        myIntentFilter.addAction("com.xizue.thinkchat.intent.action.ACTION_REFRESH_FONT");
        myIntentFilter.addAction("com.xizue.thinkchat.intent.action.ACTION_REFRESH_SHARE_REPLY_LIST");
        myIntentFilter.addAction("com.xizue.thinkchat.intent.action.REFRESH_PRAISE_COUNT");
        myIntentFilter.addAction("com.xizue.thinkchat.intent.action.ACTION_REFRESH_COMMENT_LIST");
        myIntentFilter.addAction(SHARE_SHOW_INPUT_LAYOUT);
        myIntentFilter.addAction("com.xizue.thinkchat.intent.action.ACTION_REFRESH_FORWARD_LIST");

        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);

    }

    /**
     * Routes each action: a page-1 reload, re-binding rows for a font change, opening the reply
     * box, reloading one article's comments, or toggling a praise count in place.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(REFRESH_DATA)) {
                requestMyData(1);
            }else if(action.equals("com.xizue.thinkchat.intent.action.ACTION_REFRESH_FONT")){
                mAdapter.notifyDataSetChanged();
            } else if (action.equals("com.xizue.thinkchat.intent.action.ACTION_REFRESH_FORWARD_LIST")) {
                requestMyData(1);
            }  else if (action.equals(SHARE_SHOW_INPUT_LAYOUT)) {
                intent.getIntExtra("type", 0);
                // Shows the input box with the keyboard and focus; the hint names the user the
                // adapter last selected, or falls back to a plain comment prompt when that name is
                // empty.
                mChatBoxLayout.setVisibility(View.VISIBLE);
                showSoftKeyboard();
                String name = mAdapter.mSelectUserName;
                mContentEdit.requestFocus();
                if (!StringUtil.isEmpty(name)) {
                    String hint = "回复" + name + ":";
                    mContentEdit.setHint(hint);
                } else {
                    mContentEdit.setHint("评论:");
                }
            } else if (action.equals("com.xizue.thinkchat.intent.action.ACTION_REFRESH_SHARE_REPLY_LIST")) {
                // Only request type 1 reloads, and it uses the message id the adapter has selected
                // rather than one taken from the intent.
                int requestType = intent.getIntExtra("PARAM_REQUEST_TYPE",0);
                if(requestType == 1) {
                    requestCommentList(mAdapter.mSelectMsgID);
                }
            }else if(action.equals("com.xizue.thinkchat.intent.action.REFRESH_PRAISE_COUNT")){
                int id = intent.getIntExtra("id", 0);
                int type = intent.getIntExtra("type", 0);
                int praise=intent.getIntExtra("praise", 0);
                // Only type 3 is handled. The first row whose id matches is toggled and the
                // receiver returns. With praise 0 the row is marked praised and gains one; with
                // any other value it is unmarked and loses one. So a count of 5 becomes 6 with
                // praise 0 and 4 with praise 1. If no row matches, the list is unchanged.
                if(type==3){
                    for(int i=0;i<items.size();i++){
                        if(id==items.get(i).getId()){
                            if(praise==0){
                                items.get(i).setIspraise("1");
                                items.get(i).setPraisecount(items.get(i).getPraisecount()+1);
                            }else{
                                items.get(i).setIspraise("0");
                                items.get(i).setPraisecount(items.get(i).getPraisecount()-1);
                            }
                            mAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }

            }else if(action.equals("com.xizue.thinkchat.intent.action.ACTION_REFRESH_COMMENT_LIST")) {
                // Here the id arrives as a string; it must be non-empty and the type must be 3
                // before that article's comments are fetched.
                String id = intent.getStringExtra("id");
                int type = intent.getIntExtra("type", 0);
                if (!TextUtils.isEmpty(id) && type == 3) {
                    requestCommentList(id);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // Pairs with registerBoradcastReceiver; without it the receiver stays registered on the
        // activity after this fragment is gone.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    private void requestCommentList(final String id) {
        //获取评论内容列表
        UserInfoModel userInfoModel = DataUtils.getUser();
        // Nothing is sent when DataUtils has no user. Otherwise the reply-list URL is filled with
        // the fixed values 1 and 3, then the user id and the article id.
        if (userInfoModel != null) {
            String url = HttpConfig.SHARE_REPLYLIST;
            new WrappedRequest.Builder<>(
                    getActivity(), new TypeReference<BaseModel<List<MessageCommentModel>>>() {
            }, HttpConfig.getFormatUrl(url, "1", "3",userInfoModel.getUid(), id)
            )

                    .setListener(new WrappedRequest.Listener<List<MessageCommentModel>>() {

                        @Override
                        public void onResponse(BaseModel<List<MessageCommentModel>> response) {
                            // A missing or empty list leaves the article's existing replies
                            // untouched.
                            if (response.getData() == null || response.getData().size() == 0) {
                                return;
                            } else {
                                List<MessageCommentModel> commentItems = response.getData();
                                int position = -1;
                                for (int i=0;i<items.size();i++){
                                    // Row ids are ints and the target id is a string, so the int
                                    // is converted before comparing; id 42 matches "42".
                                    if(String.valueOf(items.get(i).getId()).equals(id)){
                                        items.get(i).setReply(commentItems);
                                        position = i;
                                        break;
                                    }
                                }

                                // Converts the matching row's index into a RecyclerView
                                // position. For example, index 2 with one header gives
                                // position 3.
                                if (position >= 0) {
                                    mAdapter.notifyItemChanged(position + mAdapter.getHeaderViewsCount());
                                }
                            }
                        }
                    }).setErrorListener(new Response.ErrorListener() {
                        // Failures are ignored, leaving the replies as they were.
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }).execute();
        }

    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-down always restarts from page 1, which clears items once data arrives.
        requestMyData(1);
    }

    @Override
    public void onLoadMore(PullToRefreshBase<RecyclerView> refreshView) {
        // The next page is the last loaded page number plus one, so after page 2 the request asks
        // for page 3. Before any data has loaded, listInfo is null and nothing is requested.
        if (listInfo != null) {
            int newPageNumber = listInfo.getPage() + 1;
            requestMyData(newPageNumber);
        }
    }

    /**
     * Icon, text color and title are stored values handed to the base fragment through these
     * overrides; only the setters here change them.
     */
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

    /**
     * 具体拉取数据的方法
     */
    private void requestMyData(final int pageNum) {
        // Nothing is sent when DataUtils returns no user. Otherwise the URL gets the page number,
        // 20, the user id and mCatID. Each call is tagged with a fresh random UUID, so no two
        // calls share a tag.
        UserInfoModel userInfoModel = DataUtils.getUser();
        if (userInfoModel != null) {
            String url = HttpConfig.CATEGORY_SHARE_LIST;
            new WrappedRequest.Builder<>(
                    getActivity(), new TypeReference<BaseModel<List<ArticleInfoItem>>>() {
            }, HttpConfig.getFormatUrl(url, "" + pageNum, "20",
                    "" + userInfoModel.getUid(), "" + mCatID))
                    .setListener(new WrappedRequest.Listener<List<ArticleInfoItem>>() {

                        @Override
                        public void onResponse(BaseModel<List<ArticleInfoItem>> response) {
                            // The loading view and refresh animation stop on any response, but
                            // items change only when the code is 0.
                            getLoadingView().setVisibility(View.GONE);
                            mTopicList.onRefreshComplete();
                            if (response.getCode() == 0) {
                                // Null data on page 1 shows the empty view with the guide text; on
                                // later pages the list stays as it is.
                                if (response.getData() == null) {
                                    if(pageNum == 1){
                                        getEmpty().setVisibility(View.VISIBLE);
                                        setEmptyText(mAppContext.getString(R.string.empty_guide_content));
                                    }

                                } else {
                                    getLoadingView().setVisibility(View.GONE);
                                    // The empty view shows only for an empty first page; any
                                    // non-empty page, or any later page, hides it.
                                    if (pageNum == 1 && response.getData().size() < 1) {
                                        getEmpty().setVisibility(View.VISIBLE);
                                    } else {
                                        getEmpty().setVisibility(View.GONE);
                                    }

                                    mTopicList.setVisibility(View.VISIBLE);
                                    // Clearing only for page 1 makes a refresh replace the list
                                    // while load-more appends. For example, page 1 with 20 rows
                                    // followed by page 2 with 20 rows leaves 40.
                                    if (pageNum == 1) {
                                        items.clear();
                                    }

                                    items.addAll(response.getData());
                                    mAdapter.notifyDataSetChanged();
                                    mTopicList.onRefreshComplete();
                                    // Stored only here, so onLoadMore counts from the last page
                                    // that returned data.
                                    listInfo = response.getPageInfo();

                                }

                            }

                        }
                    }).setErrorListener(new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed first page shows the empty view; a failed later page only
                            // stops the refresh animation and keeps the rows already loaded.
                            if (pageNum == 1) {
                                mLoadingView.setVisibility(View.GONE);
                                mTopicList.onRefreshComplete();
                                getEmpty().setVisibility(View.VISIBLE);
                            } else {
                                mTopicList.onRefreshComplete();
                            }

                        }
                    }).execute("MatterFragment" + UUID.randomUUID());
        }

    }

    /**
     * Fetches banners for the fixed type 1. An empty result hides the whole header, a non-empty
     * one builds the pager, and errors are ignored.
     */
    private void requestBanner() {
        String type = "1";
        new WrappedRequest.Builder<>(
                getActivity(), new TypeReference<BaseModel<List<BannerInfo>>>() {
        }, HttpConfig.getFormatUrl(HttpConfig.MESSAGES_BANNER_LIST, type))
                .setListener(new WrappedRequest.Listener<List<BannerInfo>>() {

                    @Override
                    public void onResponse(BaseModel<List<BannerInfo>> response) {
                        if (response.getCode() == 0) {
                            if (response.getData() == null || response.getData().size() == 0) {
                                mHeader.setVisibility(View.GONE);
                            } else {
                                setTopBanner(response.getData());
                            }

                        }

                    }
                }).setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }).execute("MatterFragment" + UUID.randomUUID());

    }

    /**
     * For a non-empty list, shows and fills the banner pager; otherwise hides both the banner
     * layout and the header.
     */
    private void setTopBanner(List<BannerInfo> topBanners) {

        if (topBanners != null && topBanners.size() > 0) {
            mHeader.setVisibility(View.VISIBLE);
            mTopBannerLayout.setVisibility(View.VISIBLE);

            mTopBanners = topBanners;

            mTopAdapter = new HomeBannerPagerAdapter(getActivity(), mTopBanners, new HomeBannerPagerAdapter.OnImageClickListener() {
                @Override
                public void onClick(int position,boolean isDelete) {
                    BannerInfo bannerInfo = mTopBanners.get(position);
                    if (bannerInfo != null) {
                        // Delete clears the banner list and calls this method again with it, which
                        // takes the else branch and hides the header. Otherwise the banner's
                        // content is opened in NewsDetailActivity as its URL.
                        if (isDelete) {
                            mTopBanners.clear();
                            setTopBanner(mTopBanners);
                        } else {
                            Intent intent = new Intent(getActivity(),
                                    NewsDetailActivity.class);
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
                    // Returning false leaves the touch unconsumed, so the pager still handles
                    // swipes.
                    return false;
                }
            });
            mTopIndicator.setViewPager(mTopPager);
        } else {
            mTopBannerLayout.setVisibility(View.GONE);
            mHeader.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the send button is handled here; other ids get only the base class call above.
        switch (v.getId()) {
            case R.id.chat_box_btn_send:
                String content = mContentEdit.getText().toString();
                // Checks run in order: empty text first, then more than 300 as measured by
                // StringLengthLimitUtils. Either failure shows a toast and sends nothing.
                if(StringUtil.isEmpty(content)) {
                    ToastUtil.show(getActivity(), "评论内容不能为空");
                } else if(StringLengthLimitUtils.isOverLength(content,300)) {
                    ToastUtil.show(getActivity(), "评论内容不能多余300个字");
                } else {
                    // Before posting, broadcasts that the navigation bar should show, then hides
                    // the input box, the emoji grid and the keyboard.
                    Intent intent = new Intent("com.xizue.thinkchat.intent.action.ACTION_SHOW_NAVIGATION_BAR");
                    intent.putExtra("isshow_navi", true);
                    getActivity().sendBroadcast(intent);
                    mChatBoxLayout.setVisibility(View.GONE);
                    hideEmojiGridView();
                    // The keyboard is hidden only when a focused view with a window token exists,
                    // since hideSoftInputFromWindow needs that token.
                    if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    addComment(content);
                }
                break;
        }
    }

    /**
     * Posts the reply for the adapter's selected message and user, with the current user's id and
     * the text; nothing is sent when DataUtils has no user.
     */
    private void addComment(String content) {
        final UserInfoModel userInfoModel = DataUtils.getUser();
        if (userInfoModel != null) {

            String url = HttpConfig.SHARE_ADD_REPLY;

            new WrappedRequest.Builder<>(
                    getActivity(), new TypeReference<BaseModel<Object>>() {
            }, HttpConfig.getFormatUrl(url,  ""
                    + mAdapter.mSelectMsgID, mAdapter.mSelectmUserID, "" + userInfoModel.getUid(),
                    "" + content))
                    .setListener(new WrappedRequest.Listener<Object>() {

                        @Override
                        public void onResponse(BaseModel<Object> response) {
                            // Any response with code 0 and non-null data shows a toast with the
                            // server's state message. Only state code 0 also reloads that
                            // message's comments and clears the input.
                            if (response.getCode() == 0) {
                                if (response.getData() != null) {
                                    if (response.getState().getCode() == 0) {
                                        // 更新列表
                                        requestCommentList(mAdapter.mSelectMsgID);
                                        mContentEdit.setText("");
                                    }
                                    ToastUtil.show(getActivity(), response.getState().getMsg());
                                }
                            }
                        }
                    }).setErrorListener(new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network failure the typed text stays in the input, since only a
                            // successful state clears it.
                            ToastUtil.show(getActivity(), "评论发送失败");
                        }
                    }).execute("postData");
        }

    }
}
