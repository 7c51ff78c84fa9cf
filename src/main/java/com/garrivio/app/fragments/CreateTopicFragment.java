/*
 * Builds a form for creating a new entry with head images, name, signature, rules, category,
 * location and an optional background picture. onCreateView injects the views, and bindView
 * registers a broadcast receiver, sets limits and draws the image grid. The picker, category and
 * location screens report back through onActivityResult, which fills mSelectPhotos, mMainBgItem,
 * mSelectCatID, mLocationName and the coordinates. No button here submits: a
 * CREATE_FIND_TOPIC_RESOURCR_TWO broadcast calls post, which validates the form, uploads on a
 * worker thread and reports the outcome through mHandler.
 */
package com.garrivio.app.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bumptech.glide.Glide;
import com.garrivio.app.R;
import com.garrivio.app.activities.MemberActivity;
import com.garrivio.app.activities.matter.MatterLocationActivity;
import com.garrivio.app.activities.matter.MatterPhotoPickerActivity;
import com.garrivio.app.activities.matter.SelectCatActivity;
import com.garrivio.app.base.BaseFragment;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.base.ThinkchatApp;
import com.garrivio.app.chat.entity.MorePicture;
import com.garrivio.app.chat.net.Parameters;
import com.garrivio.app.chat.net.ThinkchatException;
import com.garrivio.app.chat.net.Utility;
import com.garrivio.app.dialog.DialogHelper;
import com.garrivio.app.dialog.DialogSelectedListener;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.matter.MatterPoi;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.app.utils.MaxLengthWatcher;
import com.garrivio.lib.image.ImageLoaderUtil;
import com.garrivio.lib.model.SiteList;
import com.garrivio.lib.model.base.StateModel;
import com.garrivio.lib.util.DataUtil;
import com.garrivio.lib.util.ScreenUtil;
import com.garrivio.lib.util.StringUtil;
import com.garrivio.lib.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.entity.PhotoItem;

public class CreateTopicFragment extends BaseFragment {

    /**
     * Backing values for the getIconId, getTextColor and getTitle overrides; they change only
     * through the setters below.
     */
    private int iconId;
    private int textColor;
    private String title;
    /**
     * Request codes for startActivityForResult. onActivityResult switches on them, so each must
     * stay distinct.
     */
    private static final int REQUEST_CODE_PICK_PHOTO = 1;
    private static final int REQUEST_CODE_GET_LOCATION = 2;
    private static final int REQUEST_SELECT_CAT = 3;
    private static final int REQUEST_CODE_PICK_MAINBG = 4;
    @InjectView(R.id.header_layout)
    LinearLayout mImageContainer;
    @InjectView(R.id.name_edit)
    EditText mNameEditText;
    @InjectView(R.id.sign_edit)
    EditText mSignEditText;
    @InjectView(R.id.rule_edit)
    EditText mRuleEditText;
    @InjectView(R.id.cat_name)
    TextView mCatNameTextView;
    @InjectView(R.id.location_text)
    TextView mLocationTextView;
    @InjectView(R.id.main_bg)
    ImageView mMainBgImage;
    @InjectView(R.id.control_layout)
    LinearLayout mControlLayout;
    @InjectView(R.id.click_change)
    TextView click_change;

    /**
     * Picker limit. It starts at 1 and is replaced by the member's groupheadcount whenever that is
     * non-zero, both in bindView and again in onResume.
     */
    private int mMaxPicCount = 1;

    /**
     * Stays empty until a category is picked, and post refuses to submit while it is empty.
     */
    private String mSelectCatID = "";
    /**
     * The grid merges mExistPhotos and mSelectPhotos, existing photos first. post uploads only
     * mSelectPhotos, while addImage compares the limit with mExistPhotos.
     */
    private List<PhotoItem> mExistPhotos = new ArrayList<PhotoItem>();
    private List<PhotoItem> mSelectPhotos = new ArrayList<PhotoItem>();
    private String mLocationName;
    /**
     * Set from the first photo the background picker returns. post sends it as the background
     * upload when it has a thumbnail URI.
     */
    private PhotoItem mMainBgItem;

    /**
     * Static, so the cell size last computed in updateImageLayout is shared by every instance.
     */
    private static int ITEM_SIZE = 0;
    /**
     * Both stay 0.0 until a location is picked. post treats 0.0 in either one as unset and takes
     * the app-wide coordinates instead.
     */
    private double latitude;
    private double longitude;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_create_topic, container, false);
        // Fields must be injected before bindView, which uses click_change, mMainBgImage and
        // mImageContainer.
        ButterKnife.inject(this, rootView);
        bindView();
        return rootView;
    }

    private void bindView() {
        // This runs on every view creation and onDestroyView unregisters it. Without that pairing,
        // a second view would add a second receiver and one broadcast would run post twice.
        registerBrocast();
        UserInfoModel userInfo = DataUtils.getUser();
        if (userInfo.getMemberAccess().groupheadcount != 0) {
            mMaxPicCount = userInfo.getMemberAccess().groupheadcount;
        }
        click_change.setVisibility(View.VISIBLE);
        click_change.setOnClickListener(mainBgListener);

        // Assumes mMainBgImage sits in a RelativeLayout; the cast fails otherwise. On a screen
        // 1080 px wide the image becomes 1080 by 1080*3/4 = 810 px.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mMainBgImage.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(mContext);
        layoutParams.height = ScreenUtil.getScreenWidth(mContext)*3/4;

        // Both lists are still empty here, so this draws only the add-image cell.
        updateImageLayout(mExistPhotos, mSelectPhotos);

        // The limits 20 and 60 are handed to MaxLengthWatcher for the name and signature fields.
        mNameEditText.addTextChangedListener(new MaxLengthWatcher(mContext, 20, mNameEditText));
        mSignEditText.addTextChangedListener(new MaxLengthWatcher(mContext, 60, mSignEditText));
    }

    /**
     * Background picker, for members only. Members open the photo picker with request code 4, and
     * its result sets mMainBgItem. Everyone else gets a dialog whose confirm button opens
     * MemberActivity on a fixed page.
     */
    View.OnClickListener mainBgListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserInfoModel userInfo = DataUtils.getUser();
            if (userInfo.ismember()) {
                Intent intent = new Intent(getActivity(), MatterPhotoPickerActivity.class);
                intent.putExtra("SELECTED_PHOTOS", (Serializable) mSelectPhotos);
                startActivityForResult(intent, REQUEST_CODE_PICK_MAINBG);
            } else {
                DialogHelper.showVerifyDialog(getActivity(), getString(R.string.dialog_member_hint), getString(R.string.dialog_cancel), getString(R.string.dialog_kaitong), new DialogSelectedListener() {
                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        Intent intent = new Intent(getActivity(), MemberActivity.class);
                        intent.putExtra("PARAM_NEWS_URL", "http://203.0.113.10/app/index.php/user/html/web/type/3");
                        startActivity(intent);
                    }
                });
            }
        }
    };

    /**
     * Rebuilds the grid from scratch: it merges both lists into a fresh local list, lays out the
     * cells three per row, then appends an add cell. With 4 photos the rows hold 3 and 1 and the
     * add cell joins the second row. With 3 photos the only row is full, so the add cell starts a
     * new row. With 0 photos one row holds just the add cell.
     */
    private void updateImageLayout(List<PhotoItem> existPhotos, List<PhotoItem> selectPhoto) {
        // Returns early when injection has not happened yet or reset has cleared the fields.
        if (mImageContainer == null) {
            Log.e("mImageContainer", "mImageContainer is null");
            return;
        }

        mImageContainer.removeAllViews();
        // Delete handlers capture this list together with their own index. Each rebuild creates
        // fresh handlers, so the captured indices match the list they were drawn from.
        final List<PhotoItem> selectPhotos = new ArrayList<PhotoItem>();

        if (null != existPhotos) {
            selectPhotos.addAll(existPhotos);
        }
        if (null != selectPhoto) {
            selectPhotos.addAll(selectPhoto);
        }

        // Cell edge in pixels: a third of the screen width after subtracting 23 dp. For example,
        // 1080 px at 3x density gives (1080 - 69) / 3 = 337 px, using integer division.
        ITEM_SIZE = (ScreenUtil.sScreenWidth - ScreenUtil.getPxByDp(23, getActivity())) / 3;

        LinearLayout row = null;
        for (int i = 0; i < selectPhotos.size(); i++) {
            PhotoItem photo = selectPhotos.get(i);
            final int finalIndex = i;
            // A new row starts at indices 0, 3, 6 and so on; makeNewRow already adds the row to
            // the container.
            if (i % 3 == 0) {
                row = makeNewRow();
            }

            final View cell = LayoutInflater.from(getActivity()).inflate(R.layout.view_matter_image_preview_cell, row, false);
            ImageButton deleteBtn = (ImageButton) cell.findViewById(R.id.view_matter_remove_image);
            deleteBtn.setVisibility(View.VISIBLE);
            deleteBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String picId = selectPhotos.get(finalIndex).picId;
                    // Removes the photo by its captured index from the merged list, then by object
                    // from both member lists, since it may have come from either. The merged list
                    // is then redrawn as the selected list, with no existing photos.
                    PhotoItem removed = selectPhotos.remove(finalIndex);
                    mSelectPhotos.remove(removed);
                    mExistPhotos.remove(removed);
                    updateImageLayout(null, selectPhotos);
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
                    return false;
                }
            });
            ImageView imageView = (ImageView) cell.findViewById(R.id.view_matter_preview_image);
            // Network photos load their thumbnail through ImageLoaderUtil. Local photos load the
            // full file through Glide, cropped to the cell, with a thumbnail at 0.2 of full size
            // shown first.
            if (photo.isNetUrl) {
                ImageLoaderUtil.load(getActivity(), photo.getThumbnailUri(), imageView, R.drawable.default_header);
            } else {
                Glide.with(this)
                        .load(Uri.parse(photo.getFullImageFileUri()))
                        .centerCrop()
                        .thumbnail( 0.2f )
                        .placeholder( R.drawable.default_header )
                        .error( R.drawable.default_header )
                        .into(imageView);
            }

            if (StringUtil.isEmpty(photo.getUploadedUrl())) {
            }

            if (null != row) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ITEM_SIZE, ITEM_SIZE);
                row.addView(cell, params);
            }
        }

        // 末尾追加“添加图片”按钮
        if (selectPhotos.size() >= 0) {
            // Decides where the add cell goes. childCount is 0 only when no photo was drawn, and
            // the short-circuit then skips the cast and makes a new row. Otherwise the last child
            // is the final photo row.
            int childCount = mImageContainer.getChildCount();
            if (childCount >= 0) {
                View lastChild = mImageContainer.getChildAt(childCount - 1);
                if (childCount == 0 || lastChild instanceof LinearLayout) {
                    LinearLayout lastRow = (LinearLayout) lastChild;
                    // A last row already holding 3 cells pushes the add cell onto a new row; a
                    // partial row takes it.
                    if (childCount == 0 || lastRow.getChildCount() == 3) {
                        lastRow = makeNewRow();
                    }

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ITEM_SIZE, ITEM_SIZE);
                    // The add cell reuses the preview layout; its size comes from the ITEM_SIZE
                    // square params passed to addView below.
                    final View cell = LayoutInflater.from(getActivity()).inflate(R.layout.view_matter_image_preview_cell, row, false);
                    ImageButton deleteBtn = (ImageButton) cell.findViewById(R.id.view_matter_remove_image);
                    // The delete button and upload info are hidden and the add-picture drawable
                    // replaces the photo, so the cell acts only as an add button.
                    deleteBtn.setVisibility(View.GONE);
                    ImageView imageView = (ImageView) cell.findViewById(R.id.view_matter_preview_image);
                    imageView.setImageResource(R.drawable.selector_add_pic_btn);

                    View uploadView = cell.findViewById(R.id.mi_upload_info_layout);
                    uploadView.setVisibility(View.GONE);

                    lastRow.addView(cell, params);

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
     * Each row spans the container's width and is attached before it is returned, so callers only
     * add cells to it.
     */
    private LinearLayout makeNewRow() {
        LinearLayout row = new LinearLayout(getActivity());
        row.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        mImageContainer.addView(row, params);
        return row;
    }

    /**
     * Opens the picker with request code 1 unless mExistPhotos already reaches mMaxPicCount; in
     * that case a toast names the member level and its head image limit. The current selection is
     * passed to the picker, and the list it returns replaces mSelectPhotos.
     */
    private void addImage() {
        if (mMaxPicCount <= mExistPhotos.size()) {
            UserInfoModel userInfo = DataUtils.getUser();
            ToastUtil.show(getActivity(), "您是" + userInfo.getMemberAccess().getName() + ", 只能上传"
                    + userInfo.getMemberAccess().getHeadcount() + "张头像图片");
        } else {
            Intent intent = new Intent(getActivity(), MatterPhotoPickerActivity.class);
            intent.putExtra("max_count", mMaxPicCount);
            intent.putExtra("SELECTED_PHOTOS", (Serializable) mSelectPhotos);
            startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
        }
    }

    /**
     * Ignores a missing POI or one with an empty name. The label gets the current site name as a
     * prefix when there is one, so site A and POI B give A·B. The same label goes into
     * mLocationName, which post checks and sends as the address.
     */
    private void updateLocation(MatterPoi matterPoi) {
        if (null != matterPoi && !StringUtil.isEmpty(matterPoi.getName())) {
            String locName = matterPoi.getName();
            SiteList siteList = DataUtil.getSite();
            if (siteList != null && !StringUtil.isEmpty(siteList.getSiteName())) {
                locName = siteList.getSiteName() + "·" + matterPoi.getName();
            }
            mLocationTextView.setText(locName);
            latitude = matterPoi.getLat();
            longitude = matterPoi.getLng();
            mLocationName = locName;
        }
    }

    private BroadcastReceiver mReceiver;

    /**
     * This receiver is the only path to post in this class, so the action in the filter and the
     * action in the equals check must stay the same.
     */
    private void registerBrocast() {
        IntentFilter intentFilter = new IntentFilter("CREATE_FIND_TOPIC_RESOURCR_TWO");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null || TextUtils.isEmpty(intent.getAction()))
                    return;
                if (intent.getAction().equals("CREATE_FIND_TOPIC_RESOURCR_TWO")) {
                    post();
                }
            }
        };

        getActivity().registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in bindView; setting the field to null prevents a second
        // unregister.
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the limit on return from other screens, such as MemberActivity; a
        // groupheadcount of zero keeps the previous value.
        UserInfoModel userInfo = DataUtils.getUser();
        if (userInfo.getMemberAccess().groupheadcount != 0) {
            mMaxPicCount = userInfo.getMemberAccess().groupheadcount;
        }
    }

    /**
     * Submits the form. Checks run in order (a selected photo, a non-empty name, a category, a
     * location), and the first failure shows a toast and stops. The upload parts are built before
     * the name, category and location checks, so they are discarded if any of those fail. The
     * request runs on a new thread, and every outcome goes to mHandler: what 1 for success, what 0
     * with text for failure.
     */
    private void post() {
        final List<MorePicture> pictures = new ArrayList<MorePicture>();
        List<String> imgs = new ArrayList<String>();
        if (null != mSelectPhotos && mSelectPhotos.size() > 0) {
            for (PhotoItem photoItem : mSelectPhotos) {
                imgs.add(photoItem.getUploadedUrl());
            }

        }
        if (mSelectPhotos.size() == 0) {
            ToastUtil.show(getActivity(), "请选择头像");
        } else {
            if (null != mSelectPhotos && mSelectPhotos.size() > 0) {
                for (int i = 0; i < mSelectPhotos.size(); i++) {

                    PhotoItem photoItem = mSelectPhotos.get(i);
                    final MorePicture morePicture = new MorePicture();
                    morePicture.filePath = photoItem.getThumbnailUri();
                    // Upload keys are numbered from 1, so three photos give logo1, logo2 and
                    // logo3; each part uses the photo's thumbnail URI as its file path.
                    morePicture.key = "logo" + (i + 1);
                    pictures.add(morePicture);
                }
            }

            // The background is optional and is added under the key background, after the head
            // images.
            if (null != mMainBgItem && !TextUtils.isEmpty(mMainBgItem.getThumbnailUri())) {
                final MorePicture morePicture = new MorePicture();
                morePicture.filePath = mMainBgItem.getThumbnailUri();
                morePicture.key = "background";
                pictures.add(morePicture);
            }


            String name = mNameEditText.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.show(getActivity(), "请填写空间号名称");
            } else if (TextUtils.isEmpty(mSelectCatID)) {
                ToastUtil.show(getActivity(), "请选择类别");
            } else if (TextUtils.isEmpty(mLocationName)) {
                ToastUtil.show(getActivity(), "请选择位置");
            } else {
                UserInfoModel userInfo = DataUtils.getUser();
                if (null != userInfo) {
                    final Parameters parameters = new Parameters();
                    parameters.add("uid", userInfo.getUid());
                    parameters.add("name", name);
                    parameters.add("cateid", mSelectCatID);
                    if (!TextUtils.isEmpty(mLocationName)) {
                        parameters.add("address", mLocationName);
                        // A coordinate of exactly 0.0 means no location was picked. Both values
                        // are then taken from ThinkchatApp, which locationListener fills.
                        if(latitude==0.0||longitude==0.0){
                            latitude = ThinkchatApp.getInstance().getLatitude();
                            longitude = ThinkchatApp.getInstance().getLongitude();
                        }
                        parameters.add("lat",latitude+"");
                        parameters.add("lng", longitude + "");
                    }

                    String sign = mSignEditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(sign)) {
                        parameters.add("sign", sign);
                    }
                    String rule = mRuleEditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(rule)) {
                        parameters.add("remark", rule);
                    }

                    // The query string serves only the log line below; the request itself sends
                    // parameters and pictures through Utility.openUrl. For example, uid 7 and name
                    // N give ?uid=7&name=N.
                    String path = "";
                    for (int i = 0; i < parameters.size(); i++) {
                        if (i == 0) {
                            path = path
                                    + "?" + parameters.getKey(i)
                                    + "=" + parameters.getValue(i);
                        } else {
                            path = path
                                    + "&" + parameters.getKey(i)
                                    + "=" + parameters.getValue(i);
                        }

                    }

                    Log.e("测试", HttpConfig.ADD_GROUP + path);
                    // Only mHandler hides this dialog, so every branch of the thread below sends
                    // it a message.
                    showProgressDialog("正在提交数据");
                    new Thread(){
                        @Override
                        public void run() {
                            try {
                                // The response is JSON with a state object; its code 0 means
                                // success, and its msg holds the server's failure text.
                                final String data = Utility.openUrl(HttpConfig.ADD_GROUP, "POST", parameters, pictures);
                                if (!TextUtils.isEmpty(data)) {
                                    JSONObject jsonObject = JSONObject.parseObject(data);
                                    String state = jsonObject.getString("state");
                                    StateModel responseVo = JSON.parseObject(state, StateModel.class);
                                    if (null != responseVo) {
                                        if (0 == responseVo.getCode()) {
                                            // These broadcasts go out from the worker thread,
                                            // before the success message, to have other screens
                                            // refresh and to close the create flow.
                                            getActivity().sendBroadcast(new Intent("REFRESH_IDLESHARE"));
                                            getActivity().sendBroadcast(new Intent("update_banance"));
                                            getActivity().sendBroadcast(new Intent("FINISH_CREATEFIND"));
                                            mHandler.sendEmptyMessage(1);
                                        } else {
                                            Message message = new Message();
                                            message.what = 0;
                                            message.obj = responseVo.getMsg();
                                            mHandler.sendMessage(message);
                                        }
                                    } else {
                                        Message message = new Message();
                                        message.what = 0;
                                        message.obj = "提交数据失败";
                                        mHandler.sendMessage(message);
                                    }


                                } else {

                                    Message message = new Message();
                                    message.what = 0;
                                    message.obj = "提交数据失败";
                                    mHandler.sendMessage(message);
                                }
                            } catch (ThinkchatException e) {
                                e.printStackTrace();
                                Message message = new Message();
                                message.what = 0;
                                message.obj = "提交数据失败";
                                mHandler.sendMessage(message);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Message message = new Message();
                                message.what = 0;
                                message.obj = "提交数据失败";
                                mHandler.sendMessage(message);
                            }
                        }
                    }.start();
                }

            }

        }
    }

    /**
     * Runs on the thread that created it, so the progress dialog and toasts are handled there and
     * not on the upload thread. what 0 carries message text in obj; what 1 carries nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    hideProgressDialog();
                    String text = (String) msg.obj;
                    ToastUtil.show(mContext, text);
                    break;
                case 1:
                    // HTTP 提交发表数据完成后
                    hideProgressDialog();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_PICK_PHOTO:
                // The returned list replaces mSelectPhotos entirely rather than adding to it, and
                // then the grid is redrawn.
                if (resultCode == Activity.RESULT_OK && null != data && data.getSerializableExtra("SELECTED_PHOTOS") != null) {
                    mSelectPhotos = (List<PhotoItem>) data.getSerializableExtra("SELECTED_PHOTOS");
                    updateImageLayout(mExistPhotos, mSelectPhotos);
                }
                break;
            case REQUEST_CODE_GET_LOCATION:
                if (resultCode == Activity.RESULT_OK) {
                    // PARAM_LOCATION_RESULT carries a MatterPoi; updateLocation ignores a null
                    // result or one with no name.
                    MatterPoi matterPoi = (MatterPoi) data.getSerializableExtra("PARAM_LOCATION_RESULT");
                    updateLocation(matterPoi);
                }
                break;
            case REQUEST_SELECT_CAT:
                if (resultCode == Activity.RESULT_OK) {
                    // Submission uses the id; the name is only displayed.
                    mSelectCatID = data.getStringExtra("cat_id");
                    mCatNameTextView.setText(data.getStringExtra("cat_name"));
                }
                break;
            case REQUEST_CODE_PICK_MAINBG:
                if (resultCode == Activity.RESULT_OK && null != data && data.getSerializableExtra("SELECTED_PHOTOS") != null) {
                    List<PhotoItem> selectPhotos = (List<PhotoItem>) data.getSerializableExtra("SELECTED_PHOTOS");
                    // Only the first returned photo becomes the background; it is loaded at full
                    // size into mMainBgImage.
                    mMainBgItem = selectPhotos.get(0);
                    Glide.with(this)
                            .load(Uri.parse(mMainBgItem.getFullImageFileUri()))
                            .centerCrop()
                            .thumbnail( 0.2f )
                            .placeholder( R.drawable.default_picker_image )
                            .error(R.drawable.default_picker_image)
                            .into(mMainBgImage);
                }
            default:
                break;
        }
    }

    @OnClick(R.id.select_cat)
    void onSelectCatClick() {
        Intent intent = new Intent(getActivity(), SelectCatActivity.class);
        startActivityForResult(intent, REQUEST_SELECT_CAT);
    }

    @OnClick(R.id.select_location)
    void onSelectLocationClick() {
        // Without coarse location permission, this requests it with code 2 and
        // onRequestPermissionsResult carries on from there. With the permission already granted,
        // the location screen opens directly, but only for a user with a uid.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
        } else {
            UserInfoModel userInfo = DataUtils.getUser();
            if (null != userInfo && !TextUtils.isEmpty(userInfo.getUid())) {
                Intent intent = new Intent(getActivity(), MatterLocationActivity.class);
                startActivityForResult(intent, REQUEST_CODE_GET_LOCATION);
            }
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
     * Used only after a permission grant. It stores the first fix in ThinkchatApp for post's
     * fallback, stops locating, then opens the location screen and broadcasts a refresh.
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            Log.e("测试", bdLocation.getLatitude() + "----" + bdLocation.getLongitude());
            ThinkchatApp.getInstance().setLatitude(bdLocation.getLatitude());
            ThinkchatApp.getInstance().setLongitude(bdLocation.getLongitude());
            ThinkchatApp.getInstance().setAddress(bdLocation.getAddrStr());
            stopLocate();
            //开启位置
            Intent intent = new Intent(mContext, MatterLocationActivity.class);
            startActivityForResult(intent, REQUEST_CODE_GET_LOCATION);
            // 发出广播更新地图数据
            mContext.sendBroadcast(new Intent("com.garrivio.app.fragments.matterREFRESH_LOCATION_DATA"));
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2:
                // An empty grantResults means the request was cancelled, and that case is handled
                // the same as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocate(locationListener);
                } else {
                    Log.e("测试", "获取权限失败");
                    ToastUtil.show(mContext, "拒绝该权限后将不能获取当前位置");
                }
                break;
        }
    }
}
