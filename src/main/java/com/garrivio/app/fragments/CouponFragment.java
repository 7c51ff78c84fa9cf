/*
 * Screen for creating or editing a coupon-type goods item: it binds the form, fills and locks it
 * from a GoodsInfo passed in arguments, lets the user pick start and end times and photos, and
 * submits when a broadcast arrives. onCreateView reads the arguments, registers the commit
 * receiver and calls bindView. bindView fills the fields, fetches fresh details when editing and
 * builds the photo grid; onDestroyView unregisters the receiver. addGoods validates the form and
 * uploads the fields and photo files on a worker thread, reporting back through mHandler.
 * mSelectPhotos, startTime and endTime are the state that the pickers write and submission reads.
 */
package com.garrivio.app.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.handmark.pulltorefresh.library.recycleview.DensityUtil;
import com.garrivio.app.R;
import com.garrivio.app.activities.matter.MatterPhotoPickerActivity;
import com.garrivio.app.base.BaseFragment;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.chat.entity.MorePicture;
import com.garrivio.app.chat.global.FeatureFunction;
import com.garrivio.app.chat.net.Parameters;
import com.garrivio.app.chat.net.ThinkchatException;
import com.garrivio.app.chat.net.Utility;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.mall.GoodsInfo;
import com.garrivio.app.model.matter.MatterPoi;
import com.garrivio.app.utils.CommentDataUtil;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.app.utils.MaxLengthWatcher;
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
import java.util.Date;
import java.util.List;
import java.util.UUID;

import me.iwf.photopicker.entity.PhotoItem;

import org.feezu.liuli.timeselector.TimeSelector;

public class CouponFragment extends BaseFragment {

    @InjectView(R.id.coupen_header_layout)
    LinearLayout mImageContainer; // 图片展示的容器
    @InjectView(R.id.name_edit)
    EditText mCouponNameEditText;
    @InjectView(R.id.desc_name)
    EditText mCouponDescEditText;
    @InjectView(R.id.deduction_edit)
    EditText mDeductionEditText;
    @InjectView(R.id.coupon_start_time)
    TextView mStartTimeTextView;

    @InjectView(R.id.coupon_end_time)
    TextView mEndTimeTextView;
    @InjectView(R.id.coupon_control_view)
    LinearLayout mControlLayout;

    @InjectView(R.id.original_price)
    EditText mOriginalPriceEditText;
    /**
     * Photos placed ahead of the selected ones in the grid; addImage compares the photo limit
     * against this list's size.
     */
    private List<PhotoItem> mExistPhotos = new ArrayList<>();
    /**
     * Replaced wholesale by the picker result and trimmed by the grid's remove buttons; addGoods
     * uploads exactly these.
     */
    private List<PhotoItem> mSelectPhotos = new ArrayList<>();// 总的照片数据
    /**
     * Request codes that onActivityResult switches on.
     */
    private final static int REQUEST_CODE_PICK_PHOTO = 1;
    private final static int REQUEST_CODE_GET_LOCATION = 2;// 获取地址

    /**
     * Cell edge in pixels, recomputed on every grid rebuild; being static, it is shared by all
     * instances of this fragment.
     */
    private static int ITEM_SIZE = 0;
    /**
     * Stored in milliseconds, since addGoods divides by 1000 before sending. A value of 0 means
     * no time has been picked or loaded yet.
     */
    private long startTime, endTime;

    /**
     * Broadcast action that triggers submission; the receiver listens for it only while the view
     * exists.
     */
    public static final String COMMIT_COUPON_DATA = "CREATE_COUPON_DATA";


    private int iconId;// icon图标id
    private int textColor;// 字体颜色值
    private String title;// 标题
    private GoodsInfo mGoodsInfo; // 商品

    /**
     * Read from the "sid" argument and 0 when absent; addGoods returns without doing anything
     * while it is 0.
     */
    private int mSid;

    private BroadcastReceiver mCommitReceiver;

    /**
     * Photo limit passed to the picker; it starts at 1 and onResume replaces it with the member's
     * goods_img_count when that count is non-zero.
     */
    private int mMaxPicCount = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon, container,
                false);
        ButterKnife.inject(this, view);
        // Arguments are read before bindView because showText, bindView and the time pickers
        // branch on mGoodsInfo being null (create) or set (edit).
        Bundle bundle = getArguments();
        if (bundle != null) {
            mGoodsInfo = (GoodsInfo) bundle.getSerializable("goods_info");
            mSid = bundle.getInt("sid", 0);
        }
        // Registered here and unregistered in onDestroyView, so the commit broadcast is handled
        // only while this view exists.
        register();
        mCouponDescEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the description box can still scroll, the parent is told not to intercept
                // the gesture, so dragging scrolls the text instead of the outer page.
                // Interception is allowed again on ACTION_UP, and returning false keeps the
                // EditText's own touch handling.
                if (v.getId() == R.id.desc_name && CommentDataUtil.canVerticalScroll(mCouponDescEditText)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
        bindView();
        return view;
    }

    // 注册提交优惠券数据的广播
    private void register() {
        IntentFilter intentFilter = new IntentFilter(COMMIT_COUPON_DATA);
        mCommitReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null || TextUtils.isEmpty(intent.getAction()))
                    return;
                if (intent.getAction().equals(COMMIT_COUPON_DATA)) {
                    Log.e("优惠券","mSid:"+mSid);
                    // No GoodsInfo means a new coupon, posted to ADDGOODS with id 0 so no goods_id
                    // is sent; otherwise EDITGOODS is called with the loaded item's id.
                    if (mGoodsInfo == null) {
                        addGoods(HttpConfig.ADDGOODS,0);
                    } else {
                        addGoods(HttpConfig.EDITGOODS,mGoodsInfo.getId());
                    }
                }
            }
        };
        getActivity().registerReceiver(mCommitReceiver, intentFilter);
    }

    /**
     * Installs the price watchers and initial field values first, then refreshes from the server
     * when editing. The photo grid is drawn with the current lists, so the add cell appears even
     * when there are no photos.
     */
    private void bindView() {
        showText();

        if (mGoodsInfo != null) {
            getGoodsInfoData(1);
        }
        updateImageLayout(mExistPhotos, mSelectPhotos);
        // The name is capped at 20 characters, matching the length check in addGoods; the
        // description is capped at 600.
        mCouponNameEditText.addTextChangedListener(new MaxLengthWatcher(mContext, 20, mCouponNameEditText));
        mCouponDescEditText.addTextChangedListener(new MaxLengthWatcher(mContext, 600, mCouponDescEditText));
        // The description box is resized in place to the screen width minus 20dp, with a height of
        // three quarters of that width; e.g. a 1080px screen at density 3 gives 1080-60=1020px
        // wide and 765px tall.
        LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) mCouponDescEditText.getLayoutParams());
        layoutParams.width =ScreenUtil.getScreenWidth(mContext)-DensityUtil.dip2px(mContext, 20);
        layoutParams.height = ((ScreenUtil.getScreenWidth(mContext)-DensityUtil.dip2px(mContext, 20))*3)/4;
    }

    /**
     * Attaches one-decimal limits to the two price fields. When editing, it fills every field from
     * mGoodsInfo and removes the key listeners, so the name, description and prices cannot be
     * typed into.
     */
    private void showText() {

        mDeductionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    if (s.toString().contains(".")) {


                        // split is the text from the dot onward, so a length above 2 means more
                        // than one digit after the dot. E.g. "12.34" gives ".34" (length 3), which
                        // is cut to "12.3" with the cursor moved to its end. setText fires this
                        // watcher again, but "12.3" yields ".3" and stops there.
                        String split = s.toString().substring(s.toString().indexOf("."));
                        if (split.length() > 2) {
                            //价格小数点后数字，只取一位
                            ToastUtil.show(mContext, "只能输入一位小数");
                            String st = s.toString().substring(0, s.toString().indexOf(".") + 2);
                            mDeductionEditText.setText(st);
                            mDeductionEditText.setSelection(st.length());
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        mOriginalPriceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    if (s.toString().contains(".")) {


                        // Same one-decimal rule as the deduction field.
                        String split = s.toString().substring(s.toString().indexOf("."));
                        if (split.length() > 2) {
                            //价格小数点后数字，只取一位
                            ToastUtil.show(mContext, "只能输入一位小数");
                            String st = s.toString().substring(0, s.toString().indexOf(".") + 2);
                            mOriginalPriceEditText.setText(st);
                            mOriginalPriceEditText.setSelection(st.length());
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if (mGoodsInfo != null) {
            mCouponNameEditText.setText(mGoodsInfo.getName());
            mCouponNameEditText.setKeyListener(null);
            mCouponDescEditText.setText(mGoodsInfo.getProfile());
            mCouponDescEditText.setKeyListener(null);
            mDeductionEditText.setText(mGoodsInfo.getDeducted_price() + "");
            mDeductionEditText.setKeyListener(null);
            // A 10-digit value is taken as seconds and multiplied by 1000, e.g. 1500000000 becomes
            // 1500000000000. Any other length is used as milliseconds, so startTime stays in the
            // unit addGoods expects.
            if (String.valueOf(mGoodsInfo.getStart_time()).length() == 10) {
                mStartTimeTextView.setText(FeatureFunction.getChatTime(mGoodsInfo.getStart_time() * 1000L));
                startTime = mGoodsInfo.getStart_time() * 1000L;
            } else {
                mStartTimeTextView.setText(FeatureFunction.getChatTime(mGoodsInfo.getStart_time()));
                startTime = mGoodsInfo.getStart_time();
            }
            // Same seconds-or-milliseconds rule as the start time.
            if (String.valueOf(mGoodsInfo.getEnd_time()).length() == 10) {
                mEndTimeTextView.setText(FeatureFunction.getChatTime(mGoodsInfo.getEnd_time() * 1000L));
                endTime = mGoodsInfo.getEnd_time() * 1000L;
            } else {
                mEndTimeTextView.setText(FeatureFunction.getChatTime(mGoodsInfo.getEnd_time()));
                endTime = mGoodsInfo.getEnd_time();
            }

            mOriginalPriceEditText.setText(mGoodsInfo.getOriginal_price() + "");
            mOriginalPriceEditText.setKeyListener(null);

        }
    }

    /**
     * Fetches the goods detail for the stored user and mGoodsInfo's id, so mGoodsInfo must be
     * non-null; nothing is sent when no user is stored. On code 0 with data, the response replaces
     * mGoodsInfo, and showText and the photo grid are rerun. pageNum only decides whether the
     * empty or error layout is shown, which happens for page 1.
     */
    public void getGoodsInfoData(final int pageNum) {
        final UserInfoModel userInfoModel = DataUtils.getUser();
        if (userInfoModel != null) {
            new WrappedRequest.Builder<>(
                    getActivity(), new TypeReference<BaseModel<GoodsInfo>>() {
            }, HttpConfig.getFormatUrl(HttpConfig.GOODSDETAIL, "" + userInfoModel.getUid(), "" + mGoodsInfo.getId()))
                    .setListener(new WrappedRequest.Listener<GoodsInfo>() {

                        @Override
                        public void onResponse(BaseModel<GoodsInfo> response) {
                            if (response.getCode() == 0) {
                                if (response.getData() == null) {
                                    if (pageNum == 1) {
                                        getEmpty().setVisibility(View.VISIBLE);
                                        setEmptyText(mContext.getString(R.string.empty_guide_content));
                                    }
                                } else {

                                    if (response.getCode() == 0) {
                                        mGoodsInfo = response.getData();
                                        showText();
                                        updateImageLayout(mExistPhotos, mSelectPhotos);
                                    }
                                }

                            }

                        }
                    }).setErrorListener(new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (pageNum == 1) {
                                getErrorLayout().setVisibility(View.VISIBLE);
                                setErrorText(error.getMessage());
                            }
                        }
                    }).execute("CouonFragment" + UUID.randomUUID());
        }
    }

    /**
     * Rebuilds the photo grid from scratch, returning early if the container is not bound.
     * Existing photos come first, then selected ones, three per row, each with a remove button;
     * one add cell that opens the picker follows them.
     */
    private void updateImageLayout(final List<PhotoItem> existPhotos, final List<PhotoItem> selectPhotos) {
        if (mImageContainer == null) {
            Log.e("mImageContainer", "mImageContainer is null");
            return;
        }
        mImageContainer.removeAllViews();
        final List<PhotoItem> photos = new ArrayList<PhotoItem>();
        if (existPhotos != null) {
            photos.addAll(existPhotos);
        }
        if (selectPhotos != null) {
            photos.addAll(selectPhotos);
        }
        // Three cells share the screen width minus 23dp; e.g. a 1080px screen at density 3 gives
        // (1080-69)/3 = 337px per cell.
        ITEM_SIZE = (ScreenUtil.sScreenWidth - ScreenUtil.getPxByDp(23, getActivity())) / 3;// 计算宽高
        LinearLayout current = null;
        for (int i = 0; i < photos.size(); i++) {
            PhotoItem photo = photos.get(i);
            // Indices 0, 3, 6 and so on start a new row, so each row holds at most three cells.
            if (i % 3 == 0) {
                current = makeNewRow(); // 生成新一行
            }
            View cell = LayoutInflater.from(getActivity()).inflate(R.layout.view_matter_image_preview_cell, current, false);
            ImageButton removeButton = (ImageButton) cell
                    .findViewById(R.id.view_matter_remove_image);
            removeButton.setVisibility(View.VISIBLE);
            final int finalIndex = i;
            // Removes the photo at this cell's index from the merged list and from mSelectPhotos,
            // then redraws with the remaining list as the selected photos and no existing photos.
            // The index only matches the list captured in this rebuild, and the redraw replaces
            // every listener with fresh ones.
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String picId = photos.get(finalIndex).picId;
                    mSelectPhotos.remove(photos.remove(finalIndex));
                    updateImageLayout(null, photos);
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
                public boolean onLongClick(View arg0) {
                    return false;
                }
            });

            ImageView imageView = (ImageView) cell.findViewById(R.id.view_matter_preview_image);
            // Network photos load their thumbnail through ImageLoaderUtil. Local photos are loaded
            // by Glide from the full-image URI, center-cropped, with a 20% thumbnail first and the
            // default header image as both placeholder and error image.
            if (photo.isNetUrl) {
                ImageLoaderUtil.load(getActivity(), photo.getThumbnailUri(), imageView, R.drawable.default_header);
            } else {
                Glide.with(this)
                        .load(Uri.parse(photo.getFullImageFileUri())).centerCrop()
                        .thumbnail(0.2f).placeholder(R.drawable.default_header)
                        .error(R.drawable.default_header)
                        .into(imageView);
            }

            if (StringUtil.isEmpty(photo.getUploadedUrl())) {
            }
            if (current != null) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ITEM_SIZE, ITEM_SIZE);
                current.addView(cell, lp);
            }
        }
        if (photos.size() >= 0) {
            int childCount = mImageContainer.getChildCount();
            if (childCount >= 0) {
                // When the container is empty, childCount == 0 short-circuits before lastRow is
                // used, and a fresh row is made.
                View lastRow = mImageContainer.getChildAt(childCount - 1);
                if (childCount == 0 || (lastRow instanceof LinearLayout)) {
                    LinearLayout lineLayout = (LinearLayout) lastRow;
                    // 如果上一行已经达到3张，另开一行
                    if (childCount == 0 || lineLayout.getChildCount() == 3) {
                        lineLayout = makeNewRow(); // 生成新一行
                    }
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ITEM_SIZE, ITEM_SIZE);
                    View cell = LayoutInflater.from(getActivity()).inflate(R.layout.view_matter_image_preview_cell, current, false);
                    ImageButton removeButton = (ImageButton) cell
                            .findViewById(R.id.view_matter_remove_image);
                    // The add cell reuses the preview layout with the remove button and upload
                    // info hidden and the add-picture selector as its image.
                    removeButton.setVisibility(View.GONE);
                    ImageView show = (ImageView) cell.findViewById(R.id.view_matter_preview_image);
                    show.setImageResource(R.drawable.selector_add_pic_btn);
                    cell.findViewById(R.id.mi_upload_info_layout).setVisibility(View.GONE);
                    lineLayout.addView(cell, lp);
                    cell.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            addImage(); // add image click
                        }
                    });
                }
            }
        }
    }

    /**
     * Opens a time picker only when creating (no GoodsInfo) or when the loaded item has id 0; for
     * any other existing item the start time stays as loaded. The two strings from getToadyTime
     * are passed to the selector. The picked string is shown and converted by
     * FeatureFunction.getTimeStamp into startTime.
     */
    @OnClick(R.id.coupon_start_time)
    void onStartTime(View view) {
        if(mGoodsInfo == null){
            String[] s = FeatureFunction.getToadyTime();
            TimeSelector t =  new TimeSelector(getActivity(), new TimeSelector.ResultHandler() {
                @Override
                public void handle(String time) {

                    mStartTimeTextView.setText(time);
                    startTime = FeatureFunction.getTimeStamp(time);
                }
            }, s[0], s[1]);
            t.show();
        }else {
            if(mGoodsInfo.getId() == 0){
                String[] s = FeatureFunction.getToadyTime();
                new TimeSelector(getActivity(), new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {

                        mStartTimeTextView.setText(time);
                        startTime = FeatureFunction.getTimeStamp(time);
                    }
                }, s[0], s[1]).show();
            }
        }
    }

    /**
     * Mirrors onStartTime for endTime, with the same create-only condition.
     */
    @OnClick(R.id.coupon_end_time)
    void onEndTime(View view) {
        if(mGoodsInfo == null){
            String[] s = FeatureFunction.getToadyTime();
            new TimeSelector(getActivity(), new TimeSelector.ResultHandler() {
                @Override
                public void handle(String time) {

                    mEndTimeTextView.setText(time);
                    endTime = FeatureFunction.getTimeStamp(time);
                }
            }, s[0], s[1]).show();
        }else {
            if(mGoodsInfo.getId() == 0){
                String[] s = FeatureFunction.getToadyTime();
                new TimeSelector(getActivity(), new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {

                        mEndTimeTextView.setText(time);
                        endTime = FeatureFunction.getTimeStamp(time);
                    }
                }, s[0], s[1]).show();
            }
        }
    }

    /**
     * Appends an empty full-width horizontal row to the grid container and returns it, so callers
     * add cells into the newest row.
     */
    private LinearLayout makeNewRow() {
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mImageContainer.addView(linearLayout, layoutParams);
        return linearLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        UserInfoModel userInfoModel = DataUtils.getUser();

        // The limit is refreshed on every resume, so a change in member access applies after
        // returning to this screen; a zero count keeps the previous limit, which is 1 initially.
        if (userInfoModel.getMemberAccess().goods_img_count != 0) {
            mMaxPicCount = userInfoModel.getMemberAccess().goods_img_count;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset make the receiver unregister once for each registration.
        if (mCommitReceiver != null) {
            getActivity().unregisterReceiver(mCommitReceiver);
            mCommitReceiver = null;
        }
    }

    /**
     * Shows a toast when the existing photos already reach the limit. Otherwise it opens the photo
     * picker, passing the limit and the current selection as extras; the picker's result comes
     * back in onActivityResult.
     */
    private void addImage() {
        if (mMaxPicCount <= mExistPhotos.size()) {
            UserInfoModel userInfoModel = DataUtils.getUser();
            ToastUtil.show(getActivity(), "您是" + userInfoModel.getMemberAccess().getName() + ", 只能上传" + userInfoModel.getMemberAccess().getHeadcount() + "张头像图片");
        } else {
            Intent intent = new Intent(getActivity(), MatterPhotoPickerActivity.class);
            intent.putExtra("max_count", mMaxPicCount);
            intent.putExtra("SELECTED_PHOTOS", (Serializable) mSelectPhotos);
            startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
        }
    }

    /**
     * Returns on a null place or one without a name. Otherwise it joins the stored site name and
     * the place name with "·", but only when a site with a name is stored.
     */
    private void updateLocation(MatterPoi info) {
        if (info == null || StringUtil.isEmpty(info.getName())) {
            return;
        }

        String shortLocation = info.getName();

        String location = null;
        SiteList siteList = DataUtil.getSite();
        if (siteList != null && !StringUtil.isEmpty(siteList.getSiteName())) {
            location = siteList.getSiteName() + "·" + info.getName();
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and returns without
     * sending; without a stored user or with mSid 0, it returns before any check. Parameters are
     * collected as each field passes, then they are uploaded together with the photos on a new
     * thread.
     */
    private void addGoods(final String url,final int goods_id) {
        UserInfoModel userInfoModel = DataUtils.getUser();
        if (userInfoModel == null || mSid == 0)
            return;
        final Parameters parameters = new Parameters();
        // goods_id is sent only when editing; ADDGOODS calls pass 0.
        if(goods_id != 0){
            parameters.add("goods_id", String.valueOf(goods_id));
        }
        parameters.add("uid", userInfoModel.getUid());
        parameters.add("sid", String.valueOf(mSid));
        parameters.add("type", "2");//优惠券
        String name = mCouponNameEditText.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(getActivity(), "请输入商品名称");
            return;
        }
        if (name.length() > 20) {
            ToastUtil.show(getActivity(), "商品名称最多输入20个字");
            return;
        }
        parameters.add("name", name);
        String desc = mCouponDescEditText.getText().toString();
        if (TextUtils.isEmpty(desc)) {
            ToastUtil.show(getActivity(), "请输入商品简介");
            return;
        }
        parameters.add("profile", desc);

        String original_price = mOriginalPriceEditText.getText().toString();
        if (TextUtils.isEmpty(original_price)) {
            ToastUtil.show(getActivity(), "请输入商品原价");
            return;
        }
        // A leading dot gets a zero so the value parses, e.g. ".5" becomes "0.5".
        if (original_price.startsWith(".")) {
            original_price = "0" + original_price;
        }
        parameters.add("original_price", original_price);

        parameters.add("is_cheap", String.valueOf("0"));

        String deducted_price = mDeductionEditText.getText().toString();
        if (TextUtils.isEmpty(deducted_price)) {
            ToastUtil.show(getActivity(), "请输入商品抵扣价");
            return;
        }

        if (deducted_price.startsWith(".")) {
            deducted_price = "0" + deducted_price;
        }
        parameters.add("deducted_price", deducted_price);


        // The deduction must be at least the original price; e.g. a deduction of 5 with an
        // original of 10 is rejected, while 10 and 10 pass. Both strings are non-empty here, and
        // parseDouble throws on text it cannot read as a number.
        if (Double.parseDouble(deducted_price) < Double.parseDouble(original_price)) {
            ToastUtil.show(mContext, "抵扣费用必须大于或等于支付金额");
            return;
        }


        // Both times must be set, either picked in this screen or loaded from an existing coupon.
        if (startTime == 0 || endTime == 0) {
            ToastUtil.show(getActivity(), "日期错误");
            return;
        }

        // Equal times are rejected too, so the range must be strictly positive.
        if (endTime <= startTime) {
            ToastUtil.show(getActivity(), "结束时间必须大于开始时间");
            return;
        }
        // The day count comes back as a string. Empty is rejected; after parsing, 0 days or more
        // than 30 are rejected, so accepted ranges span 1 to 30 days.
        String dayCount = CommentDataUtil.getDayCount(new Date(startTime), new Date(endTime));
        Log.e("时间",startTime+":"+endTime+":"+dayCount);
        if(TextUtils.isEmpty(dayCount)){
            ToastUtil.show(mContext, "时间不能为空");
            return;
        }
        int strTime = Integer.parseInt(dayCount);
        if (strTime == 0 || strTime > 30) {
            ToastUtil.show(mContext, "有效期最长只能30天");
            return;
        }

        // Times are held in milliseconds and sent in seconds, e.g. 1500000000000 becomes
        // 1500000000.
        parameters.add("start_time", String.valueOf(startTime / 1000));
        parameters.add("end_time", String.valueOf(endTime / 1000));


        if (mSelectPhotos == null || mSelectPhotos.size() <= 0) {
            ToastUtil.show(getActivity(), "请选择商品图片");
            return;
        }

        // Each selected photo becomes an upload part named images1, images2 and so on in selection
        // order, using its thumbnail URI.
        final List<MorePicture> fileList = new ArrayList<>();
        for (int i = 0; i < mSelectPhotos.size(); i++) {
            fileList.add(new MorePicture("images" + (i + 1), mSelectPhotos.get(i).getThumbnailUri(), 0));
        }
        showProgressDialog("正在提交数据");
        // The blocking upload runs off the main thread. Every outcome ends in a message to
        // mHandler: what 1 on success, and what 0 with a message text otherwise. The progress
        // dialog is therefore closed on every path.
        new Thread() {
            @Override
            public void run() {
                {
                    try {
                        String strResult = Utility.openUrl(url, "POST", parameters, fileList);
                        if (!TextUtils.isEmpty(strResult)) {
                            JSONObject jsonObject = JSONObject.parseObject(strResult);
                            String strState = jsonObject.getString("state");
                            StateModel stateModel = JSON.parseObject(strState, StateModel.class);
                            if (stateModel != null) {
                                if (stateModel.getCode() == 0) {
                                    // On success, two broadcasts ask other screens to refresh the
                                    // goods list and close the create page.
                                    getActivity().sendBroadcast(new Intent("REFRESH_MY_GOODS"));
                                    getActivity().sendBroadcast(new Intent("FINISH_CREATEGOODS_PAGE"));
                                    mHandler.sendEmptyMessage(1);
                                }else{
                                    Message msg = new Message();
                                    msg.what = 0;
                                    msg.obj = stateModel.getMsg();
                                    mHandler.sendMessage(msg);
                                }
                            }else{
                                Message msg = new Message();
                                msg.what = 0;
                                msg.obj = "提交数据失败";
                                mHandler.sendMessage(msg);
                            }

                        }else{
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = "提交数据失败";
                            mHandler.sendMessage(msg);
                        }
                    } catch (ThinkchatException e) {
                        e.printStackTrace();
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = "提交数据失败";
                        mHandler.sendMessage(msg);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = "提交数据失败";
                        mHandler.sendMessage(msg);

                    }
                }
            }
        }.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    hideProgressDialog();
                    break;

                case 0:
                    hideProgressDialog();
                    String errorMsg = (String) msg.obj;

                    mControlLayout.setVisibility(View.GONE);
                    getErrorLayout().setVisibility(View.VISIBLE);
                    setErrorText(errorMsg);

                    break;
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Location results go to updateLocation, and picker results replace mSelectPhotos entirely
        // and redraw the grid. A result other than RESULT_OK, or a missing SELECTED_PHOTOS extra,
        // leaves the state unchanged.
        switch (requestCode) {
            case REQUEST_CODE_GET_LOCATION: {
                if (resultCode == Activity.RESULT_OK) {
                    MatterPoi info = (MatterPoi) data.getSerializableExtra("PARAM_LOCATION_RESULT");
                    updateLocation(info);
                }
            }
            break;
            case REQUEST_CODE_PICK_PHOTO: {
                if (resultCode == Activity.RESULT_OK && null != data &&
                        data.getSerializableExtra("SELECTED_PHOTOS") != null) {
                    mSelectPhotos = (List<PhotoItem>) data.getSerializableExtra("SELECTED_PHOTOS");
                    updateImageLayout(mExistPhotos, mSelectPhotos);
                }
            }
            break;
        }
    }

    /**
     * Plain accessors for the icon, text color and title that BaseFragment declares; the values
     * come only from the matching setters.
     */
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


}
