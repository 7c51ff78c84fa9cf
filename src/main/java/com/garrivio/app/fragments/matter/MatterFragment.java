/*
 * Shows a pull-to-refresh list of shared articles for one list type, taken from the fragment
 * arguments, under a banner header, and lets the user comment on a selected article. onCreate
 * reads the type and registers a broadcast receiver, which is unregistered in onDestroy.
 * onCreateView builds the adapter over the items list and requests the banner and page 1. Network
 * responses change items in place and notify the adapter, so the adapter and fragment always share
 * one list. The send button checks the text, hides the input, posts the comment through
 * addComment, and on success reloads the selected article's replies through requestCommentList.
 */
package com.garrivio.app.fragments.matter;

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
import com.garrivio.app.base.ThinkchatApp;
import com.garrivio.app.fragments.BaseChatFragment;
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

public class MatterFragment extends BaseChatFragment implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    /**
     * Filled by the generated view injector during onCreateView; it is null before that call.
     */
    @InjectView(R.id.matter_list) PullToRefreshRecycleView mTopicList;
    MatterCommonAdapter mAdapter = null;
    /**
     * Created in onCreateView and handed to the adapter by reference, so every clear, addAll or
     * setter call here changes what the adapter shows.
     */
    private List<ArticleInfoItem> items;

    public static final String PARAM_TYPE = "PARAM_TYPE";
    public static final String REFRESH_DATA = "REFRESH_MATTER_DATA";
    /**
     * Stays 0 when there are no arguments. It is sent as the list type, picks the banner type, and
     * decides which broadcasts this fragment reacts to.
     */
    private int mType = 0;
    HomeBannerPagerAdapter mTopAdapter;
    LinearLayout mHeader;
    LinearLayout mTopBannerLayout;
    List<BannerInfo> mTopBanners = new ArrayList<>();
    private ViewPager mTopPager;
    private CirclePageIndicator mTopIndicator;
    /**
     * Page info from the last response that carried data; while it is null, pull-up loading does
     * nothing.
     */
    private PageInfoModel listInfo;
    private TextView mLoadingView;
    public static final String SHARE_SHOW_INPUT_LAYOUT="SHARE_SHOW_INPUT_LAYOUT";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mType decides which actions get registered, so read it first
        getArgument();
        // Registration uses the activity, so getActivity() must be non-null here; it is paired
        // with the unregister in onDestroy.
        registerBoradcastReceiver();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_matter, container, false);
        ButterKnife.inject(this, rootView);
        getArgument();
        mLoadingView = (TextView) rootView.findViewById(R.id.loading_text);
        if (mLoadingView != null) {
            // Index 1 of getCompoundDrawables() is the top drawable, and the cast requires it to
            // be an AnimationDrawable; post() starts it once the view's message queue runs.
            final AnimationDrawable anim = (AnimationDrawable) mLoadingView.getCompoundDrawables()[1];
            mLoadingView.post(new Runnable() {
                @Override
                public void run() {
                    anim.start();
                }
            });
            mLoadingView.setVisibility(View.GONE);
        }
        // Inflated with no parent and added as an adapter header, so adapter positions are shifted
        // by the header count compared with indexes into items.
        mHeader = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.guid_header, null);
        items = new ArrayList<>();
        mAdapter = new MatterCommonAdapter(items,mAppContext,mType,false);
        mTopicList.getRefreshableView().setAdapter(mAdapter);
        mTopicList.setScrollingWhileRefreshingEnabled(true);
        // BOTH turns on pull-down, which calls onRefresh, and pull-up, which calls onLoadMore.
        mTopicList.setMode(PullToRefreshBase.Mode.BOTH);
        mTopicList.setOnRefreshListener(this);
        mTopicList.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        mTopPager = (ViewPager) mHeader.findViewById(R.id.home_top_banner_viewpager);
        mTopIndicator = (CirclePageIndicator) mHeader.findViewById(R.id.home_top_banner_indicator);
        mTopBannerLayout =(LinearLayout)mHeader.findViewById(R.id.root);
        // The header is added before the banner request so its response can fill and show or hide
        // the views already in place.
        mAdapter.addHeaderView(mHeader);
        requestBanner();
        requestData(1);
        base_init(rootView);
        return rootView;
    }

    private void getArgument() {
        Bundle bundle = getArguments();
        if(bundle != null) {
            mType = bundle.getInt(PARAM_TYPE,0);
        }
    }

    /**
     * Builds one filter for every action the receiver handles; the forward-list action is added
     * only when mType is 1.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(REFRESH_DATA);
        myIntentFilter.addAction("com.xizue.thinkchat.intent.action.ACTION_REFRESH_FONT");
        myIntentFilter.addAction("com.xizue.thinkchat.intent.action.ACTION_REFRESH_SHARE_REPLY_LIST");
        myIntentFilter.addAction("com.xizue.thinkchat.intent.action.REFRESH_PRAISE_COUNT");
        myIntentFilter.addAction("com.xizue.thinkchat.intent.action.ACTION_REFRESH_COMMENT_LIST");
        myIntentFilter.addAction(SHARE_SHOW_INPUT_LAYOUT);
        if(mType == 1) {
            myIntentFilter.addAction("com.xizue.thinkchat.intent.action.ACTION_REFRESH_FORWARD_LIST");
        }
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * Each branch matches one registered action. Most branches reload data or change items for the
     * current list type only.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals(REFRESH_DATA)) {
                // Type 0 reloads on every REFRESH_DATA broadcast; other types reload only when the
                // "type" extra equals mType. For example, with mType 1 a broadcast with type 2 is
                // ignored.
                if(mType == 0 || mType == intent.getIntExtra("type", 0))
                    requestData(1);
            }else if(action.equals("com.xizue.thinkchat.intent.action.ACTION_REFRESH_FONT")){
                mAdapter.notifyDataSetChanged();
            }else if(action.equals("com.xizue.thinkchat.intent.action.ACTION_REFRESH_FORWARD_LIST")){
                requestData(1);
            }else if(action.equals(SHARE_SHOW_INPUT_LAYOUT)){
                int type=intent.getIntExtra("type",0);
                // Opens the comment box with the keyboard; the hint names the user selected in the
                // adapter, or falls back to a plain comment hint when no name is set.
                mChatBoxLayout.setVisibility(View.VISIBLE);
                showSoftKeyboard();
                String name=mAdapter.mSelectUserName;
                mContentEdit.requestFocus();
                if(!StringUtil.isEmpty(name)){
                    String text="回复"+name+":";
                    mContentEdit.setHint(text);
                }else{
                    mContentEdit.setHint("评论:");
                }

            }
            else if(action.equals("com.xizue.thinkchat.intent.action.ACTION_REFRESH_SHARE_REPLY_LIST")){
                int type=intent.getIntExtra("PARAM_REQUEST_TYPE", 0);
                // Reloads replies for the adapter's selected message only when the sender's
                // request type equals mType.
                if(type==mType) {
                    requestCommentList(mAdapter.mSelectMsgID);
                }
            }else if(action.equals("com.xizue.thinkchat.intent.action.REFRESH_PRAISE_COUNT")){
                int id=intent.getIntExtra("id",0);
                int type=intent.getIntExtra("type",0);
                int praise=intent.getIntExtra("praise",0);
                // Goes on only for the pairs (type 2, mType 0) and (type 3, mType 1); every other
                // combination returns at once.
                if (!(type == 2 && mType == 0) && !(type == 3 && mType == 1)) {
                    return;
                }
                for (int i = 0; i < items.size(); i++) {
                    if (id == items.get(i).getId()) {
                        // A praise extra of 0 means a praise was added. For example, a count of 5
                        // becomes 6 and the flag becomes "1"; any other value sets the flag to "0"
                        // and lowers the count by one.
                        if(praise==0) {
                            items.get(i).setIspraise("1");
                            items.get(i).setPraisecount(items.get(i).getPraisecount()+1);
                        }else{
                            items.get(i).setIspraise("0");
                            items.get(i).setPraisecount(items.get(i).getPraisecount()-1);
                        }
                        mAdapter.notifyDataSetChanged();
                        // Only the first item with a matching id is updated.
                        break;
                    }
                }
            }else if(action.equals("com.xizue.thinkchat.intent.action.ACTION_REFRESH_COMMENT_LIST")){
                String id=intent.getStringExtra("id");
                int type=intent.getIntExtra("type",0);
                // A null or empty id is ignored; the type pairing matches the praise branch above.
                if(!TextUtils.isEmpty(id)) {
                    if ((type == 2 && mType == 0) || (type == 3 && mType == 1)) {
                        requestCommentList(id);
                    }
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in onCreate, before the base class tears down.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * Does nothing when no user is stored. It fetches the reply list for message id and attaches
     * it to the matching item; error responses are dropped.
     */
    private void requestCommentList(final String id){
        UserInfoModel model = DataUtils.getUser();
        if(model != null) {
            String url=HttpConfig.SHARE_REPLYLIST;

            new WrappedRequest.Builder<List<MessageCommentModel>>(this.getActivity(),new TypeReference<BaseModel<List<MessageCommentModel>>>(){},
                    HttpConfig.getFormatUrl(url,"1","3",model.getUid(),id)).setListener(new WrappedRequest.Listener<List<MessageCommentModel>>() {
                @Override
                public void onResponse(BaseModel<List<MessageCommentModel>> response) {
                    // A null or empty reply list leaves the item's current replies unchanged.
                    if(response.getData()!=null&&response.getData().size()!=0) {
                        List<MessageCommentModel> items = response.getData();
                        for (int i = 0; i < MatterFragment.this.items.size(); i++) {
                            // Item ids are ints while id is a String, so they are compared as
                            // text.
                            if (String.valueOf(MatterFragment.this.items.get(i).getId()).equals(id)) {
                                MatterFragment.this.items.get(i).setReply(items);
                                // The adapter position is offset by the header count. For example,
                                // index 2 with one header refreshes position 3.
                                MatterFragment.this.mAdapter.notifyItemChanged(i + mAdapter.getHeaderViewsCount());
                                break;
                            }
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
        // Pull-down reloads page 1, which replaces items when it succeeds.
        requestData(1);
    }

    @Override
    public void onLoadMore(PullToRefreshBase<RecyclerView> refreshView) {
        if(listInfo != null) {
            // Asks for the page after the last one loaded; for example, after page 2 arrives,
            // pull-up requests page 3.
            int newPageNumber = listInfo.getPage() + 1;
            requestData(newPageNumber);
        }
    }

    /**
     * Backing value for the getIconId override; stays 0 until setIconId is called. The textColor
     * and title fields below follow the same pattern.
     */
    private int iconId;

    @Override
    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    private int textColor;

    @Override
    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    private String title;

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    private MenuPopover mPop;


    /**
     * Loads one page of 20 articles for mType, the user and the app's current city. Page 1
     * replaces the list and later pages append to it. No request is sent when no user is stored.
     */
    private void requestData(final int pageNum) {
        final UserInfoModel model = DataUtils.getUser();
        if(model != null) {
            new WrappedRequest.Builder<List<ArticleInfoItem>>(getActivity(),
                    new TypeReference<BaseModel<List<ArticleInfoItem>>>() {
                    },
                    HttpConfig.getFormatUrl(HttpConfig.SHARE_LIST, "" + pageNum, "20", "" + mType, "" + model.getUid(),"", ThinkchatApp.getInstance().getCity()))
                    .setListener(new WrappedRequest.Listener<List<ArticleInfoItem>>() {
                        @Override
                        public void onResponse(BaseModel<List<ArticleInfoItem>> response) {
                            // Called first so the pull indicator stops even when the response code
                            // is not 0.
                            mTopicList.onRefreshComplete();
                            if(response.getCode() == 0) {
                                if(response.getData() == null) {
                                    // A null body on page 1 shows the empty view with its guide
                                    // text; on later pages it changes nothing, and listInfo keeps
                                    // its old value.
                                    if(pageNum == 1) {
                                        getEmpty().setVisibility(View.VISIBLE);
                                        setEmptyText(mAppContext.getString(R.string.empty_guide_content));
                                    }
                                }else {
                                    getLoadingView().setVisibility(View.GONE);
                                    // The empty view shows only when page 1 comes back with zero
                                    // items; any page with data hides it.
                                    if(pageNum == 1 && response.getData().size() < 1) {
                                        getEmpty().setVisibility(View.VISIBLE);
                                    }else {
                                        getEmpty().setVisibility(View.GONE);
                                    }
                                    mTopicList.setVisibility(View.VISIBLE);
                                    // Clearing only on page 1 lets pull-up pages append after the
                                    // rows already loaded.
                                    if(pageNum == 1) items.clear();
                                    items.addAll(response.getData());
                                    mAdapter.notifyDataSetChanged();
                                    mTopicList.onRefreshComplete();
                                    // Saved only when data is present, so the next pull-up
                                    // continues from the last page that actually loaded.
                                    listInfo = response.getPageInfo();
                                }
                            }
                        }
                    }).setErrorListener(new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mTopicList.onRefreshComplete();
                    // Only a failed first page swaps the loading view for the empty view; a failed
                    // later page keeps the rows already shown.
                    if(pageNum == 1) {
                        mLoadingView.setVisibility(View.GONE);
                        getEmpty().setVisibility(View.VISIBLE);
                    }
                }
            }).execute("MatterFragment" + UUID.randomUUID());
        }
    }
    /**
     * Same flow as requestData, but it uses the category list URL with a category id and no city.
     * The pull indicator stops only when data arrives, or on a page-1 error.
     */
    private void requestMyData(final int pageNum,String id) {
        UserInfoModel model = DataUtils.getUser();
        if(model != null) {
            new WrappedRequest.Builder<List<ArticleInfoItem>>(getActivity(),
                    new TypeReference<BaseModel<List<ArticleInfoItem>>>() {
                    },
                    HttpConfig.getFormatUrl(HttpConfig.CATEGORY_SHARE_LIST, "" + pageNum, "20", "" + mType, "" + model.getUid(),""+id))
                    .setListener(new WrappedRequest.Listener<List<ArticleInfoItem>>() {
                        @Override
                        public void onResponse(BaseModel<List<ArticleInfoItem>> response) {
                            if(response.getCode() == 0) {
                                if(response.getData() == null) {
                                    if(pageNum == 1) {
                                        getEmpty().setVisibility(View.VISIBLE);
                                        setEmptyText(mAppContext.getString(R.string.empty_guide_content));
                                    }
                                }else {
                                    getLoadingView().setVisibility(View.GONE);
                                    if(pageNum == 1 && response.getData().size() < 1) {
                                        getEmpty().setVisibility(View.VISIBLE);
                                    }else {
                                        getEmpty().setVisibility(View.GONE);
                                    }
                                    mTopicList.setVisibility(View.VISIBLE);
                                    if(pageNum == 1) items.clear();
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
                    if(pageNum == 1) {
                        mLoadingView.setVisibility(View.GONE);
                        mTopicList.onRefreshComplete();
                        getEmpty().setVisibility(View.VISIBLE);
                    }
                }
            }).execute("MatterFragment" + UUID.randomUUID());
        }
    }
    /**
     * Banner type "2" is used for mType 0 and "1" for mType 1; any other mType leaves the type
     * empty. A code-0 reply with no banners hides the whole header, and errors leave the header
     * unchanged.
     */
    private void requestBanner() {
        String type="";
        if(mType == 0) {
            type = "2";
        }else if(mType == 1) {
            type = "1";
        }
        new WrappedRequest.Builder<List<BannerInfo>>(getActivity(), new TypeReference<BaseModel<List<BannerInfo>>>() {
        }, HttpConfig.getFormatUrl(HttpConfig.MESSAGES_BANNER_LIST, type)).setListener(new WrappedRequest.Listener<List<BannerInfo>>() {
            @Override
            public void onResponse(BaseModel<List<BannerInfo>> response) {
                if(response.getCode() == 0) {
                    if(response.getData() == null||response.getData().size()==0) {
                        mHeader.setVisibility(View.GONE);
                    }else {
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
     * A non-empty list shows the header with a new pager adapter; an empty or null list hides both
     * the banner layout and the header.
     */
    private void setTopBanner(List<BannerInfo> topBanners) {
        if (topBanners != null && topBanners.size() > 0) {
            mHeader.setVisibility(View.VISIBLE);
            mTopBannerLayout.setVisibility(View.VISIBLE);
            // Holds the caller's list itself, so the clear in the delete path empties that same
            // list.
            mTopBanners = topBanners;
            mTopAdapter = new HomeBannerPagerAdapter(getActivity(), mTopBanners, new HomeBannerPagerAdapter.OnImageClickListener() {
                @Override
                public void onClick(int position, boolean isDelete) {
                    // The entry is read before isDelete is checked, so a null entry ignores both
                    // delete and open.
                    BannerInfo bannerInfo = mTopBanners.get(position);
                    if (bannerInfo != null) {
                        if (isDelete) {
                            // Clearing and calling setTopBanner again takes the empty branch,
                            // which hides the header.
                            mTopBanners.clear();
                            setTopBanner(mTopBanners);
                        } else {
                            Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                            // The banner's content value is passed to the detail activity as the
                            // URL it should load.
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
                    // Returning false leaves the touch unconsumed, so the pager still gets its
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
        // The base class handles the click first; this override adds only the send button.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.chat_box_btn_send: {
                String content=mContentEdit.getText().toString();
                if(StringUtil.isEmpty(content)){
                    ToastUtil.show(getActivity(), "评论内容不能为空");
                    return;
                }
                // Content must be non-empty and within the 60-unit limit measured by
                // StringLengthLimitUtils; otherwise a toast is shown and nothing is sent.
                if(StringLengthLimitUtils.isOverLength(content,60)){
                    ToastUtil.show(getActivity(), "评论内容不能多于60个字");
                    return;
                }
                // Before posting, it broadcasts a request to show the navigation bar and then
                // hides the comment box, emoji grid and keyboard, so the input closes even if the
                // post later fails.
                Intent intent = new Intent("com.xizue.thinkchat.intent.action.ACTION_SHOW_NAVIGATION_BAR");
                intent.putExtra("isshow_navi", true);
                getActivity().sendBroadcast(intent);
                mChatBoxLayout.setVisibility(View.GONE);
                hideEmojiGridView();
                // hideSoftInputFromWindow needs a window token; with no focused view there is no
                // keyboard to hide.
                if (getActivity().getCurrentFocus() != null
                        && getActivity().getCurrentFocus().getWindowToken() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                addComment(content);
                break;
            }
        }
    }
    /**
     * Posts the comment against the adapter's selected message and user, with the current user's
     * uid. It needs a stored user, and error responses are dropped.
     */
    private void addComment(String content) {
        UserInfoModel userInfoModel= DataUtils.getUser();
        if(userInfoModel!=null) {
            String url=HttpConfig.SHARE_ADD_REPLY;
            new WrappedRequest.Builder<Object>(this.getActivity(),new TypeReference<BaseModel<Object>>(){},
                    HttpConfig.getFormatUrl(url,""+mAdapter.mSelectMsgID,mAdapter.mSelectmUserID,""+ userInfoModel.getUid(),""+content)).setListener(new WrappedRequest.Listener<Object>() {
                @Override
                public void onResponse(BaseModel<Object> response) {
                    if(response.getCode()==0&&response.getData()!=null){
                        // Only a state code of 0 reloads the replies and clears the input. The
                        // server's state message is shown as a toast in either case, as long as
                        // the outer code is 0 and data is non-null.
                        if(response.getState().getCode()==0){
                            requestCommentList(mAdapter.mSelectMsgID);
                            mContentEdit.setText("");
                        }
                        ToastUtil.show(getActivity(),response.getState().getMsg());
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
