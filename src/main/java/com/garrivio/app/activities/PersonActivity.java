/*
 * Shows the logged-in user's name, login name and avatar, and lets the user replace the avatar
 * from the camera or the gallery. A picture goes from the chooser dialog to a capture or pick
 * intent, then through onActivityResult either to a crop step or straight to uploadImage.
 * uploadImage sends the file as base64; once the server returns an ossFile name, updateInfo posts
 * that name as the new avatar. The steps share the working file through ImageUtil's current photo
 * file rather than passing it between methods. The name row opens SettingNameActivity, and
 * onResume rebinds the user data.
 */
package com.garrivio.app.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrivio.app.R;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.dialog.DialogHelper;
import com.garrivio.app.model.UpdateUserInfoRequest;
import com.garrivio.app.model.UploadRequest;
import com.garrivio.app.model.UploadResult;
import com.garrivio.app.utils.ImageUtil;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.cache.FileCache;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.image.ImageLoaderUtil;
import com.garrivio.lib.model.LoginUser;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.util.DataUtil;
import com.garrivio.lib.util.StringUtil;
import com.garrivio.lib.util.ToastUtil;

import java.io.File;

public class PersonActivity extends BaseActivity {

    public static final String PARAM_COUPON_BASIC_INFO = "PARAM_COUPON_BASIC_INFO";

    @InjectView(R.id.phoneNumber)
    TextView mPhoneNumber;

    @InjectView(R.id.userName)
    TextView mUserName;

    @InjectView(R.id.oc_upload_layout)
    View mUploadLayout;

    @InjectView(R.id.oc_upload_info_layout)
    View mUploadInfoLayout;

    @InjectView(R.id.oc_upload_progress_bar)
    ProgressBar mUploadProgressBar;

    @InjectView(R.id.oc_upload_info_text)
    TextView mUploadInfoText;

    @InjectView(R.id.ps_upload_photo)
    ImageView mUploadPhoto;

    /**
     * The capture and pick codes each start a flow that ends in a crop or an upload; the crop code
     * marks the return from ImageUtil.cropImageUri.
     */
    private static final int REQUEST_TAKE_PHOTO = 2;

    private static final int REQUEST_CROP_PHOTO = 4;

    private static final int REQUEST_CHOOSE_PHOTO = 3;

    /**
     * Server-side file name from the upload reply. updateInfo reads it, so it must be set before
     * that call.
     */
    private String mUploadPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person, true, false);
        ButterKnife.inject(this);
        bindData();
    }

    /**
     * Reads the cached user without a null check, so a logged-in user is expected. It runs from
     * both onCreate and onResume, so the first start binds twice.
     */
    public void bindData() {
        UserInfoModel user = DataUtils.getUser();
        mUserName.setText(user.getName());
        mPhoneNumber.setText(user.getLoginName());
        ImageLoaderUtil.load(this, user.getHead(), mUploadPhoto, R.drawable.default_header);
    }

    @OnClick(R.id.ps_upload_photo)
    void onImageUploadClick(View view) {
        DialogHelper.showPicDialog(this, new DialogHelper.OnPicChooseListener() {
            @Override
            public void fromAlbum() {
                dispatchChoosePictureIntent();
            }

            @Override
            public void takePic() {
                dispatchTakePictureIntent();
            }
        });
    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture starts only if a camera app can handle the intent and a target file was
        // created; otherwise the tap does nothing.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = ImageUtil.createImageFile(this);
            if (photoFile != null) {
                // The camera writes the picture into this file, which is why the result intent's
                // data is not read for REQUEST_TAKE_PHOTO.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    private void dispatchChoosePictureIntent() {
        // Asks the picker to crop a 1:1 square, scale it to 800x800 and write a JPEG into
        // photoFile. If no file is written and only a Uri comes back, onActivityResult crops that
        // Uri.
        Intent takePictureIntent = new Intent(Intent.ACTION_PICK, null);
        File photoFile = ImageUtil.createImageFile(this);
        if (photoFile != null) {
            takePictureIntent.setType("image/*");
            takePictureIntent.putExtra("return-data", false);
            takePictureIntent.putExtra("crop", "true");
            takePictureIntent.putExtra("aspectX", 1);
            takePictureIntent.putExtra("aspectY", 1);
            takePictureIntent.putExtra("outputX", 800);
            takePictureIntent.putExtra("outputY", 800);
            takePictureIntent.putExtra("scale", true);
            takePictureIntent.putExtra("scaleUpIfNeeded", true);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            takePictureIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(takePictureIntent, REQUEST_CHOOSE_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A camera shot is always cropped first, to 800x800, and the crop returns under
        // REQUEST_CROP_PHOTO.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
            File file = ImageUtil.getCurrentPhotoFile();
            if (file != null) {
                ImageUtil.cropImageUri(this, Uri.fromFile(file), 800, 800,
                        REQUEST_CROP_PHOTO);
            } else {
                ToastUtil.show(this, getString(R.string.create_image_failed));
            }
        }

        // For a pick, the state of the current file decides the path: if nothing was written there
        // but a Uri came back, that Uri is cropped; otherwise the file is uploaded as is. A
        // finished crop always goes to upload.
        File picked = ImageUtil.getCurrentPhotoFile();
        if (requestCode == REQUEST_CHOOSE_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null
                && (picked == null || !picked.exists())) {
            // The picker returned the picture itself instead of cropping into the file: crop it.
            ImageUtil.cropImageUri(this, data.getData(), 800, 800, REQUEST_CROP_PHOTO);
        } else if ((requestCode == REQUEST_CROP_PHOTO || requestCode == REQUEST_CHOOSE_PHOTO)
                && resultCode == RESULT_OK) {
            uploadImage();
        }
    }

    /**
     * Shows the uploading state, then posts the image as base64 with its file name and the
     * "userface" type to UPLOAD_IMG. Every outcome after that re-enables the upload layout, and
     * only a reply carrying a non-empty ossFile counts as success.
     */
    private void uploadImage() {
        File imageFile = ImageUtil.getCurrentPhotoFile();
        if (imageFile == null) {
            ToastUtil.show(this, getString(R.string.create_image_failed));
            return;
        }
        // Disabling the layout blocks a second upload until the response, error or missing-file
        // branch re-enables it.
        mUploadLayout.setEnabled(false);
        mUploadInfoLayout.setVisibility(View.VISIBLE);
        mUploadProgressBar.setVisibility(View.VISIBLE);
        mUploadInfoText.setText(R.string.uploading);
        if (imageFile.exists()) {
            String base64Str = ImageUtil.convertToBase64(imageFile.getAbsolutePath());
            UploadRequest request = new UploadRequest();
            request.setContent(base64Str);
            request.setFileName(imageFile.getName());
            request.setType("userface");
            new WrappedRequest.Builder<>(
                    this, new TypeReference<BaseModel<UploadResult>>() {
            }, HttpConfig.UPLOAD_IMG)
                    .setMethod(Request.Method.POST)
                    .setRequestInfo(request)
                    .setListener(new WrappedRequest.Listener<UploadResult>() {
                        @Override
                        public void onResponse(BaseModel<UploadResult> response) {
                            mUploadLayout.setEnabled(true);
                            // A reply with no data or an empty ossFile is handled like a network
                            // error: the progress bar is hidden and the retry text is shown.
                            if (response.getData() == null || StringUtil.isEmpty(response.getData().getOssFile())) {
                                ToastUtil.show(PersonActivity.this,
                                        getString(R.string.upload_failed));
                                mUploadInfoLayout.setVisibility(View.VISIBLE);
                                mUploadProgressBar.setVisibility(View.GONE);
                                mUploadInfoText.setText(R.string.upload_failed_retry);
                                return;
                            }
                            // Keeps the server name for updateInfo. The avatar is redrawn from the
                            // local photo path, so it is not downloaded again.
                            mUploadPath = response.getData().getOssFile();
                            ImageLoaderUtil.load(PersonActivity.this,
                                    ImageUtil.getCurrentPhotoPath(), mUploadPhoto
                            );
                            ToastUtil.show(PersonActivity.this,
                                    getString(R.string.upload_success));
                            mUploadInfoLayout.setVisibility(View.GONE);

                            // The profile update runs only after a successful upload, so it always
                            // sends the mUploadPath just set.
                            updateInfo();
                        }
                    }).setErrorListener(new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            mUploadLayout.setEnabled(true);
                            ToastUtil.show(PersonActivity.this,
                                    getString(R.string.upload_failed));
                            mUploadInfoLayout.setVisibility(View.VISIBLE);
                            mUploadProgressBar.setVisibility(View.GONE);
                            mUploadInfoText.setText(R.string.upload_failed_retry);
                        }
                    }).execute();
        } else {
            // Reached when the current path is known but no file exists there. The info layout
            // stays visible from above and shows the retry text.
            mUploadLayout.setEnabled(true);
            ToastUtil.show(this, getString(R.string.upload_failed));
            mUploadProgressBar.setVisibility(View.GONE);
            mUploadInfoText.setText(R.string.upload_failed_retry);
        }
    }

    /**
     * Posts the current nick name together with the uploaded avatar name. On a reply with data,
     * the returned avatar name becomes both avatarImageName and head of the cached user, which is
     * saved and announced with the "update_view" broadcast.
     */
    private void updateInfo() {
        UpdateUserInfoRequest request = new UpdateUserInfoRequest();
        request.setNickName(DataUtil.getUser().getNickName());
        request.setAvatarImageName(mUploadPath);

        new WrappedRequest.Builder<>(
                this, new TypeReference<BaseModel<LoginUser>>() {
        }, HttpConfig.ACCOUNT_UPDATE_USER_INFO)
                .setMethod(Request.Method.POST)
                .setRequestInfo(request)
                .setListener(new WrappedRequest.Listener<LoginUser>() {
                    @Override
                    public void onResponse(BaseModel<LoginUser> response) {
                        if (response.getData() != null) {
                            UserInfoModel user = DataUtils.getUser();
                            user.setAvatarImageName(response.getData().getAvatarImageName());
                            user.setHead(user.getAvatarImageName());
                            FileCache.getsInstance().put("CACHE_KEY_USER", user);

                            sendBroadcast(new Intent("update_view"));

                            ToastUtil.show(PersonActivity.this, response.getMessage());
                        }
                    }
                }).setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // No retry is made; mUploadPath keeps the uploaded name, but nothing sends
                        // it again.
                        ToastUtil.show(PersonActivity.this, error.getMessage());
                    }
                }).execute();
    }

    @OnClick(R.id.userNameLayout)
    void nameClick(View v) {
        startActivity(new Intent(this, SettingNameActivity.class));
    }

    @Override
    protected void onResume() {
        // Reloads the name, login name and avatar from DataUtils.getUser() each time the screen
        // returns, e.g. after SettingNameActivity closes.
        bindData();
        super.onResume();
    }
}
