/*
 * Runs the screen where a signed-in user applies to open a shop for a topic passed in the intent:
 * it shows either an entry form or a status panel depending on the topic's status, lets the user
 * pick one ID card photo, and uploads the form with that photo. bindView sets the starting layout
 * and listeners from the TopicInfo extra; the picker result arrives in onActivityResult and is
 * kept in mSelectPhotos, which submit reads later. submit validates the input, swaps the done
 * button for a progress view, posts on a background thread and restores the button on the UI
 * thread. On success it broadcasts "refresh_topic_info" and closes. getCheckState asks the server
 * for the shop status and rebuilds a similar layout from the reply.
 */
package com.garrivio.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.garrivio.app.activities.matter.MatterPhotoPickerActivity;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.chat.entity.MorePicture;
import com.garrivio.app.chat.global.FeatureFunction;
import com.garrivio.app.chat.global.ImageLoader;
import com.garrivio.app.chat.net.Parameters;
import com.garrivio.app.chat.net.ThinkchatException;
import com.garrivio.app.chat.net.Utility;
import com.garrivio.app.model.ShopState;
import com.garrivio.app.model.TopicInfo;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.model.base.StateModel;
import com.garrivio.lib.util.ScreenUtil;
import com.garrivio.lib.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.iwf.photopicker.entity.PhotoItem;

/**
 * 申请入驻小店铺
 */
public class ApplyShopActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches to recognise results coming back from the photo
     * picker.
     */
    private static final int REQUEST_CODE_PICK_PHOTO = 1;

    @InjectView(R.id.check_appky)
    LinearLayout mCheckApplyLinearLayout;

    @InjectView(R.id.apply_layout)
    LinearLayout mApplyLayout;

    @InjectView(R.id.check_value)
    TextView mCheckStateTextView;

    @InjectView(R.id.resubmit)
    TextView mResubmitBtn;

    @InjectView(R.id.accpet_name)
    EditText mAcceptNameEditText;

    @InjectView(R.id.accpet_phone)
    EditText mAcceptPhoneEditText;

    @InjectView(R.id.progressbar_layout)
    View mProgressBarLayout;

    @InjectView(R.id.idcard_icon)
    ImageView mAddBtn;

    @InjectView(R.id.normal_icon)
    ImageView mNormalIcon;

    @InjectView(R.id.commit)
    TextView mCommitBtn;

    @InjectView(R.id.done)
    ImageView mDoneBtn;

    @InjectView(R.id.apply_shop_title)
    TextView mTitleTextView;

    /**
     * Read from the "topic_data" extra in bindView; submit and getCheckState read its fields
     * directly, so they have the precondition that it is non-null.
     */
    private TopicInfo mTopicInfo;

    /**
     * Starts empty, so submit refuses to upload until a photo has been picked; only the first item
     * is ever previewed or uploaded.
     */
    private List<PhotoItem> mSelectPhotos = new ArrayList<>();
    /**
     * Loads an ID card picture from a stored URL when a topic or status reply already carries one.
     */
    private ImageLoader mImageLoader;
    // 图片宽度
    private int mItemWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_shop, true, false);
        // Injection has to follow setContentView because the views are looked up in the inflated
        // layout, and bindView has to follow injection because it uses the injected fields.
        ButterKnife.inject(this);
        mImageLoader = new ImageLoader();
        // Half of the screen width left after a 20dp margin; for a 1080px-wide screen where 20dp
        // comes to 60px, each image is (1080 - 60) / 2 = 510px.
        mItemWidth = (ScreenUtil.getScreenWidth(mContext) - FeatureFunction.dip2px(mContext, 20)) / 2;
        bindView();
    }

    private void bindView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemWidth, 1.0f);
        // Both image slots get the computed item width as their height before any picture is
        // loaded into them.
        mAddBtn.getLayoutParams().height = mItemWidth;
        mNormalIcon.getLayoutParams().height = mItemWidth;
        mTopicInfo = (TopicInfo) getIntent().getSerializableExtra("topic_data");
        // Without the extra, no layout changes or listeners are applied beyond the cancel click
        // bound at injection.
        if (mTopicInfo != null) {
            mTitleTextView.setText(mTopicInfo.getName());
            if (mTopicInfo.status == 0) {
                // 用户还没有提交申请
                mCheckApplyLinearLayout.setVisibility(View.GONE);
                mApplyLayout.setVisibility(View.VISIBLE);
                mResubmitBtn.setVisibility(View.GONE);
                mAddBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, MatterPhotoPickerActivity.class);
                        // A maximum of one keeps the selection to a single ID photo; the current
                        // selection goes along under "SELECTED_PHOTOS", the same key
                        // onActivityResult reads the result from.
                        intent.putExtra("max_count", 1);
                        intent.putExtra("SELECTED_PHOTOS", (Serializable) mSelectPhotos);
                        startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
                    }
                });
            } else if (mTopicInfo.status == 2) {
                // 驳回, 审核失败
                mCheckStateTextView.setText("您申请的店铺失败");
                // The form and done button stay hidden until resubmit is tapped; the add-image
                // listener is attached now so the photo can be changed once the form is shown
                // again.
                mResubmitBtn.setVisibility(View.VISIBLE);
                mResubmitBtn.setText("重新提交");
                mApplyLayout.setVisibility(View.GONE);
                mDoneBtn.setVisibility(View.GONE);
                mCheckApplyLinearLayout.setVisibility(View.VISIBLE);
                mAddBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, MatterPhotoPickerActivity.class);
                        intent.putExtra("max_count", 1);
                        intent.putExtra("SELECTED_PHOTOS", (Serializable) mSelectPhotos);
                        startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
                    }
                });

            } else if (mTopicInfo.status == 3) {
                // Status 3 shows the stored name, phone and picture read-only; no add-image
                // listener is attached in this branch, so the picture cannot be replaced here.
                mApplyLayout.setVisibility(View.GONE);
                mCheckApplyLinearLayout.setVisibility(View.VISIBLE);
                mDoneBtn.setVisibility(View.GONE);
                mResubmitBtn.setVisibility(View.VISIBLE);

                mAcceptNameEditText.setText(mTopicInfo.supplier_name);
                // A null key listener blocks keyboard input while the prefilled text stays
                // visible.
                mAcceptNameEditText.setKeyListener(null);
                mAcceptPhoneEditText.setText(mTopicInfo.supplier_phone);
                mAcceptPhoneEditText.setKeyListener(null);
                // 显示身份证照片
                if (!TextUtils.isEmpty(mTopicInfo.supplier_ID_card_picture)) {
                    mImageLoader.getBitmap(mContext, mAddBtn, null, mTopicInfo.supplier_ID_card_picture+"", 0, false, false);
                }
            }

            // Attached after the status branches, so whichever layout was chosen, tapping done
            // goes through submit's validation.
            mDoneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTopicInfo == null) {
                        ToastUtil.show(mContext, "该信息不存在");
                        return;
                    }
                    submit();
                }
            });

            // Switches from the status panel to the form; the done button is revealed only for
            // status 2, so for status 3 the form opens without a way to submit it.
            mResubmitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 重新提交，
                    if (mTopicInfo.status == 2) {
                        mDoneBtn.setVisibility(View.VISIBLE);
                    }
                    mApplyLayout.setVisibility(View.VISIBLE);
                    mCheckApplyLinearLayout.setVisibility(View.GONE);
                    mResubmitBtn.setVisibility(View.GONE);

                }
            });
        }
    }

    /**
     * Looks up the shop status by the signed-in user's uid and the topic's group_id, then redraws
     * the panel from the reply; nothing is sent when no user is stored, and an error response
     * leaves the screen unchanged.
     */
    private void getCheckState() {
        UserInfoModel userInfoModel = DataUtils.getUser();
        if (userInfoModel != null) {
            new WrappedRequest.Builder<>(mContext, new TypeReference<BaseModel<ShopState>>() {
            }, HttpConfig.getFormatUrl(HttpConfig.searchShopStatus, userInfoModel.getUid() + "", mTopicInfo.group_id))
                    .setListener(new WrappedRequest.Listener<ShopState>() {
                        @Override
                        public void onResponse(BaseModel<ShopState> shopStateBaseModel) {
                            // Only a reply with code 0 and a data object changes the UI; any other
                            // reply is ignored.
                            if (shopStateBaseModel.getCode() == 0 && shopStateBaseModel.getData() != null) {

                                if (shopStateBaseModel.getData().status == 0) {
                                    // 还没有申请开店
                                    mCheckApplyLinearLayout.setVisibility(View.GONE);
                                    mApplyLayout.setVisibility(View.VISIBLE);
                                } else {
                                    // Any non-zero status shows the status panel; statuses 2 and 3
                                    // then adjust its text, the resubmit button or the prefilled
                                    // fields.
                                    mCheckApplyLinearLayout.setVisibility(View.VISIBLE);
                                    mApplyLayout.setVisibility(View.GONE);
                                    if (shopStateBaseModel.getData().status == 0) {
                                        mCheckStateTextView.setText("您申请的店铺真在审核中..");
                                        mResubmitBtn.setVisibility(View.GONE);
                                    } else if (shopStateBaseModel.getData().status == 2) {
                                        mCheckStateTextView.setText("您申请的店铺失败，原因：XXX");
                                        mResubmitBtn.setVisibility(View.VISIBLE);
                                    } else if (shopStateBaseModel.getData().status == 3) {
                                        mAcceptNameEditText.setText(shopStateBaseModel.getData().name);
                                        mAcceptPhoneEditText.setText(shopStateBaseModel.getData().phone);
                                        // 显示身份证照片
                                        if (!TextUtils.isEmpty(shopStateBaseModel.getData().ID_card_picture)) {
                                            mImageLoader.getBitmap(mContext, mAddBtn, null, shopStateBaseModel.getData().ID_card_picture + "", 0, false, false);
                                        }
                                    }
                                }

                                // These listeners are set for every status and replace the ones
                                // bindView attached earlier.
                                mDoneBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        submit();
                                    }
                                });

                                mAddBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mContext, MatterPhotoPickerActivity.class);
                                        intent.putExtra("max_count", 1);
                                        intent.putExtra("SELECTED_PHOTOS", (Serializable) mSelectPhotos);
                                        startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
                                    }
                                });

                            }
                        }
                    }).setErrorListener(new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {

                        }
                    }).execute("GuideFragment" + UUID.randomUUID());
        }
    }

    /**
     * Checks run in order (name, then phone, then photo); each failure shows a toast and returns
     * before anything is sent, and nothing happens at all when no user is stored.
     */
    private void submit() {
        UserInfoModel userInfoModel = DataUtils.getUser();
        if (userInfoModel != null) {
            String acceptName = mAcceptNameEditText.getText().toString();
            String acceptPhone = mAcceptPhoneEditText.getText().toString();
            if (TextUtils.isEmpty(acceptName)) {
                ToastUtil.show(this, "请填写业主姓名");
                return;
            }

            if (TextUtils.isEmpty(acceptPhone)) {
                ToastUtil.show(this, "请填写联系电话");
                return;
            }

            if (mSelectPhotos != null && mSelectPhotos.size() > 0) {
                final List<MorePicture> morePictureList = new ArrayList<>();
                PhotoItem photoItem = mSelectPhotos.get(0);
                MorePicture morePicture = new MorePicture();
                // The upload sends the photo's thumbnail URI, while the preview in
                // onActivityResult loads the full image URI.
                morePicture.filePath = photoItem.getThumbnailUri();
                morePicture.key = "images";
                morePictureList.add(morePicture);
                final Parameters parameters = new Parameters();
                parameters.add("uid", userInfoModel.getUid());
                // The topic's id is sent as groups_id, while getCheckState queries by the topic's
                // group_id field.
                parameters.add("groups_id", mTopicInfo.getId());
                parameters.add("name", acceptName);
                parameters.add("phone", acceptPhone);
                parameters.add("lng", mTopicInfo.getLng());
                parameters.add("lat", mTopicInfo.getLat());
                // Hiding and disabling done before the thread starts stops a second tap from
                // launching another upload while one is running.
                disableDone();
                // 注册
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // openUrl performs the request and returns the response body as a
                            // string, which is why this runs on a worker thread rather than the UI
                            // thread.
                            String result = Utility.openUrl(HttpConfig.REGSUPPLIER,
                                    "POST",
                                    parameters, morePictureList);
                            // The body must be a JSON object whose "state" member parses as a
                            // StateModel; a malformed body throws and is handled in the catch
                            // below.
                            JSONObject jsonObject = JSONObject.parseObject(result);
                            final StateModel stateModel = JSON.parseObject(jsonObject.getString("state"), StateModel.class);
                            if (stateModel != null) {
                                // The toast and button restore are posted to the UI thread because
                                // views must not be touched from this worker thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        ToastUtil.show(mContext, stateModel.getMsg());
                                        enableDone();
                                    }
                                });
                                // Code 0 counts as success: the broadcast lets other screens
                                // reload the topic before this one closes.
                                if (stateModel.getCode() == 0) {
                                    sendBroadcast(new Intent("refresh_topic_info"));
                                    finish();
                                }
                            }

                        } catch (Exception e) {
                            // Any failure, whether network or parsing, shows a generic message and
                            // re-enables done so the user can try again.
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(mContext, "提交数据失败");
                                    enableDone();
                                }
                            });
                        }
                    }
                }.start();

            } else {
                // Reached only after name and phone passed, so the missing photo is reported last.
                ToastUtil.show(this, "请添加业主身份证正面照");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the picker's request code is handled; results for other codes are ignored.
        switch (requestCode) {
            case REQUEST_CODE_PICK_PHOTO:
                // A cancelled picker or a result without the extra keeps the previous selection
                // and preview.
                if (resultCode == Activity.RESULT_OK && data != null && data.getSerializableExtra("SELECTED_PHOTOS") != null) {
                    // The returned list replaces the whole selection, which is what submit will
                    // upload.
                    mSelectPhotos = (List<PhotoItem>) data.getSerializableExtra("SELECTED_PHOTOS");
                    if (mSelectPhotos != null && mSelectPhotos.size() > 0) {
                        PhotoItem photoItem = mSelectPhotos.get(0);
                        if (photoItem != null && photoItem.getFullImageFileUri() != null) {
                            // Previews the full-size image center-cropped, showing a 20% thumbnail
                            // first and the default header drawable while loading or on error.
                            Glide.with(this)
                                    .load(Uri.parse(photoItem.getFullImageFileUri()))
                                    .centerCrop()
                                    .thumbnail(0.2f)
                                    .placeholder(R.drawable.default_header)
                                    .error(R.drawable.default_header)
                                    .into(mAddBtn);
                        }

                    }
                }
                break;
        }
    }

    /**
     * Paired with enableDone around the upload: the progress view replaces the done button, which
     * is also disabled so it cannot fire while hidden.
     */
    private void disableDone() {
        mProgressBarLayout.setVisibility(View.VISIBLE);
        mDoneBtn.setVisibility(View.GONE);
        mDoneBtn.setEnabled(false);
    }

    /**
     * Reverses disableDone; called on the UI thread after every finished attempt, successful or
     * not.
     */
    private void enableDone() {
        mProgressBarLayout.setVisibility(View.GONE);
        mDoneBtn.setVisibility(View.VISIBLE);
        mDoneBtn.setEnabled(true);
    }

    /**
     * Bound by the view injector through the debouncing listener; closes the screen without
     * submitting anything.
     */
    @OnClick(R.id.cancel)
    void onClick(View view) {
        finish();
    }
}
