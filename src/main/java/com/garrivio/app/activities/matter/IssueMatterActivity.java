package com.garrivio.app.activities.matter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garrivio.app.R;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.base.ThinkchatApp;
import com.garrivio.app.chat.entity.MorePicture;
import com.garrivio.app.chat.net.Parameters;
import com.garrivio.app.chat.net.ThinkchatException;
import com.garrivio.app.chat.net.Utility;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.matter.MatterPoi;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.image.ImageLoaderUtil;
import com.garrivio.lib.model.base.StateModel;
import com.garrivio.lib.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.entity.PhotoItem;

/**
 * Posts a route (text, pictures, an optional place) of the feed given by PARAM_TYPE. Started with
 * share_id it forwards that route instead, with the text as comment.
 */
public class IssueMatterActivity extends BaseActivity {

    private static final int REQUEST_CODE_PICK_PHOTO = 1;
    private static final int REQUEST_CODE_GET_LOCATION = 2;
    private static final int MAX_PHOTOS = 6;

    private EditText mContentEdit;
    private LinearLayout mImagesLayout;
    private TextView mLocationText;
    private View mDoneBtn;
    private List<PhotoItem> mPhotos = new ArrayList<>();
    private MatterPoi mPoi;
    private String mShareId;
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShareId = getIntent().getStringExtra("share_id");
        mType = getIntent().getIntExtra("PARAM_TYPE", 0);
        setTitle(TextUtils.isEmpty(mShareId) ? getString(R.string.page_title_issue_matter) : "转发");
        setContentView(R.layout.activity_issue_matter);
        mContentEdit = (EditText) findViewById(R.id.issue_content);
        mImagesLayout = (LinearLayout) findViewById(R.id.issue_images);
        mLocationText = (TextView) findViewById(R.id.issue_location);
        mDoneBtn = findViewById(R.id.issue_done);
        if (!TextUtils.isEmpty(mShareId)) {
            findViewById(R.id.issue_attachments).setVisibility(View.GONE);
        }
        findViewById(R.id.issue_add_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MatterPhotoPickerActivity.class);
                intent.putExtra("max_count", MAX_PHOTOS);
                intent.putExtra(MatterPhotoPickerActivity.KEY_SELECTED_PHOTOS, (Serializable) mPhotos);
                startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
            }
        });
        mLocationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mContext, MatterLocationActivity.class), REQUEST_CODE_GET_LOCATION);
            }
        });
        mDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_PICK_PHOTO) {
            mPhotos = (List<PhotoItem>) data.getSerializableExtra(MatterPhotoPickerActivity.KEY_SELECTED_PHOTOS);
            showPhotos();
        } else if (requestCode == REQUEST_CODE_GET_LOCATION) {
            mPoi = (MatterPoi) data.getSerializableExtra(MatterLocationActivity.PARAM_LOCATION_RESULT);
            mLocationText.setText(mPoi.getName());
        }
    }

    private void showPhotos() {
        mImagesLayout.removeAllViews();
        for (final PhotoItem photo : mPhotos) {
            View cell = getLayoutInflater().inflate(R.layout.view_matter_image_preview_cell, mImagesLayout, false);
            ImageLoaderUtil.load(mContext, photo.getFullImageFileUri(), (ImageView) cell.findViewById(R.id.view_matter_preview_image));
            cell.findViewById(R.id.view_matter_remove_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPhotos.remove(photo);
                    showPhotos();
                }
            });
            mImagesLayout.addView(cell);
        }
    }

    private void post() {
        final String content = mContentEdit.getText().toString().trim();
        final UserInfoModel user = DataUtils.getUser();
        if (TextUtils.isEmpty(content) && (mPhotos.isEmpty() || !TextUtils.isEmpty(mShareId))) {
            ToastUtil.show(mContext, "内容不能为空");
            return;
        }
        if (user == null) {
            return;
        }
        final Parameters params = new Parameters();
        params.add("uid", user.getUid());
        params.add("content", content);
        params.add("type", String.valueOf(mType));
        params.add("cityid", ThinkchatApp.getInstance().getCityId());
        params.add("lat", String.valueOf(mPoi != null ? mPoi.getLat() : ThinkchatApp.getInstance().getLatitude()));
        params.add("lng", String.valueOf(mPoi != null ? mPoi.getLng() : ThinkchatApp.getInstance().getLongitude()));
        params.add("address", mPoi != null ? mPoi.getName() : "");
        final List<MorePicture> files = new ArrayList<>();
        for (int i = 0; i < mPhotos.size(); i++) {
            MorePicture picture = new MorePicture();
            picture.key = "images" + (i + 1);
            picture.filePath = mPhotos.get(i).getFullImageUri();
            files.add(picture);
        }
        final String url;
        if (TextUtils.isEmpty(mShareId)) {
            url = HttpConfig.MESSAGES_API_ADDMESSAGES;
        } else {
            url = HttpConfig.MESSAGES_API_FORWARDMESSAGES;
            params.add("share_id", mShareId);
        }
        mDoneBtn.setEnabled(false);
        new Thread() {
            @Override
            public void run() {
                String msg = null;
                try {
                    StateModel state = JSON.parseObject(JSON.parseObject(Utility.openUrl(url, "POST", params, files))
                            .getString("state"), StateModel.class);
                    if (state.getCode() != 0) {
                        msg = state.getMsg();
                    }
                } catch (ThinkchatException e) {
                    msg = getString(R.string.timeout);
                } catch (RuntimeException e) {
                    msg = getString(R.string.timeout);
                }
                final String error = msg;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (error != null) {
                            mDoneBtn.setEnabled(true);
                            ToastUtil.show(mContext, error);
                            return;
                        }
                        Intent intent = new Intent("REFRESH_GUIDE_DATA");
                        intent.putExtra("type", mType);
                        sendBroadcast(intent);
                        finish();
                    }
                });
            }
        }.start();
    }
}
