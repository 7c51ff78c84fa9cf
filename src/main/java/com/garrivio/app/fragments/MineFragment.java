/*
 * Shows the user profile tab of the main screen: it inflates fragment_mine, binds views through
 * ButterKnife, fills them from the cached user returned by DataUtils.getUser(), then refreshes
 * them from the server in getUserInfo on creation and on every resume. Broadcasts registered on
 * the host MainActivity re-run bindData, getUserInfo or the unread-message badge, and onDestroy
 * unregisters that receiver. Most click handlers simply open another activity. Settings and login
 * screens are started for a result, so onActivityResult can rebind the views and broadcast
 * update_view. getGroupData and getMeTopic rebuild the group and topic rows with one clickable
 * text item per server entry.
 */
package com.garrivio.app.fragments;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.garrivio.app.R;
import com.garrivio.app.activities.BalanceActivity;
import com.garrivio.app.activities.BuyerOrderActivity;
import com.garrivio.app.activities.ChatListActivity;
import com.garrivio.app.activities.ChatMainActivity;
import com.garrivio.app.activities.CouponActivity;
import com.garrivio.app.activities.LaucherResourcesActivity;
import com.garrivio.app.activities.HelperCenterActivity;
import com.garrivio.app.activities.LoginActivity;
import com.garrivio.app.activities.MainActivity;
import com.garrivio.app.activities.MemberActivity;
import com.garrivio.app.activities.MyLaunchCampaignActivity;
import com.garrivio.app.activities.MyMessageActivity;
import com.garrivio.app.activities.MyShopActivity;
import com.garrivio.app.activities.ScanActivity;
import com.garrivio.app.activities.SellOrderActivity;
import com.garrivio.app.activities.SettingActivity;
import com.garrivio.app.activities.matter.AddTopicActivity;
import com.garrivio.app.activities.matter.TopicHomeActivity;
import com.garrivio.app.base.BaseFragment;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.model.GroupInfo;
import com.garrivio.app.model.TopicInfo;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.app.utils.JpushUtils;
import com.garrivio.lib.cache.FileCache;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.image.ImageLoaderUtil;
import com.garrivio.lib.model.LoginUser;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.util.DataUtil;
import com.garrivio.lib.util.ScreenUtil;
import com.garrivio.lib.util.StringUtil;
import com.xizue.thinkchatsdk.TCChatManager;
import com.xizue.thinkchatsdk.entity.TCSession;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

/**
 * 主界面的个人中心
 */
public class MineFragment extends BaseFragment {

    /**
     * View fields below are null until ButterKnife.inject in onCreateView runs
     * MineFragment$$ViewInjector, and its reset sets them back to null; any method touching them
     * needs the view to exist.
     */
    @InjectView(R.id.title)
    TextView titleView;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.login_username)
    TextView mLoginName;
    @InjectView(R.id.coupon_count)
    TextView mCouponCount;
    @InjectView(R.id.login_sign)
    TextView mLoginSign;
    @InjectView(R.id.img_header)
    ImageView mHeader;
    @InjectView(R.id.messagecount)
    TextView mMessageCount;
    @InjectView(R.id.done)
    ImageView mDone;
    @InjectView(R.id.banale)
    TextView mBanaleTextView;
    @InjectView(R.id.cancel)
    RelativeLayout mCancle;
    @InjectView(R.id.jifen_icon)
    TextView mJinFenTextView;
    @InjectView(R.id.create_group_layout)
    LinearLayout mGroupLayout;
    @InjectView(R.id.create_mine_public_number_layout)
    LinearLayout mTopicLayout;
    /**
     * Holds the intent last built by myMessageClick; onActivityResult starts it again when
     * REQUEST_ORDER_CODE returns RESULT_OK.
     */
    private Intent intent;
    /**
     * Request code for SettingActivity and for the login screen that inviteClick opens through
     * isLogin; a RESULT_OK with this code makes onActivityResult rebind the views.
     */
    private final static int REQUEST_CODE = 2000;
    /**
     * Same value as Activity.RESULT_OK, compared against resultCode in onActivityResult.
     */
    private final static int RESULT_OK = -1;
    private final static int REQUEST_ORDER_CODE = 3000;
    private LoginUser loginUser;

    /**
     * Set by the cast in onCreateView; handlers, requests and the receiver calls all use it, so it
     * is null before the view is created.
     */
    private MainActivity mActivity;
    private int tag;
    /**
     * title, iconId and textColor are returned unchanged by the BaseFragment getters below; until
     * a setter runs they are null or 0.
     */
    private String title;
    private int iconId;
    private int textColor;

    @Override
    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the framework delivers onCreateOptionsMenu and onOptionsItemSelected to this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        // The cast requires the host to be MainActivity, otherwise it throws ClassCastException;
        // it also has to come before bindData and the receiver registration, which both use
        // mActivity.
        mActivity = (MainActivity) getActivity();
        // Must run before any view field is used; the lines below would otherwise hit null fields.
        ButterKnife.inject(this, rootView);
        // The toolbar's cancel area is hidden and its done icon becomes a settings button that
        // opens SettingActivity for a result through postListener.
        mCancle.setVisibility(View.GONE);
        mDone.setImageResource(R.drawable.mine_icon_setting);
        mDone.setOnClickListener(postListener);
        mTopicLayout.setOnClickListener(v -> startActivity(new Intent(mActivity, com.garrivio.app.activities.PublicNumberActivity.class)));
        mGroupLayout.setOnClickListener(v -> startActivity(new Intent(mActivity, com.garrivio.app.activities.CreatGroupActivity.class)));
        rootView.findViewById(R.id.mine_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, HelperCenterActivity.class));
            }
        });
        // Shows the cached user at once; getUserInfo below later overwrites the same views with
        // server data.
        bindData();
        titleView.setText("个人中心");
        // Removes the navigation icon and installs the toolbar as the action bar with an empty
        // title, since titleView already shows the heading text.
        mToolbar.setNavigationIcon(null);
        mActivity.setSupportActionBar(mToolbar);
        mActivity.getSupportActionBar().setTitle("");
        updateSessionCount();
        // Registered on the activity rather than the fragment; onDestroy undoes it with the same
        // receiver object.
        registerBoradcastReceiver();
        // onResume also calls getUserInfo, so the first display of the fragment sends two profile
        // requests.
        getUserInfo();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes balance, points and coupons whenever the fragment comes back, for example
        // after returning from BalanceActivity.
        getUserInfo();
    }

    /**
     * Started for a result with REQUEST_CODE so that a RESULT_OK from settings rebinds the profile
     * in onActivityResult.
     */
    View.OnClickListener postListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivityForResult(new Intent(mActivity, SettingActivity.class), REQUEST_CODE);
        }
    };

    /**
     * Fills the header from the cached user without a network call; name and sign fall back to
     * fixed placeholder texts when empty, and the avatar falls back to default_header.
     */
    private void bindData() {
        UserInfoModel user = DataUtils.getUser();
        if (user != null) {
            mLoginName.setVisibility(View.VISIBLE);
            mLoginName.setText(StringUtil.isEmpty(user.getName()) ? "请设置昵称" : user.getName());
            mLoginSign.setText(StringUtil.isEmpty(user.getSign()) ? "这里是个性签名" : user.getSign());
            ImageLoaderUtil.load(mActivity, user.getHead(), mHeader, R.drawable.default_header);
            // Negative points are shown as zero: an integral of "-5" displays "0分", while "120"
            // displays "120分".
            if (user.getIntegral().startsWith("-")) {
                mJinFenTextView.setText("0分");
            } else {
                mJinFenTextView.setText(user.getIntegral() + "分");
            }
            // Coupon count is shown with a counter suffix, so 3 becomes "3张".
            mCouponCount.setText(user.coupon_count+ "张");
            // A balance string starting with "-" is shown inside a warning sentence in red
            // (#ff0000); for example "-3.50" produces that red text, while "12.00" is shown as is
            // in dark grey (#333333).
            if (user.getBalance().startsWith("-")) {
                mBanaleTextView.setText("你的余额已经超出" + user.getBalance() + "请充值余额");
                mBanaleTextView.setTextColor(Color.parseColor("#ff0000"));
            } else {
                mBanaleTextView.setText(user.getBalance());
                mBanaleTextView.setTextColor(Color.parseColor("#333333"));
            }
        } else {
            // Without a cached user only the name is hidden and the avatar reset; the sign,
            // points, coupon and balance texts keep whatever they showed before.
            mLoginName.setVisibility(View.GONE);
            mHeader.setImageResource(R.drawable.default_header);
        }

    }

    /**
     * @param code 请求码
     */
    private boolean isLogin(int code) {
        // Returns true when a cached user exists; otherwise it opens LoginActivity for a result
        // with the given code and returns false, so the caller skips its action and
        // onActivityResult decides what happens after login.
        boolean isLogin = true;
        UserInfoModel user = DataUtils.getUser();
        if (user == null) {
            Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(loginIntent, code);
            isLogin = false;
        }
        return isLogin;
    }

    /**
     * 注册广播接收
     */
    public void registerBoradcastReceiver() {
        // Listens for four actions: update_view, refresh_user_info, the chat SDK's unread-count
        // update, and ACTION_UPDATE_BANANCE; mBroadcastReceiver decides what to rerun for each
        // one.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("update_view");
        myIntentFilter.addAction("refresh_user_info");
        myIntentFilter.addAction("com.xizue.thinkchat.action.UPDATE_SESSION_UNREAD_COUNT");
        myIntentFilter.addAction(ACTION_UPDATE_BANANCE);

        // 注册广播
        mActivity.registerReceiver(mBroadcastReceiver, myIntentFilter);

    }

    /**
     * Rebuilds the group row from the server for the cached user; nothing is requested when no
     * user is cached, and the row is still emptied first.
     */
    public void getGroupData() {
        // Clearing before the request keeps repeated calls from stacking duplicate items; if the
        // request fails, the row stays empty.
        if (mGroupLayout.getChildCount() > 0) {
            mGroupLayout.removeAllViews();
        }
        UserInfoModel model = DataUtils.getUser();
        if (model != null) {
            // The group-list URL is formatted with the user's uid in both placeholders; the
            // request is tagged with a random UUID, so each call gets its own tag.
            new WrappedRequest.Builder<>(getActivity()
                    , new TypeReference<BaseModel<List<GroupInfo>>>() {
            }, HttpConfig.getFormatUrl(HttpConfig.MECREATEGROUPLIsT, model.getUid() + "", model.getUid() + ""))
                    .setListener(new WrappedRequest.Listener<List<GroupInfo>>() {


                        @Override
                        public void onResponse(BaseModel<List<GroupInfo>> response) {
                            // Items are added only when the response code is 0 and the data list
                            // is non-null and non-empty; any other response leaves the row empty.
                            if (response.getCode() == 0) {
                                if (response.getData() == null)
                                    return;
                                final List<GroupInfo> items = response.getData();
                                if (items != null && items.size() > 0) {
                                    // A 5 dp margin, converted to pixels, is applied on all four
                                    // sides; one LayoutParams instance is shared by every item.
                                    int margin = ScreenUtil.getPxByDp(5, mActivity);
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    layoutParams.setMargins(margin, margin, margin, margin);
                                    for (int i = 0; i < items.size(); i++) {
                                        View v = LayoutInflater.from(mActivity).inflate(R.layout.mine_child_item, null);
                                        TextView tv = (TextView) v;
                                        // The item's view id is set to its list index so the
                                        // shared click code can find its entry again; for example,
                                        // the third group gets id 2.
                                        tv.setId(i);
                                        tv.setText(items.get(i).getName());
                                        v.setLayoutParams(layoutParams);
                                        mGroupLayout.addView(v);
                                        tv.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Reads the index back from the clicked view and
                                                // uses it on the final items list captured by the
                                                // callback.
                                                int i = view.getId();
                                                Intent intent = new Intent(mActivity, ChatMainActivity.class);
                                                // Reuses an existing chat session of type 200 for
                                                // this group id; when none exists, it builds a new
                                                // session from the group's id, name and large logo
                                                // so the chat screen can still open.
                                                TCSession session = TCChatManager.getInstance().getSessionByID(items.get(i).getId(), 200);
                                                if (session == null) {
                                                    session = new TCSession();
                                                    session.setChatType(200);
                                                    session.setFromId(items.get(i).getId());
                                                    session.setSessionName(items.get(i).getName());
                                                    session.setSessionHead(items.get(i).getLogolarge());
                                                }
                                                intent.putExtra("session", session);
                                                // Passes the group's isjoin flag so ChatMainActivity
                                                // knows whether the user has joined.
                                                intent.putExtra("isJoin", items.get(i).isjoin);
                                                mActivity.startActivity(intent);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }).setErrorListener(new Response.ErrorListener() {
                        // Errors are ignored, so a failed request leaves the group row empty after
                        // the clear above.
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }).execute("GuideFragment" + UUID.randomUUID());
        }
    }

    /**
     * Same flow as getGroupData, but it fills the topic row and its items open TopicHomeActivity.
     */
    public void getMeTopic() {
        if (mTopicLayout.getChildCount() > 0) {
            mTopicLayout.removeAllViews();
        }
        UserInfoModel model = DataUtils.getUser();
        if (model != null) {
            // The topic-list URL is built from fixed arguments plus the user's uid, with the last
            // three placeholders left empty.
            new WrappedRequest.Builder<>(getActivity()
                    , new TypeReference<BaseModel<List<TopicInfo>>>() {
            }, HttpConfig.getFormatUrl(HttpConfig.GROUP_LIST, "1", "20", "2", model.getUid() + "", "", "", ""))
                    .setListener(new WrappedRequest.Listener<List<TopicInfo>>() {


                        @Override
                        public void onResponse(BaseModel<List<TopicInfo>> response) {
                            if (response.getCode() == 0) {
                                if (response.getData() == null)
                                    return;
                                final List<TopicInfo> items = response.getData();
                                if (items != null && items.size() > 0) {
                                    int margin = ScreenUtil.getPxByDp(5, mActivity);
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    layoutParams.setMargins(margin, margin, margin, margin);

                                    for (int i = 0; i < items.size(); i++) {
                                        View v = LayoutInflater.from(mActivity).inflate(R.layout.mine_child_item, null);
                                        TextView tv = (TextView) v;
                                        tv.setId(i);
                                        tv.setText(items.get(i).getName());
                                        v.setLayoutParams(layoutParams);
                                        mTopicLayout.addView(v);
                                        tv.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent(mActivity, TopicHomeActivity.class);
                                                // The item chosen by view id is passed as a
                                                // Serializable under group_data, together with
                                                // isMyshop=true and view_type=2.
                                                intent.putExtra("group_data", (Serializable) items.get(view.getId()));
                                                intent.putExtra("isMyshop", true);
                                                intent.putExtra("view_type", 2);
                                                mActivity.startActivity(intent);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }).setErrorListener(new Response.ErrorListener() {
                        // Errors are ignored; the topic row stays empty after the clear above.
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }).execute("GuideFragment" + UUID.randomUUID());
        }
    }

    @OnClick(R.id.mine_my_message_layout)
    public void myMessageClick(View view) {
        // Stored in the field instead of a local, so onActivityResult can start the same intent
        // again for REQUEST_ORDER_CODE.
        intent = new Intent(mActivity, MyMessageActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.mine_qr_code_fre_layout)
    public void qrCodeFreClick() {
        startActivity(new Intent(mActivity, ScanActivity.class));
    }

    @OnClick(R.id.member_icon)
    public void memberIconClick() {
        Intent intent = new Intent(mActivity, MemberActivity.class);
        // MemberActivity receives a fixed web address under the PARAM_NEWS_URL extra.
        intent.putExtra("PARAM_NEWS_URL", "http://203.0.113.10/lejin/index.php/user/html/web/type/3");
        startActivity(intent);
    }

    @OnClick(R.id.payment)
    public void paymentClick() {
        startActivity(new Intent(mActivity, BalanceActivity.class));
    }

    @OnClick(R.id.head_layout)
    public void headLayoutClick() {
        // Does nothing when no user is cached; otherwise it opens AddTopicActivity with type 3 and
        // the cached user as extras.
        UserInfoModel userInfo = DataUtils.getUser();
        if (userInfo != null) {
            Intent intentTopic = new Intent(getActivity(), AddTopicActivity.class);
            intentTopic.putExtra("type", 3);
            intentTopic.putExtra("user_info", userInfo);
            getActivity().startActivity(intentTopic);
        }
    }

    @OnClick(R.id.invite)
    void inviteClick(View view) {
        // Opens the chat list only for a logged-in user; otherwise login is started with
        // REQUEST_CODE, and a successful return triggers a rebind instead of opening the list.
        if (isLogin(REQUEST_CODE)) {
            Intent intent = new Intent(mActivity, ChatListActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.mine_my_shop)
    public void onclick(View view) {
        Intent intent = new Intent(mActivity, MyShopActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.buy_card_icon)
    public void onCick(View view) {
        Intent intent = new Intent(mActivity, BuyerOrderActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.mai_card_icon)
    public void onClick(View view) {
        Intent intent = new Intent(mActivity, SellOrderActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.Coupon_icon)    //卡劵
    public void onCouponClick(View view) {
        Intent intent = new Intent(mActivity, CouponActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.huodong_title)
    void Campaign(View view) {
        Intent intent = new Intent(mActivity, MyLaunchCampaignActivity.class);
        startActivity(intent);
    }
    @OnClick(R.id.resources_title)
    void resource(View view) {
        Intent intent = new Intent(mActivity, LaucherResourcesActivity.class);
        startActivity(intent);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After settings or login returns RESULT_OK, the views are rebound at once, and
        // update_view is broadcast so other receivers refresh; this fragment's own receiver also
        // gets it and calls bindData once more.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            bindData();
            mActivity.sendBroadcast(new Intent("update_view"));
        } else if (requestCode == REQUEST_ORDER_CODE && resultCode == RESULT_OK) {
            // Restarts the intent last stored by myMessageClick; nothing happens if that handler
            // has never run.
            if (intent != null) {
                startActivity(intent);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds no menu items of its own.
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if ("release".equalsIgnoreCase("debug") && item.getItemId() != R.id.menu_debug_page) {
            if (item.getItemId() == R.id.menu_debug_debug) {
                DataUtil.setDebugMenuValue(true);
            } else if (item.getItemId() == R.id.menu_debug_prd) {
                DataUtil.setDebugMenuValue(false);
            }
            DataUtil.logoutClear();
            JpushUtils.postData(mActivity);
            Intent intent = mActivity.getIntent();
            PendingIntent RESTART_INTENT = PendingIntent.getActivity(
                    mActivity, 0, new Intent(intent), PendingIntent.FLAG_ONE_SHOT);
            AlarmManager manager =
                    (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
            manager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, RESTART_INTENT);
            System.exit(2);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 更新会话未读数，并显示相应图标
     */
    private void updateSessionCount() {
        // Adds unread chat messages of type 100 to unread notifications; for example, 3 + 2 shows
        // a badge of "5", and a total of 0 hides the badge.
        int count = TCChatManager.getInstance().getUnreadCount(100);
        int notifyCount = TCChatManager.getInstance().queryNotifyUnreadCount();
        count = count + notifyCount;
        if (count > 0) {
            mMessageCount.setVisibility(View.VISIBLE);
            mMessageCount.setText(String.valueOf(count));
        } else {
            mMessageCount.setVisibility(View.GONE);
        }
    }

    /**
     * Unregisters the receiver that onCreateView registered on mActivity, so it relies on
     * onCreateView having run for this instance.
     */
    @Override
    public void onDestroy() {
        // 取消广播注册
        mActivity.unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * 广播接收器
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // update_view and refresh_user_info both rebind from the cache, the chat SDK action
            // refreshes only the badge, and the balance action fetches fresh data from the server.
            final String action = intent.getAction();
            if (action.equals("update_view")) {
                bindData();
            } else if (action.equals("refresh_user_info")) {
                bindData();
            } else if (action.equals("com.xizue.thinkchat.action.UPDATE_SESSION_UNREAD_COUNT")) {// 有消息数量更新广播时触发
                updateSessionCount();

            } else if (action.equals(MineFragment.ACTION_UPDATE_BANANCE)) {
                Log.e("change_banbance", "change banbance");
                getUserInfo();
            }
        }
    };
    /**
     * Action that other components broadcast to make this fragment reload the user's profile from
     * the server.
     */
    public static final String ACTION_UPDATE_BANANCE = "update_banance";

    /**
     * Fetches the current profile for the cached user and writes it into the header views; nothing
     * is sent when no user is cached.
     */
    private void getUserInfo() {
        final UserInfoModel userInfoModel = DataUtils.getUser();
        if (userInfoModel != null) {
            // Uses the inherited mContext rather than mActivity; the uid fills both URL
            // placeholders, and the fixed tag "postData" is shared by every call.
            new WrappedRequest.Builder<>(mContext, new TypeReference<BaseModel<UserInfoModel>>() {
            }, HttpConfig.getFormatUrl(HttpConfig.GET_USER_INFO, userInfoModel.getUid(),
                    userInfoModel.getUid() + ""))
                    .setListener(new WrappedRequest.Listener<UserInfoModel>() {
                        @Override
                        public void onResponse(BaseModel<UserInfoModel> response) {
                            // Three checks must pass before any view changes: the response code is
                            // 0, the data is non-null, and the state code is 0.
                            if (response.getCode() == 0) {
                                if (response.getData() == null)
                                    return;
                                if (response.getState().getCode() == 0) {
                                    UserInfoModel user = response.getData();
                                    // A returned user with an empty uid is treated like a
                                    // logged-out state by the else branch below.
                                    if (user != null && !TextUtils.isEmpty(user.getUid())) {
                                        Log.e("change_banbance", user.getBalance());
                                        // Only the balance is copied into the cached user stored
                                        // under CACHE_KEY_USER; the name, sign and other fields
                                        // from the response update the views but not that cache
                                        // entry.
                                        UserInfoModel systemUser = (UserInfoModel) FileCache.getsInstance().get("CACHE_KEY_USER");
                                        if (systemUser != null && !TextUtils.isEmpty(systemUser.getUid())) {
                                            systemUser.setBalance(user.getBalance());
                                            FileCache.getsInstance().put("CACHE_KEY_USER",systemUser);
                                        }
                                        // Applies the same display rules as bindData, so negative
                                        // points show as 0 and a negative balance turns the
                                        // warning text red.
                                        mLoginName.setVisibility(View.VISIBLE);
                                        mLoginName.setText(StringUtil.isEmpty(user.getName()) ? "请设置昵称" : user.getName());
                                        mLoginSign.setText(StringUtil.isEmpty(user.getSign()) ? "这里是个性签名" : user.getSign());
                                        ImageLoaderUtil.load(mActivity, user.getHead(), mHeader, R.drawable.default_header);
                                        if (user.getIntegral().startsWith("-")) {
                                            mJinFenTextView.setText("0分");
                                        } else {
                                            mJinFenTextView.setText(user.getIntegral() + "分");
                                        }
                                        if (user.getBalance().startsWith("-")) {
                                            mBanaleTextView.setText("你的余额已经超出" + user.getBalance() + "请充值余额");
                                            mBanaleTextView.setTextColor(Color.parseColor("#ff0000"));
                                        } else {
                                            mBanaleTextView.setText(user.getBalance());
                                            mBanaleTextView.setTextColor(Color.parseColor("#333333"));
                                        }
                                        mCouponCount.setText(user.coupon_count+ "张");
                                    } else {
                                        // Hides the name and resets the avatar; the other texts
                                        // keep their previous values.
                                        mLoginName.setVisibility(View.GONE);
                                        mHeader.setImageResource(R.drawable.default_header);
                                    }
                                }
                            }
                        }
                    }).setErrorListener(new Response.ErrorListener() {
                        // Errors are ignored, so the views keep the cached values from bindData.
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }).execute("postData");
        }
    }
}
