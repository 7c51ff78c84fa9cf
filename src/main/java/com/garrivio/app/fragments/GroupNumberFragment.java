/*
 * Shows a profile screen for either a group or a user, picked by the view_type argument, and lets
 * the group's owner edit the name, sign, location, gallery and background. onCreateView inflates
 * the layout, reads the arguments, sets the photo limit from membership, adjusts visibility, then
 * fetches group or user data; the result is stored in mGroup or mUserInfo and drawn by
 * updateGroupViews or updateUserViews. Follow, blacklist, edits and picture changes go through
 * further requests, and most successful changes broadcast refresh_group_info, which the receiver
 * registered here turns into a refetch and redraw. mViewType is the mode switch that nearly every
 * handler reads, and it can change once group data arrives.
 */
package com.garrivio.app.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.garrivio.app.R;
import com.garrivio.app.activities.ChatMainActivity;
import com.garrivio.app.activities.ImageViewActivity;
import com.garrivio.app.activities.MemberActivity;
import com.garrivio.app.activities.MyMessageActivity;
import com.garrivio.app.activities.ReportActivity;
import com.garrivio.app.activities.matter.AddTopicActivity;
import com.garrivio.app.activities.matter.MatterLocationActivity;
import com.garrivio.app.activities.matter.MatterPhotoPickerActivity;
import com.garrivio.app.activities.matter.TopicDetailActivity;
import com.garrivio.app.activities.matter.TopicListActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.chat.entity.MorePicture;
import com.garrivio.app.chat.global.FeatureFunction;
import com.garrivio.app.chat.net.Parameters;
import com.garrivio.app.chat.net.ThinkchatException;
import com.garrivio.app.chat.net.Utility;
import com.garrivio.app.dialog.DialogHelper;
import com.garrivio.app.dialog.DialogSelectedListener;
import com.garrivio.app.model.GalleryItem;
import com.garrivio.app.model.TopicInfo;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.matter.MatterPoi;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.actionsheet.ActionSheet;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.image.ImageLoaderUtil;
import com.garrivio.lib.model.SiteList;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.model.base.StateModel;
import com.garrivio.lib.util.DataUtil;
import com.garrivio.lib.util.ScreenUtil;
import com.garrivio.lib.util.StringUtil;
import com.garrivio.lib.util.ToastUtil;
import com.garrivio.lib.views.DrawableCenterTextView;
import com.xizue.thinkchatsdk.TCChatManager;
import com.xizue.thinkchatsdk.entity.TCSession;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.entity.PhotoItem;

public class GroupNumberFragment extends BaseChatFragment implements View.OnClickListener {


    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    private static final int REQUEST_CODE_PICK_PHOTO = 1;
    private static final int REQUEST_CODE_GET_LOCATION = 2;
    private static final int REQUEST_SELECT_CAT = 3;
    private static final int REQUEST_CODE_PICK_MAINBG = 4;
    /**
     * Same value as the platform's Activity.RESULT_OK, which is what started activities return on
     * success.
     */
    public static final int RESULT_OK = -1;
    @InjectView(R.id.userName)
    TextView mNameText;
    @InjectView(R.id.userName_et)
    TextView mNameEdit;
    @InjectView(R.id.nick_name)
    TextView mNickNameText;
    @InjectView(R.id.phoneNumber)
    TextView mPhoneNumText;
    @InjectView(R.id.host_name)
    TextView mHostNameText;
    @InjectView(R.id.host_header)
    ImageView mHostHeaderImage;
    @InjectView(R.id.qrcode)
    ImageView mQRCodeImage;
    @InjectView(R.id.sign)
    TextView mSignText;
    @InjectView(R.id.sign_et)
    TextView mSignEdit;
    @InjectView(R.id.rule)
    TextView mRuleText;
    @InjectView(R.id.category_name)
    TextView mCategoryNameText;
    @InjectView(R.id.follow_count)
    TextView mFollowCountText;
    @InjectView(R.id.location)
    TextView mLocationText;
    /**
     * The follow view also carries a top drawable that is swapped between the follow and unfollow
     * icons whenever the state changes.
     */
    @InjectView(R.id.follow)
    DrawableCenterTextView mFollowText;
    @InjectView(R.id.blacklist)
    DrawableCenterTextView mBlackListText;
    @InjectView(R.id.private_msg)
    DrawableCenterTextView mPrivateMsgText;
    @InjectView(R.id.main_bg)
    ImageView mMainBGView;
    @InjectView(R.id.header_layout)
    LinearLayout mImageContainer;
    @InjectView(R.id.create_topic_scroll)
    LinearLayout mCreateTopicScrollLayout;
    @InjectView(R.id.follow_topic_scroll)
    LinearLayout mFollowTopicScrollLayout;
    /**
     * Shown in place of the right button while the owner's save request is in flight.
     */
    @InjectView(R.id.progressbar_layout)
    View mProgressBarLayout;
    @InjectView(R.id.issue_btn)
    ImageView mRightBtn;
    @InjectView(R.id.message_ll)
    LinearLayout messageLayout;
    /**
     * mGroup and mUserInfo hold the last accepted response and stay null until a fetch succeeds;
     * group-mode handlers read mGroup and user-mode handlers read mUserInfo.
     */
    TopicInfo mGroup;
    UserInfoModel mUserInfo;
    String mTitle;
    /**
     * Both ids come from the arguments and either may be null when not supplied.
     */
    String mGroupID;
    String mUserID;
    private Context mContext;
    /**
     * Written only by updateLocation; postUserInfo sends these once mLocationName is non-null.
     */
    private double latitude;
    private double longitude;
    private String mLocationName;
    private String mSelectCatID = "";
    private int mMaxPicCount = 3; //最多上传图片数，与会员等级价关联
    /**
     * Replaced wholesale by a picker result, handed back to the picker as the preselection, and
     * cleared after a successful gallery upload.
     */
    private List<PhotoItem> mSelectPhotos = new ArrayList<>(); //选择的图片
    /**
     * Rebuilt from the group's gallery on every updateGroupViews; its size is what addImage
     * compares with mMaxPicCount.
     */
    private List<PhotoItem> mExistPhotos = new ArrayList<>(); //已经上传的图片
    private int mViewType = 1;//1-话题 2-圈信息 3-用户信息 4-用户自己信息
    /**
     * Holds the first photo from the background picker, shown locally before the upload finishes.
     */
    private PhotoItem mMainBgItem;
    /**
     * Backing values for the getters overridden from BaseChatFragment, filled from outside through
     * the setters.
     */
    private int iconId;
    private String title;
    private int textColor;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout carries a toolbar of its own that setupViews hides.
        rootView = inflater.inflate(R.layout.activity_topic_detail, container, false);
        // Injection must come before any use of the @InjectView fields, including setupViews
        // below.
        ButterKnife.inject(this, rootView);
        mContext = getActivity();
        // Arguments are read first because the mode checks and the fetch choice below depend on
        // mUserID and mViewType.
        getArgument();
        // 判断是否为vip
        UserInfoModel userInfo = DataUtils.getUser();
        // Members get 3 unless their member access gives a head count, which is parsed as an int,
        // e.g. headcount "5" gives a limit of 5; non-members get 1. A non-numeric head count
        // throws NumberFormatException here.
        if (userInfo.ismember()) {
            mMaxPicCount = 3;
            if (!TextUtils.isEmpty(userInfo.getMemberAccess().getHeadcount())) {
                mMaxPicCount = Integer.parseInt(userInfo.getMemberAccess().getHeadcount());
            }
        } else {
            mMaxPicCount = 1;
        }
        // Viewing your own uid forces mode 4 whatever view_type said, e.g. view_type 3 with
        // user_id equal to the logged-in uid becomes 4.
        if (!TextUtils.isEmpty(mUserID)) {
            UserInfoModel userInfoModel = DataUtils.getUser();
            if (mUserID.equals(userInfoModel.getUid())) {
                mViewType = 4;
            }
        }
        // setupViews runs only after the mode is settled, since it picks visibility by mode.
        setupViews();
        // Modes 1 and 2 load group data; modes 3 and 4 load user data and relabel the nick-name
        // row.
        if (mViewType == 1 || mViewType == 2) {
            getTopicInfo();
        } else if (mViewType == 3 || mViewType == 4) {
            getUserInfo();
            mNickNameText.setText("昵        称");
        }
        // Registered once per view creation; onDestroyView unregisters it, so the two stay paired
        // across view rebuilds.
        registerBoradcastReceiver();
        return rootView;
    }

    /**
     * Without arguments the ids stay null and the mode keeps its field default; view_type falls
     * back to 1 when absent.
     */
    private void getArgument() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mGroupID = bundle.getString("group_id");
            mUserID = bundle.getString("user_id");
            mViewType = bundle.getInt("view_type", 1);
        }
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

    /**
     * Hides the toolbar, wires the four click targets and the background picker, sizes the
     * background and sets visibility by mode.
     */
    private void setupViews() {
        rootView.findViewById(R.id.toolbar).setVisibility(View.GONE);
        mFollowText.setOnClickListener(this);
        mBlackListText.setOnClickListener(this);
        mPrivateMsgText.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
        mMainBGView.setOnClickListener(mainBgListener);

        // The background height is 40% of the screen height in whole pixels, e.g. 1920 px gives
        // 1920 * 40 / 100 = 768 px; getScreenHeight returns 0 for a null context.
        RelativeLayout.LayoutParams cParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, getScreenHeight(mContext) * 40 / 100);
        mMainBGView.setLayoutParams(cParams);

        if (mViewType == 2) {
            mMainBGView.setOnClickListener(mainBgListener);
        }
        // User modes swap the group rows (number, rule, topic, follow count, location) for the
        // phone number and QR code rows. Mode 4 also shows the right button, which opens the
        // add-topic screen in that mode, while mode 3 shows the created and followed topic strips
        // and a message row.
        if (mViewType == 3 || mViewType == 4) {
            rootView.findViewById(R.id.phoneNumberLayout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.group_number_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.qrcode_layout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.rule_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.topic_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.follow_count_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.location_layout).setVisibility(View.GONE);
            if (mViewType == 4) {
                rootView.findViewById(R.id.view_bottom).setVisibility(View.GONE);
                mRightBtn.setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.create_topic_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.follow_topic_layout).setVisibility(View.VISIBLE);
                messageLayout.setVisibility(View.VISIBLE);
                // Opens the message screen for the viewed user, passing mUserID as fuid.
                messageLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, MyMessageActivity.class);
                        intent.putExtra("fuid", mUserID);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Listens for both refresh actions in every mode; the receiver picks which fetch to run by
     * action.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refresh_user_info");
        myIntentFilter.addAction("refresh_group_info");
        mContext.registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters from the same activity context used for registration in onCreateView.
        mContext.unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * refresh_user_info refetches the user and refresh_group_info refetches the group. The upload,
     * delete, default-head and save paths in this class all send refresh_group_info, so a
     * successful change reloads mGroup and redraws the screen.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // intent.getAction() is compared by equals, so an intent with no action is not
            // expected here.
            if (action.equals("refresh_user_info")) {
                getUserInfo();
            } else if (action.equals("refresh_group_info")) {
                getTopicInfo();
            }
        }

    };

    /**
     * Redraws everything from mGroup and settles the group mode: with a group id the mode becomes
     * 1, or 2 when the group owner's uid equals the logged-in uid, which also shows the right
     * button as a confirm button and hides the bottom bar. Does nothing while mGroup is null.
     */
    private void updateGroupViews() {
        if (mGroup != null) {
            if (!TextUtils.isEmpty(mGroupID)) {
                mViewType = 1;
                UserInfoModel userInfoModel = DataUtils.getUser();
                if (mGroup.getUser().getUid().equals(userInfoModel.getUid())) {
                    mViewType = 2;
                    mRightBtn.setVisibility(View.VISIBLE);
                    mRightBtn.setImageResource(R.drawable.selector_title_okbtn);
                    rootView.findViewById(R.id.view_bottom).setVisibility(View.GONE);
                }
            }
            // Cleared first so a refetch does not duplicate uploaded photos; pending picks in
            // mSelectPhotos are kept and drawn after them.
            mExistPhotos.clear();
            List<GalleryItem> galleryItems = mGroup.getGallery();
            for (int i = 0; i < galleryItems.size(); i++) {
                // Each gallery entry becomes a network PhotoItem with its small and original URLs
                // and server id, so the editable grid loads it by URL and can delete it by id.
                PhotoItem photoItem = new PhotoItem(galleryItems.get(i).getSmallUrl(), galleryItems.get(i).getOriginUrl());
                photoItem.picId = galleryItems.get(i).getId();
                photoItem.isNetUrl = true;
                mExistPhotos.add(photoItem);
            }
            updateImageLayout(mExistPhotos, mSelectPhotos);

            mNameText.setText(mGroup.getName());
            mNameEdit.setText(mGroup.getName());
            mPhoneNumText.setText(mGroup.getNumber());
            mSignText.setText(mGroup.getSign());
            mSignEdit.setText(mGroup.getSign());
            mRuleText.setText(mGroup.getRemark());
            mCategoryNameText.setText(mGroup.getCategoryname());
            mFollowCountText.setText(mGroup.getFollowcount());
            mLocationText.setText(mGroup.getAddress());

            // Flags arrive as strings; only "1" counts as following, and any other non-null value
            // as not following.
            if (mGroup.getIsfollow().equals("1")) {
                mFollowText.setText("取消关注");
                Drawable drawable = getResources().getDrawable(R.drawable.topic_follow_cancel_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mFollowText.setCompoundDrawables(null, drawable, null, null);
            } else {
                mFollowText.setText("添加关注");
                Drawable drawable = getResources().getDrawable(R.drawable.topic_follow_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mFollowText.setCompoundDrawables(null, drawable, null, null);
            }
            // The same "1" rule picks the label: "1" shows the remove-from-blacklist text,
            // anything else the blacklist text.
            if (mGroup.getIsblack().equals("1")) {
                mBlackListText.setText("取消黑名单");
            } else {
                mBlackListText.setText("黑名单");
            }
            // Background and QR code load with their own placeholders when the URL is missing or
            // fails.
            ImageLoaderUtil.load(mContext, mGroup.getBackgroundlarge(), mMainBGView, R.drawable.view_default_header);

            ImageLoaderUtil.load(mContext, mGroup.getQrcode(), mQRCodeImage, R.drawable.default_header);

            // Each grid build starts with removeAllViews, so the last one run wins: in mode 1 the
            // read-only five-column gallery remains, and in mode 2 the editable grid built further
            // down replaces it.
            updateImageLayout(mGroup.getGallery());
            UserInfoModel user = mGroup.getUser();
            if (user != null) {
                mHostNameText.setText(user.getName());
            }
            updateImageLayout(mGroup.getGallery());
            // Group modes hide the phone and QR rows and the private-message button; the owner
            // mode also swaps the name and sign labels for their edit fields and shows the change
            // hint.
            if (mViewType == 1 || mViewType == 2) {
                rootView.findViewById(R.id.phoneNumberLayout).setVisibility(View.GONE);
                rootView.findViewById(R.id.qrcode_layout).setVisibility(View.GONE);
                if (mViewType == 2) {
                    rootView.findViewById(R.id.userName).setVisibility(View.GONE);
                    rootView.findViewById(R.id.userName_et).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.sign).setVisibility(View.GONE);
                    rootView.findViewById(R.id.sign_et).setVisibility(View.VISIBLE);
                    updateImageLayout(mExistPhotos, mSelectPhotos);
                    rootView.findViewById(R.id.click_change).setVisibility(View.VISIBLE);
                }
                mPrivateMsgText.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Draws mUserInfo; the user's uid fills the phone-number row. In mode 3 it also adds one
     * tappable chip per created and per followed group, each opening that group's screen in mode
     * 1.
     */
    private void updateUserViews() {
        if (mUserInfo != null) {
            mNameText.setText(mUserInfo.getName());
            mSignText.setText(mUserInfo.getSign());
            mPhoneNumText.setText(mUserInfo.getUid());
            ImageLoaderUtil.load(mContext, mUserInfo.getBackgroundlarge(), mMainBGView, R.drawable.view_default_header);
            ImageLoaderUtil.load(mContext, mUserInfo.getQrcode(), mQRCodeImage, R.drawable.default_header);
            if (mUserInfo.getIsfollow().equals("1")) {
                mFollowText.setText("取消关注");
                Drawable drawable = getResources().getDrawable(R.drawable.topic_follow_cancel_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mFollowText.setCompoundDrawables(null, drawable, null, null);
            } else {
                mFollowText.setText("添加关注");
                Drawable drawable = getResources().getDrawable(R.drawable.topic_follow_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mFollowText.setCompoundDrawables(null, drawable, null, null);
            }
            if (mUserInfo.getIsblack().equals("1")) {
                mBlackListText.setText("取消黑名单");
            } else {
                mBlackListText.setText("黑名单");
            }
            updateImageLayout(mUserInfo.getGallery());
            if (mViewType == 3) {
                // Chip padding is 5 dp horizontally and 2 dp vertically, converted to pixels for
                // the device; one LayoutParams with a 5 dp left margin is shared by all chips.
                int h_padding = FeatureFunction.dip2px(mContext, 5);
                int v_padding = FeatureFunction.dip2px(mContext, 2);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = h_padding;
                for (int i = 0; i < mUserInfo.getMycreategroup().size(); i++) {
                    // info is final so each chip's click listener keeps its own group for the id
                    // it passes on.
                    final TopicInfo info = mUserInfo.getMycreategroup().get(i);
                    TextView textView = new TextView(mContext);
                    textView.setText(info.getName());
                    textView.setBackgroundResource(R.drawable.topic_bg_circle);
                    textView.setTextColor(getResources().getColor(R.color.orange_text));
                    textView.setPadding(h_padding, v_padding, h_padding, v_padding);
                    mCreateTopicScrollLayout.addView(textView, layoutParams);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, TopicDetailActivity.class);
                            intent.putExtra("group_id", info.getId());
                            intent.putExtra("view_type", 1);
                            intent.putExtra("title", "号信息");
                            startActivity(intent);
                        }
                    });
                }

                for (int i = 0; i < mUserInfo.getMyfollowgroup().size(); i++) {
                    final TopicInfo info = mUserInfo.getMyfollowgroup().get(i);
                    TextView textView = new TextView(mContext);
                    textView.setText(info.getName());
                    textView.setBackgroundResource(R.drawable.topic_bg_circle);
                    textView.setTextColor(getResources().getColor(R.color.orange_text));
                    textView.setPadding(h_padding, v_padding, h_padding, v_padding);
                    mFollowTopicScrollLayout.addView(textView, layoutParams);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, TopicDetailActivity.class);
                            intent.putExtra("group_id", info.getId());
                            intent.putExtra("view_type", 1);
                            intent.putExtra("title", "号信息");
                            startActivity(intent);
                        }
                    });
                }
            }

        }
    }

    /**
     * Fetches the group by mGroupID with the logged-in uid in the URL. Only when the outer code is
     * 0, the data is non-null and the state code is 0 is mGroup replaced and the screen redrawn;
     * errors and rejected responses leave the screen unchanged. Returns at once when no user is
     * stored.
     */
    private void getTopicInfo() {
        UserInfoModel userInfoModel = DataUtils.getUser();
        if (userInfoModel == null) return;
        TypeReference<BaseModel<TopicInfo>> reference = new TypeReference<BaseModel<TopicInfo>>() {
        };
        new WrappedRequest.Builder<>(mContext, reference,
                HttpConfig.getFormatUrl(HttpConfig.GET_GROUP_INFO, mGroupID, "" + userInfoModel.getUid()))
                .setListener(new WrappedRequest.Listener<TopicInfo>() {
                    @Override
                    public void onResponse(BaseModel<TopicInfo> response) {
                        if (response.getCode() == 0 && response.getData() != null && response.getState().getCode() == 0) {
                            mGroup = response.getData();
                            updateGroupViews();

                        }
                    }
                }).setErrorListener(new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }).execute("postData");
    }

    // 获取用户信息
    private void getUserInfo() {
        UserInfoModel userInfoModel = DataUtils.getUser();
        if (userInfoModel == null) return;
        TypeReference<BaseModel<UserInfoModel>> reference = new TypeReference<BaseModel<UserInfoModel>>() {
        };
        // Same acceptance rule as getTopicInfo, keyed by mUserID; on success mUserInfo is replaced
        // and updateUserViews runs.
        new WrappedRequest.Builder<>(mContext, reference,
                HttpConfig.getFormatUrl(HttpConfig.GET_USER_INFO, mUserID, "" + userInfoModel.getUid()))
                .setListener(new WrappedRequest.Listener<UserInfoModel>() {
                    @Override
                    public void onResponse(BaseModel<UserInfoModel> response) {
                        if (response.getCode() == 0 && response.getData() != null && response.getState().getCode() == 0) {
                            mUserInfo = (UserInfoModel) response.getData();
                            updateUserViews();
                        }
                    }
                }).setErrorListener(new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }).execute("postData");
    }

    /**
     * Reads the height from the application context's display metrics; the DisplayMetrics created
     * first is replaced by that object, and a null context gives 0.
     */
    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getApplicationContext().getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        return screenHeight;
    }

    /**
     * In owner mode, members open the location picker for a result handled in onActivityResult,
     * while non-members get a dialog whose confirm button opens the membership page. In other
     * modes it opens the group's stored position read-only; lat and lng are parsed with
     * Double.valueOf, so mGroup must be loaded and hold numeric strings.
     */
    @OnClick(R.id.location_layout)
    public void onLocationClick() {
        if (mViewType == 2) {
            UserInfoModel userInfo = DataUtils.getUser();
            // 判断是否为VIP用户
            if (userInfo.ismember()) {
                Intent intent = new Intent(mContext, MatterLocationActivity.class);
                startActivityForResult(intent, REQUEST_CODE_GET_LOCATION);
            } else {
                DialogHelper.showVerifyDialog(mContext, getString(R.string.dialog_member_location_hint),
                        getString(R.string.dialog_cancel), getString(R.string.dialog_kaitong), new DialogSelectedListener() {
                            @Override
                            public void onConfirm() {
                                super.onConfirm();
                                Intent intent = new Intent(mContext, MemberActivity.class);
                                intent.putExtra("PARAM_NEWS_URL", "http://203.0.113.10/app/index.php/user/html/web/type/3");
                                startActivity(intent);

                            }
                        });
            }
        } else {
            MatterPoi poi = new MatterPoi();
            poi.setLat(Double.valueOf(mGroup.getLat()));
            poi.setLng(Double.valueOf(mGroup.getLng()));
            Intent intent = new Intent(mContext, MatterLocationActivity.class);
            intent.putExtra("PARAM_LOCATION_RESULT", poi);
            intent.putExtra("is_show", true);

            startActivity(intent);
        }
    }

    /**
     * Prefers the group's QR code, then the user's; if neither is loaded the viewer gets an empty
     * list with index 0.
     */
    @OnClick(R.id.qrcode_layout)
    public void onQRCodeClick() {
        List<String> stringList = new ArrayList<>();
        if (mGroup != null) stringList.add(mGroup.getQrcode());
        else if (mUserInfo != null) stringList.add(mUserInfo.getQrcode());
        Intent intent = new Intent(mContext, ImageViewActivity.class);
        intent.putExtra("PARAM_IMAGES", (Serializable) stringList);
        intent.putExtra("PARAM_IMAGES_CURRENT_INDEX", 0);
        mContext.startActivity(intent);
    }

    /**
     * Opens the group owner's profile as another user (mode 3); it reads mGroup, and this row is
     * hidden in the user modes.
     */
    @OnClick(R.id.group_number_layout)
    public void onNumberClick() {
        Intent intent = new Intent(mContext, TopicDetailActivity.class);
        intent.putExtra("user_id", mGroup.getUser().getUid());
        intent.putExtra("view_type", 3);
        mContext.startActivity(intent);
    }

    /**
     * Opens the topic list for the group's category, titled with the category name.
     */
    @OnClick(R.id.topic_layout)
    public void topicOnClick() {
        Intent intent = new Intent(mContext, TopicListActivity.class);
        intent.putExtra("title", mGroup.getCategoryname());
        intent.putExtra("cat_id", mGroup.getCateid());
        mContext.startActivity(intent);
    }

    /**
     * Mode 1 reports the group with type "1" and mode 3 the user with type "0"; in any other mode
     * type stays "1" and id stays empty.
     */
    @OnClick(R.id.report)
    public void reportOnClick() {
        String type = "1";
        String id = "";
        if (mViewType == 1) {
            type = "1";
            id = mGroup.getId();
        } else if (mViewType == 3) {
            type = "0";
            id = mUserInfo.getUid();
        }
        Intent intent = new Intent(mContext, ReportActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        mContext.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The right button saves the owner's edits in mode 2 and opens the add-topic screen
            // with the current user info in mode 4; other modes do nothing.
            case R.id.issue_btn:
                if (mViewType == 2) {
                    try {
                        postUserInfo(HttpConfig.EDIT_GROUP_INFO, mGroup.getId());
                    } catch (ThinkchatException e) {
                        e.printStackTrace();
                    }
                } else if (mViewType == 4) {
                    Intent intentTopic = new Intent(mContext, AddTopicActivity.class);
                    intentTopic.putExtra("type", 3);
                    intentTopic.putExtra("user_info", mUserInfo);
                    startActivity(intentTopic);
                }
                break;
            // Reuses the existing chat session for this uid with chat type 100 or builds a new
            // one, then refreshes its head and name from mUserInfo before opening the chat. Needs
            // mUserInfo, and the button is hidden in group modes.
            case R.id.private_msg:
                Intent intent = new Intent(mContext, ChatMainActivity.class);
                TCSession session = TCChatManager.getInstance().getSessionByID(mUserInfo.getUid(), 100);
                if (session == null) {
                    session = new TCSession();
                    session.setChatType(100);
                    session.setFromId(mUserInfo.getUid());
                }

                session.setSessionHead(mUserInfo.getHead());
                session.setSessionName(mUserInfo.getName());
                intent.putExtra("session", session);
                mContext.startActivity(intent);
                break;
            // The flag sent is the state before the tap: "1" while already following asks to undo
            // it and "0" asks to follow; follow also uses that flag to update the screen on
            // success.
            case R.id.follow:
                if (mViewType == 1) {
                    if (mGroup.getIsfollow().equals("1")) {
                        follow(HttpConfig.FOLLOW_GROUP, mGroup.getId(), "1");
                    } else {
                        follow(HttpConfig.FOLLOW_GROUP, mGroup.getId(), "0");
                    }
                } else if (mViewType == 3) {
                    if (mUserInfo.getIsfollow().equals("1")) {
                        follow(HttpConfig.FOLLOW_USER, mUserInfo.getUid(), "1");
                    } else {
                        follow(HttpConfig.FOLLOW_USER, mUserInfo.getUid(), "0");
                    }
                }
                break;
            // Blacklist uses the same before-the-tap flag as follow, with the group or user
            // endpoint chosen by mode.
            case R.id.blacklist:
                if (mViewType == 1) {
                    if (mGroup.getIsblack().equals("1")) {
                        addBlackList(HttpConfig.ADD_BLACKLIST, mGroup.getId(), "1");
                    } else {
                        addBlackList(HttpConfig.ADD_BLACKLIST, mGroup.getId(), "0");
                    }
                } else if (mViewType == 3) {
                    if (mUserInfo.getIsblack().equals("1")) {
                        addBlackList(HttpConfig.ADD_USER_BLACKLIST, mUserInfo.getUid(), "1");
                    } else {
                        addBlackList(HttpConfig.ADD_USER_BLACKLIST, mUserInfo.getUid(), "0");
                    }
                }
                break;
        }
    }

    /**
     * Number of columns in the read-only gallery grid.
     */
    int LINE_NUMBER = 5;

    /**
     * Read-only grid with LINE_NUMBER cells per row. A new row starts at each index divisible by
     * 5, so 7 images give rows of 5 and 2. Tapping a cell opens the viewer on the original URLs of
     * the whole list, starting at that cell's index.
     */
    private void updateImageLayout(final List<GalleryItem> imageList) {
        mImageContainer.setVisibility(View.VISIBLE);
        mImageContainer.removeAllViews();
        LinearLayout row = null;
        // Cell size is screen width minus 23 dp, split evenly, e.g. 1080 px width and 23 dp = 69
        // px at 3x density give (1080 - 69) / 5 = 202 px. ITEM_SIZE is also set by the editable
        // grid for three columns, so it is recomputed before each use.
        ITEM_SIZE = (ScreenUtil.sScreenWidth - ScreenUtil.getPxByDp(23, mContext)) / LINE_NUMBER;
        for (int i = 0; i < imageList.size(); i++) {
            if (i % LINE_NUMBER == 0) {
                row = makeNewRow();
            }
            View cell = LayoutInflater.from(mContext).inflate(R.layout.view_matter_image_preview_cell, row, false);
            // 删除button
            ImageButton deleteBtn = (ImageButton) cell.findViewById(R.id.view_matter_remove_image);
            // The delete button from the shared cell layout is hidden, since this grid only views
            // images.
            deleteBtn.setVisibility(View.GONE);
            final int finalI = i;
            cell.setClickable(true);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> stringList = new ArrayList<>();
                    for (GalleryItem imageModel1 : imageList) {
                        stringList.add(imageModel1.getOriginUrl());
                    }
                    Intent intent = new Intent(mContext, ImageViewActivity.class);
                    intent.putExtra("PARAM_IMAGES", (Serializable) stringList);
                    intent.putExtra("PARAM_IMAGES_CURRENT_INDEX", finalI);
                    mContext.startActivity(intent);
                }
            });

            // 图片
            ImageView imageView = (ImageView) cell.findViewById(R.id.view_matter_preview_image);
            ImageLoaderUtil.load(mContext, imageList.get(i).getSmallUrl(), imageView);
            if (row != null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ITEM_SIZE, ITEM_SIZE);
                row.addView(cell, params);
            }
        }
    }

    /**
     * Appends an empty full-width horizontal row to the image container and returns it, so rows
     * stack in the order they are made.
     */
    private LinearLayout makeNewRow() {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mImageContainer.addView(row, params);
        return row;
    }

    /**
     * followType is the state before the tap: on success "0" switches the screen to following and
     * any other value to not following. In mode 1 the follower count is parsed as an int and moved
     * by one, e.g. "12" becomes "13" on follow. A non-zero state code shows the server's message,
     * and a null data body changes nothing.
     */
    private void follow(String url, String id, final String followType) {
        UserInfoModel userInfoModel = DataUtils.getUser();
        if (userInfoModel == null) return;
        TypeReference<BaseModel<Object>> reference = new TypeReference<BaseModel<Object>>() {
        };
        new WrappedRequest.Builder<>(mContext, reference,
                HttpConfig.getFormatUrl(url, id, "" + userInfoModel.getUid(), followType))
                .setListener(new WrappedRequest.Listener<Object>() {
                    @Override
                    public void onResponse(BaseModel<Object> response) {
                        if (response.getState().getCode() != 0) {
                            ToastUtil.show(mContext, response.getState().getMsg());
                        } else {
                            if (response.getData() != null) {
                                if (followType.equals("0")) {
                                    mFollowText.setText("取消关注");
                                    if (mViewType == 1) {
                                        mGroup.setIsfollow("1");
                                        String count = String.valueOf(Integer.valueOf(mGroup.getFollowcount()) + 1);
                                        mGroup.setFollowcount(count);
                                        mFollowCountText.setText(count);
                                    } else if (mViewType == 3) {
                                        mUserInfo.setIsfollow("1");
                                    }
                                    Drawable drawable = getResources().getDrawable(R.drawable.topic_follow_cancel_icon);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    mFollowText.setCompoundDrawables(null, drawable, null, null);

                                } else {
                                    mFollowText.setText("添加关注");
                                    if (mViewType == 1) {
                                        mGroup.setIsfollow("0");
                                        String count = String.valueOf(Integer.valueOf(mGroup.getFollowcount()) - 1);
                                        mGroup.setFollowcount(count);
                                        mFollowCountText.setText(count);
                                    } else if (mViewType == 3) {
                                        mUserInfo.setIsfollow("0");
                                    }
                                    Drawable drawable = getResources().getDrawable(R.drawable.topic_follow_icon);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    mFollowText.setCompoundDrawables(null, drawable, null, null);
                                }
                                // Tells other screens to refresh a forward list after either
                                // direction of change, but only on an accepted response with data.
                                mContext.sendBroadcast(new Intent("com.xizue.thinkchat.intent.action.ACTION_REFRESH_FORWARD_LIST"));
                            }
                        }
                    }
                }).setErrorListener(new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }).execute("postData");
    }

    /**
     * Same request shape and flag convention as follow: on success "0" marks the target
     * blacklisted and relabels the button, other values clear it; no count, icon or broadcast
     * changes here.
     */
    private void addBlackList(String url, String id, final String followType) {
        UserInfoModel userInfoModel = DataUtils.getUser();
        if (userInfoModel == null) return;
        TypeReference<BaseModel<Object>> reference = new TypeReference<BaseModel<Object>>() {
        };
        new WrappedRequest.Builder<>(mContext, reference,
                HttpConfig.getFormatUrl(url, id, "" + userInfoModel.getUid(), followType))
                .setListener(new WrappedRequest.Listener<Object>() {
                    @Override
                    public void onResponse(BaseModel<Object> response) {
                        if (response.getState().getCode() != 0) {
                            ToastUtil.show(mContext, response.getState().getMsg());
                        } else {
                            if (response.getData() != null) {
                                if (followType.equals("0")) {
                                    mBlackListText.setText("取消黑名单");
                                    if (mViewType == 1) {
                                        mGroup.setIsblack("1");
                                    } else if (mViewType == 3) {
                                        mUserInfo.setIsblack("1");
                                    }
                                } else {
                                    mBlackListText.setText("黑名单");
                                    if (mViewType == 1) {
                                        mGroup.setIsblack("0");
                                    } else if (mViewType == 3) {
                                        mUserInfo.setIsblack("0");
                                    }
                                }
                            }
                        }
                    }
                }).setErrorListener(new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }).execute("postData");
    }

    /**
     * Only the group owner (mode 2) can change the background. Members open the picker with
     * mSelectPhotos as the preselection and the result comes back as REQUEST_CODE_PICK_MAINBG;
     * non-members get the membership dialog instead.
     */
    View.OnClickListener mainBgListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mViewType != 2) return;
            UserInfoModel userInfo = DataUtils.getUser();
            // 判断是否为VIP用户
            if (userInfo.ismember()) {
                Intent intent = new Intent(mContext, MatterPhotoPickerActivity.class);
                intent.putExtra("SELECTED_PHOTOS", (Serializable) mSelectPhotos);
                startActivityForResult(intent, REQUEST_CODE_PICK_MAINBG);
            } else {
                DialogHelper.showVerifyDialog(mContext, getString(R.string.dialog_member_hint),
                        getString(R.string.dialog_cancel), getString(R.string.dialog_kaitong), new DialogSelectedListener() {
                            @Override
                            public void onConfirm() {
                                super.onConfirm();
                                Intent intent = new Intent(mContext, MemberActivity.class);
                                intent.putExtra("PARAM_NEWS_URL", "http://203.0.113.10/app/index.php/user/html/web/type/3");
                                startActivity(intent);

                            }
                        });
            }
        }
    };

    // 选择图片
    private void addImage() {
        // Only uploaded photos count against the limit, e.g. a limit of 3 with 2 uploaded lets the
        // picker take at most 1; at or over the limit it shows the member level and head count
        // instead of opening the picker.
        if (mMaxPicCount <= mExistPhotos.size()) {
            UserInfoModel userInfo = DataUtils.getUser();
            ToastUtil.show(mContext, "您是" + userInfo.getMemberAccess().getName() + ", 只能上传" +
                    userInfo.getMemberAccess().getHeadcount() + "张头像图片");
        } else {
            Intent intent = new Intent(mContext, MatterPhotoPickerActivity.class);
            intent.putExtra("max_count", mMaxPicCount - mExistPhotos.size());
            intent.putExtra("SELECTED_PHOTOS", (Serializable) mSelectPhotos);
            startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
        }
    }

    /**
     * Deletes a stored picture by its id for the logged-in uid; on an accepted response with data
     * it broadcasts refresh_group_info, so the group and its grid are refetched.
     */
    private void deletePicture(String url, String picId) throws ThinkchatException {
        UserInfoModel userInfoModel = DataUtils.getUser();
        if (userInfoModel == null) return;
        TypeReference<BaseModel<Object>> reference = new TypeReference<BaseModel<Object>>() {
        };

        new WrappedRequest.Builder<>(mContext, reference,
                HttpConfig.getFormatUrl(url, picId, "" + userInfoModel.getUid()))
                .setListener(new WrappedRequest.Listener<Object>() {
                    @Override
                    public void onResponse(BaseModel<Object> response) {
                        if (response.getState().getCode() != 0) {
                            ToastUtil.show(mContext, response.getState().getMsg());
                        } else {
                            if (response.getData() != null) {
                                if (response.getState().getCode() == 0) {
                                    mContext.sendBroadcast(new Intent("refresh_group_info"));
                                }

                            }
                        }
                    }
                }).setErrorListener(new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }).execute("postData");
    }

    /**
     * Static, so every instance sees the size most recently computed by either grid build.
     */
    private static int ITEM_SIZE = 0;

    /**
     * Editable grid: uploaded photos then pending picks are copied into a fresh list and laid out
     * three per row, each with a delete button, followed by one add cell. Deleting removes that
     * index from the combined list, first asking the server to delete it when it has a picId, and
     * redraws from what remains, passed as the second argument.
     */
    private void updateImageLayout(List<PhotoItem> existPhotos, List<PhotoItem> selectPhoto) {
        mImageContainer.setVisibility(View.VISIBLE);
        mImageContainer.removeAllViews();
        final List<PhotoItem> selectPhotos = new ArrayList<>();
        if (existPhotos != null) selectPhotos.addAll(existPhotos);
        if (selectPhoto != null) selectPhotos.addAll(selectPhoto);

        LinearLayout row = null;
        // Cell size for three columns, e.g. 1080 px width minus 69 px gives (1080 - 69) / 3 = 337
        // px.
        ITEM_SIZE = (ScreenUtil.sScreenWidth - ScreenUtil.getPxByDp(23, mContext)) / 3;
        for (int i = 0; i < selectPhotos.size(); i++) {
            final PhotoItem photo = selectPhotos.get(i);
            if (i % 3 == 0) row = makeNewRow();
            View cell = LayoutInflater.from(mContext).inflate(R.layout.view_matter_image_preview_cell, row, false);

            // 删除button
            ImageButton deleteBtn = (ImageButton) cell.findViewById(R.id.view_matter_remove_image);
            deleteBtn.setVisibility(View.VISIBLE);
            final int finalI = i;
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // finalI indexes the combined list captured when this grid was built; each
                    // redraw makes new listeners, so indices stay in step with the shortened list.
                    String picID = selectPhotos.get(finalI).picId;
                    if (!TextUtils.isEmpty(picID)) {
                        try {
                            deletePicture(HttpConfig.DELETE_GROUP_HEAD, picID);
                        } catch (ThinkchatException e) {
                            e.printStackTrace();
                        }
                    }
                    selectPhotos.remove(finalI);
                    updateImageLayout(null, selectPhotos);
                }
            });

            cell.setClickable(true);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // A long press offers to make the photo the group's default head, in owner mode only;
            // returning false leaves the event unconsumed.
            cell.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mViewType == 2) {
                        showActionSheet(selectPhotos.get(finalI).picId, selectPhotos.get(finalI).getThumbnailUri());
                    }
                    return false;
                }
            });

            ImageView imageView = (ImageView) cell.findViewById(R.id.view_matter_preview_image);
            // Server photos load by thumbnail URL through the image loader; local picks load
            // through Glide from their file URI, center-cropped, with a 20% thumbnail shown first.
            if (photo.isNetUrl) {
                ImageLoaderUtil.load(mContext, photo.getThumbnailUri(), imageView, R.drawable.default_header);
            } else {
                Glide.with(this)//
                        .load(Uri.parse(photo.getFullImageFileUri()))//
                        .centerCrop()//
                        .thumbnail(0.2f)//
                        .placeholder(R.drawable.default_header)//
                        .error(R.drawable.default_header)//
                        .into(imageView);
            }
            if (StringUtil.isEmpty(photo.getUploadedUrl())) {
            }
            if (row != null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ITEM_SIZE, ITEM_SIZE);
                row.addView(cell, params);
            }
        }

        if (selectPhotos.size() < 0) {
            return;
        }
        // 上传按钮始终在最后一行
        int childCount = mImageContainer.getChildCount();
        if (childCount < 0) {
            return;
        }
        // For an empty container getChildAt(-1) returns null; the childCount == 0 checks below
        // handle that case before lastRow is used.
        View lastChild = mImageContainer.getChildAt(childCount - 1);
        if (childCount != 0 && !(lastChild instanceof LinearLayout)) {
            // 最后一个child不是线性布局。。不应该出现这种情况
            return;
        }
        // 如果不存在child，则创建一个新行将布局添加到行中
        LinearLayout lastRow = (LinearLayout) lastChild;
        // A new row is made when there is none or the last row already holds 3 cells, so the add
        // cell always follows the last photo: 4 photos put it second in row 2, and 3 photos make
        // it the first cell of row 2.
        if (childCount == 0 || lastRow.getChildCount() == 3) {
            // 如果最后一行已满，则在尾部创建新行
            lastRow = makeNewRow();
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ITEM_SIZE, ITEM_SIZE);
        View cell = LayoutInflater.from(mContext).inflate(R.layout.view_matter_image_preview_cell, row, false);
        View deleteBtn = cell.findViewById(R.id.view_matter_remove_image);
        deleteBtn.setVisibility(View.GONE);

        final ImageView imageView = (ImageView) cell.findViewById(R.id.view_matter_preview_image);
        imageView.setImageResource(R.drawable.selector_add_pic_btn);
        cell.findViewById(R.id.mi_upload_info_layout).setVisibility(View.GONE);
        lastRow.addView(cell, params);
        // The add cell only responds in modes 2 and 4; in other modes it is shown but does nothing
        // when tapped.
        if (mViewType == 2 || mViewType == 4) {
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addImage();
                }
            });
        }
    }

    /**
     * 显示设置默认头像操作菜单
     */
    private void showActionSheet(final String picId, final String picUrl) {
        mContext.setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet.createBuilder(mContext, getFragmentManager())
                .setCancelButtonTitle(mContext.getString(R.string.dialog_cancel))
                .setOtherButtonTitles("设置为默认头像")
                .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                if (index == 0) {
                    setDefaultHead(picId, picUrl);
                }
            }
        }).show();
    }

    /**
     * 设置默认头像
     */
    private void setDefaultHead(String picId, final String picUrl) {
        UserInfoModel userInfoModel = DataUtils.getUser();
        if (userInfoModel == null) return;
        TypeReference<BaseModel<Object>> reference = new TypeReference<BaseModel<Object>>() {
        };
        new WrappedRequest.Builder<>(mContext, reference,
                HttpConfig.getFormatUrl(HttpConfig.SET_GROUP_DEFAULT_HEADER, picId, "" + userInfoModel.getUid(), "" + mGroupID))
                .setListener(new WrappedRequest.Listener<Object>() {
                    @Override
                    public void onResponse(BaseModel<Object> response) {
                        if (response.getState().getCode() != 0) {
                            ToastUtil.show(mContext, response.getState().getMsg());
                        } else {
                            if (response.getData() != null) {
                                if (response.getState().getCode() == 0) {
                                    ToastUtil.show(mContext, response.getState().getMsg());
                                    mGroup.setHead(picUrl);
                                    mContext.sendBroadcast(new Intent("refresh_group_info"));
                                }

                            }
                        }
                    }
                }).setErrorListener(new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }).execute("postData");
    }


    /**
     * Ignores results without a name. The shown label is prefixed with the current site name when
     * there is one; for example, site "A" and place "B" give "A·B". Coordinates and label are
     * stored in fields here and sent by postUserInfo.
     */
    private void updateLocation(MatterPoi matterPoi) {
        if (matterPoi == null || StringUtil.isEmpty(matterPoi.getName())) {
            return;
        }
        String locName = matterPoi.getName();
        SiteList siteList = DataUtil.getSite();
        if (siteList != null && !StringUtil.isEmpty(siteList.getSiteName())) {
            locName = siteList.getSiteName() + "·" + matterPoi.getName();
        }

        mLocationText.setText(locName);
        latitude = matterPoi.getLat();
        longitude = matterPoi.getLng();
        // A non-null mLocationName is what makes postUserInfo attach the location map.
        mLocationName = locName;
    }

    /**
     * Posts the photos as multipart parts image1, image2, ... with uid and, when given, the group
     * id, on a new thread; isGetOne stops after the first photo. The state message is toasted on
     * the UI thread. On code 0 it broadcasts refresh_group_info and, for any endpoint but the
     * background one, replaces the gallery from the response data, clears pending picks and
     * redraws. Any exception shows an upload-failed toast.
     */
    private void uploadPicture(final String url, final List<PhotoItem> photos, String groupID, final boolean isGetOne) {
        UserInfoModel userInfo = DataUtils.getUser();
        if (userInfo == null) return;

        final Parameters parameters = new Parameters();
        parameters.add("uid", userInfo.getUid());
        if (!TextUtils.isEmpty(groupID)) parameters.add("id", groupID);
        final List<MorePicture> pictures = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            MorePicture morePicture = new MorePicture();
            // The thumbnail URI is the file path sent for each photo.
            morePicture.filePath = photos.get(i).getThumbnailUri();
            morePicture.key = "image" + (i + 1);
            pictures.add(morePicture);
            if (isGetOne) break;
        }
        new Thread() {
            public void run() {
                try {
                    final String responseText = Utility.openUrl(url, "POST", parameters, pictures);
                    JSONObject jsonObject = JSONObject.parseObject(responseText);
                    final StateModel model = JSON.parseObject(jsonObject.getString("state"),
                            StateModel.class);
                    if (model != null) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(mContext, model.getMsg());
                            }
                        });
                        if (model.getCode() == 0) {
                            // The broadcast can be sent from this worker thread; the receiver
                            // registered in this class runs on the main thread.
                            mContext.sendBroadcast(new Intent("refresh_group_info"));
                            if (!url.equals(HttpConfig.EDIT_GROUP_BACKGROUND)) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The response is parsed again for its data array of
                                        // gallery items; this needs mGroup to be loaded.
                                        List<GalleryItem> galleryItems = JSON.parseArray(com.alibaba.fastjson.JSONObject.parseObject(responseText)
                                                .getString("data"), GalleryItem.class);
                                        mGroup.setGallery(galleryItems);
                                        mSelectPhotos.clear();
                                        updateGroupViews();
                                    }
                                });
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(mContext, "上传失败");
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Saves the owner's edited name and sign. The name must be non-empty after trimming; the sign
     * may be empty. Both go into the formatted URL with the group id and the current uid; a picked
     * location goes in the body. The right button stays disabled until a response arrives.
     */
    private void postUserInfo(String url, String topicID) throws ThinkchatException {
        String name = mNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(mContext, "请填写名称");
            return;
        }
        String sign = mSignEdit.getText().toString().trim();
        UserInfoModel userInfoModel = DataUtils.getUser();
        if (userInfoModel == null) return;

        // 禁用确定按钮，避免重复点击
        disableDone();

        // The location map stays null unless a location was picked; then address, lat and lng go
        // as strings, e.g. latitude 31.2 is sent as "31.2".
        Map<String, String> location = null;
        if (mLocationName != null) {
            location = new HashMap<>();
            location.put("address", mLocationName);
            location.put("lat", String.valueOf(latitude));
            location.put("lng", String.valueOf(longitude));
        }
        TypeReference<BaseModel<Object>> reference = new TypeReference<BaseModel<Object>>() {
        };

        new WrappedRequest.Builder<>(mContext, reference,
                HttpConfig.getFormatUrl(url, name, sign, topicID, "" + userInfoModel.getUid()))
                .setRequestInfo(location)
                .setListener(new WrappedRequest.Listener<Object>() {
                    @Override
                    public void onResponse(BaseModel<Object> response) {
                        // Restored first so every response path, accepted or rejected, brings the
                        // button back; the error listener does the same.
                        enableDone();
                        if (response.getState().getCode() != 0) {
                            ToastUtil.show(mContext, response.getState().getMsg());
                        } else {
                            if (response.getData() != null) {
                                if (response.getState().getCode() == 0) {
                                    ToastUtil.show(mContext, response.getState().getMsg());

                                    mContext.sendBroadcast(new Intent("refresh_group_info"));
                                }

                            }
                        }
                    }
                }).setErrorListener(new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                enableDone();
            }
        }).execute("postData");
    }


    /**
     * Swaps the right button for the progress view and disables it, so a second tap cannot resend
     * the save while it is pending.
     */
    private void disableDone() {
        mProgressBarLayout.setVisibility(View.VISIBLE);
        mRightBtn.setVisibility(View.GONE);
        mRightBtn.setEnabled(false);
    }

    /**
     * Reverses disableDone once a save response or error arrives.
     */
    private void enableDone() {
        mProgressBarLayout.setVisibility(View.GONE);
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setEnabled(true);
    }

    /**
     * Photo results upload at once; location and category results only update fields and labels.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_PICK_PHOTO:
                if (resultCode == RESULT_OK && data != null
                        && data.getSerializableExtra("SELECTED_PHOTOS") != null) {
                    // The picker result replaces the pending list, then all of it is uploaded to
                    // the group's head gallery; this reads mGroup, so the group must be loaded.
                    mSelectPhotos = (List<PhotoItem>) data.getSerializableExtra("SELECTED_PHOTOS");
                    uploadPicture(HttpConfig.ADD_GROUP_HEAD, mSelectPhotos, mGroup.getId(), false);
                }
                break;
            case REQUEST_CODE_GET_LOCATION:
                if (resultCode == RESULT_OK) {
                    MatterPoi poi = (MatterPoi) data.getSerializableExtra("PARAM_LOCATION_RESULT");
                    // updateLocation ignores a null poi or one without a name.
                    updateLocation(poi);
                }
                break;
            case REQUEST_SELECT_CAT:
                if (resultCode == RESULT_OK) {
                    // Stores the chosen category id and shows its name in the category row.
                    mSelectCatID = data.getStringExtra("cat_id");
                    mCategoryNameText.setText(data.getStringExtra("cat_name"));
                }
                break;
            case REQUEST_CODE_PICK_MAINBG:
                if (resultCode == RESULT_OK && data != null
                        && data.getSerializableExtra("SELECTED_PHOTOS") != null) {
                    List<PhotoItem> selectPhotos = (List<PhotoItem>) data.getSerializableExtra("SELECTED_PHOTOS");
                    // Only the first picked photo is used; it is shown locally through Glide at
                    // once, then uploaded alone because isGetOne is true.
                    mMainBgItem = selectPhotos.get(0);

                    Glide.with(this)//
                            .load(Uri.parse(mMainBgItem.getFullImageFileUri()))//
                            .centerCrop()//
                            .thumbnail(0.2f)//
                            .placeholder(R.drawable.default_picker_image)//
                            .error(R.drawable.default_picker_image)//
                            .into(mMainBGView);
                    uploadPicture(HttpConfig.EDIT_GROUP_BACKGROUND, selectPhotos, mGroup.getId(), true);
                }
                break;
        }
    }
}
