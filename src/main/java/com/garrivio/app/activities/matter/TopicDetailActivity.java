/*
 * Shows the detail page for either a topic or a user profile, in one of four modes held in
 * mViewType: 1 another user's topic, 2 the viewer's own topic (editable), 3 another user's
 * profile, 4 the viewer's own profile. onCreate reads the ids from the intent, settles the mode,
 * shapes the layout in setupViews and loads data with getTopicInfo or getUserInfo, whose responses
 * fill the views through updateGroupViews or updateUserViews. Follow, blacklist, edit, photo and
 * background actions send requests, then either patch the views in place or broadcast
 * refresh_group_info, which this activity's own receiver answers by refetching the topic. Photo
 * and background picks go through a runtime permission request and the picker activity, and
 * onActivityResult uploads them on a worker thread.
 */
package com.garrivio.app.activities.matter;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.base.ThinkchatApp;
import com.garrivio.app.chat.entity.MorePicture;
import com.garrivio.app.chat.global.FeatureFunction;
import com.garrivio.app.chat.net.Parameters;
import com.garrivio.app.chat.net.ThinkchatException;
import com.garrivio.app.chat.net.Utility;
import com.garrivio.app.dialog.DialogHelper;
import com.garrivio.app.dialog.DialogSelectedListener;
import com.garrivio.app.model.GalleryItem;
import com.garrivio.app.model.GroupInfo;
import com.garrivio.app.model.TopicInfo;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.matter.MatterPoi;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.app.utils.MaxLengthWatcher;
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
import java.util.List;
import java.util.UUID;

import me.iwf.photopicker.entity.PhotoItem;

public class TopicDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * PICK_PHOTO and PICK_MAINBG serve both as activity request codes and as permission request
     * codes, so onActivityResult and onRequestPermissionsResult each branch on them.
     */
    private static final int REQUEST_CODE_PICK_PHOTO = 1;
    private static final int REQUEST_CODE_GET_LOCATION = 2;
    private static final int REQUEST_SELECT_CAT = 3;
    private static final int REQUEST_CODE_PICK_MAINBG = 4;
    /**
     * Side length in pixels of each square image cell. It is static and recomputed by both
     * updateImageLayout overloads before any cell is sized.
     */
    private static int ITEM_SIZE = 0;

    /**
     * Ids from the launching intent: mGroupID selects a topic and mUserID a profile. The mode
     * decides which one is used.
     */
    String mGroupID;
    String mUserID;
    String mTitle;
    /**
     * Topic from the last successful getTopicInfo, or null before that. The location, owner and
     * category click handlers read it, so they expect the topic to have loaded.
     */
    TopicInfo mGroup;
    /**
     * Profile from the last successful getUserInfo; read by the private message, follow, blacklist
     * and report handlers in profile modes.
     */
    UserInfoModel mUserInfo;
    /**
     * First photo returned by the background picker; previewed locally before its upload.
     */
    private PhotoItem mMainBgItem;
    private String mSelectCatID = "";
    /**
     * Number of gallery photos the viewer may keep. onCreate sets it from the membership, and
     * addImage and the picker's max_count are derived from it.
     */
    private int mMaxPicCount = 3;
    /**
     * Locally picked photos not yet in the server gallery. They are shown after the existing ones
     * in the editable grid and cleared after a successful gallery upload.
     */
    private List<PhotoItem> mSelectPhotos = new ArrayList<PhotoItem>();
    /**
     * Server gallery of the topic as PhotoItems; cleared and rebuilt on each updateGroupViews.
     */
    private List<PhotoItem> mExistPhotos = new ArrayList<PhotoItem>();
    /**
     * Page mode 1 to 4, defaulting to 1. onCreate and updateGroupViews may change it after the
     * intent is read.
     */
    private int mViewType = 1;
    /**
     * Set once the signature length watcher is attached, so later redraws do not attach another.
     */
    private boolean mSignWatcherAdded = false;

    @InjectView(R.id.progressbar_layout)
    View mProgressBarLayout;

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

    @InjectView(R.id.issue_btn)
    ImageView mRightBtn;

    @InjectView(R.id.message_ll)
    LinearLayout messageLayout;

    @InjectView(R.id.create_group_scroll)
    LinearLayout mCreateGroupScroll;

    /**
     * Attached to the background change control in modes 2 and 4. Members go on to the permission
     * check and picker. Non-members get a confirm dialog whose confirm button opens the membership
     * page.
     */
    View.OnClickListener mainBgListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            final UserInfoModel userInfo = DataUtils.getUser();
            if(userInfo.ismember()){
                List<String> permissionList = new ArrayList<String>();
                // Only missing permissions are collected, so the request asks for at most storage
                // and camera and is skipped when both are granted.
                if(ContextCompat.checkSelfPermission(mContext,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                    permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if(ContextCompat.checkSelfPermission(mContext,Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                    permissionList.add(Manifest.permission.CAMERA);
                }
                if(!permissionList.isEmpty()){
                    // The permission request uses REQUEST_CODE_PICK_MAINBG, so a grant reopens
                    // this background picker from onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(TopicDetailActivity.this, permissionList.toArray(new String[permissionList.size()]), REQUEST_CODE_PICK_MAINBG);
                }else {
                    Intent intent = new Intent(mContext, MatterPhotoPickerActivity.class);
                    // The picker starts from mSelectPhotos as its selection; onActivityResult uses
                    // only the first photo it returns for the background.
                    intent.putExtra("SELECTED_PHOTOS", (Serializable) mSelectPhotos);
                    startActivityForResult(intent, REQUEST_CODE_PICK_MAINBG);
                }
            } else {
                DialogHelper.showVerifyDialog(mContext, getString(R.string.dialog_member_hint),getString(R.string.dialog_cancel),getString(R.string.dialog_kaitong), new DialogSelectedListener() {
                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        Intent intent = new Intent(mContext, MemberActivity.class);
                        intent.putExtra("PARAM_NEWS_URL","http://203.0.113.1/app/index.php/user/html/web/type/3");
                        startActivity(intent);
                    }
                });
            }
        }
    };

    /**
     * Other screens, and this one after its own edits, broadcast these actions. refresh_user_info
     * refetches the profile and refresh_group_info refetches the topic, and each redraws the views
     * when the response arrives. Any other action is ignored.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("refresh_user_info")) {
                getUserInfo();
            }else if(action.equals("refresh_group_info")){
                getTopicInfo();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);

        // view_type defaults to 1 when the extra is absent. group_id and user_id may be null; only
        // the id that matches the mode is used.
        mGroupID = getIntent().getStringExtra("group_id");
        mUserID = getIntent().getStringExtra("user_id");
        mViewType = getIntent().getIntExtra("view_type",1);
        mTitle = getIntent().getStringExtra("title");
        Log.e("测试","类型-----》"+mViewType);

        // Members may keep groupheadcount photos, with 3 when that count is 0; non-members may
        // keep 1. Example: a member whose access reports 6 gets 6, and one reporting 0 gets 3.
        final UserInfoModel userInfo = DataUtils.getUser();
        if(userInfo.ismember()){
            mMaxPicCount = 3;
            if(userInfo.getMemberAccess().groupheadcount != 0){
                mMaxPicCount = userInfo.getMemberAccess().groupheadcount;
            }
        }else{
            mMaxPicCount = 1;
        }

        // A user_id equal to the viewer's uid becomes mode 4 whatever view_type said, so one's own
        // profile always opens with its editing controls.
        if(!TextUtils.isEmpty(mUserID)){
            final UserInfoModel userInfoModel = DataUtils.getUser();
            if(mUserID.equals(userInfoModel.getUid())){
                mViewType = 4;
            }
        }

        // setupViews branches on mViewType, so it runs only after the mode is final.
        setupViews();

        // Set after setupViews, so a title passed in replaces the profile title that setupViews
        // sets in modes 3 and 4.
        if(!TextUtils.isEmpty(mTitle)){
            this.setTitle(mTitle);
        }

        // Modes 1 and 2 load the topic, 3 and 4 the profile; any other value loads nothing. The
        // profile label for the nickname row is only set in the profile modes.
        if(mViewType ==1 || mViewType==2)
        {
            getTopicInfo();
        } else if(mViewType == 3 || mViewType==4)
        {
            getUserInfo();
            mNickNameText.setText("昵        称");
        }
        // Registered after the first request is sent; it stays registered until onDestroy.
        registerBoradcastReceiver();
    }

    /**
     * Adjusts the shared layout to the mode known at creation. Topic modes keep the default layout
     * here, and updateGroupViews hides more rows once the loaded topic shows the viewer is the
     * owner.
     */
    private void setupViews()
    {
        mFollowText.setOnClickListener(this);
        mBlackListText.setOnClickListener(this);
        mPrivateMsgText.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
        // The background image takes 40% of the screen height. For a 1920-pixel-tall screen that
        // is 1920*40/100 = 768 pixels; multiplying before the integer division keeps precision.
        RelativeLayout.LayoutParams cParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getScreenHeight(mContext)*40/100);
        mMainBGView.setLayoutParams(cParams);
        // Mode 2 reaches this only when it was passed in the intent; updateGroupViews attaches the
        // same listener once ownership is known.
        if(mViewType == 2 || mViewType ==4){
            findViewById(R.id.click_change).setOnClickListener(mainBgListener);
        }
        // Profile modes show the phone and QR code rows and hide every row that only makes sense
        // for a topic.
        if(mViewType == 3 || mViewType == 4){
            setTitle("个人资料");
            findViewById(R.id.phoneNumberLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.group_number_layout).setVisibility(View.GONE);
            findViewById(R.id.qrcode_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.rule_layout).setVisibility(View.GONE);
            findViewById(R.id.topic_layout).setVisibility(View.GONE);
            findViewById(R.id.follow_count_layout).setVisibility(View.GONE);
            findViewById(R.id.location_layout).setVisibility(View.GONE);
            // Own profile: the bottom action bar is hidden, and the right button, which opens
            // AddTopicActivity in onClick, and the background change control are shown.
            if(mViewType == 4){
                findViewById(R.id.view_bottom).setVisibility(View.GONE);
                mRightBtn.setVisibility(View.VISIBLE);
                findViewById(R.id.click_change).setVisibility(View.VISIBLE);
            }else{
                findViewById(R.id.create_topic_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.follow_topic_layout).setVisibility(View.GONE);
                messageLayout.setVisibility(View.VISIBLE);
                messageLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(mContext, MyMessageActivity.class);
                        intent.putExtra("fuid",mUserID);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Subscribes mBroadcastReceiver to the two refresh actions it handles.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refresh_user_info");
        myIntentFilter.addAction("refresh_group_info");
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * Pairs with the registration in onCreate; until this runs, the registered receiver keeps a
     * reference to the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Redraws the page from mGroup. It runs again after every topic refetch, so each step must
     * hold up when repeated. Nothing happens until a topic with an owner uid has loaded.
     */
    private void updateGroupViews()
    {
        if(mGroup == null || mGroup.getUser() == null || mGroup.getUser().getUid() == null)
        {
            return;
        }
        // The mode is recomputed from ownership: it starts at 1 and becomes 2 when the owner uid
        // matches the viewer. It then shows the save button, hides the viewer-only rows and
        // attaches the background picker.
        if(!TextUtils.isEmpty(mGroupID)) {
            mViewType = 1;
            final UserInfoModel userInfoModel = DataUtils.getUser();

            if(mGroup.getUser().getUid().equals(userInfoModel.getUid()))
            {
                mViewType = 2;
                mRightBtn.setVisibility(View.VISIBLE);
                mRightBtn.setImageResource(R.drawable.ico_result_ok);
                findViewById(R.id.view_bottom).setVisibility(View.GONE);
                TopicDetailActivity.this.setTitle("修改号资料");
                findViewById(R.id.group_number_layout).setVisibility(View.GONE);
                findViewById(R.id.topic_layout).setVisibility(View.GONE);
                findViewById(R.id.location_layout).setVisibility(View.GONE);
                findViewById(R.id.click_change).setOnClickListener(mainBgListener);
            }
        }

        // Gallery images become PhotoItems marked isNetUrl and carrying their server picId, so the
        // editable grid loads them by URL and its remove button can delete them on the server.
        mExistPhotos.clear();
        List<GalleryItem> galleryItems = mGroup.getGallery();
        for(int i=0;i<galleryItems.size();i++){
            PhotoItem photoItem = new PhotoItem(galleryItems.get(i).getSmallUrl(),galleryItems.get(i).getOriginUrl());
            photoItem.picId = galleryItems.get(i).getId();
            photoItem.isNetUrl=true;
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
        // An isfollow of "1" means the viewer already follows, so the button offers unfollow with
        // the cancel icon; any other value offers follow. setBounds is needed because
        // setCompoundDrawables uses the drawable's bounds as they are.
        if(mGroup.getIsfollow().equals("1")){
            mFollowText.setText("取消关注");
            Drawable drawable= this.getResources().getDrawable(R.drawable.topic_follow_cancel_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mFollowText.setCompoundDrawables(null,drawable,null,null);
        }else{
            mFollowText.setText("添加关注");
            Drawable drawable= this.getResources().getDrawable(R.drawable.topic_follow_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mFollowText.setCompoundDrawables(null,drawable,null,null);
        }
        // Same rule for the blacklist: "1" offers removal, anything else offers adding.
        if(mGroup.getIsblack().equals("1")){
            mBlackListText.setText("取消黑名单");
        }else{
            mBlackListText.setText("黑名单");
        }
        // The background loads with a default placeholder. Tapping it opens the full-screen viewer
        // only when a background URL exists.
        ImageLoaderUtil.load(mContext, mGroup.getBackgroundlarge(), mMainBGView, R.drawable.view_default_header);
        if(!TextUtils.isEmpty(mGroup.getBackgroundlarge())){
            findViewById(R.id.main_bg).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<String> stringList = new ArrayList<>();
                    stringList.add(mGroup.getBackgroundlarge());
                    Intent intent = new Intent(mContext, ImageViewActivity.class);
                    intent.putExtra("PARAM_IMAGES", (java.io.Serializable) stringList);
                    intent.putExtra("PARAM_IMAGES_CURRENT_INDEX", 0);
                    mContext.startActivity(intent);
                }
            });
        }
        ImageLoaderUtil.load(mContext, mGroup.getQrcode(), mQRCodeImage, R.drawable.default_header);
        // Each updateImageLayout call clears mImageContainer first, so the grid drawn last in this
        // method is the one that stays: the editable grid in mode 2 and the read-only gallery
        // otherwise.
        updateImageLayout(mGroup.getGallery());
        UserInfoModel user=mGroup.getUser();
        if(user!=null){
            mHostNameText.setText(user.getName());
        }
        updateImageLayout(mGroup.getGallery());
        // Topics have no phone or QR code row. In mode 2 the name and signature switch from their
        // text views to their edit fields.
        if(mViewType==1||mViewType==2)
        {
            findViewById(R.id.phoneNumberLayout).setVisibility(View.GONE);
            findViewById(R.id.qrcode_layout).setVisibility(View.GONE);
            if(mViewType==2)
            {
                findViewById(R.id.userName).setVisibility(View.GONE);
                findViewById(R.id.userName_et).setVisibility(View.VISIBLE);
                findViewById(R.id.sign).setVisibility(View.GONE);
                EditText sign_ed=(EditText)findViewById(R.id.sign_et);
                sign_ed.setVisibility(View.VISIBLE);
                // Without this flag every refetch would add another 60-character MaxLengthWatcher
                // to the same field.
                if(!mSignWatcherAdded){
                    sign_ed.addTextChangedListener(new MaxLengthWatcher(mContext, 60, sign_ed));
                    mSignWatcherAdded = true;
                }
                updateImageLayout(mExistPhotos, mSelectPhotos);
                findViewById(R.id.click_change).setVisibility(View.VISIBLE);
            }
            // Private messages are only offered on profiles.
            mPrivateMsgText.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the page from mUserInfo and does nothing before the profile has loaded. The phone
     * number row shows the user's uid.
     */
    private void updateUserViews()
    {
        if(mUserInfo == null)
        {
            return;
        }
        mNameText.setText(mUserInfo.getName());
        mSignText.setText(mUserInfo.getSign());
        mPhoneNumText.setText(mUserInfo.getUid());
        ImageLoaderUtil.load(mContext, mUserInfo.getBackgroundlarge(), mMainBGView, R.drawable.view_default_header);
        // Unlike the topic page, this tap listener is attached even when the background URL is
        // empty.
        findViewById(R.id.main_bg).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> stringList = new ArrayList<>();
                stringList.add(mUserInfo.getBackgroundlarge());
                Intent intent = new Intent(mContext, ImageViewActivity.class);
                intent.putExtra("PARAM_IMAGES", (java.io.Serializable) stringList);
                intent.putExtra("PARAM_IMAGES_CURRENT_INDEX", 0);
                mContext.startActivity(intent);
            }
        });
        ImageLoaderUtil.load(mContext, mUserInfo.getQrcode(), mQRCodeImage, R.drawable.default_header);
        if(mUserInfo.getIsfollow().equals("1")){
            mFollowText.setText("取消关注");
            Drawable drawable= this.getResources().getDrawable(R.drawable.topic_follow_cancel_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mFollowText.setCompoundDrawables(null,drawable,null,null);
        }else{
            mFollowText.setText("添加关注");
            Drawable drawable= this.getResources().getDrawable(R.drawable.topic_follow_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mFollowText.setCompoundDrawables(null,drawable,null,null);
        }
        if(mUserInfo.getIsblack().equals("1")){
            mBlackListText.setText("取消黑名单");
        }else{
            mBlackListText.setText("黑名单");
        }
        // The user's gallery is shown read-only through the GalleryItem overload, with no add
        // cell.
        updateImageLayout(mUserInfo.getGallery());
        // Only another user's profile lists that user's created and followed topics. Each chip
        // opens TopicHomeActivity with the full TopicInfo. Chips are replaced on every call.
        if(mViewType==3)
        {
            // One LayoutParams is shared by every chip; its 5 dp left margin spaces the chips
            // along the row.
            int h_padding = FeatureFunction.dip2px(mContext,5);
            int v_padding = FeatureFunction.dip2px(mContext,2);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = h_padding;
            mCreateTopicScrollLayout.removeAllViews();
            mFollowTopicScrollLayout.removeAllViews();
            for(int i =0;i<mUserInfo.getMycreategroup().size();i++)
            {
                final TopicInfo info = mUserInfo.getMycreategroup().get(i);
                TextView textView = new TextView(mContext);
                textView.setText(info.getName());
                textView.setBackgroundResource(R.drawable.topic_bg_circle);
                textView.setTextColor(getResources().getColor(R.color.orange_text));
                textView.setPadding(h_padding, v_padding, h_padding, v_padding);
                mCreateTopicScrollLayout.addView(textView,layoutParams);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, TopicHomeActivity.class);
                        intent.putExtra("group_data",info);
                        mContext.startActivity(intent);
                    }
                });
            }
            for(int i =0;i<mUserInfo.getMyfollowgroup().size();i++)
            {
                final TopicInfo info = mUserInfo.getMyfollowgroup().get(i);
                TextView textView = new TextView(mContext);
                textView.setText(info.getName());
                textView.setBackgroundResource(R.drawable.topic_bg_circle);
                textView.setTextColor(getResources().getColor(R.color.orange_text));
                textView.setPadding(h_padding, v_padding, h_padding, v_padding);
                mFollowTopicScrollLayout.addView(textView,layoutParams);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, TopicHomeActivity.class);
                        intent.putExtra("group_data",info);
                        mContext.startActivity(intent);
                    }
                });
            }

        }
    }

    /**
     * Fetches the topic for mGroupID as seen by the viewer, and does nothing without a logged-in
     * user. A response is used only when the outer code is 0, data is present and the state code
     * is 0. Otherwise, and on a network error, the page keeps its previous content with no
     * message.
     */
    private void getTopicInfo()
    {
        final UserInfoModel userInfoModel = DataUtils.getUser();
        if(userInfoModel != null){
            new WrappedRequest.Builder<TopicInfo>(mContext, new TypeReference<BaseModel<TopicInfo>>() {},
                    HttpConfig.getFormatUrl(HttpConfig.GET_GROUP_INFO,mGroupID, ""+userInfoModel.getUid()))
                    .setListener(new WrappedRequest.Listener<TopicInfo>() {
                        @Override
                        public void onResponse(BaseModel<TopicInfo> response) {
                            if (response.getCode() != 0 || response.getData() == null || response.getState().getCode() != 0) {
                                return;
                            }
                            mGroup = response.getData();
                            // Sent on each successful load, before the views are redrawn.
                            sendBroadcast(new Intent("REFRESH_IDLESHARE"));
                            updateGroupViews();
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
     * Same pattern as getTopicInfo for the profile of mUserID, followed by the group chips once
     * the profile has arrived.
     */
    private void getUserInfo()
    {
        final UserInfoModel userInfoModel = DataUtils.getUser();
        if(userInfoModel != null){
            new WrappedRequest.Builder<UserInfoModel>(mContext, new TypeReference<BaseModel<UserInfoModel>>() {},
                    HttpConfig.getFormatUrl(HttpConfig.GET_USER_INFO,mUserID, ""+userInfoModel.getUid()))
                    .setListener(new WrappedRequest.Listener<UserInfoModel>() {
                        @Override
                        public void onResponse(BaseModel<UserInfoModel> response) {
                            if (response.getCode() != 0 || response.getData() == null || response.getState().getCode() != 0) {
                                return;
                            }
                            mUserInfo = response.getData();
                            // Sent on each successful profile load, before the views are redrawn.
                            sendBroadcast(new Intent("swich.peoplefragment.view"));
                            updateUserViews();
                            // The chips use the viewer's uid, which the request pairs with
                            // mUserID.
                            getGroupData(userInfoModel.getUid());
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
     * Requests groups tied to mUserID, passing the viewer's uid, the app's stored longitude and
     * latitude and the fixed arguments "1" and "20". It shows the matching entries as chips in
     * mCreateGroupScroll, and each chip opens that group's chat.
     */
    public void getGroupData(String uid){
        new WrappedRequest.Builder<List<GroupInfo>>(mContext, new TypeReference<BaseModel<List<GroupInfo>>>() {},
                HttpConfig.getFormatUrl(HttpConfig.MECREATEGROUPLIsT, ""+uid, ""+ mUserID,""
                        +ThinkchatApp.getInstance().getLongitude(),""+ThinkchatApp.getInstance().getLatitude(),"1",
                        "20"))
                .setListener(new WrappedRequest.Listener<List<GroupInfo>>() {
                    @Override
                    public void onResponse(BaseModel<List<GroupInfo>> response) {
                        // This check, unlike the other requests, does not look at the state code.
                        if (response.getCode() != 0 || response.getData() == null) {
                            return;
                        }
                        List<GroupInfo> allItems = response.getData();
                        final List<GroupInfo> items = new ArrayList<>();
                        // Only entries whose type equals "群组" are kept; entries of any other type
                        // are dropped.
                        for(int i=0;i<allItems.size();i++){
                            if(allItems.get(i).getType().equals("群组")){
                                items.add(allItems.get(i));
                            }
                        }
                        // Cleared even when no entry matches, so an empty result removes the chips
                        // of an earlier load.
                        mCreateGroupScroll.removeAllViews();
                        if (items != null && items.size() > 0) {
                            int h_padding = FeatureFunction.dip2px(mContext,5);
                            int v_padding = FeatureFunction.dip2px(mContext,2);
                            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.leftMargin = h_padding;
                            for(int i =0;i<items.size();i++)
                            {
                                final GroupInfo info = items.get(i);
                                TextView textView = new TextView(mContext);
                                textView.setText(info.getName());
                                textView.setBackgroundResource(R.drawable.topic_bg_circle);
                                textView.setTextColor(getResources().getColor(R.color.orange_text));
                                textView.setPadding(h_padding, v_padding, h_padding, v_padding);
                                mCreateGroupScroll.addView(textView,layoutParams);
                                // The index is captured so each click reads its own item from the
                                // filtered list.
                                final int id = i;
                                textView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mContext, ChatMainActivity.class);
                                        // 200: group chat session
                                        TCSession session = TCChatManager.getInstance().getSessionByID(items.get(id).getId(), 200);
                                        // An existing group chat session is reused. Otherwise a
                                        // new one is built with the group's id, name and large
                                        // logo.
                                        if (session == null) {
                                            session = new TCSession();
                                            session.setChatType(200);
                                            session.setFromId(items.get(id).getId());
                                            session.setSessionName(items.get(id).getName());
                                            session.setSessionHead(items.get(id).getLogolarge());
                                        }
                                        intent.putExtra("isGroup", true);
                                        intent.putExtra("session", session);
                                        // The chat screen also receives whether the viewer has
                                        // joined and the whole GroupInfo.
                                        intent.putExtra("isJoin",items.get(id).isjoin);
                                        intent.putExtra("GroupInfo", (Serializable) items.get(id));
                                        startActivity(intent);
                                    }
                                });

                            }

                        }
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                })
                .execute("GuideFragment" + UUID.randomUUID());
    }

    /**
     * Returns the display height in pixels from the application resources, or 0 for a null
     * context, which would give the background a height of 0.
     */
    public static int getScreenHeight (Context context){

        if (context == null) {
            return 0 ;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        return context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Parses the topic's lat and lng strings with Double.valueOf, which throws
     * NumberFormatException for a non-numeric value. It then opens MatterLocationActivity with
     * is_show set, and only reaches the location row in topic modes, since setupViews hides it on
     * profiles.
     */
    @OnClick(R.id.location_layout)
    public void onLocationClick()
    {
        MatterPoi poi = new MatterPoi();
        poi.setLat(Double.valueOf(mGroup.getLat()));
        poi.setLng(Double.valueOf(mGroup.getLng()));
        Intent intent = new Intent(TopicDetailActivity.this, MatterLocationActivity.class);
        intent.putExtra("PARAM_LOCATION_RESULT", poi);
        intent.putExtra("is_show",true);
        startActivity(intent);
    }

    /**
     * Shows the topic's QR code when a topic is loaded, else the profile's; with neither, the
     * viewer opens on an empty list.
     */
    @OnClick(R.id.qrcode_layout)
    public void onQRCodeClick()
    {
        List<String> stringList = new ArrayList<>();
        if(mGroup != null){
            stringList.add(mGroup.getQrcode());
        }else if (mUserInfo != null){
            stringList.add(mUserInfo.getQrcode());
        }
        Intent intent = new Intent(mContext, ImageViewActivity.class);
        intent.putExtra("PARAM_IMAGES", (java.io.Serializable) stringList);
        intent.putExtra("PARAM_IMAGES_CURRENT_INDEX", 0);
        mContext.startActivity(intent);
    }

    /**
     * Opens this activity again on the topic owner's profile in mode 3. When the owner is the
     * viewer, onCreate turns it into mode 4.
     */
    @OnClick(R.id.group_number_layout)
    public void onNumberClick()
    {
        Intent intent = new Intent(mContext, TopicDetailActivity.class);
        intent.putExtra("user_id", mGroup.getUser().getUid());
        intent.putExtra("view_type",3);
        mContext.startActivity(intent);
    }

    /**
     * Lists the topics in the same category, titled with the category name.
     */
    @OnClick(R.id.topic_layout)
    public void topicOnClick()
    {
        Intent intent = new Intent(mContext, TopicListActivity.class);
        intent.putExtra("title",mGroup.getCategoryname());
        intent.putExtra("cat_id",mGroup.getCateid());
        mContext.startActivity(intent);
    }

    /**
     * Mode 1 reports the topic with type "5" and its id; mode 3 reports the user with type "0" and
     * the uid. Other modes keep type "5" and send an empty id.
     */
    @OnClick(R.id.report)
    public void reportOnClick()
    {
        String type="5";
        String id ="";
        if(mViewType ==1){
            type ="5";
            id=mGroup.getId();
        }else if(mViewType ==3){
            type ="0";
            id=mUserInfo.getUid();
        }

        Intent intent = new Intent(mContext,ReportActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("id",id);
        mContext.startActivity(intent);
    }

    /**
     * Handles the four views registered in setupViews. Butter Knife wires the other click targets
     * to their own methods.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.issue_btn:
                // The right button saves the topic edits in mode 2 and opens topic creation with
                // the profile in mode 4; in other modes it does nothing.
                if(mViewType ==2)
                {
                    try {
                        postUserInfo(HttpConfig.EDIT_GROUP_INFO,mGroup.getId());
                    }catch (ThinkchatException e)
                    {
                        e.printStackTrace();
                    }
                }else if (mViewType ==4){
                    Intent intentTopic = new Intent(mContext, AddTopicActivity.class);
                    intentTopic.putExtra("type",3);
                    intentTopic.putExtra("user_info",mUserInfo);
                    startActivity(intentTopic);
                }
                break;
            case R.id.private_msg:
                // Reuses the single chat session keyed by the user's uid when one exists. Head and
                // name are refreshed on each tap so the chat screen shows the latest profile.
                Intent intent = new Intent(mContext, ChatMainActivity.class);
                // 100: single chat session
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
            // The current flag goes to the server as followType: "1" asks to unfollow and "0" to
            // follow. Only modes 1 and 3 act, so a tap on one's own topic or profile does nothing.
            case R.id.follow:
                if(mViewType ==1){
                    if(mGroup.getIsfollow().equals("1")){
                        follow(HttpConfig.FOLLOW_GROUP, mGroup.getId(), "1");
                    }else{
                        follow(HttpConfig.FOLLOW_GROUP, mGroup.getId(), "0");
                    }
                }else if(mViewType ==3){
                    if(mUserInfo.getIsfollow().equals("1")){
                        follow(HttpConfig.FOLLOW_USER, mUserInfo.getUid(), "1");
                    }else{
                        follow(HttpConfig.FOLLOW_USER, mUserInfo.getUid(), "0");
                    }
                }
                break;
            // Same scheme for the blacklist: topics use ADD_BLACKLIST, users ADD_USER_BLACKLIST,
            // and only modes 1 and 3 act.
            case R.id.blacklist:
                if(mViewType ==1){
                    if(mGroup.getIsblack().equals("1")){
                        addBlackList(HttpConfig.ADD_BLACKLIST, mGroup.getId(), "1");
                    }else{
                        addBlackList(HttpConfig.ADD_BLACKLIST, mGroup.getId(), "0");
                    }
                }else if(mViewType ==3){
                    if(mUserInfo.getIsblack().equals("1")){
                        addBlackList(HttpConfig.ADD_USER_BLACKLIST, mUserInfo.getUid(), "1");
                    }else{
                        addBlackList(HttpConfig.ADD_USER_BLACKLIST, mUserInfo.getUid(), "0");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Draws a read-only grid of gallery thumbnails, LINE_NUMBER per row, with remove buttons
     * hidden. Tapping a cell opens the viewer over every origin URL at that cell's index. Example:
     * 5 images give rows of 3 and 2, and tapping the fourth opens the viewer at index 3.
     */
    private void updateImageLayout(final List<GalleryItem> imageList) {
        mImageContainer.setVisibility(View.VISIBLE);
        mImageContainer.removeAllViews();

        // The screen width minus a 23 dp margin, split evenly. Example: on a 1080-pixel screen
        // where 23 dp is 69 pixels, (1080 - 69) / 3 = 337.
        ITEM_SIZE = (ScreenUtil.sScreenWidth - ScreenUtil.getPxByDp(23, this)) / LINE_NUMBER;

        LinearLayout row = null;
        for (int i = 0; i < imageList.size(); i++) {

            // A new row starts at indexes 0, 3, 6 and so on; makeNewRow has already added it to
            // the container, so row is set from the first pass on.
            if (i % LINE_NUMBER == 0) {
                row = makeNewRow();
            }

            final View cell = getLayoutInflater().inflate(R.layout.view_matter_image_preview_cell, row, false);
            ImageButton remove = (ImageButton) cell.findViewById(R.id.view_matter_remove_image);
            remove.setVisibility(View.GONE);
            final int finalI = i;
            cell.setClickable(true);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> stringList = new ArrayList<>();
                    for(GalleryItem imageModel:imageList)
                    {
                        stringList.add(imageModel.getOriginUrl());
                    }
                    Intent intent = new Intent(mContext, ImageViewActivity.class);
                    intent.putExtra("PARAM_IMAGES", (java.io.Serializable) stringList);
                    intent.putExtra("PARAM_IMAGES_CURRENT_INDEX", finalI);
                    mContext.startActivity(intent);
                }
            });
            ImageView imageView = (ImageView) cell.findViewById(R.id.view_matter_preview_image);
            ImageLoaderUtil.load(mContext, imageList.get(i).getSmallUrl(),imageView);
            if (row != null) {
                LayoutParams params = new LayoutParams(ITEM_SIZE, ITEM_SIZE);
                row.addView(cell, params);
            }
        }
    }

    /**
     * Cells per row in the gallery overload; the editable overload uses the literal 3.
     */
    int LINE_NUMBER = 3;

    /**
     * Appends an empty full-width horizontal row to mImageContainer and returns it for the caller
     * to fill.
     */
    private LinearLayout makeNewRow() {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mImageContainer.addView(row, params);

        return row;
    }

    /** 关注|取消关注 */
    private void follow(String url,String id,String followType)
    {
        // followType is the state before the tap. A progress dialog covers the request and is
        // hidden on any response or error, and a non-zero state code shows the server's message.
        final UserInfoModel userInfoModel = DataUtils.getUser();
        if(userInfoModel != null){
            showProgressDialog("");
            new WrappedRequest.Builder<Object>(mContext, new TypeReference<BaseModel<Object>>() {},
                    HttpConfig.getFormatUrl(url,id, ""+userInfoModel.getUid(),followType))
                    .setListener(new WrappedRequest.Listener<Object>() {
                        @Override
                        public void onResponse(BaseModel<Object> response)
                        {
                            hideProgressDialog();
                            if (response.getState().getCode() != 0)
                            {
                                ToastUtil.show(mContext, response.getState().getMsg());
                            }else if (response.getData() != null) {
                                // A followType of "0" means the viewer just followed, so the label
                                // offers unfollow and a topic's count rises by one: "12" becomes
                                // "13". Unfollowing lowers it, from "13" to "12". A count that is
                                // not a number makes Integer.valueOf throw.
                                if(followType.equals("0")){
                                    mFollowText.setText("取消关注");
                                    if(mViewType ==1){
                                        mGroup.setIsfollow("1");
                                        String count=String.valueOf((Integer.valueOf(mGroup.getFollowcount()).intValue()+1));
                                        mGroup.setFollowcount(count);
                                        mFollowCountText.setText(count);
                                    }else if(mViewType ==3){
                                        mUserInfo.setIsfollow("1");
                                    }

                                    Drawable drawable= getResources().getDrawable(R.drawable.topic_follow_cancel_icon);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    mFollowText.setCompoundDrawables(null,drawable,null,null);
                                }else{
                                    mFollowText.setText("添加关注");
                                    if(mViewType ==1){
                                        mGroup.setIsfollow("0");
                                        String count=String.valueOf((Integer.valueOf(mGroup.getFollowcount()).intValue()-1));
                                        mGroup.setFollowcount(count);
                                        mFollowCountText.setText(count);
                                    }else if(mViewType ==3){
                                        mUserInfo.setIsfollow("0");
                                    }
                                    Drawable drawable= getResources().getDrawable(R.drawable.topic_follow_icon);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    mFollowText.setCompoundDrawables(null,drawable,null,null);
                                }
                                // After either change, both broadcasts tell other screens to
                                // reload their people and forward lists.
                                sendBroadcast(new Intent("swich.peoplefragment.view"));
                                sendBroadcast(new Intent("com.xizue.thinkchat.intent.action.ACTION_REFRESH_FORWARD_LIST"));
                            }
                        }
                    })
                    .setErrorListener(new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideProgressDialog();
                        }
                    })
                    .execute("postData");
        }
    }


    /**
     * Works like follow: type is the flag before the tap, "0" adds and "1" removes. Only the label
     * and the in-memory flag change; nothing is refetched or broadcast.
     */
    private void addBlackList(String url,String id,String type)
    {
        final UserInfoModel userInfoModel = DataUtils.getUser();
        if(userInfoModel != null){
            showProgressDialog("");
            new WrappedRequest.Builder<Object>(mContext, new TypeReference<BaseModel<Object>>() {},
                    HttpConfig.getFormatUrl(url, id,"" + userInfoModel.getUid(),type))
                    .setListener(new WrappedRequest.Listener<Object>() {
                        @Override
                        public void onResponse(BaseModel<Object> response) {
                            hideProgressDialog();
                            if (response.getState().getCode() != 0)
                            {
                                ToastUtil.show(mContext, response.getState().getMsg());
                            }
                            else if (response.getData() != null) {

                                if (type.equals("0")) {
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
                    })
                    .setErrorListener(new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideProgressDialog();
                        }
                    })
                    .execute("postData");
        }
    }

    /**
     * 添加图片
     */
    private void addImage() {
        // Refuses once the existing gallery fills mMaxPicCount. The toast names the member access
        // level and its groupheadcount.
        if(mMaxPicCount <= mExistPhotos.size()){
            final UserInfoModel userInfo = DataUtils.getUser();
            ToastUtil.show(mContext,"您是"+userInfo.getMemberAccess().getName() + ", 只能上传"+userInfo.getMemberAccess().groupheadcount + "张头像图片");
            return;
        }
        List<String> permissionList = new ArrayList<String>();
        if(ContextCompat.checkSelfPermission(mContext,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if(ContextCompat.checkSelfPermission(mContext,Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
            permissionList.add(Manifest.permission.CAMERA);
        }

        if(!permissionList.isEmpty()){
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), REQUEST_CODE_PICK_PHOTO);
        }else {
            Intent intent = new Intent(this, MatterPhotoPickerActivity.class);
            // max_count is the number of free slots: with a limit of 3 and 1 existing photo, the
            // picker allows 2.
            intent.putExtra("max_count", mMaxPicCount - mExistPhotos.size());
            intent.putExtra("SELECTED_PHOTOS", (Serializable) mSelectPhotos);
            startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
        }
    }

    /**
     * Deletes one gallery image on the server by picId. On success it broadcasts
     * refresh_group_info, so the receiver refetches the topic and updateGroupViews redraws the
     * grid from the server copy. A failure state shows the server message, and network errors pass
     * silently.
     */
    private void deletePicture(String url,String picId) throws ThinkchatException
    {
        final UserInfoModel userInfoModel = DataUtils.getUser();
        if(userInfoModel != null){
            new WrappedRequest.Builder<Object>(mContext, new TypeReference<BaseModel<Object>>() {},
                    HttpConfig.getFormatUrl(url, picId,""+ userInfoModel.getUid()))
                    .setListener(new WrappedRequest.Listener<Object>() {
                        @Override
                        public void onResponse(BaseModel<Object> response) {
                            if (response.getState().getCode() != 0)
                            {
                                ToastUtil.show(mContext, response.getState().getMsg());
                            } else if (response.getData() != null && response.getState().getCode() == 0) {
                                sendBroadcast(new Intent("refresh_group_info"));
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
     * update the list of image
     */

    private void updateImageLayout(List<PhotoItem> existPhotos,List<PhotoItem> selectPhoto) {
        // Draws the editable grid: existing photos, then newly picked ones, three per row, each
        // with a remove button, followed by an add cell. The combined list is a new list, so
        // remove handlers change that list and not mExistPhotos or mSelectPhotos.
        mImageContainer.setVisibility(View.VISIBLE);
        mImageContainer.removeAllViews();

        final List<PhotoItem> selectPhotos = new ArrayList<>();
        if(existPhotos != null){
            selectPhotos.addAll(existPhotos);
        }
        if(selectPhoto != null){
            selectPhotos.addAll(selectPhoto);
        }

        ITEM_SIZE = (ScreenUtil.sScreenWidth - ScreenUtil.getPxByDp(23, this)) / 3;

        LinearLayout row = null;
        for (int i = 0; i < selectPhotos.size(); i++) {
            final PhotoItem photo = selectPhotos.get(i);
            if (i % 3 == 0) {
                row = makeNewRow();
            }

            View cell = getLayoutInflater().inflate(R.layout.view_matter_image_preview_cell, row, false);
            ImageButton remove = (ImageButton) cell.findViewById(R.id.view_matter_remove_image);
            remove.setVisibility(View.VISIBLE);
            final int finalIndex = i;
            remove.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A photo with a picId is already on the server and is deleted there too;
                    // local picks have no picId. The list is then redrawn with every remaining
                    // photo passed as a new pick.
                    String picID = selectPhotos.get(finalIndex).picId;
                    if(!TextUtils.isEmpty(picID)){
                        try {
                            deletePicture(HttpConfig.DELETE_GROUP_HEAD,picID);
                        }catch (ThinkchatException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    selectPhotos.remove(finalIndex);
                    updateImageLayout(null,selectPhotos);
                }
            });
            cell.setClickable(true);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Only the owner in mode 2 gets the sheet for making the photo the default head.
            // Returning false leaves the long press unconsumed.
            cell.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(mViewType ==2)
                    {
                        showActionSheet(selectPhotos.get(finalIndex).picId,selectPhotos.get(finalIndex).getThumbnailUri());
                    }
                    return false;
                }
            });
            ImageView imageView = (ImageView) cell.findViewById(R.id.view_matter_preview_image);

            // Server photos load by thumbnail URL. Local ones load through Glide from their file
            // URI, center-cropped, with a 20% size thumbnail shown first.
            if(photo.isNetUrl){
                ImageLoaderUtil.load(mContext, photo.getThumbnailUri(),imageView,R.drawable.default_header);
            }else{
                Glide.with(this)
                        .load(Uri.parse(photo.getFullImageFileUri()))
                        .centerCrop()
                        .thumbnail(0.2f)
                        .placeholder(R.drawable.default_header)
                        .error(R.drawable.default_header)
                        .into(imageView);
            }

            if(!StringUtil.isEmpty(photo.getUploadedUrl())){
            } else {
            }
            if (row != null) {
                LayoutParams params = new LayoutParams(ITEM_SIZE, ITEM_SIZE);
                row.addView(cell, params);
            }
        }
        //最后是加号
        if(selectPhotos.size() >= 0){
            int count = mImageContainer.getChildCount();
            if(count >= 0){
                // With count 0 the index is -1, for which ViewGroup.getChildAt returns null; the
                // count == 0 checks then make a new row instead of using it.
                View last = mImageContainer.getChildAt(count-1);
                if(count == 0  || last instanceof LinearLayout){
                    LinearLayout lastRow = (LinearLayout)last;
                    if(count == 0  || lastRow.getChildCount() == 3){
                        lastRow = makeNewRow();
                    }

                    LayoutParams params = new LayoutParams(ITEM_SIZE, ITEM_SIZE);
                    final View cell1 = getLayoutInflater().inflate(R.layout.view_matter_image_preview_cell, row, false);
                    ImageButton remove1 = (ImageButton) cell1.findViewById(R.id.view_matter_remove_image);
                    remove1.setVisibility(View.GONE);
                    ImageView imageView1 = (ImageView) cell1.findViewById(R.id.view_matter_preview_image);
                    imageView1.setImageResource(R.drawable.selector_add_pic_btn);
                    final View info1 = cell1.findViewById(R.id.mi_upload_info_layout);
                    info1.setVisibility(View.GONE);
                    lastRow.addView(cell1, params);
                    // Only modes 2 and 4 make the add cell open addImage; in the other modes it is
                    // shown but does nothing.
                    if(mViewType ==2||mViewType ==4)
                    {
                        cell1.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                addImage();
                            }
                        });
                    }

                }
            }
        }
    }

    /**
     * The sheet has one button, at index 0, which makes the photo the topic's default head. The
     * theme is set on mContext before the sheet is built so the sheet takes that style.
     */
    private void showActionSheet(final String picId,final String picUrl)
    {
        mContext.setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet.createBuilder(mContext, getSupportFragmentManager())
                .setCancelButtonTitle(mContext.getString(R.string.dialog_cancel))
                .setOtherButtonTitles("设置为默认头像")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        if ( index == 0)
                        {
                            setDefaultHead(picId,picUrl);
                        }
                    }
                }).show();
    }

    /**
     * Sends the photo id, the viewer's uid and mGroupID. On success it shows the server message,
     * updates mGroup's head in memory and broadcasts refresh_group_info to refetch the topic.
     */
    private void setDefaultHead(final String picId,final String picUrl)
    {
        final UserInfoModel userInfoModel = DataUtils.getUser();
        if(userInfoModel != null){
            new WrappedRequest.Builder<Object>(mContext, new TypeReference<BaseModel<Object>>() {},
                    HttpConfig.getFormatUrl(HttpConfig.SET_GROUP_DEFAULT_HEADER, picId, ""+userInfoModel.getUid(),
                            ""+mGroupID))
                    .setListener(new WrappedRequest.Listener<Object>() {
                        @Override
                        public void onResponse(BaseModel<Object> response) {
                            if (response.getState().getCode() != 0)
                            {
                                ToastUtil.show(mContext, response.getState().getMsg());
                            } else if (response.getData() != null && response.getState().getCode() == 0) {
                                ToastUtil.show(mContext, response.getState().getMsg());
                                mGroup.setHead(picUrl);
                                sendBroadcast(new Intent("refresh_group_info"));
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
     * 更新地点
     * @param matterPoi
     */
    private void updateLocation(MatterPoi matterPoi){
        // Ignores a null point or one without a name. The label gets the current site name and a
        // middle dot in front when a site is set, so site "A" and point "B" give "A·B". The
        // coordinates and label are stored in the fields at the end of the class.
        if(matterPoi != null && !StringUtil.isEmpty(matterPoi.getName())){
            String locName = matterPoi.getName();
            SiteList siteList = DataUtil.getSite();
            if(siteList != null && !StringUtil.isEmpty((siteList.getSiteName()))){
                locName = siteList.getSiteName() +"·"+matterPoi.getName();
            }
            mLocationText.setText(locName);
            latitude = matterPoi.getLat();
            longitude = matterPoi.getLng();
            mLocationName = locName;
        }
    }

    private void uploadPicture(String url,List<PhotoItem> photos,String groupID,boolean isGetOne)
    {
        // Posts the photos as files with the viewer's uid and, when groupID is not empty, an id
        // parameter; a null or empty groupID leaves id out.
        final UserInfoModel userInfo = DataUtils.getUser();
        if (userInfo == null) {
            return;
        }

        Parameters parameters = new Parameters();
        parameters.add("uid", userInfo.getUid());
        if(!TextUtils.isEmpty(groupID)){
            parameters.add("id",groupID);
        }

        // Files are keyed image1, image2 and so on in list order; with isGetOne only image1 is
        // sent. Example: 3 photos without isGetOne give image1 to image3.
        List<MorePicture> pictures = new ArrayList<MorePicture>();
        for (int i = 0; i < photos.size(); i++)
        {
            MorePicture morePicture = new MorePicture();
            morePicture.filePath = photos.get(i).getThumbnailUri();
            morePicture.key = "image" + (i + 1);
            pictures.add(morePicture);
            if(isGetOne){
                break;
            }
        }
        showLoadingDialog();

        // The network call runs off the UI thread, and every view or model change is posted back
        // with runOnUiThread. The loading dialog is dismissed when the response has a parsable
        // state or the call or the parse throws.
        new Thread()
        {
            @Override
            public void run() {
                try {
                    String ssdf = Utility.openUrl(url,"POST", parameters, pictures);
                    // Only the state object is parsed here. The data part is parsed later, and
                    // only for gallery uploads.
                    final StateModel model = JSON.parseObject(JSONObject.parseObject(ssdf).getString("state"), StateModel.class);
                    if (null != model) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(mContext, model.getMsg());
                                dismissLoadingDialog();
                            }
                        });
                        // A success broadcasts refresh_group_info for every endpoint. The two
                        // background endpoints stop there. Gallery uploads replace mGroup's
                        // gallery with the returned list, clear the pending picks and redraw.
                        if (model.getCode() == 0) {
                            sendBroadcast(new Intent("refresh_group_info"));
                            if(url.equals(HttpConfig.EDIT_GROUP_BACKGROUND) || url.equals(HttpConfig.EDIT_USER_BACKGROUND)){
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    List<GalleryItem> galleryItems = JSON.parseArray(JSONObject.parseObject(ssdf).getString("data"), GalleryItem.class);
                                    mGroup.setGallery(galleryItems);
                                    mSelectPhotos.clear();
                                    updateGroupViews();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                     e.printStackTrace();
                     runOnUiThread(new Runnable() {
                         @Override
                         public void run() {
                             dismissLoadingDialog();
                             ToastUtil.show(mContext, "上传失败");
                         }
                     });
                }
            }
        }.start();
    }

    /**
     * 提交修改后的资料
     */
    private void postUserInfo(String url,String groupID) throws ThinkchatException
    {
        // Sends the trimmed name and signature from the edit fields with the topic id and the
        // viewer's uid. An empty name stops with a toast before any request, while an empty
        // signature is sent as it is.
        String name = mNameEdit.getText().toString().trim();
        if(TextUtils.isEmpty(name)){
            ToastUtil.show(this,"请填写名称");
            return;
        }
        String sign = mSignEdit.getText().toString().trim();
        final UserInfoModel userInfoModel = DataUtils.getUser();
        if(userInfoModel != null){
            // The save button is hidden and disabled while the request runs, so repeated taps send
            // one request; any response or error restores it.
            disableDone();
            new WrappedRequest.Builder<Object>(mContext, new TypeReference<BaseModel<Object>>() {},
                    HttpConfig.getFormatUrl(url, name,sign,groupID, ""+userInfoModel.getUid()))
                    .setListener(new WrappedRequest.Listener<Object>() {
                        @Override
                        public void onResponse(BaseModel<Object> response) {
                            enableDone();
                            if (response.getState().getCode() != 0)
                            {
                                ToastUtil.show(mContext, response.getState().getMsg());
                            } else if (response.getData() != null && response.getState().getCode() == 0) {
                                ToastUtil.show(mContext, response.getState().getMsg());
                                sendBroadcast(new Intent("refresh_group_info"));
                                // On success the page closes after broadcasting the refresh, so
                                // the screens listening for it reload the topic.
                                finish();
                            }
                        }
                    })
                    .setErrorListener(new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            enableDone();
                        }
                    })
                    .execute("postData");
        }
    }

    /**
     * Shows the progress indicator in place of the save button and blocks it.
     */
    private void disableDone()
    {
        mProgressBarLayout.setVisibility(View.VISIBLE);
        mRightBtn.setVisibility(View.GONE);
        mRightBtn.setEnabled(false);
    }
    /**
     * Restores the save button and hides the progress indicator.
     */
    private void  enableDone()
    {
        mProgressBarLayout.setVisibility(View.GONE);
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode){
            case REQUEST_CODE_PICK_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.getSerializableExtra("SELECTED_PHOTOS") != null) {
                        // The picker's result replaces mSelectPhotos and goes straight to the
                        // gallery endpoint for the loaded topic.
                        mSelectPhotos = (List<PhotoItem>) data.getSerializableExtra("SELECTED_PHOTOS");
                        uploadPicture(HttpConfig.ADD_GROUP_HEAD,mSelectPhotos,mGroup.getId(),false);
                    }
                }
                break;
            case REQUEST_CODE_GET_LOCATION:
                if (resultCode == Activity.RESULT_OK) {
                    MatterPoi poi = (MatterPoi) data.getSerializableExtra("PARAM_LOCATION_RESULT");
                    updateLocation(poi);
                }
                break;
            // Stores the chosen category id and shows its name; nothing here sends it to the
            // server.
            case REQUEST_SELECT_CAT:
                if(resultCode == Activity.RESULT_OK)
                {
                    mSelectCatID = data.getStringExtra("cat_id");
                    mCategoryNameText.setText(data.getStringExtra("cat_name"));
                }
                break;
            case REQUEST_CODE_PICK_MAINBG:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.getSerializableExtra("SELECTED_PHOTOS") != null) {
                        List<PhotoItem> selectPhotos = (List<PhotoItem>) data.getSerializableExtra("SELECTED_PHOTOS");
                        // Only the first returned photo is used. It is shown at once from the
                        // local file while the upload runs.
                        mMainBgItem = (PhotoItem)selectPhotos.get(0);
                        Glide.with(this)
                                .load(Uri.parse(mMainBgItem.getFullImageFileUri()))
                                .centerCrop()
                                .thumbnail(0.2f)
                                .placeholder(R.drawable.default_picker_image)
                                .error(R.drawable.default_picker_image)
                                .into(mMainBGView);

                        // On your own profile (type 4) there is no topic: the user's background is set.
                        if(mViewType == 4){
                            uploadPicture(HttpConfig.EDIT_USER_BACKGROUND,selectPhotos,"", true);
                        }else{
                            // A null id, when no topic has loaded, leaves the id parameter out of
                            // the upload.
                            uploadPicture(HttpConfig.EDIT_GROUP_BACKGROUND,selectPhotos,mGroup != null ? mGroup.getId() : null, true);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // REQUEST_CODE_PICK_PHOTO and REQUEST_CODE_PICK_MAINBG are handled. An empty result, as
        // from a cancelled request, does nothing. Any denied permission shows a toast and stops. A
        // full grant opens the gallery picker with the remaining slot count, or the background picker.
        switch (requestCode) {
            case REQUEST_CODE_PICK_PHOTO:
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            ToastUtil.show(mContext,"某个权限被拒接了");
                            return;
                        }
                    }
                    Intent intent = new Intent(this, MatterPhotoPickerActivity.class);
                    // The free slot count is computed when the grant arrives, as in addImage.
                    intent.putExtra("max_count", mMaxPicCount - mExistPhotos.size());
                    intent.putExtra("SELECTED_PHOTOS", (Serializable) mSelectPhotos);
                    startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
                }
                break;
            case REQUEST_CODE_PICK_MAINBG:
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            ToastUtil.show(mContext,"某个权限被拒接了");
                            return;
                        }
                    }
                    Intent bgIntent = new Intent(this, MatterPhotoPickerActivity.class);
                    bgIntent.putExtra("SELECTED_PHOTOS", (Serializable) mSelectPhotos);
                    startActivityForResult(bgIntent, REQUEST_CODE_PICK_MAINBG);
                }
                break;
        }
    }
    /**
     * Name and coordinates of the location last accepted by updateLocation.
     */
    private String mLocationName;
    private double latitude,longitude;
}
