/*
 * Lets the signed-in user create a group: they enter a name, description and rules, pick a
 * category and a location on separate screens, and all of it is sent in one request URL. Category
 * and location come back through onActivityResult into mSelectCatID, mLocationName and the
 * coordinates, which post validates before sending. The location picker opens directly when
 * coarse-location permission is held. Otherwise the permission is requested, and on grant a
 * location fix is taken and stored in the app object before the picker is opened. The done button
 * is swapped for a progress layout while the request runs and is restored on any reply.
 */
package com.garrivio.app.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.garrivio.app.R;
import com.garrivio.app.activities.matter.MatterLocationActivity;
import com.garrivio.app.activities.matter.SelectCatActivity;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.base.ThinkchatApp;
import com.garrivio.app.chat.net.ThinkchatException;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.matter.MatterPoi;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.app.utils.MaxLengthWatcher;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.SiteList;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.util.DataUtil;
import com.garrivio.lib.util.StringUtil;
import com.garrivio.lib.util.ToastUtil;

public class CreatGroupActivity extends BaseActivity {
    /**
     * Used both as the permission request code and as the location picker's activity request code,
     * so onRequestPermissionsResult and onActivityResult each switch on it.
     */
    private static final int REQUEST_CODE_GET_LOCATION = 2;// 获取地点
    private static final int REQUEST_SELECT_CAT = 3;

    @InjectView(R.id.progressbar_layout)
    View mProgressBarLayout;
    @InjectView(R.id.done)
    ImageView mDoneBtn;
    @InjectView(R.id.name_edit)
    EditText mNameEdit;
    @InjectView(R.id.desc_edit)
    EditText mDescEdit;
    @InjectView(R.id.rule_edit)
    EditText mRuleEdit;
    @InjectView(R.id.cat_name)
    TextView mCatNameText;
    @InjectView(R.id.location_text)
    TextView mLocTextView;

    /**
     * Coordinates of the chosen place; they stay 0.0 until a location result arrives, but post
     * refuses to send without mLocationName, which is set together with them.
     */
    private double latitude, longitude;
    /**
     * Empty until a category is picked, and post treats empty as missing.
     */
    private String mSelectCatID = "";
    private String mLocationName;

    @OnClick(R.id.select_cat)
    void onSelectCatClick() {
        Intent selectIntent = new Intent(mContext, SelectCatActivity.class);
        // group_cat_type 1 is passed to the category picker, whose reply carries cat_id and
        // cat_name.
        selectIntent.putExtra("group_cat_type", 1);
        startActivityForResult(selectIntent, REQUEST_SELECT_CAT);
    }

    @OnClick(R.id.select_location)
    void onSelectLocationClick() {
        // Without the permission, this click only asks for it; the picker is opened later from
        // locationListener once a fix arrives.
        int hasPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_GET_LOCATION);
        } else {
            Intent intent = new Intent(mContext, MatterLocationActivity.class);
            startActivityForResult(intent, REQUEST_CODE_GET_LOCATION);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group, true, false);
        ButterKnife.inject(this);
        bindView();
    }

    public void bindView() {
        mDoneBtn.setImageResource(R.drawable.ico_result_ok);
        mDoneBtn.setVisibility(View.VISIBLE);
        // The done button is wired here to postListener rather than through an OnClick binding.
        mDoneBtn.setOnClickListener(postListener);

        // Each watcher is given its own field and a limit: 20 for the name, 60 for the description
        // and the rules.
        mNameEdit.addTextChangedListener(new MaxLengthWatcher(mContext, 20, mNameEdit));
        mDescEdit.addTextChangedListener(new MaxLengthWatcher(mContext, 60, mDescEdit));
        mRuleEdit.addTextChangedListener(new MaxLengthWatcher(mContext, 60, mRuleEdit));
    }

    View.OnClickListener postListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A ThinkchatException from post restores the done button and shows a message.
            try {
                post();
            } catch (ThinkchatException e) {
                e.printStackTrace();
                enableDone();
                ToastUtil.show(mContext, "提交数据失败");
            }
        }
    };

    /**
     * Checks name, description, rules, category and location in that order and stops at the first
     * empty one with a toast. The text fields are trimmed, so whitespace alone counts as empty.
     * Nothing happens if no user is stored.
     */
    private void post() throws ThinkchatException {
        final UserInfoModel userInfoModel = DataUtils.getUser();
        if (userInfoModel != null) {
            String name = mNameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.show(this, "请填写群名称");
                return;
            }

            String desc = mDescEdit.getText().toString().trim();
            if (TextUtils.isEmpty(desc)) {
                ToastUtil.show(this, "请填写群介绍");
                return;
            }
            String rule = mRuleEdit.getText().toString().trim();
            if (TextUtils.isEmpty(rule)) {
                ToastUtil.show(this, "请填写群规则");
                return;
            }
            if (TextUtils.isEmpty(mSelectCatID)) {
                ToastUtil.show(this, "请选择类别");
                return;
            }
            if (TextUtils.isEmpty(mLocationName)) {
                ToastUtil.show(this, "请选择地点");
                return;
            }
            // The button is hidden and disabled before sending so that a second tap cannot start a
            // second request; both listeners restore it.
            disableDone();
            // All values go into the URL as format arguments, with the coordinates turned into
            // text by string concatenation; for example, 31.2 becomes "31.2".
            String url = HttpConfig.getFormatUrl(HttpConfig.CRATE_GROUP, userInfoModel.getUid() + "", name, desc, rule, mSelectCatID, mLocationName + "", latitude + "", longitude + "");
            new WrappedRequest.Builder<>(mContext, new TypeReference<BaseModel<Object>>() {
            }, url)
                    .setListener(new WrappedRequest.Listener<Object>() {

                        @Override
                        public void onResponse(BaseModel<Object> response) {
                            enableDone();
                            // Any non-zero code shows the server message and leaves the screen
                            // open for another try. Code 0 shows the message, sends two broadcasts
                            // and closes the screen.
                            if (response.getState().getCode() != 0) {
                                ToastUtil.show(mContext, response.getState().getMsg());
                            } else {
                                if (response.getState().getCode() == 0) {
                                    ToastUtil.show(mContext, response.getState().getMsg());
                                    sendBroadcast(new Intent("BROADCAST_REFRESH_CAT_GROUP_LIST_DATA"));
                                    sendBroadcast(new Intent("update_banance"));
                                    finish();
                                } else {
                                    if (response.getState() != null && response.getState().getMsg() != null) {
                                        showToast(response.getState().getMsg());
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
    }

    /**
     * Ignores a null place or one with no name. Otherwise the label is the place name, prefixed
     * with the current site name and a middle dot when a site with a name exists; for example,
     * site "A" and place "B" give "A·B". That label is both shown and stored as mLocationName.
     */
    private void updateLocation(MatterPoi matterPoi) {
        if (matterPoi == null || StringUtil.isEmpty(matterPoi.getName())) {
            return;
        }

        String locName = matterPoi.getName();
        SiteList site = DataUtil.getSite();

        if (site != null && !StringUtil.isEmpty(site.getSiteName())) {
            locName = site.getSiteName() + "·" + matterPoi.getName();
        }
        mLocTextView.setText(locName);
        latitude = matterPoi.getLat();
        longitude = matterPoi.getLng();
        mLocationName = locName;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_GET_LOCATION:// 获取地址
                if (resultCode == RESULT_OK) {
                    // The picker returns its choice as a serializable MatterPoi under
                    // PARAM_LOCATION_RESULT.
                    MatterPoi item = (MatterPoi) data.getSerializableExtra("PARAM_LOCATION_RESULT");
                    updateLocation(item);
                }
                break;
            case REQUEST_SELECT_CAT:
                if (resultCode == RESULT_OK) {
                    // Both the id that post sends and the name shown on screen come from the
                    // picker's result.
                    mSelectCatID = data.getStringExtra("cat_id");
                    mCatNameText.setText(data.getStringExtra("cat_name"));
                }
                break;
        }

    }

    @OnClick(R.id.cancel)
    void onCancel(View view) {
        closeKeyWord();
        finish();
    }

    private void disableDone() {
        mProgressBarLayout.setVisibility(View.VISIBLE);
        mDoneBtn.setVisibility(View.GONE);
        mDoneBtn.setEnabled(false);
    }

    /**
     * Reverses disableDone; it is called from both the response and error listeners and after an
     * exception in post.
     */
    private void enableDone() {
        mProgressBarLayout.setVisibility(View.GONE);
        mDoneBtn.setVisibility(View.VISIBLE);
        mDoneBtn.setEnabled(true);
    }

    /**
     * 监听权限申请结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the location request code is handled. A grant starts a location fix instead of
        // opening the picker directly, and a denial leaves no location set.
        switch (requestCode) {
            case REQUEST_CODE_GET_LOCATION: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    startLocate(locationListener);
                } else {
                    Log.e("测试", "获取权限失败");
                    ToastUtil.show(mContext, "拒绝该权限后将不能获取当前位置");
                }
                return;
            }
        }
    }

    /**
     * On the first fix it saves latitude, longitude and address on the app instance, stops
     * locating, opens the location picker and broadcasts a location refresh. The place picked
     * there still arrives through onActivityResult.
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            Log.e("测试", location.getLatitude() + "----" + location.getLongitude());
            //保存位置
            ThinkchatApp.getInstance().setLatitude(location.getLatitude());
            ThinkchatApp.getInstance().setLongitude(location.getLongitude());
            ThinkchatApp.getInstance().setAddress(location.getAddrStr());
            stopLocate();

            Intent intent = new Intent(mContext, MatterLocationActivity.class);
            startActivityForResult(intent, REQUEST_CODE_GET_LOCATION);
            mContext.sendBroadcast(new Intent("com.garrivio.app.fragments.matterREFRESH_LOCATION_DATA"));
        }
    };
}
