/*
 * Runs a form screen that either creates a group or edits an existing group or the user's profile,
 * chosen by the "type" extra (1, 2 or 3). onCreate reads the mode and the avatar limit from the
 * cached user, and bindView fills the screen for that mode. The avatar grid is rebuilt by
 * updateImageLayout from two lists: server gallery items in mExistPhotos and local picks in
 * mSelectPhotos. Adding photos goes through a permission check, then MatterPhotoPickerActivity,
 * then onActivityResult. In the edit modes, picked avatars and backgrounds are uploaded at once on
 * a worker thread, while creation keeps them and sends them with the form in post(). Successful
 * requests save the cached user in FileCache under CACHE_KEY_USER and broadcast refresh_user_info
 * or refresh_group_info.
 */
package com.garrivio.app.activities.matter;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.garrivio.app.activities.MemberActivity;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.base.ThinkchatApp;
import com.garrivio.app.chat.entity.MorePicture;
import com.garrivio.app.chat.net.Parameters;
import com.garrivio.app.chat.net.ThinkchatException;
import com.garrivio.app.chat.net.Utility;
import com.garrivio.app.dialog.DialogHelper;
import com.garrivio.app.dialog.DialogSelectedListener;
import com.garrivio.app.model.GalleryItem;
import com.garrivio.app.model.TopicInfo;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.VipInfo;
import com.garrivio.app.model.matter.MatterPoi;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.app.utils.MaxLengthWatcher;
import com.garrivio.lib.actionsheet.ActionSheet;
import com.garrivio.lib.cache.FileCache;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.image.ImageLoaderUtil;
import com.garrivio.lib.model.SiteList;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.model.base.StateModel;
import com.garrivio.lib.util.DataUtil;
import com.garrivio.lib.util.ScreenUtil;
import com.garrivio.lib.util.StringUtil;
import com.garrivio.lib.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.entity.PhotoItem;

/**
 * 创建号、编辑号或编辑个人资料
 */
public class AddTopicActivity extends BaseActivity {

    public static final String PARAM_COUPON_BASIC_INFO = "PARAM_COUPON_BASIC_INFO";

    /**
     * These ten fields are filled by ButterKnife.inject in onCreate. They must stay non-private so
     * the generated injector can assign them.
     */
    @InjectView(R.id.done)
    ImageView mDoneBtn;

    @InjectView(R.id.progressbar_layout)
    View mProgressBarLayout;

    @InjectView(R.id.main_bg)
    ImageView mMainBgImage;

    @InjectView(R.id.cat_name)
    TextView mCatNameText;

    @InjectView(R.id.location_text)
    TextView mLocTextView;

    /**
     * Holds the avatar grid as a stack of horizontal rows of up to three square cells, built by
     * updateImageLayout and makeNewRow.
     */
    @InjectView(R.id.header_layout)
    LinearLayout mImageContainer;

    @InjectView(R.id.number_edit)
    EditText mNumberEdit;

    @InjectView(R.id.name_edit)
    EditText mNameEdit;

    @InjectView(R.id.sign_edit)
    EditText mSignEdit;

    @InjectView(R.id.rule_edit)
    EditText mRuleEdit;

    /**
     * Photos picked locally and not yet on the server. Each picker result replaces the whole list,
     * and the list is passed back to the picker as its preselection.
     */
    private List<PhotoItem> mSelectPhotos = new ArrayList<>();

    /**
     * Photos already on the server, rebuilt from the gallery of mGroupInfo or mUserInfo. Each one
     * has picId set and isNetUrl true, and the list stays empty in creation mode.
     */
    private List<PhotoItem> mExistPhotos = new ArrayList<>();

    /**
     * Background picked in this session. It is shown at once, but only post() sends it, as the
     * background part of a new group.
     */
    private PhotoItem mMainBgItem;

    //选择相片
    private static final int REQUEST_CODE_PICK_PHOTO = 1;
    //获取位置
    private static final int REQUEST_CODE_GET_LOCATION = 2;
    //分类
    private static final int REQUEST_SELECT_CAT = 3;
    //选取主背景
    private static final int REQUEST_CODE_PICK_MAINBG = 4;

    /**
     * Category id returned by SelectCatActivity. post() refuses to submit while it is empty.
     */
    private String mSelectCatID = "";

    /**
     * Coordinates of the picked place. Both stay 0 until updateLocation runs, and post() treats a
     * 0 in either one as not set.
     */
    private double latitude, longitude;
    /**
     * Address sent by post(). It starts as the app's current address in bindView and is replaced
     * by the picked place name.
     */
    private String mLocationName;

    /**
     * Cell edge in pixels, recomputed on every grid rebuild. Because it is static, it is shared by
     * all instances of this activity.
     */
    private static int ITEM_SIZE = 0;

    /**
     * Stays 1 when the member access head count is empty. Otherwise it is parsed from that count
     * in onCreate, onResume and getVipPicInfo, and parseInt throws on a value that is not numeric.
     */
    private int mMaxPicCount = 1; //最大可以上传的头像数目

    /**
     * Read once in onCreate. The title, the hidden rows, the upload and delete urls and the done
     * action all branch on it, and any other value leaves the screen with no title, no grid and a
     * done button that does nothing.
     */
    int mType = 1; //1.创建 2.编辑群 3.编辑个人信息

    /**
     * mGroupInfo is set only in mode 2 and mUserInfo only in mode 3, each from an intent extra.
     * Code that reads them assumes the matching mode.
     */
    TopicInfo mGroupInfo;
    UserInfoModel mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_add, true, false);

        //1.创建 2.编辑群 3.编辑个人信息
        mType = getIntent().getIntExtra("type", 1);
        // Injection must follow setContentView so the views exist, and must come before bindView,
        // which uses the injected fields.
        ButterKnife.inject(this);

        UserInfoModel userInfoModel = DataUtils.getUser();
        // getMemberAccess is dereferenced directly, so the cached user must carry member access
        // when this screen opens.
        if (!TextUtils.isEmpty(userInfoModel.getMemberAccess().getHeadcount())) {
            mMaxPicCount = Integer.parseInt(userInfoModel.getMemberAccess().getHeadcount());
        }

        bindView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        UserInfoModel userInfoModel = DataUtils.getUser();
        // Re-reads the limit each time the screen comes back to the front. A change to the cached
        // user made while another screen was on top then applies to the next addImage.
        if (!TextUtils.isEmpty(userInfoModel.getMemberAccess().getHeadcount())) {
            mMaxPicCount = Integer.parseInt(userInfoModel.getMemberAccess().getHeadcount());
        }
    }

    /**
     * Called once from onCreate. It sets up the done button and the background header, then fills
     * the screen for the current mode.
     */
    public void bindView() {
        mDoneBtn.setVisibility(View.VISIBLE);
        mDoneBtn.setOnClickListener(postListener);
        mDoneBtn.setImageResource(R.drawable.ico_is_ok);

        mMainBgImage.setOnClickListener(mainBgListener);
        // The cast requires the background image to sit in a RelativeLayout. Width is set to the
        // screen width and height to three quarters of it: a 1080 px screen gives 1080 x 810.
        RelativeLayout.LayoutParams mainBgLayoutParams = (RelativeLayout.LayoutParams) mMainBgImage.getLayoutParams();
        mainBgLayoutParams.width = ScreenUtil.getScreenWidth(mContext);
        mainBgLayoutParams.height = ScreenUtil.getScreenWidth(mContext) * 3 / 4;

        findViewById(R.id.click_change).setVisibility(View.VISIBLE);

        mLocationName = ThinkchatApp.getInstance().getAddress();

        if (mType == 1) {
            setTitle("创建号");

            // With both lists empty, the grid shows only the add cell.
            updateImageLayout(mExistPhotos, mSelectPhotos); //创建显示一张加的图片
        } else if (mType == 2) {
            setTitle("编辑号");
            mGroupInfo = (TopicInfo) getIntent().getSerializableExtra("group_info");
            updateGroupInfo();
        } else if (mType == 3) {
            setTitle("编辑个人资料");
            mUserInfo = (UserInfoModel) getIntent().getSerializableExtra("user_info");
            updateUserInfo();
        }

        // Passes 20 for the name and 60 for the signature to MaxLengthWatcher. The rule field gets
        // no watcher.
        mNameEdit.addTextChangedListener(new MaxLengthWatcher(mContext, 20, mNameEdit));
        mSignEdit.addTextChangedListener(new MaxLengthWatcher(mContext, 60, mSignEdit));
    }

    /**
     * Hides the number, rule, category and location rows, which only creation uses, then fills the
     * remaining fields from mGroupInfo. It runs again after a successful avatar upload, which is
     * why mExistPhotos is cleared before the gallery is copied in.
     */
    private void updateGroupInfo() {
        findViewById(R.id.number_layout).setVisibility(View.GONE);
        findViewById(R.id.rule_layout).setVisibility(View.GONE);
        findViewById(R.id.cat_layout).setVisibility(View.GONE);
        findViewById(R.id.location_layout).setVisibility(View.GONE);

        if (mGroupInfo != null) {
            mNumberEdit.setText(mGroupInfo.getNumber());
            mNameEdit.setText(mGroupInfo.getName());
            mSignEdit.setText(mGroupInfo.getSign());
            mRuleEdit.setText(mGroupInfo.getRemark());
            mCatNameText.setText(mGroupInfo.getCategoryname());
            mLocTextView.setText(mGroupInfo.getAddress());
            ImageLoaderUtil.load(mContext, mGroupInfo.getBackgroundlarge(), mMainBgImage, R.drawable.view_default_header);
            mExistPhotos.clear();
            List<GalleryItem> galleryItems = mGroupInfo.getGallery();
            // Each gallery item becomes a PhotoItem holding its small and origin urls, with its id
            // in picId. That picId lets the delete button call the server, and isNetUrl makes the
            // grid load it by url.
            for (int i = 0; i < galleryItems.size(); i++) {
                PhotoItem photoItem = new PhotoItem(galleryItems.get(i).getSmallUrl(), galleryItems.get(i).getOriginUrl());
                photoItem.picId = galleryItems.get(i).getId();
                photoItem.isNetUrl = true;
                mExistPhotos.add(photoItem);
            }
            updateImageLayout(mExistPhotos, mSelectPhotos);
        }
    }

    /**
     * Same steps as updateGroupInfo, but from mUserInfo. Only name, signature, background and
     * gallery are filled.
     */
    private void updateUserInfo() {
        findViewById(R.id.number_layout).setVisibility(View.GONE);
        findViewById(R.id.rule_layout).setVisibility(View.GONE);
        findViewById(R.id.cat_layout).setVisibility(View.GONE);
        findViewById(R.id.location_layout).setVisibility(View.GONE);

        if (mUserInfo != null) {
            mNameEdit.setText(mUserInfo.getName());
            mSignEdit.setText(mUserInfo.getSign());
            ImageLoaderUtil.load(mContext, mUserInfo.getBackgroundlarge(), mMainBgImage, R.drawable.view_default_header);
            mExistPhotos.clear();
            List<GalleryItem> galleryItems = mUserInfo.getGallery();
            for (int i = 0; i < galleryItems.size(); i++) {
                PhotoItem photoItem = new PhotoItem(galleryItems.get(i).getSmallUrl(), galleryItems.get(i).getOriginUrl());
                photoItem.picId = galleryItems.get(i).getId();
                photoItem.isNetUrl = true;
                mExistPhotos.add(photoItem);
            }
            updateImageLayout(mExistPhotos, mSelectPhotos);
        }
    }

    /**
     * Dispatches done by mode. Creation sends the full form through post(), while both edit modes
     * send only name and signature through postUserInfo: mode 2 passes the group id and mode 3
     * passes an empty id. A ThinkchatException is only printed.
     */
    View.OnClickListener postListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                if (mType == 1) {
                    post();
                } else if (mType == 2) {
                    postUserInfo(HttpConfig.EDIT_GROUP_INFO, mGroupInfo.getId());
                } else if (mType == 3) {
                    postUserInfo(HttpConfig.EDIT_USER_INFO, "");
                }
            } catch (ThinkchatException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Only members may change the background. Others get a dialog whose confirm button opens
     * MemberActivity with a page url.
     */
    View.OnClickListener mainBgListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            UserInfoModel userInfo = DataUtils.getUser();
            //是否是vip用户
            if (userInfo.ismember()) {

                List<String> permissionList = new ArrayList<>();
                // Collects whichever of write-storage and camera permissions are missing. The
                // picker opens directly only when the list stays empty.
                if (ContextCompat.checkSelfPermission(mContext,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if (ContextCompat.checkSelfPermission(mContext,
                        android.Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(android.Manifest.permission.CAMERA);
                }
                if (!permissionList.isEmpty()) {
                    // Permission requests from here use the background request code, so
                    // onRequestPermissionsResult opens the background picker after granting.
                    ActivityCompat.requestPermissions(AddTopicActivity.this,
                            permissionList.toArray(new String[permissionList.size()]), REQUEST_CODE_PICK_MAINBG);
                } else {
                    Intent intent = new Intent(mContext, MatterPhotoPickerActivity.class);
                    // The picker starts from the current avatar selection. onActivityResult uses
                    // only the first photo it returns as the background.
                    intent.putExtra("SELECTED_PHOTOS", (Serializable) mSelectPhotos); //之前选取过的
                    startActivityForResult(intent, REQUEST_CODE_PICK_MAINBG);
                }

            } else { //非vip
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

    /**
     * Rebuilds the avatar grid from scratch: server photos first, then local picks, three per row,
     * followed by a single add cell. The merged list is a fresh copy captured by each cell's
     * handlers, so finalIndex stays valid against it until the next rebuild replaces every cell.
     */
    private void updateImageLayout(List<PhotoItem> existPhotos, List<PhotoItem> selectPhoto) {

        mImageContainer.setVisibility(View.VISIBLE);
        mImageContainer.removeAllViews();

        final List<PhotoItem> selectPhotos = new ArrayList<>();
        if (existPhotos != null) {
            selectPhotos.addAll(existPhotos);
        }
        if (selectPhoto != null) {
            selectPhotos.addAll(selectPhoto);
        }

        // Cells are square, with edge (screen width minus 23dp) / 3. For example, 1080 px at
        // density 3 gives (1080 - 69) / 3 = 337 px.
        ITEM_SIZE = (ScreenUtil.sScreenWidth - ScreenUtil.getPxByDp(23, this)) / 3;

        LinearLayout row = null;
        for (int i = 0; i < selectPhotos.size(); i++) {
            PhotoItem photo = selectPhotos.get(i);
            // A new row starts at indices 0, 3, 6 and so on. With five photos, row one holds 0 to
            // 2 and row two holds 3 and 4.
            if (i % 3 == 0) {
                row = makeNewRow();
            }
            View cell = getLayoutInflater().inflate(R.layout.view_matter_image_preview_cell, row, false);

            ImageButton deleteBtn = (ImageButton) cell.findViewById(R.id.view_matter_remove_image);
            deleteBtn.setVisibility(View.VISIBLE);

            final int finalIndex = i;
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only photos with a server id are deleted remotely, and only in modes 2 and
                    // 3. The local lists change at once below, without waiting for the server
                    // reply.
                    String picID = selectPhotos.get(finalIndex).picId;
                    if (!TextUtils.isEmpty(picID)) {
                        if (mType == 2) { //群
                            try {
                                deletePicture(HttpConfig.DELETE_GROUP_HEAD, picID);
                            } catch (ThinkchatException e) {
                                e.printStackTrace();
                            }
                        } else if (mType == 3) { //个人
                            try {
                                deletePicture(HttpConfig.DELETE_USER_HEAD, picID);
                            } catch (ThinkchatException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    // Refreshes the avatar limit from the server. mMaxPicCount changes only when
                    // that asynchronous reply arrives.
                    getVipPicInfo();

                    PhotoItem removed = selectPhotos.remove(finalIndex);
                    // After a delete, the removed photo is dropped from mExistPhotos or
                    // mSelectPhotos, so addImage and post() see the remaining photos.
                    mExistPhotos.remove(removed);
                    mSelectPhotos.remove(removed);
                    updateImageLayout(mExistPhotos, mSelectPhotos);
                }
            });

            cell.setClickable(true);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            cell.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Setting the default avatar is offered only in profile mode. Returning false
                    // leaves the long press unconsumed.
                    if (mType == 3) {
                        showActionSheet(selectPhotos.get(finalIndex).picId, selectPhotos.get(finalIndex).getThumbnailUri());
                    }
                    return false;
                }
            });

            ImageView imageView = (ImageView) cell.findViewById(R.id.view_matter_preview_image);

            // Server photos load their thumbnail url through ImageLoaderUtil. Local picks load
            // their full file uri through Glide, centre-cropped, with a 20 percent thumbnail shown
            // first.
            if (photo.isNetUrl) {
                ImageLoaderUtil.load(mContext, photo.getThumbnailUri(), imageView, R.drawable.default_header);
            } else {
                Glide.with(this).load(Uri.parse(photo.getFullImageFileUri()))
                        .centerCrop()
                        .thumbnail(0.2f)
                        .placeholder(R.drawable.default_header)
                        .error(R.drawable.default_header)
                        .into(imageView);
            }

            if (StringUtil.isEmpty(photo.getUploadedUrl())) {

            }
            if (row != null) {
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ITEM_SIZE, ITEM_SIZE);
                row.addView(cell, imageParams);
            }

        }

        if (selectPhotos.size() >= 0) {
            int childCount = mImageContainer.getChildCount();

            if (childCount >= 0) {
                // The add cell goes into the last row when that row has fewer than three cells,
                // and into a new row otherwise. With three photos the first row is full, so the
                // add cell opens row two.
                View lastChild = mImageContainer.getChildAt(childCount - 1);
                if (childCount == 0 || lastChild instanceof LinearLayout) {
                    LinearLayout lastRow = (LinearLayout) lastChild;
                    if (childCount == 0 || lastRow.getChildCount() == 3) {
                        lastRow = makeNewRow();
                    }

                    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ITEM_SIZE, ITEM_SIZE);
                    View cell = getLayoutInflater().inflate(R.layout.view_matter_image_preview_cell, row, false);
                    ((ImageButton) cell.findViewById(R.id.view_matter_remove_image)).setVisibility(View.GONE);
                    ((ImageView) cell.findViewById(R.id.view_matter_preview_image)).setImageResource(R.drawable.selector_add_pic_btn);
                    // The add cell reuses the preview layout, with its delete button and upload
                    // info hidden and the add picture drawable in place of a photo. Clicking it
                    // runs addImage.
                    cell.findViewById(R.id.mi_upload_info_layout).setVisibility(View.GONE);


                    lastRow.addView(cell, imageParams);
                    cell.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addImage();
                        }
                    });

                }
            }
        }
    }

    /**
     * Appends an empty horizontal row spanning the container's width and returns it, so the caller
     * can add cells to it.
     */
    private LinearLayout makeNewRow() {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mImageContainer.addView(row, rowParams);
        return row;
    }

    /**
     * Refuses once the server photos reach the limit, with a toast naming the member level and its
     * head count. Otherwise it requests any missing storage or camera permission under request
     * code 1, or opens the picker when both are granted.
     */
    private void addImage() {
        if (mMaxPicCount <= mExistPhotos.size()) {
            UserInfoModel userInfo = DataUtils.getUser();
            ToastUtil.show(mContext,
                    "您是" + userInfo.getMemberAccess().getName() + "," +
                            " 只能上传" + userInfo.getMemberAccess().getHeadcount() + "张头像图片");
        } else {
            List<String> permissionList = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(mContext,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ContextCompat.checkSelfPermission(mContext,
                    android.Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(android.Manifest.permission.CAMERA);
            }
            if (!permissionList.isEmpty()) {
                ActivityCompat.requestPermissions(AddTopicActivity.this,
                        permissionList.toArray(new String[permissionList.size()]), 1);
            } else {
                Intent intent = new Intent(this, MatterPhotoPickerActivity.class);
                // Creation has no server photos, so the picker may return up to the full limit.
                // The edit modes allow only the remaining slots: a limit of 5 with 2 photos on the
                // server allows 3.
                if (mType == 1) {
                    intent.putExtra("max_count", mMaxPicCount);
                } else {
                    intent.putExtra("max_count", mMaxPicCount - mExistPhotos.size());
                }
                intent.putExtra("SELECTED_PHOTOS", (Serializable) mSelectPhotos); //之前选取过的
                startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
            }
        }

    }

    /**
     * The sheet style is applied to the context theme before the sheet is built. The only other
     * button is index 0, which calls setDefaultHead with this photo's id and thumbnail url.
     */
    private void showActionSheet(final String picId, final String picUrl) {
        mContext.setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet.createBuilder(mContext, getSupportFragmentManager())
                .setCancelButtonTitle(mContext.getString(R.string.dialog_cancel))
                .setOtherButtonTitles("设置为默认头像")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet,
                                          boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet,
                                                   int index) {
                        if (index == 0) {
                            setDefaultHead(picId, picUrl);
                        }
                    }
                }).show();
    }

    private void setDefaultHead(final String picId, final String picUrl) {
        // Sends the picture id and uid through the SET_DEFAULT_HEADER url template. A non-zero
        // code only shows the server message, and network errors are ignored.
        UserInfoModel userInfoModel = DataUtils.getUser();
        if (userInfoModel != null) {
            new WrappedRequest.Builder<>(mContext, new TypeReference<BaseModel<Object>>() {
            }, HttpConfig.getFormatUrl(HttpConfig.SET_DEFAULT_HEADER, picId + "", userInfoModel.getUid() + ""))
                    .setListener(new WrappedRequest.Listener<Object>() {
                        @Override
                        public void onResponse(BaseModel<Object> response) {
                            if (response.getState().getCode() != 0) {
                                ToastUtil.show(mContext, response.getState().getMsg());
                            } else {
                                // On code 0 with data, the thumbnail url becomes the cached user's
                                // head, the user is saved under CACHE_KEY_USER, and
                                // refresh_user_info is broadcast. Code 0 with null data does
                                // nothing.
                                if (response.getData() != null && response.getState().getCode() == 0) {
                                    ToastUtil.show(mContext, response.getState().getMsg());
                                    UserInfoModel userInfoModel = DataUtils.getUser();
                                    userInfoModel.setHead(picUrl);
                                    FileCache.getsInstance().put("CACHE_KEY_USER", userInfoModel);
                                    sendBroadcast(new Intent("refresh_user_info"));
                                }
                            }

                        }
                    }).setErrorListener(new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }).execute("postData");

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes picker, location and category results by request code. Any result other than
        // RESULT_OK is ignored.
        switch (requestCode) {
            case REQUEST_CODE_PICK_PHOTO:
                if (resultCode == RESULT_OK) {

                    if (data != null && data.getSerializableExtra("SELECTED_PHOTOS") != null) {
                        // The returned list replaces the previous selection rather than adding to
                        // it, since the picker started from that selection. The edit modes upload
                        // it right away, while creation only redraws the grid and leaves sending
                        // to post().
                        mSelectPhotos = (List<PhotoItem>) data.getSerializableExtra("SELECTED_PHOTOS");
                        if (mType == 2) { //如果是群
                            uploadPicture(HttpConfig.ADD_GROUP_HEAD, mSelectPhotos, mGroupInfo.getId(), false);
                        } else if (mType == 3) { //个人信息
                            uploadPicture(HttpConfig.ADD_USER_HEAD, mSelectPhotos, "", false);
                        } else {
                            updateImageLayout(mExistPhotos, mSelectPhotos);
                        }
                    }
                }
                break;

            case REQUEST_CODE_GET_LOCATION:
                if (resultCode == RESULT_OK) {
                    MatterPoi matterPoi = (MatterPoi) data.getSerializableExtra("PARAM_LOCATION_RESULT");
                    // updateLocation ignores a null place or one without a name.
                    updateLocation(matterPoi);
                }
                break;
            case REQUEST_SELECT_CAT:
                if (resultCode == RESULT_OK) {
                    // Both extras come from SelectCatActivity. The id is sent as cateid by post(),
                    // and the name is only displayed.
                    mSelectCatID = data.getStringExtra("cat_id");
                    mCatNameText.setText(data.getStringExtra("cat_name"));
                }
                break;

            case REQUEST_CODE_PICK_MAINBG: //背景
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getSerializableExtra("SELECTED_PHOTOS") != null) {
                        List<PhotoItem> selectPhotos = (List<PhotoItem>) data.getSerializableExtra("SELECTED_PHOTOS");
                        // Only the first returned photo is used. It is drawn into the header at
                        // once, before any upload finishes.
                        mMainBgItem = selectPhotos.get(0);
                        Glide.with(this).load(Uri.parse(mMainBgItem.getFullImageFileUri()))
                                .centerCrop()
                                .thumbnail(0.2f)
                                .placeholder(R.drawable.default_picker_image)
                                .error(R.drawable.default_picker_image)
                                .into(mMainBgImage);

                        // Creation mode uploads nothing here. post() later sends mMainBgItem under
                        // the key background.
                        if (mType == 2) { //群背景
                            uploadPicture(HttpConfig.EDIT_GROUP_BACKGROUND, selectPhotos, mGroupInfo.getId(), true);
                        } else if (mType == 3) { //个人背景
                            uploadPicture(HttpConfig.EDIT_USER_BACKGROUND, selectPhotos, "", true);
                        }

                    }
                }
                break;
        }

    }


    /**
     * 上传图片
     *
     * @param photos
     */
    private void uploadPicture(final String url, List<PhotoItem> photos, String groupID, final boolean isGetOne) {
        // Posts the photos as a multipart request on a new thread, with uid and, when given, the
        // group id as id. Files go under image1, image2 and so on; with isGetOne only image1 is
        // sent, as in this activity's background uploads. The loading dialog shows here and is
        // dismissed on the UI thread once a state is parsed or an exception is caught.
        UserInfoModel userInfo = DataUtils.getUser();

        if (userInfo != null) {
            final Parameters parameters = new Parameters();
            parameters.add("uid", userInfo.getUid());
            if (!TextUtils.isEmpty(groupID)) {
                parameters.add("id", groupID);
            }

            final List<MorePicture> pictures = new ArrayList<MorePicture>();
            for (int i = 0; i < photos.size(); i++) {
                MorePicture morePicture = new MorePicture();
                morePicture.filePath = photos.get(i).getThumbnailUri();
                morePicture.key = "image" + (i + 1);
                pictures.add(morePicture);
                if (isGetOne) { //只传一张图的
                    break;
                }
            }

            showLoadingDialog();

            new Thread() {
                @Override
                public void run() {
                    try {
                        // openUrl returns the response body directly, which is why it runs off the
                        // main thread. The body is JSON whose state object carries code and msg,
                        // and whose data carries the result on success.
                        final String ssdf = Utility.openUrl(url, "POST", parameters, pictures);
                        JSONObject jsonObject = JSONObject.parseObject(ssdf);
                        String result_state = jsonObject.getString("state");
                        final StateModel model = JSON.parseObject(result_state, StateModel.class);
                        if (model != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(mContext, model.getMsg());
                                    dismissLoadingDialog();
                                }
                            });
                            // On code 0, the handling depends on the mode and on whether url is a
                            // background endpoint. Group avatars replace the group gallery and
                            // redraw. User avatars do the same and also save the gallery on the
                            // cached user. A user background saves smallUrl and originUrl on the
                            // cached user, on this worker thread, without touching views.
                            if (model.getCode() == 0) {

                                if (mType == 2) { //群
                                    // refresh_group_info goes out for group avatar and group
                                    // background uploads alike.
                                    sendBroadcast(new Intent("refresh_group_info"));
                                    if (!url.equals(HttpConfig.EDIT_GROUP_BACKGROUND)) { //非背景时刷新头像列表
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                List<GalleryItem> galleryItems = JSON.parseArray(JSONObject.parseObject(ssdf).getString("data"), GalleryItem.class);
                                                mGroupInfo.setGallery(galleryItems);
                                                // Cleared because the uploaded pictures now come
                                                // back as server items that updateGroupInfo places
                                                // in mExistPhotos. Without this step they would show
                                                // twice.
                                                mSelectPhotos.clear();
                                                updateGroupInfo();
                                            }
                                        });
                                    }
                                } else if (mType == 3) { //个人
                                    if (!url.equals(HttpConfig.EDIT_USER_BACKGROUND)) { //非背景时刷新头像列表
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                List<GalleryItem> galleryItems = JSON.parseArray(JSONObject.parseObject(ssdf).getString("data"), GalleryItem.class);
                                                mUserInfo.setGallery(galleryItems);
                                                mSelectPhotos.clear();
                                                updateUserInfo();
                                                UserInfoModel userInfoModel = DataUtils.getUser();
                                                userInfoModel.setGallery(galleryItems);
                                                FileCache.getsInstance().put("CACHE_KEY_USER", userInfoModel);
                                            }
                                        });
                                    } else { //背景
                                        UserInfoModel userInfoModel = DataUtils.getUser();
                                        JSONObject jsonObject1 = JSON.parseObject(JSONObject.parseObject(ssdf).getString("data"));
                                        userInfoModel.setBackground(jsonObject1.getString("smallUrl"));
                                        userInfoModel.setBackgroundlarge(jsonObject1.getString("originUrl"));
                                        FileCache.getsInstance().put("CACHE_KEY_USER", userInfoModel);
                                    }

                                }
                            }

                        }
                    } catch (Exception e) {
                        // Any failure, including a parse error or a missing state, shows the
                        // timeout message and dismisses the dialog.
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                ToastUtil.show(mContext, getString(R.string.timeout));
                            }
                        });
                    }
                }
            }.start();


        }
    }


    /**
     * Asks the server to delete one picture by id for this user. The caller has already removed it
     * from the grid, so nothing is redrawn here, and a non-zero code only shows the server
     * message.
     */
    private void deletePicture(String url, final String picId) throws ThinkchatException {

        UserInfoModel userInfoModel = DataUtils.getUser();

        if (userInfoModel != null) {
            new WrappedRequest.Builder<>(mContext, new TypeReference<BaseModel<Object>>() {
            }, HttpConfig.getFormatUrl(url, picId, userInfoModel.getUid() + ""))
                    .setListener(new WrappedRequest.Listener<Object>() {
                        @Override
                        public void onResponse(BaseModel<Object> response) {
                            if (response.getState().getCode() != 0) {
                                ToastUtil.show(mContext, response.getState().getMsg());
                            } else {
                                if (response.getData() != null && response.getState().getCode() == 0) {
                                    if (mType == 2) { //群
                                        sendBroadcast(new Intent("refresh_group_info"));
                                    } else if (mType == 3) { //个人
                                        // In profile mode the first gallery entry with this id is
                                        // removed from mUserInfo's own list. That same list object
                                        // is then passed to the cached user and saved under
                                        // CACHE_KEY_USER.
                                        sendBroadcast(new Intent("refresh_user_info"));
                                        UserInfoModel userInfoModel = DataUtils.getUser();
                                        List<GalleryItem> galleryItems = mUserInfo.getGallery();
                                        for (int i = 0; i < galleryItems.size(); i++) {
                                            if (galleryItems.get(i).getId().equals(picId)) {
                                                galleryItems.remove(i);
                                                break;
                                            }
                                        }
                                        userInfoModel.setGallery(galleryItems);
                                        FileCache.getsInstance().put("CACHE_KEY_USER", userInfoModel);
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

    }

    /**
     * Shows and stores the place name, prefixed by the current site name and a middle dot when a
     * site name is set: site A and place B give A·B. latitude and longitude are taken from the
     * place together with the name.
     */
    private void updateLocation(MatterPoi matterPoi) {
        if (matterPoi != null && !StringUtil.isEmpty(matterPoi.getName())) {
            String locName = matterPoi.getName();
            SiteList siteList = DataUtil.getSite();
            if (siteList != null && !StringUtil.isEmpty(siteList.getSiteName())) {
                locName = siteList.getSiteName() + "·" + matterPoi.getName();
            }
            mLocTextView.setText(locName);

            latitude = matterPoi.getLat();
            longitude = matterPoi.getLng();
            mLocationName = locName;
        }
    }

    /**
     * Edits name and signature for a group or for the user. An empty trimmed name stops with a
     * toast before any request is sent. The values go into the url template together with the
     * group id and the uid.
     */
    private void postUserInfo(final String url, String groupID) throws ThinkchatException {
        final String name = mNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, "请填写名称");
            return;
        }

        final String sign = mSignEdit.getText().toString().trim();

        UserInfoModel userInfoModel = DataUtils.getUser();

        if (userInfoModel != null) {
            // Done stays disabled until a response arrives. enableDone is called from
            // onResponse and from the error listener.
            disableDone();

            new WrappedRequest.Builder<>(mContext, new TypeReference<BaseModel<Object>>() {
            }, HttpConfig.getFormatUrl(url, name, sign, groupID, userInfoModel.getUid() + ""))
                    .setListener(new WrappedRequest.Listener<Object>() {
                        @Override
                        public void onResponse(BaseModel<Object> response) {
                            enableDone();
                            // A non-zero code shows the server message and keeps the screen open.
                            // Code 0 with data shows the message, updates by mode, and finishes
                            // the activity.
                            if (response.getState().getCode() != 0) {
                                ToastUtil.show(mContext, response.getState().getMsg());
                            } else {
                                if (response.getData() != null && response.getState().getCode() == 0) {
                                    ToastUtil.show(mContext, response.getState().getMsg());
                                    if (mType == 2) { //群
                                        sendBroadcast(new Intent("refresh_group_info"));
                                    } else if (mType == 3) { //个人
                                        // The cached user gets the new name and signature before
                                        // refresh_user_info is broadcast.
                                        UserInfoModel userInfoModel = DataUtils.getUser();
                                        userInfoModel.setName(name);
                                        userInfoModel.setSign(sign);
                                        FileCache.getsInstance().put("CACHE_KEY_USER", userInfoModel);
                                        sendBroadcast(new Intent("refresh_user_info"));
                                    }
                                    finish();
                                }
                            }
                        }
                    }).setErrorListener(new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    enableDone();
                    ToastUtil.show(mContext, error.getMessage());
                }
            }).execute("postData");
        }

    }


    /**
     * Creates a group from the form in mode 1. Checks run in this order: avatars, then name, then
     * category, and each failure stops with its own toast. Each local pick is sent as logo1, logo2
     * and so on, and a picked background as background.
     */
    private void post() throws ThinkchatException {
        final List<MorePicture> pictures = new ArrayList<MorePicture>();

        if (mType == 1) {
            List<String> imgs = new ArrayList<String>();
            if (mSelectPhotos != null && mSelectPhotos.size() > 0) {
                for (PhotoItem photo : mSelectPhotos) {
                    imgs.add(photo.getUploadedUrl());
                }
            }

            // Checked before name and category, so an empty form reports the missing avatar first.
            if (mSelectPhotos.size() == 0) {
                ToastUtil.show(this, "请选择头像");
                return;
            }

            //本地相对地址直接一张张上传
            if (mSelectPhotos != null && mSelectPhotos.size() > 0) {
                for (int i = 0; i < mSelectPhotos.size(); i++) {
                    PhotoItem photoItem = mSelectPhotos.get(i);
                    MorePicture morePicture = new MorePicture();
                    morePicture.filePath = photoItem.getThumbnailUri();
                    morePicture.key = "logo" + (i + 1);
                    pictures.add(morePicture);
                }
            }

            if (mMainBgItem != null && !TextUtils.isEmpty(mMainBgItem.getThumbnailUri())) { //设置背景
                MorePicture morePicture = new MorePicture();
                morePicture.filePath = mMainBgItem.getThumbnailUri();
                morePicture.key = "background";
                pictures.add(morePicture);
            }
        }


        final String name = mNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, "请填写群名称");
            return;
        }

        if (TextUtils.isEmpty(mSelectCatID)) {
            ToastUtil.show(this, "请选择类别");
            return;
        }


        UserInfoModel userInfo = DataUtils.getUser();
        if (userInfo != null) {
            final Parameters parameters = new Parameters();
            parameters.add("uid", userInfo.getUid());

            parameters.add("name", name);
            parameters.add("cateid", mSelectCatID);

            // Address, isshow and coordinates are sent only when an address is known. isshow is 1
            // for members and 0 otherwise.
            if (!TextUtils.isEmpty(mLocationName)) {
                if (userInfo.ismember()) { //vip
                    parameters.add("isshow", "1");
                } else { //非vip
                    parameters.add("isshow", "0");
                }
                parameters.add("address", mLocationName);
                // A coordinate of exactly 0 counts as not picked, so both values are replaced by
                // the app's current position.
                if (latitude == 0 || longitude == 0) {
                    latitude = ThinkchatApp.getInstance().getLatitude();
                    longitude = ThinkchatApp.getInstance().getLongitude();
                }
                parameters.add("lat", latitude + "");
                parameters.add("lng", longitude + "");
            }
            String sign = mSignEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(sign)) {
                parameters.add("sign", sign);
            }
            String rule = mRuleEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(rule)) {
                parameters.add("remark", rule);
            }

            // From here until the worker thread reports back, the progress bar replaces done, so
            // the form cannot be sent twice.
            disableDone();

            new Thread() {
                @Override
                public void run() {
                    try {
                        final String ssdf = Utility.openUrl(HttpConfig.ADD_GROUP, "POST", parameters, pictures);
                        JSONObject jsonObject = JSONObject.parseObject(ssdf);
                        String result_state = jsonObject.getString("state");
                        final StateModel model = JSON.parseObject(result_state, StateModel.class);
                        if (model != null) {
                            // The toast and enableDone run on the UI thread whatever the code is.
                            // On code 0 the activity also finishes, called directly from the
                            // worker thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(mContext, model.getMsg());
                                    enableDone();

                                }
                            });
                            if (model.getCode() == 0) {
                                if (mType == 2) { //群
                                    sendBroadcast(new Intent("refresh_group_info"));
                                }

                                finish();
                                return;
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(mContext, getString(R.string.timeout));
                                enableDone();
                            }
                        });
                    }
                }
            }.start();


        }
    }

    @OnClick(R.id.cancel)
    void onCancel(View view) {
        closeKeyWord();
        finish();
    }

    /**
     * The chosen category returns through onActivityResult with REQUEST_SELECT_CAT.
     */
    @OnClick(R.id.select_cat)
    void onSelectCatClick() {
        Intent selectIntent = new Intent(mContext,
                SelectCatActivity.class);
        startActivityForResult(selectIntent, REQUEST_SELECT_CAT);
    }

    @OnClick(R.id.select_location)
    void onSelectLocationClick() {
        //判断是否是vip
        UserInfoModel userInfo = DataUtils.getUser();

        // Location picking is for members only. Others see the member dialog, whose confirm opens
        // MemberActivity.
        if (userInfo.ismember()) { //vip
            Intent intent = new Intent(mContext, MatterLocationActivity.class);
            startActivityForResult(intent, REQUEST_CODE_GET_LOCATION);
        } else { //非vip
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

    }

    private void disableDone() {
        // Shows the progress bar in place of done and disables done. enableDone reverses all three
        // changes, and every request that calls this calls enableDone on success, error and
        // exception alike.
        mProgressBarLayout.setVisibility(View.VISIBLE);
        mDoneBtn.setVisibility(View.GONE);
        mDoneBtn.setEnabled(false);
    }

    private void enableDone() {
        mProgressBarLayout.setVisibility(View.GONE);
        mDoneBtn.setVisibility(View.VISIBLE);
        mDoneBtn.setEnabled(true);
    }

    /**
     * 获取VIP图片信息
     */
    private void getVipPicInfo() {
        // Fetches the member levels from PICLIMIT. For each level whose id equals the user's
        // memberid, it sets that level as member access, saves the user under CACHE_KEY_USER, and
        // takes its head count as mMaxPicCount. A non-zero code or a network error leaves the
        // limit unchanged.
        final UserInfoModel userInfoModel = DataUtils.getUser();
        if (userInfoModel != null) {
            new WrappedRequest.Builder<>(mContext, new TypeReference<BaseModel<List<VipInfo>>>() {
            }, HttpConfig.getFormatUrl(HttpConfig.PICLIMIT, ""))
                    .setListener(new WrappedRequest.Listener<List<VipInfo>>() {
                        @Override
                        public void onResponse(BaseModel<List<VipInfo>> response) {
                            if (response.getCode() != 0) {

                            } else {
                                List<VipInfo> tempList = response.getData();
                                if (response.getData() != null && response.getState().getCode() == 0) {
                                    UserInfoModel userInfo = DataUtils.getUser();
                                    if (tempList != null && tempList.size() > 0) {
                                        for (int i = 0; i < tempList.size(); i++) {
                                            if (!TextUtils.isEmpty(userInfo.memberid) &&
                                                    userInfo.memberid.equals(tempList.get(i).getId())) {
                                                userInfoModel.setMemberAccess(tempList.get(i));
                                                FileCache.getsInstance().put("CACHE_KEY_USER", userInfoModel);
                                                mMaxPicCount = Integer.parseInt(tempList.get(i).getHeadcount());
                                            }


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
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Handles the two picker permission requests. Any denied permission shows a toast and
        // opens nothing, and an empty result array, which Android delivers when the request is
        // interrupted, also does nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // The literal 1 is the code addImage uses and equals REQUEST_CODE_PICK_PHOTO.
            case 1:
            case REQUEST_CODE_PICK_MAINBG:
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            ToastUtil.show(mContext, "某个权限被拒接了");
                            return;
                        }
                    }
                    // The background request reopens the background picker and returns. The avatar
                    // request falls through to the picker with the same max_count rule as
                    // addImage.
                    if (requestCode == REQUEST_CODE_PICK_MAINBG) {
                        Intent bgIntent = new Intent(this, MatterPhotoPickerActivity.class);
                        bgIntent.putExtra("SELECTED_PHOTOS", (Serializable) mSelectPhotos); //之前选取过的
                        startActivityForResult(bgIntent, REQUEST_CODE_PICK_MAINBG);
                        return;
                    }
                    // This mirrors the picker launch in addImage for avatar permission requests.
                    Intent intent = new Intent(this, MatterPhotoPickerActivity.class);
                    if (mType == 1) {
                        intent.putExtra("max_count", mMaxPicCount);
                    } else {
                        intent.putExtra("max_count", mMaxPicCount - mExistPhotos.size());
                    }
                    intent.putExtra("SELECTED_PHOTOS", (Serializable) mSelectPhotos); //之前选取过的
                    startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
                }
                break;
            default:
        }
    }
}
