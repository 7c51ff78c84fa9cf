/*
 * Collects a nickname and an avatar as the last step of registration and posts them to
 * HttpConfig.REGIST. The request also carries the phone, password and verification code from the
 * starting Intent and the app's current coordinates. Tapping the avatar opens
 * MatterPhotoPickerActivity, whose result replaces mSelectPhotos and draws the first photo into
 * the avatar view. Tapping next validates the form and uploads on a background thread guarded by
 * mIsLoading, posting the outcome back to the UI thread. On success the screen sets RESULT_OK and
 * finishes.
 */
package com.garrivio.app.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.garrivio.app.R;
import com.garrivio.app.activities.matter.MatterPhotoPickerActivity;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.base.ThinkchatApp;
import com.garrivio.app.chat.entity.MorePicture;
import com.garrivio.app.chat.net.Parameters;
import com.garrivio.app.chat.net.ThinkchatException;
import com.garrivio.app.chat.net.Utility;
import com.garrivio.lib.model.base.StateModel;
import com.garrivio.lib.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.entity.PhotoItem;

public class RegistFinishActivity extends BaseActivity {
    /**
     * onActivityResult matches this code to recognise the picker's reply.
     */
    private static final int REQUEST_CODE_PICK_PHOTO = 1;
    @InjectView(R.id.nickname)
    EditText mNickNameEdit;
    String mPhone;
    String mPassword;
    String mVerifyCode;
    @InjectView(R.id.select_header)
    ImageView mImageView;
    /**
     * Handed to the picker as SELECTED_PHOTOS each time it opens, and replaced by the picker's
     * result. Only its first item is uploaded and displayed.
     */
    private List<PhotoItem> mSelectPhotos = new ArrayList<>();

    /**
     * finishRegister returns at once while this is true, so repeated taps during an upload send no
     * second request. It is cleared at the end of the thread on every path except success.
     */
    boolean mIsLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registfinish);
        // These extras come from the caller and are sent unchanged in finishRegister. A missing
        // extra leaves the field null.
        mPhone = getIntent().getStringExtra("phone");
        mPassword = getIntent().getStringExtra("password");
        mVerifyCode = getIntent().getStringExtra("verifyCode");

    }

    @OnClick(R.id.resetNextBtn)
    void restClick(View v) {
        register();
    }

    @OnClick(R.id.select_header)
    void onAddImageClick(View v) {
        addImage();
    }

    private void addImage() {
        Intent intent = new Intent(this, MatterPhotoPickerActivity.class);
        // Uses the same SELECTED_PHOTOS key that onActivityResult reads back.
        intent.putExtra("SELECTED_PHOTOS", (Serializable) mSelectPhotos);
        startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);

    }

    private void register() {
        // Trimmed, so a nickname made only of spaces counts as empty.
        String nickName = mNickNameEdit.getText().toString().trim();

        // The checks run in the order empty, length, avatar, and only the first failure is shown.
        if (TextUtils.isEmpty(nickName)) {
            ToastUtil.show(mContext, "请输入昵称");
        } else if (nickName.length() > 20) {
            ToastUtil.show(mContext, "昵称最多输入20个字");

        } else if (mSelectPhotos.size() < 1) {
            ToastUtil.show(mContext, "请选择头像");
        } else {
            finishRegister(nickName);
        }
    }

    private void finishRegister(final String nickName) {
        if (mIsLoading) {
            return;
        }

        final Parameters parameters = new Parameters();
        parameters.add("phone", mPhone);
        parameters.add("name", nickName);
        parameters.add("password", mPassword);
        parameters.add("code", mVerifyCode);
        // Whatever ThinkchatApp currently holds for each coordinate is sent as its String.valueOf
        // text.
        parameters.add("lng", String.valueOf(ThinkchatApp.getInstance().getLongitude()));
        parameters.add("lat", String.valueOf(ThinkchatApp.getInstance().getLatitude()));

        final List<MorePicture> pictures = new ArrayList<MorePicture>();
        PhotoItem photoItem = mSelectPhotos.get(0);
        MorePicture morePicture = new MorePicture();
        // The thumbnail URI, not the full-image URI used for the preview, is uploaded under the
        // key head.
        morePicture.filePath = photoItem.getThumbnailUri();
        morePicture.key = "head";
        pictures.add(morePicture);

        // Set on the UI thread before the thread starts, so a tap that arrives during the upload
        // hits the early return.
        mIsLoading = true;
        // Upload the registration data and avatar off the main thread
        new Thread() {
            @Override
            public void run() {
                try {
                    String ssdf = Utility.openUrl(HttpConfig.REGIST, "POST", parameters,
                                                  pictures);

                    // A reply that is not JSON, or that is missing, raises a RuntimeException
                    // here. The last catch only logs it.
                    JSONObject jsonObject = JSONObject.parseObject(ssdf);
                    final StateModel model =
                            JSON.parseObject(jsonObject.getString("state"), StateModel.class);
                    // State code 0 means success. Any other code, or a null state, takes the else
                    // branch.
                    if (model != null && model.getCode() == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(RegistFinishActivity.this.mContext,"注册成功");
                                setResult(RESULT_OK);
                                finish();

                            }
                        });
                        // Returns before the flag is reset, so mIsLoading stays true while the
                        // screen finishes.
                        return;
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null state shows no message.
                                if (model != null) {
                                    ToastUtil.show(RegistFinishActivity.this.mContext,model.getMsg());
                                }

                            }
                        });
                    }

                } catch (ThinkchatException e) {
                    // Network failures surface as ThinkchatException and get a toast asking the
                    // user to check the network.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(RegistFinishActivity.this.mContext, "注册失败，请检查网络");
                        }
                    });
                } catch (RuntimeException e) {
                    // Parse and other runtime failures are only logged, with no toast.
                    e.printStackTrace();
                }
                // Reached after a non-zero state, a ThinkchatException or an unreadable reply.
                // This lets the user submit again.
                mIsLoading = false;

            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PICK_PHOTO: {

                if (resultCode == RESULT_OK && data != null && data.getSerializableExtra(
                        "SELECTED_PHOTOS") != null) {
                    // Replaces the whole selection rather than appending to it.
                    mSelectPhotos = (List<PhotoItem>) data.getSerializableExtra(
                            "SELECTED_PHOTOS");
                    updateImageLayout(mSelectPhotos);
                }
                break;
            }
        }
    }

    private void updateImageLayout(List<PhotoItem> selectPhotos) {

        // Loads the first photo's full-image URI, center-cropped, with a thumbnail at 20% of the
        // target size shown first. The default picker image appears while loading and on failure.
        Glide.with(this)
             .load(Uri.parse(selectPhotos.get(0).getFullImageFileUri()))
             .centerCrop()
             .thumbnail(0.2f)
             .placeholder(R.drawable.default_picker_image)
             .error(R.drawable.default_picker_image)
             .into(mImageView);

    }

    @OnClick(R.id.back_button)
    void backClick(View v) {
        // Finishes without setResult, so the caller receives RESULT_CANCELED.
        finish();
    }
}
